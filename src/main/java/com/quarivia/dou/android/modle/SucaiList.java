/*
 * Turns the text of a JSON array into a list of flat records, one per array element, and lets
 * callers read, change and print each record's 27 values. The static newInstanceList parses the
 * text, reads each value under the key named in the nested Attr class, and passes the values in a
 * fixed order to the all-values constructor. Twenty-five values are kept as strings and two counts
 * are kept as longs. Every value is a public field that also has a getter and setter over the same
 * storage.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records can be passed through Java serialization because every field is either a String or a
 * primitive long.
 */
public class SucaiList implements Serializable {

	public String member_id;
	public String video_type;
	public String goods_id;
	public String like_id;
	public String video_url;
	public String update_time;
	/**
	 * Filled by optLong while parsing, so a missing key or a value that cannot be read as a number
	 * ends up as 0 rather than failing the whole element.
	 */
	public long down_num;
	public long like_num;
	public String goods_sales;
	public String goods_name;
	public String member_avatar;
	public String member_truename;
	public String width;
	public String height;
	public String video_on;
	public String video_show;
	public String video_duration;
	public String bucketName;
	public String app_key;
	public String app_nokey;
	public String path;
	public String member_like;
	public String member_age;
	public String member_vip;
	public String member_exppoints;
	public String member_exp;
	public String video_image;

	/**
	 * Each parameter is stored unchanged into the field of the same name; because most adjacent
	 * parameters are Strings, swapping two arguments at a call site still compiles, so
	 * newInstanceList must keep this exact order.
	 */
	public SucaiList(String member_id, String video_type, String goods_id,
			String like_id, String video_url, String update_time,
			long down_num, long like_num, String goods_sales,
			String goods_name, String member_avatar, String member_truename,
			String width, String height, String video_on, String video_show,
			String video_duration, String bucketName, String app_key,
			String app_nokey, String path, String member_like,
			String member_age, String member_vip, String member_exppoints,
			String member_exp, String video_image) {
		super();
		this.member_id = member_id;
		this.video_type = video_type;
		this.goods_id = goods_id;
		this.like_id = like_id;
		this.video_url = video_url;
		this.update_time = update_time;
		this.down_num = down_num;
		this.like_num = like_num;
		this.goods_sales = goods_sales;
		this.goods_name = goods_name;
		this.member_avatar = member_avatar;
		this.member_truename = member_truename;
		this.width = width;
		this.height = height;
		this.video_on = video_on;
		this.video_show = video_show;
		this.video_duration = video_duration;
		this.bucketName = bucketName;
		this.app_key = app_key;
		this.app_nokey = app_nokey;
		this.path = path;
		this.member_like = member_like;
		this.member_age = member_age;
		this.member_vip = member_vip;
		this.member_exppoints = member_exppoints;
		this.member_exp = member_exp;
		this.video_image = video_image;
	}

	/**
	 * Key names looked up in each JSON element; BUCKETNAME is the only camelCase key here, and
	 * every key must match the incoming JSON exactly or that value silently parses as an empty
	 * string or 0.
	 */
	public static class Attr {
		public static final String MEMBER_ID = "member_id";
		public static final String VIDEO_TYPE = "video_type";
		public static final String GOODS_ID = "goods_id";
		public static final String LIKE_ID = "like_id";
		public static final String VIDEO_URL = "video_url";
		public static final String UPDATE_TIME = "update_time";
		public static final String DOWN_NUM = "down_num";
		public static final String LIKE_NUM = "like_num";
		public static final String GOODS_SALES = "goods_sales";
		public static final String GOODS_NAME = "goods_name";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String VIDEO_ON = "video_on";
		public static final String VIDEO_SHOW = "video_show";
		public static final String VIDEO_DURATION = "video_duration";
		public static final String BUCKETNAME = "bucketName";
		public static final String APP_KEY = "app_key";
		public static final String APP_NOKEY = "app_nokey";
		public static final String PATH = "path";
		public static final String MEMBER_LIKE = "member_like";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_VIP = "member_vip";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		public static final String MEMBER_EXP = "member_exp";
		public static final String VIDEO_IMAGE = "video_image";

	}

