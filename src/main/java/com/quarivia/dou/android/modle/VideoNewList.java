/*
 * Turns a JSON array of home-feed video entries into a list of Serializable records, each holding
 * one video and the member who posted it. The static newInstanceList parses the text, reads every
 * key named in the nested Attr class, and passes the values to the full constructor in one fixed
 * order. Missing keys become empty strings or zero, and the comma-separated strace_picd text
 * becomes a String array. A parse failure ends the loop and the list built so far is returned, so
 * callers get either a partial list or an empty one, never an exception.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 最新模型
 */
public class VideoNewList implements Serializable {
	/**
	 * 
	 * 会员ID
	 * 
	 */
	public String member_id;
	/**
	 * 
	 * 会员上次在线时间
	 * 
	 */
	public String member_zaixian_time;
	/** 视频类型 **/
	public String video_type;
	/** 视频ID **/
	public String video_id;
	/** 喝彩ID 0 未喝彩 2已喝彩 **/
	public String like_id;
	/** 视频 头像 **/
	public String video_avatar;
	/** 视频 **/
	public String video_url;
	/** 录制时间 **/
	public String video_time;

	/** 评论 **/
	public long video_count;
	/** 点赞 喝彩 **/
	public long video_like;
	/** 围观 **/
	public String video_read;
	/** 视频 标题 **/
	public String video_title;
	/** 用户 城市 **/
	public String member_city;
	/** 用户 头像 **/
	public String member_avatar;
	/** 用户 真实姓名 **/
	public String member_truename;
	/** 视频 头像宽 **/
	public String video_avatar_width;
	/** 视频 头像高 **/
	public String video_avatar_height;
	/** 视频 分析 **/
	public String video_fenxi;
	/** 视频 on **/
	public String video_on;
	/** 视频 类型 **/
	public String video_show;
	/** 模板 ID **/
	public String video_moban_id;
	/** 视频 魅力值 **/
	public String video_meili;
	/** 视频 模板Id **/
	public String video_moban;
	/** 视频 简介 **/
	public String video_desc;
	/** 视频webp **/
	public String video_gif;
	/**
	 * 
	 * 粉 0 否 1是
	 * 
	 */
	public String member_like;
	/**
	 * （红心关注后的用户ID）
	 */
	private String[] strace_picd;
	/** 是否关注 1是 **/
	public String member_guanxi;

	/**
	 * 
	 * 语录id 不为0就已经设置
	 * 
	 */
	public String video_quarivia;
	/** 是否加v **/
	public String member_vip;
	/** 用户性别 0 未知 1 男 2 女 **/
	public String member_sex;
	/** 用户等级 **/
	public String member_exppoints;
	/** 用户等级百分比 **/
	public String member_exp;
	/** 视频容量 **/
	public String video_xy;
	/** 视频 缩略图 **/
	public String video_image;
	/** 视频 时长 **/
	public String video_duration;
	/** 视频 人头坐标 **/
	public String video_face;
	/** 视频 模板 参数 **/
	public String video_moban_type;

	/** 红心关注后的用户ID **/
	public String shen_id;

	/**
	 * The no-argument constructor leaves every String field and the array null and both long
	 * counters at 0; such an object is only filled in through the setters or direct field writes.
	 */
	public VideoNewList() {
	}

