/*
 * Parses one JSON object describing a video work into an OrderDetails bean whose eighteen fields
 * are all strings. newInstance builds the bean with the implicit no-argument constructor and fills
 * each field through its setter, using the key names in Attr; no constructor takes the fields.
 * Like MyDetails, it returns null when the text does not parse or the object is empty, so callers
 * must check for null. Counts, sizes and flags such as down_num, width and video_on stay as text
 * for callers to interpret.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetails {
	
	private String goods_id;//	视频作品id
	private String video_type;//	视频类型
	private String video_xy;//	竖屏或横屏
	private String update_time;//	作品发布时间
	private String video_path;//	视频地址
	/**
	 * app_key and app_nokey have no description; both are copied as they are from JSON keys of the
	 * same names.
	 */
	private String app_key;
	private String app_nokey;
	private String width;//	视频宽度
	private String height;//	视频高度
	private String video_image;//	视频封面
	private String member_id;//	会员id
	/**
	 * The JSON key for this field is "bucketName", the only key in Attr with an uppercase letter.
	 */
	private String bucketName;//	存放空间
	private String member_guanzhu;//	用户是否关注
	private String path;//	文件夹名
	private String video_url;//	视频播放地址
	private String down_num;//	作品点赞量
	private String goods_name;//	作品名称
	private String video_on;//	视频是否存在
	
	/**
	 * Returns null if result is not a JSON object (the exception is printed) or is an empty object
	 * such as {}. Otherwise every field is set, with missing keys stored as empty strings. For
	 * example, {"goods_id":"5","down_num":12} gives goods_id "5", down_num "12" and "" in the
	 * other sixteen fields.
	 */
	public static OrderDetails newInstance(String result) {
	
		OrderDetails listBeans = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(jsonObject.length() > 0){
				listBeans = new OrderDetails();

				// These setters do not follow the field order, and they do not need to: each key
				// fills only its own field, so reordering or adding a line affects only that
				// field.
				listBeans.setVideo_path(jsonObject.optString(OrderDetails.Attr.VIDEO_PATH));
				listBeans.setApp_nokey(jsonObject.optString(OrderDetails.Attr.APP_NOKEY));
				listBeans.setHeight(jsonObject.optString(OrderDetails.Attr.HEIGHT));
				listBeans.setApp_key(jsonObject.optString(OrderDetails.Attr.APP_KEY));
				listBeans.setVideo_xy(jsonObject.optString(OrderDetails.Attr.VIDEO_XY));
				listBeans.setGoods_id(jsonObject.optString(OrderDetails.Attr.GOODS_ID));
				listBeans.setVideo_type(jsonObject.optString(OrderDetails.Attr.VIDEO_TYPE));
				listBeans.setWidth(jsonObject.optString(OrderDetails.Attr.WIDTH));
				listBeans.setUpdate_time(jsonObject.optString(OrderDetails.Attr.UPDATE_TIME));
				listBeans.setVideo_image(jsonObject.optString(OrderDetails.Attr.VIDEO_IMAGE));
				listBeans.setMember_id(jsonObject.optString(OrderDetails.Attr.MEMBER_ID));
				listBeans.setBucketName(jsonObject.optString(OrderDetails.Attr.BUCKETNAME));
				listBeans.setMember_guanzhu(jsonObject.optString(OrderDetails.Attr.MEMBER_GUANZHU));
				listBeans.setPath(jsonObject.optString(OrderDetails.Attr.PATH));
				listBeans.setVideo_url(jsonObject.optString(OrderDetails.Attr.VIDEO_URL));
				// down_num may arrive as a JSON number but is stored through optString, so 12
				// becomes "12". Comparisons on it are string comparisons unless the caller parses
				// it.
				listBeans.setDown_num(jsonObject.optString(OrderDetails.Attr.DOWN_NUM));
				listBeans.setGoods_name(jsonObject.optString(OrderDetails.Attr.GOODS_NAME));
				listBeans.setVideo_on(jsonObject.optString(OrderDetails.Attr.VIDEO_ON));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listBeans;
	}

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getVideo_type() {
		return video_type;
	}
	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}
	public String getVideo_xy() {
		return video_xy;
	}
	public void setVideo_xy(String video_xy) {
		this.video_xy = video_xy;
	}
	public String getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	public String getVideo_path() {
		return video_path;
	}
	public void setVideo_path(String video_path) {
		this.video_path = video_path;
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
	public String getVideo_image() {
		return video_image;
	}
	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}
	public String getMember_id() {
		return member_id;
	}
	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}
	public String getBucketName() {
		return bucketName;
	}
	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	public String getMember_guanzhu() {
		return member_guanzhu;
	}
	public void setMember_guanzhu(String member_guanzhu) {
		this.member_guanzhu = member_guanzhu;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public String getDown_num() {
		return down_num;
	}
	public void setDown_num(String down_num) {
		this.down_num = down_num;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getVideo_on() {
		return video_on;
	}
	public void setVideo_on(String video_on) {
		this.video_on = video_on;
	}

	@Override
	public String toString() {
		return "OrderDetails [goods_id=" + goods_id + ", video_type=" + video_type + ", video_xy=" + video_xy
				+ ", update_time=" + update_time + ", video_path=" + video_path + ", app_key=" + app_key
				+ ", app_nokey=" + app_nokey + ", width=" + width + ", height=" + height + ", video_image="
				+ video_image + ", member_id=" + member_id + ", bucketName=" + bucketName + ", member_guanzhu="
				+ member_guanzhu + ", path=" + path + ", video_url=" + video_url + ", down_num=" + down_num
				+ ", goods_name=" + goods_name + ", video_on=" + video_on + "]";
	}

	/**
	 * Each constant must equal the JSON key exactly. A mismatch gives "" for that field with no
	 * error, because newInstance uses optString.
	 */
	public static class Attr{
		public static final String GOODS_ID = "goods_id";
		public static final String VIDEO_TYPE = "video_type";
		public static final String VIDEO_XY = "video_xy";
		public static final String UPDATE_TIME = "update_time";
		public static final String VIDEO_PATH = "video_path";
		public static final String APP_KEY = "app_key";
		public static final String APP_NOKEY = "app_nokey";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String VIDEO_IMAGE = "video_image";
		public static final String MEMBER_ID = "member_id";
		public static final String BUCKETNAME = "bucketName";
		public static final String MEMBER_GUANZHU = "member_guanzhu";
		public static final String PATH = "path";
		public static final String VIDEO_URL = "video_url";
		public static final String DOWN_NUM = "down_num";
		public static final String GOODS_NAME = "goods_name";
		public static final String VIDEO_ON = "video_on";
	}
	
}