	/**
	 * Never returns null: for example "[{\"member_id\":\"7\",\"down_num\":\"12\"}]" yields one
	 * record with member_id "7", down_num 12 (optLong accepts the numeric string), like_num 0 and
	 * every other string "" because those keys are absent.
	 */
	public static ArrayList<SucaiList> newInstanceList(String network) {
		ArrayList<SucaiList> list = new ArrayList<SucaiList>();
		JSONArray jsonArray;
		try {
			// Text that is not a JSON array throws here, is caught below, and the method returns
			// the still-empty list.
			jsonArray = new JSONArray(network);
			// The size is read once before the loop, so every element of the array is visited in
			// order and list order matches array order.
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				// An element that is not a JSON object throws here and ends the whole loop; for
				// "[{\"member_id\":\"1\"}, 5]" the result keeps the first record and drops the
				// rest.
				JSONObject listJSONObject = jsonArray.getJSONObject(i);

				String attr_member_id = Attr.MEMBER_ID;
				// optString gives an empty string when the key is missing, so a missing key never
				// turns into a parse failure.
				String member_id = listJSONObject.optString(attr_member_id);

				String attr_video_type = Attr.VIDEO_TYPE;
				String video_type = listJSONObject.optString(attr_video_type);

				String attr_goods_id = Attr.GOODS_ID;
				String goods_id = listJSONObject.optString(attr_goods_id);

				String attr_like_id = Attr.LIKE_ID;
				String like_id = listJSONObject.optString(attr_like_id);

				String attr_video_url = Attr.VIDEO_URL;
				String video_url = listJSONObject.optString(attr_video_url);

				String attr_update_time = Attr.UPDATE_TIME;
				String update_time = listJSONObject
						.optString(attr_update_time);

				String attr_down_num = Attr.DOWN_NUM;
				long down_num = listJSONObject.optLong(attr_down_num);

				String attr_like_num = Attr.LIKE_NUM;
				long like_num = listJSONObject.optLong(attr_like_num);

				String attr_goods_sales = Attr.GOODS_SALES;
				String goods_sales = listJSONObject
						.optString(attr_goods_sales);

				String attr_goods_name = Attr.GOODS_NAME;
				String goods_name = listJSONObject.optString(attr_goods_name);

				String attr_member_avatar = Attr.MEMBER_AVATAR;
				String member_avatar = listJSONObject
						.optString(attr_member_avatar);

				String attr_member_truename = Attr.MEMBER_TRUENAME;
				String member_truename = listJSONObject
						.optString(attr_member_truename);

				String attr_width = Attr.WIDTH;
				String width = listJSONObject.optString(attr_width);

				String attr_height = Attr.HEIGHT;
				String height = listJSONObject.optString(attr_height);

				String attr_video_on = Attr.VIDEO_ON;
				String video_on = listJSONObject.optString(attr_video_on);

				String attr_video_show = Attr.VIDEO_SHOW;
				String video_show = listJSONObject.optString(attr_video_show);

				String attr_video_duration = Attr.VIDEO_DURATION;
				String video_duration = listJSONObject
						.optString(attr_video_duration);

				String attr_bucketName = Attr.BUCKETNAME;
				String bucketName = listJSONObject.optString(attr_bucketName);

				String attr_app_key = Attr.APP_KEY;
				String app_key = listJSONObject.optString(attr_app_key);

				String attr_app_nokey = Attr.APP_NOKEY;
				String app_nokey = listJSONObject.optString(attr_app_nokey);

				String attr_path = Attr.PATH;
				String path = listJSONObject.optString(attr_path);

				String attr_member_like = Attr.MEMBER_LIKE;
				String member_like = listJSONObject
						.optString(attr_member_like);

				String attr_member_age = Attr.MEMBER_AGE;
				String member_age = listJSONObject.optString(attr_member_age);

				String attr_member_vip = Attr.MEMBER_VIP;
				String member_vip = listJSONObject.optString(attr_member_vip);

				String attr_member_exppoints = Attr.MEMBER_EXPPOINTS;
				String member_exppoints = listJSONObject
						.optString(attr_member_exppoints);

				String attr_member_exp = Attr.MEMBER_EXP;
				String member_exp = listJSONObject.optString(attr_member_exp);

				String attr_video_image = Attr.VIDEO_IMAGE;
				String video_image = listJSONObject
						.optString(attr_video_image);

				// Argument order mirrors the constructor's parameter list, so adding a field means
				// changing the field list, Attr, this read sequence and this call together.
				SucaiList sucailist = new SucaiList(member_id, video_type,
						goods_id, like_id, video_url, update_time, down_num,
						like_num, goods_sales, goods_name, member_avatar,
						member_truename, width, height, video_on, video_show,
						video_duration, bucketName, app_key, app_nokey, path,
						member_like, member_age, member_vip, member_exppoints,
						member_exp, video_image);
				list.add(sucailist);
			}
		} catch (JSONException e) {
			// The failure is only printed, so a caller cannot tell a malformed payload from a
			// partial one or an empty array apart except by the list size.
			e.printStackTrace();
		}