	/**
	 * Copies each argument into the field of the same name. Almost every parameter is a String, so
	 * swapping two arguments still compiles and silently stores values in the wrong fields;
	 * newInstanceList relies on exactly this order.
	 */
	public VideoNewList(String member_id, String member_zaixian_time, String video_type, String video_id,
			String like_id, String video_avatar, String video_url, String video_time, long video_count,
			long video_like, String video_read, String video_title, String member_city, String member_avatar,
			String member_truename, String video_avatar_width, String video_avatar_height, String video_fenxi,
			String video_on, String video_show, String video_moban_id, String video_meili, String video_moban,
			String video_desc, String video_gif, String member_like, String[] strace_picd, String member_guanxi,
			String video_quarivia, String member_vip, String member_sex, String member_exppoints, String member_exp,
			String video_xy, String video_image, String video_duration, String video_face, String video_moban_type,
			String shen_id) {
		// Only Object's constructor runs here; no other initialisation happens before the fields
		// are assigned.
		super();
		this.member_id = member_id;
		this.member_zaixian_time = member_zaixian_time;
		this.video_type = video_type;
		this.video_id = video_id;
		this.like_id = like_id;
		this.video_avatar = video_avatar;
		this.video_url = video_url;
		this.video_time = video_time;
		// video_count and video_like are the only numeric fields; every other value, counts and
		// sizes included, is kept as the raw text the JSON gave.
		this.video_count = video_count;
		this.video_like = video_like;
		this.video_read = video_read;
		this.video_title = video_title;
		this.member_city = member_city;
		this.member_avatar = member_avatar;
		this.member_truename = member_truename;
		this.video_avatar_width = video_avatar_width;
		this.video_avatar_height = video_avatar_height;
		this.video_fenxi = video_fenxi;
		this.video_on = video_on;
		this.video_show = video_show;
		this.video_moban_id = video_moban_id;
		this.video_meili = video_meili;
		this.video_moban = video_moban;
		this.video_desc = video_desc;
		this.video_gif = video_gif;
		this.member_like = member_like;
		// The array reference is stored as given, not copied, so later changes to the caller's
		// array also show up in this object.
		this.strace_picd = strace_picd;
		this.member_guanxi = member_guanxi;
		this.video_quarivia = video_quarivia;
		this.member_vip = member_vip;
		this.member_sex = member_sex;
		this.member_exppoints = member_exppoints;
		this.member_exp = member_exp;
		this.video_xy = video_xy;
		this.video_image = video_image;
		this.video_duration = video_duration;
		this.video_face = video_face;
		this.video_moban_type = video_moban_type;
		this.shen_id = shen_id;
	}

