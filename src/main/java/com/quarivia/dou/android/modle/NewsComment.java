/*
 * Models one comment entry with its author, its video and several fenxi_ text fields, all as raw
 * strings. newInstanceList turns a JSON array of objects into a list: it reads every Attr key from
 * each element with optString and passes the thirteen values straight into the full constructor,
 * in the same order as the fields. It never returns null; parse problems shorten or empty the list
 * instead. Setters allow later changes, and nothing here keeps the fields consistent with one
 * another.
 */
package com.quarivia.dou.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsComment {

	/**
	 * scomm_memberid and member_id come from separate JSON keys and are stored independently;
	 * neither is derived from the other.
	 */
	private String scomm_id;
	private String scomm_content;
	private String scomm_memberid;
	private String video_on_neirong;
	private String scomm_time;
	private String fenxi_changjing;
	private String fenxi_tuxiang;
	private String fenxi_wuti;
	private String strace_avatar;
	private String member_id;
	private String video_id;
	private String fenxi_quarivia;
    private String member_zaixian_time;

	/**
	 * JSON keys read by newInstanceList; each constant's value equals its field name, and the
	 * constructor's argument order matches this listing.
	 */
	public static class Attr {
		public static final String SCOMM_ID = "scomm_id";
		public static final String SCOMM_CONTENT = "scomm_content";
		public static final String SCOMM_MEMBERID = "scomm_memberid";
		public static final String VIDEO_ON_NEIRONG = "video_on_neirong";
		public static final String SCOMM_TIME = "scomm_time";
		public static final String FENXI_CHANGJING = "fenxi_changjing";
		public static final String FENXI_TUXIANG = "fenxi_tuxiang";
		public static final String FENXI_WUTI = "fenxi_wuti";
		public static final String STRACE_AVATAR = "strace_avatar";
		public static final String MEMBER_ID = "member_id";
		public static final String VIDEO_ID = "video_id";
		public static final String FENXI_QUARIVIA = "fenxi_quarivia";
        public static final String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";
	}

	/**
	 * The no-argument form leaves every field null until setters run.
	 */
	public NewsComment() {
		super();
	}

	/**
	 * Takes the thirteen values by position; since all are Strings, a reordered call still
	 * compiles, so newInstanceList must keep the same order as this signature.
	 */
	public NewsComment(String scomm_id, String scomm_content,
			String scomm_memberid, String video_on_neirong, String scomm_time,
			String fenxi_changjing, String fenxi_tuxiang, String fenxi_wuti,
			String strace_avatar, String member_id, String video_id,
			String fenxi_quarivia, String member_zaixian_time) {
		super();
		this.scomm_id = scomm_id;
		this.scomm_content = scomm_content;
		this.scomm_memberid = scomm_memberid;
		this.video_on_neirong = video_on_neirong;
		this.scomm_time = scomm_time;
		this.fenxi_changjing = fenxi_changjing;
		this.fenxi_tuxiang = fenxi_tuxiang;
		this.fenxi_wuti = fenxi_wuti;
		this.strace_avatar = strace_avatar;
		this.member_id = member_id;
		this.video_id = video_id;
		this.fenxi_quarivia = fenxi_quarivia;
		this.member_zaixian_time = member_zaixian_time;
	}

	/**
	 * Always returns a non-null list: invalid text or [] gives an empty list. If an element is not
	 * an object, getJSONObject throws, the catch prints it and the list keeps only the earlier
	 * elements; for [{"scomm_id":1}, 5, {"scomm_id":2}] the result holds one comment.
	 */
	public static ArrayList<NewsComment> newInstanceList(String json) {
		ArrayList<NewsComment> list = new ArrayList<NewsComment>();
		try {
			JSONArray array = new JSONArray(json);
			int jRow = array.length();
			for (int i = 0; i < jRow; i++) {
				// In each element a missing key becomes an empty string and a numeric value
				// becomes its text, so no field built here is null.
				JSONObject jb = array.getJSONObject(i);

				String scomm_id = jb.optString(Attr.SCOMM_ID);
				String scomm_content = jb.optString(Attr.SCOMM_CONTENT);
				String scomm_memberid = jb.optString(Attr.SCOMM_MEMBERID);
				String video_on_neirong = jb.optString(Attr.VIDEO_ON_NEIRONG);
				String scomm_time = jb.optString(Attr.SCOMM_TIME);
				String fenxi_changjing = jb.optString(Attr.FENXI_CHANGJING);
				String fenxi_tuxiang = jb.optString(Attr.FENXI_TUXIANG);
				String fenxi_wuti = jb.optString(Attr.FENXI_WUTI);
				String strace_avatar = jb.optString(Attr.STRACE_AVATAR);
				String member_id = jb.optString(Attr.MEMBER_ID);
				String video_id = jb.optString(Attr.VIDEO_ID);
				String fenxi_quarivia = jb.optString(Attr.FENXI_QUARIVIA);
                String member_zaixian_time = jb.optString(Attr.MEMBER_ZAIXIAN_TIME);

				// Elements are added in array order, so list index i matches array index i up to
				// the first failing element.
				list.add(new NewsComment(scomm_id, scomm_content,
						scomm_memberid, video_on_neirong, scomm_time,
						fenxi_changjing, fenxi_tuxiang, fenxi_wuti,
						strace_avatar, member_id, video_id, fenxi_quarivia,member_zaixian_time));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getScomm_id() {
		return scomm_id;
	}

	public void setScomm_id(String scomm_id) {
		this.scomm_id = scomm_id;
	}

	public String getScomm_content() {
		return scomm_content;
	}

	public void setScomm_content(String scomm_content) {
		this.scomm_content = scomm_content;
	}

	public String getScomm_memberid() {
		return scomm_memberid;
	}

	public void setScomm_memberid(String scomm_memberid) {
		this.scomm_memberid = scomm_memberid;
	}

	public String getVideo_on_neirong() {
		return video_on_neirong;
	}

	public void setVideo_on_neirong(String video_on_neirong) {
		this.video_on_neirong = video_on_neirong;
	}

	public String getScomm_time() {
		return scomm_time;
	}

	public void setScomm_time(String scomm_time) {
		this.scomm_time = scomm_time;
	}

	public String getFenxi_changjing() {
		return fenxi_changjing;
	}

	public void setFenxi_changjing(String fenxi_changjing) {
		this.fenxi_changjing = fenxi_changjing;
	}

	public String getFenxi_tuxiang() {
		return fenxi_tuxiang;
	}

	public void setFenxi_tuxiang(String fenxi_tuxiang) {
		this.fenxi_tuxiang = fenxi_tuxiang;
	}

	public String getFenxi_wuti() {
		return fenxi_wuti;
	}

	public void setFenxi_wuti(String fenxi_wuti) {
		this.fenxi_wuti = fenxi_wuti;
	}

	public String getStrace_avatar() {
		return strace_avatar;
	}

	public void setStrace_avatar(String strace_avatar) {
		this.strace_avatar = strace_avatar;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getFenxi_quarivia() {
		return fenxi_quarivia;
	}

	public void setFenxi_quarivia(String fenxi_quarivia) {
		this.fenxi_quarivia = fenxi_quarivia;
	}

	/**
	 * member_zaixian_time is read like the other keys, so it is empty when the element lacks that
	 * key.
	 */
	public String getMember_zaixian_time() {
        return member_zaixian_time;
    }

    public void setMember_zaixian_time(String member_zaixian_time) {
        this.member_zaixian_time = member_zaixian_time;
    }

    /**
     * Prints every field in declaration order for logging.
     */
    @Override
	public String toString() {
		return "NewsComment [scomm_id=" + scomm_id + ", scomm_content="
				+ scomm_content + ", scomm_memberid=" + scomm_memberid
				+ ", video_on_neirong=" + video_on_neirong + ", scomm_time="
				+ scomm_time + ", fenxi_changjing=" + fenxi_changjing
				+ ", fenxi_tuxiang=" + fenxi_tuxiang + ", fenxi_wuti="
				+ fenxi_wuti + ", strace_avatar=" + strace_avatar
				+ ", member_id=" + member_id + ", video_id=" + video_id
				+ ", fenxi_quarivia=" + fenxi_quarivia + ", member_zaixian_time="
				+ member_zaixian_time + "]";
	}

}