		return list;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getVideo_type() {
		return video_type;
	}

	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getLike_id() {
		return like_id;
	}

	public void setLike_id(String like_id) {
		this.like_id = like_id;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	/**
	 * No separate field backs this getter; it returns update_time, the same value
	 * getUpdate_time-style callers would read through the public field.
	 */
	public String getVideo_time() {
		return update_time;
	}

	/**
	 * Writes update_time, so it overwrites the value parsed under the update_time key.
	 */
	public void setVideo_time(String video_time) {
		this.update_time = video_time;
	}

	public long getDown_num() {
		return down_num;
	}

	public void setDown_num(long down_num) {
		this.down_num = down_num;
	}

	public long getLike_num() {
		return like_num;
	}

	public void setLike_num(long like_num) {
		this.like_num = like_num;
	}

	public String getGoods_sales() {
		return goods_sales;
	}

	public void setGoods_sales(String goods_sales) {
		this.goods_sales = goods_sales;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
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

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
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

	public String getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getApp_key() {
		return app_key;
	}

	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}

	public String getApp_nokey() {
		return app_nokey;
	}

	public void setApp_nokey(String app_nokey) {
		this.app_nokey = app_nokey;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMember_like() {
		return member_like;
	}

	public void setMember_like(String member_like) {
		this.member_like = member_like;
	}

	public String getMember_age() {
		return member_age;
	}

	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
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

	public String getVideo_image() {
		return video_image;
	}

	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, including both long counts, so it is suited to
		// logging whole records.
		return "SucaiList [member_id=" + member_id + ","
				+ "video_type=" + video_type + ", goods_id=" + goods_id
				+ ", like_id=" + like_id + ", video_url=" + video_url + ", "
				+ "update_time=" + update_time + ", down_num=" + down_num
				+ ", like_num=" + like_num + ", goods_sales=" + goods_sales
				+ ", goods_name=" + goods_name + ", member_avatar="
				+ member_avatar + ", member_truename=" + member_truename
				+ ", width=" + width + ", height=" + height + ", video_on="
				+ video_on + ", video_show=" + video_show + ", video_duration="
				+ video_duration + ", bucketName=" + bucketName + ", app_key="
				+ app_key + ", app_nokey=" + app_nokey + ", path=" + path + ", "
				+ "member_like=" + member_like + "," + "member_age="
				+ member_age + ", member_vip=" + member_vip + "," +
				", member_exppoints=" + member_exppoints + ", member_exp="
				+ member_exp + "," + ", video_image=" + video_image + " ]";

	}

}