	/**
	 * Builds one VideoNewList per element of a JSON array string. For an input with three valid
	 * objects the result has three entries in the same order. If the text is not a JSON array, or
	 * an element is not an object, parsing stops and what was collected up to that point is
	 * returned.
	 */
	public static ArrayList<VideoNewList> newInstanceList(String result) {

		// Created before the try block so that it can still be returned, possibly empty, after a
		// JSONException.
		ArrayList<VideoNewList> arrayList = new ArrayList<VideoNewList>();
		try {
			// Throws JSONException when the text does not start a JSON array; the list then stays
			// empty.
			JSONArray membersArray = new JSONArray(result);
			// The array length is read once into len, and the loop visits each index from 0 to len
			// minus 1.
			for (int i = 0, len = membersArray.length(); i < len; i++) {
				// getJSONObject throws if the element at i is not an object, for example a number
				// or a string. Elements before i have already been added, so with a bad element at
				// index 2 the result holds entries 0 and 1.
				JSONObject dataJSON = membersArray.getJSONObject(i);

				// optString never throws: an absent key yields an empty string instead of null, so
				// the String fields of parsed objects are never null.
				String member_id = dataJSON.optString(Attr.MEMBER_ID);
				String member_zaixian_time = dataJSON.optString(Attr.MEMBER_ZAIXIAN_TIME);
				String video_type = dataJSON.optString(Attr.VIDEO_TYPE);
				String video_id = dataJSON.optString(Attr.VIDEO_ID);
				String like_id = dataJSON.optString(Attr.LIKE_ID);
				String video_avatar = dataJSON.optString(Attr.VIDEO_AVATAR);
				String video_url = dataJSON.optString(Attr.VIDEO_URL);
				String video_time = dataJSON.optString(Attr.VIDEO_TIME);
				// optLong returns 0 when the key is absent or its value cannot be read as a
				// number, so a missing comment count looks the same as a real count of zero.
				long video_count = dataJSON.optLong(Attr.VIDEO_COUNT);
				long video_like = dataJSON.optLong(Attr.VIDEO_LIKE);
				String video_read = dataJSON.optString(Attr.VIDEO_READ);
				String video_title = dataJSON.optString(Attr.VIDEO_TITLE);
				String member_city = dataJSON.optString(Attr.MEMBER_CITY);
				String member_avatar = dataJSON.optString(Attr.MEMBER_AVATAR);
				String member_truename = dataJSON.optString(Attr.MEMBER_TRUENAME);
				String video_avatar_width = dataJSON.optString(Attr.VIDEO_AVATAR_WIDTH);
				String video_avatar_height = dataJSON.optString(Attr.VIDEO_AVATAR_HEIGHT);
				String video_fenxi = dataJSON.optString(Attr.VIDEO_FENXI);
				String video_on = dataJSON.optString(Attr.VIDEO_ON);
				String video_show = dataJSON.optString(Attr.VIDEO_SHOW);
				String video_moban_id = dataJSON.optString(Attr.VIDEO_MOBAN_ID);
				String video_meili = dataJSON.optString(Attr.VIDEO_MEILI);
				String video_moban = dataJSON.optString(Attr.VIDEO_MOBAN);
				String video_desc = dataJSON.optString(Attr.VIDEO_DESC);
				String video_gif = dataJSON.optString(Attr.VIDEO_GIF);

				String member_like = dataJSON.optString(Attr.MEMBER_LIKE);
				// Read as a single string here and turned into an array just below, not read as a
				// JSON array.
				String strace_picd_string = dataJSON.optString(Attr.STRACE_PICD);
				String member_guanxi = dataJSON.optString(Attr.MEMBER_GUANXI);
				// Stays null unless the text below holds at least one value, so readers of
				// getStrace_picd must handle null.
				String[] strace_picd = null;

				// The literal text "null" is treated the same as a missing value, so a JSON null
				// cannot turn into a one-element array containing the word null.
				if (strace_picd_string != null && !strace_picd_string.equals("null")) {
					if (!strace_picd_string.equals("")) {
						// Splits on commas: "12,34" gives two elements, "12,34," also gives two
						// because String.split drops trailing empty strings, and "12" with no
						// comma gives a one-element array.
						strace_picd = strace_picd_string.split(",");
					}
				}

				String video_quarivia = dataJSON.optString(Attr.VIDEO_QUARIVIA);
				String member_vip = dataJSON.optString(Attr.MEMBER_VIP);
				String member_sex = dataJSON.optString(Attr.MEMBER_SEX);
				String member_exppoints = dataJSON.optString(Attr.MEMBER_EXPPOINTS);
				String member_exp = dataJSON.optString(Attr.MEMBER_EXP);
				String video_xy = dataJSON.optString(Attr.VIDEO_XY);
				String video_image = dataJSON.optString(Attr.VIDEO_IMAGE);
				String video_duration = dataJSON.optString(Attr.VIDEO_DURATION);
				String video_face = dataJSON.optString(Attr.VIDEO_FACE);
				String video_moban_type = dataJSON.optString(Attr.VIDEO_MOBAN_TYPE);

				String shen_id = dataJSON.optString(Attr.SHEN_ID);

				// The arguments follow the constructor's parameter order exactly, with the split
				// array placed between member_like and member_guanxi.
				VideoNewList videoNewList = new VideoNewList(member_id, member_zaixian_time, video_type, video_id,
						like_id, video_avatar, video_url, video_time, video_count, video_like, video_read, video_title,
						member_city, member_avatar, member_truename, video_avatar_width, video_avatar_height,
						video_fenxi, video_on, video_show, video_moban_id, video_meili, video_moban, video_desc,
						video_gif, member_like, strace_picd, member_guanxi, video_quarivia, member_vip, member_sex,
						member_exppoints, member_exp, video_xy, video_image, video_duration, video_face,
						video_moban_type, shen_id);

				// Each object is added only after all of its fields are read, so no half-built
				// entry ever reaches the list.
				arrayList.add(videoNewList);

			}
		} catch (JSONException e) {
			// The exception is printed and not rethrown, so a caller cannot tell a partial list
			// from a complete one.
			e.printStackTrace();
		}

		// Always a non-null list, possibly empty.
		return arrayList;
	}

