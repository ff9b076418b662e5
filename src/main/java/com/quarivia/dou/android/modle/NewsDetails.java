/*
 * Holds one video entry together with its uploader's member fields, all as raw strings taken from
 * a JSON object. newInstance parses the text and copies each key listed in Attr into its field
 * through the setters, in an order unrelated to the field order; the order carries no meaning,
 * since each setter writes only its own field. A null result means the text was not valid JSON or
 * held an empty object, so callers must test for null before reading anything. The getters return
 * their fields as stored, and toString dumps them all for logging.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetails {

	/**
	 * Counts, points and VIP flags stay strings exactly as received; code that needs numbers must
	 * parse them and handle the empty strings that absent keys produce.
	 */
	private String video_id;
	private String member_vip;
	private String member_avatar;
	private String video_time;
	private String member_video_cout;
	private String member_points;
	private String strace_storename;
	private String member_zhifu;
	private String video_changjing;
	private String video_words;
	private String comment;
	private String video_image;
	private String video_wuti;
	private String member_id;
	private String video_logo;
	private String member_truename;
	private String video_fenxi;
	private String video_on;
	private String video_show;
	private String video_url;
	private String video_avatar;
	private String video_count;
	private String member_svip;
	
	/**
	 * Key names for newInstance; each constant's value equals the name of the field it fills.
	 */
	public static class Attr {
		public static final String VIDEO_ID ="video_id";
		public static final String MEMBER_VIP ="member_vip";
	    public static final String MEMBER_AVATAR ="member_avatar";
	    public static final String VIDEO_TIME ="video_time";
	    public static final String MEMBER_VIDEO_COUT ="member_video_cout";
	    public static final String MEMBER_POINTS ="member_points";
	    public static final String MEMBER_ZHIFU ="member_zhifu";
	    public static final String VIDEO_CHANGJING ="video_changjing";
	    public static final String VIDEO_WORDS ="video_words";
	    public static final String COMMENT ="comment";
	    public static final String VIDEO_IMAGE ="video_image";
	    public static final String VIDEO_WUTI ="video_wuti";
	    public static final String MEMBER_ID ="member_id";
	    public static final String VIDEO_LOGO ="video_logo";
	    public static final String MEMBER_TRUENAME ="member_truename";
	    public static final String VIDEO_FENXI ="video_fenxi";
	    public static final String VIDEO_ON ="video_on";
	    public static final String VIDEO_SHOW ="video_show";
	    public static final String VIDEO_URL ="video_url";
	    public static final String VIDEO_AVATAR ="video_avatar";
	    public static final String VIDEO_COUNT ="video_count";
	    public static final String MEMBER_SVIP ="member_svip";
	}
	
	/**
	 * Returns null when new JSONObject throws (the stack trace is printed) or when the object has
	 * no keys, such as {}. Otherwise every listed key is copied; for
	 * {"video_id":12,"video_on":true} the result has video_id "12", video_on "true" and empty
	 * strings in the other listed fields.
	 */
	public static NewsDetails newInstance(String json){
		NewsDetails newsDetails=null;
		try {
			JSONObject jb=new JSONObject(json);
			// The length test keeps an empty object from producing an instance whose fields are
			// all empty strings.
			if(jb.length()>0){
				newsDetails = new NewsDetails();
				newsDetails.setMember_video_cout(jb.optString(Attr.MEMBER_VIDEO_COUT));
				newsDetails.setMember_zhifu(jb.optString(Attr.MEMBER_ZHIFU));
				newsDetails.setComment(jb.optString(Attr.COMMENT));
				newsDetails.setMember_points(jb.optString(Attr.MEMBER_POINTS));
				newsDetails.setMember_avatar(jb.optString(Attr.MEMBER_AVATAR));
				newsDetails.setVideo_id(jb.optString(Attr.VIDEO_ID));
				newsDetails.setMember_vip(jb.optString(Attr.MEMBER_VIP));
				newsDetails.setVideo_changjing(jb.optString(Attr.VIDEO_CHANGJING));
				newsDetails.setVideo_word(jb.optString(Attr.VIDEO_WORDS));
				newsDetails.setVideo_time(jb.optString(Attr.VIDEO_TIME));
				newsDetails.setVideo_image(jb.optString(Attr.VIDEO_IMAGE));
				newsDetails.setVideo_wuti(jb.optString(Attr.VIDEO_WUTI));
				newsDetails.setMember_id(jb.optString(Attr.MEMBER_ID));
				newsDetails.setVideo_logo(jb.optString(Attr.VIDEO_LOGO));
				newsDetails.setMember_truename(jb.optString(Attr.MEMBER_TRUENAME));
				newsDetails.setVideo_fenxi(jb.optString(Attr.VIDEO_FENXI));
				newsDetails.setVideo_on(jb.optString(Attr.VIDEO_ON));
				newsDetails.setVideo_show(jb.optString(Attr.VIDEO_SHOW));
				newsDetails.setVideo_url(jb.optString(Attr.VIDEO_URL));
				newsDetails.setVideo_avatar(jb.optString(Attr.VIDEO_AVATAR));
				newsDetails.setVideo_count(jb.optString(Attr.VIDEO_COUNT));
				newsDetails.setMember_svip(jb.optString(Attr.MEMBER_SVIP));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return newsDetails;
		
	}
	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getMember_vip() {
		return member_vip;
	}
	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}
	public String getMember_avatar() {
		return member_avatar;
	}
	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}
	/**
	 * video_time is kept in whatever text form the server sends; no date parsing happens here.
	 */
	public String getVideo_time() {
		return video_time;
	}
	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}
	public String getMember_video_cout() {
		return member_video_cout;
	}
	public void setMember_video_cout(String member_video_cout) {
		this.member_video_cout = member_video_cout;
	}
	public String getMember_points() {
		return member_points;
	}
	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}
	public String getStrace_storename() {
		return strace_storename;
	}
	public void setStrace_storename(String strace_storename) {
		this.strace_storename = strace_storename;
	}
	public String getMember_zhifu() {
		return member_zhifu;
	}
	public void setMember_zhifu(String member_zhifu) {
		this.member_zhifu = member_zhifu;
	}
	public String getVideo_changjing() {
		return video_changjing;
	}
	public void setVideo_changjing(String video_changjing) {
		this.video_changjing = video_changjing;
	}
	public String getVideo_words() {
		return video_words;
	}
	public void setVideo_word(String video_words) {
		this.video_words = video_words;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getVideo_image() {
		return video_image;
	}
	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}
	public String getVideo_wuti() {
		return video_wuti;
	}
	public void setVideo_wuti(String video_wuti) {
		this.video_wuti = video_wuti;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getVideo_logo() {
		return video_logo;
	}
	public void setVideo_logo(String video_logo) {
		this.video_logo = video_logo;
	}
	public String getMember_truename() {
		return member_truename;
	}
	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}
	public String getVideo_fenxi() {
		return video_fenxi;
	}
	public void setVideo_fenxi(String video_fenxi) {
		this.video_fenxi = video_fenxi;
	}
	/**
	 * video_on holds the raw text of its key: a JSON boolean arrives as "true" or "false", a
	 * number as its digits.
	 */
	public String getVideo_on() {
		return video_on;
	}
	public void setVideo_on(String video_on) {
		this.video_on = video_on;
	}
	public String getVideo_show() {
		return video_show;
	}
	public void setVideo_show(String video_show) {
		this.video_show = video_show;
	}
	/**
	 * video_url is returned unchanged, and nothing checks that it is a well-formed address.
	 */
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getVideo_avatar() {
		return video_avatar;
	}
	public void setVideo_avatar(String video_avatar) {
		this.video_avatar = video_avatar;
	}
	/**
	 * video_count and member_video_cout come from different keys and are kept apart; neither is
	 * computed from the other.
	 */
	public String getVideo_count() {
		return video_count;
	}
	public void setVideo_count(String video_count) {
		this.video_count = video_count;
	}
	public String getMember_svip() {
		return member_svip;
	}
	public void setMember_svip(String member_svip) {
		this.member_svip = member_svip;
	}
	/**
	 * Prints all twenty-three fields in declaration order; it reads the fields directly, so any
	 * field never set prints as null.
	 */
	@Override
	public String toString() {
		return "NewsDetails [video_id=" + video_id + ", member_vip="
				+ member_vip + ", member_avatar=" + member_avatar
				+ ", video_time=" + video_time + ", member_video_cout="
				+ member_video_cout + ", member_points=" + member_points
				+ ", strace_storename=" + strace_storename + ", member_zhifu="
				+ member_zhifu + ", video_changjing=" + video_changjing
				+ ", video_words=" + video_words + ", comment=" + comment
				+ ", video_image=" + video_image + ", video_wuti=" + video_wuti
				+ ", member_id=" + member_id + ", video_logo=" + video_logo
				+ ", member_truename=" + member_truename + ", video_fenxi="
				+ video_fenxi + ", video_on=" + video_on + ", video_show="
				+ video_show + ", video_url=" + video_url + ", video_avatar="
				+ video_avatar + ", video_count=" + video_count
				+ ", member_svip=" + member_svip + "]";
	}
	
	
}