	// getter setter-----------------------

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}

	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
	}

	public String getVideo_type() {
		return video_type;
	}

	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getLike_id() {
		return like_id;
	}

	public void setLike_id(String like_id) {
		this.like_id = like_id;
	}

	public String getVideo_avatar() {
		return video_avatar;
	}

	public void setVideo_avatar(String video_avatar) {
		this.video_avatar = video_avatar;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	/**
	 * Returns 0 both when the comment count was missing from the JSON and when it was really zero.
	 */
	public long getVideo_count() {
		return video_count;
	}

	public void setVideo_count(long video_count) {
		this.video_count = video_count;
	}

	/**
	 * Like the comment count, this is 0 for a missing or non-numeric value in the parsed JSON.
	 */
	public long getVideo_like() {
		return video_like;
	}

	public void setVideo_like(long video_like) {
		this.video_like = video_like;
	}

	public String getVideo_read() {
		return video_read;
	}

	public void setVideo_read(String video_read) {
		this.video_read = video_read;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getMember_city() {
		return member_city;
	}

	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_truename() {
		return member_truename;
	}

	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}

	public String getVideo_avatar_width() {
		return video_avatar_width;
	}

	public void setVideo_avatar_width(String video_avatar_width) {
		this.video_avatar_width = video_avatar_width;
	}

	public String getVideo_avatar_height() {
		return video_avatar_height;
	}

	public void setVideo_avatar_height(String video_avatar_height) {
		this.video_avatar_height = video_avatar_height;
	}

	public String getVideo_fenxi() {
		return video_fenxi;
	}

	public void setVideo_fenxi(String video_fenxi) {
		this.video_fenxi = video_fenxi;
	}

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

	public String getVideo_moban_id() {
		return video_moban_id;
	}

	public void setVideo_moban_id(String video_moban_id) {
		this.video_moban_id = video_moban_id;
	}

	public String getVideo_meili() {
		return video_meili;
	}

	public void setVideo_meili(String video_meili) {
		this.video_meili = video_meili;
	}

	public String getVideo_moban() {
		return video_moban;
	}

	public void setVideo_moban(String video_moban) {
		this.video_moban = video_moban;
	}

	public String getVideo_desc() {
		return video_desc;
	}

	public void setVideo_desc(String video_desc) {
		this.video_desc = video_desc;
	}

	public String getVideo_gif() {
		return video_gif;
	}

	public void setVideo_gif(String video_gif) {
		this.video_gif = video_gif;
	}

	public String getMember_like() {
		return member_like;
	}

	public void setMember_like(String member_like) {
		this.member_like = member_like;
	}

	/**
	 * Returns the stored array itself, or null when the parsed text was empty, missing or "null";
	 * changes made to the returned array also change this object.
	 */
	public String[] getStrace_picd() {
		return strace_picd;
	}

	/**
	 * Stores the reference without copying; passing null clears the value, and the split rules in
	 * newInstanceList are not applied here.
	 */
	public void setStrace_picd(String[] strace_picd) {
		this.strace_picd = strace_picd;
	}

	public String getMember_guanxi() {
		return member_guanxi;
	}

	public void setMember_guanxi(String member_guanxi) {
		this.member_guanxi = member_guanxi;
	}

	public String getVideo_quarivia() {
		return video_quarivia;
	}

	public void setVideo_quarivia(String video_quarivia) {
		this.video_quarivia = video_quarivia;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	public String getMember_exp() {
		return member_exp;
	}

	public void setMember_exp(String member_exp) {
		this.member_exp = member_exp;
	}

	public String getVideo_xy() {
		return video_xy;
	}

	public void setVideo_xy(String video_xy) {
		this.video_xy = video_xy;
	}

	public String getVideo_image() {
		return video_image;
	}

	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}

	public String getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}

	public String getVideo_face() {
		return video_face;
	}

	public void setVideo_face(String video_face) {
		this.video_face = video_face;
	}

	public String getVideo_moban_type() {
		return video_moban_type;
	}

	public void setVideo_moban_type(String video_moban_type) {
		this.video_moban_type = video_moban_type;
	}

	/**
	 * Returned as the raw text from the JSON, an empty string when the key was absent.
	 */
	public String getShen_id() {
		return shen_id;
	}

	public void setShen_id(String shen_id) {
		this.shen_id = shen_id;
	}

	@Override
	public String toString() {
		// Lists every field by name; the array is shown through Arrays.toString, which prints its
		// elements, or null when no array is set, instead of the array's identity hash.
		return "VideoNewList [member_id=" + member_id + ",member_zaixian_time=" + member_zaixian_time + ", video_type="
				+ video_type + ", video_id=" + video_id + ", like_id=" + like_id + ", video_avatar=" + video_avatar
				+ ", video_url=" + video_url + ", video_time=" + video_time + ", video_count=" + video_count
				+ ", video_like=" + video_like + ", video_read=" + video_read + ", video_title=" + video_title
				+ ", member_city=" + member_city + ", member_avatar=" + member_avatar + ", member_truename="
				+ member_truename + ", video_avatar_width=" + video_avatar_width + ", video_avatar_height="
				+ video_avatar_height + ", video_fenxi=" + video_fenxi + ", video_on=" + video_on + ", video_show="
				+ video_show + ", video_moban_id=" + video_moban_id + ", video_meili=" + video_meili + ", video_moban="
				+ video_moban + ", video_desc=" + video_desc + ", video_gif=" + video_gif + ", member_like="
				+ member_like + ",strace_picd=" + Arrays.toString(strace_picd) + ", member_guanxi=" + member_guanxi
				+ ", video_quarivia=" + video_quarivia + ", member_vip=" + member_vip + ", member_sex=" + member_sex
				+ ", member_exppoints=" + member_exppoints + ", member_exp=" + member_exp + ", video_xy=" + video_xy
				+ ", video_image=" + video_image + ", video_duration=" + video_duration + ", video_face=" + video_face
				+ ", video_moban_type=" + video_moban_type + ", shen_id=" + shen_id + " ]";
	}

	/**
	 * VideoNewList JSON 字段名
	 * 
	 */
	public static class Attr {
		/**
		 * Each constant equals the name of the field it fills, so renaming a field does not change
		 * the JSON key it reads; only editing the constant does.
		 */
		public final static String MEMBER_ID = "member_id";
		public final static String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";
		public final static String VIDEO_TYPE = "video_type";
		public final static String VIDEO_ID = "video_id";
		public final static String LIKE_ID = "like_id";
		public final static String VIDEO_AVATAR = "video_avatar";
		public final static String VIDEO_URL = "video_url";
		public final static String VIDEO_TIME = "video_time";
		public final static String VIDEO_COUNT = "video_count";
		public final static String VIDEO_LIKE = "video_like";
		public final static String VIDEO_READ = "video_read";
		public final static String VIDEO_TITLE = "video_title";
		public final static String MEMBER_CITY = "member_city";
		public final static String MEMBER_AVATAR = "member_avatar";
		public final static String MEMBER_TRUENAME = "member_truename";

		public final static String VIDEO_AVATAR_WIDTH = "video_avatar_width";
		public final static String VIDEO_AVATAR_HEIGHT = "video_avatar_height";
		public final static String VIDEO_FENXI = "video_fenxi";
		public final static String VIDEO_ON = "video_on";
		public final static String VIDEO_SHOW = "video_show";
		public final static String VIDEO_MOBAN_ID = "video_moban_id";
		public final static String VIDEO_MEILI = "video_meili";
		public final static String VIDEO_MOBAN = "video_moban";
		public final static String VIDEO_DESC = "video_desc";
		public final static String VIDEO_GIF = "video_gif";
		public final static String MEMBER_LIKE = "member_like";
		/**
		 * Under this key the JSON carries one comma-separated string, which newInstanceList splits
		 * into the strace_picd array.
		 */
		public final static String STRACE_PICD = "strace_picd";
		public final static String MEMBER_GUANXI = "member_guanxi";
		public final static String VIDEO_QUARIVIA = "video_quarivia";
		public final static String MEMBER_VIP = "member_vip";
		public final static String MEMBER_SEX = "member_sex";
		public final static String MEMBER_EXPPOINTS = "member_exppoints";
		public final static String MEMBER_EXP = "member_exp";
		public final static String VIDEO_XY = "video_xy";
		public final static String VIDEO_IMAGE = "video_image";
		public final static String VIDEO_DURATION = "video_duration";
		public final static String VIDEO_FACE = "video_face";
		public final static String VIDEO_MOBAN_TYPE = "video_moban_type";
		/**
		 * Read last in newInstanceList and passed as the final constructor argument.
		 */
		public final static String SHEN_ID = "shen_id";

	}
}
