/*
 * Holds one goods video record and turns a JSON array string into a list of them. newInstanceList
 * walks the array, reads each object's keys by the names in the nested Attr class, and passes the
 * values in order to the all-args constructor. Each field is public and also has a getter and
 * setter, so callers can read or change a record either way and both act on the same state. The
 * class implements Serializable, so records can go through Java serialization.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String or a long, and both of those types serialize, so default serialization
 * covers the whole record with no custom hooks.
 */
public class GoodsList implements Serializable{
    
    public String member_id;
    public String order_video_url;
    public String video_type;
    public String goods_id;
    public String video_url;
    public String update_time;
    /**
     * down_num and like_num are the only numeric fields; they are read with optLong, so a missing
     * key or text that is not a number becomes 0.
     */
    public long down_num;
    public long like_num;
    /**
     * goods_sales is text; a JSON number such as 37 is stored as the string "37" by optString, so
     * callers must parse it before doing arithmetic.
     */
    public String goods_sales;
    public String goods_name;
    public String keyword;
    public String member_avatar;
    public String face_url;
    /**
     * width and height are kept as text; a JSON value of 720 arrives as "720" and must be parsed
     * before use in layout math.
     */
    public String width;
    public String height;
    public String video_on;
    public String video_show;
    public String is_fabu;
    /**
     * share_num is a String, unlike down_num and like_num, so counts of this kind are not read the
     * same way.
     */
    public String share_num;
    public String video_moban;
    public String selling_point;
    public String member_guanxi;
    public String video_role;
    public String member_vip;
    public String top_on;
    public String video_xy;
    public String video_image;
    public String video_duration;
    public String video_face;
    public String ai_type;
    public String shen_id;
    public String order_type;
    
    /**
     * Leaves every String field null and both longs 0, while newInstanceList gives "" for missing
     * string keys, so code that handles both kinds of record must allow for null and for "".
     */
    public GoodsList() {
    }
    
    
    /**
     * Takes all 32 values by position, 30 Strings and 2 longs, so two swapped String arguments
     * still compile and silently put data in the wrong field; the order must match the call in
     * newInstanceList.
     */
    public GoodsList(String member_id, String order_video_url, String video_type, String goods_id, String video_url,
			String update_time, long down_num, long like_num, String goods_sales, String goods_name, String keyword,
			String member_avatar, String face_url, String width, String height, String video_on, String video_show,
			String is_fabu, String share_num, String video_moban, String selling_point, String member_guanxi,
			String video_role, String member_vip, String top_on, String video_xy, String video_image, String video_duration,
			String video_face, String ai_type, String shen_id, String order_type) {
		super();
		this.member_id = member_id;
		this.order_video_url = order_video_url;
		this.video_type = video_type;
		this.goods_id = goods_id;
		this.video_url = video_url;
		this.update_time = update_time;
		this.down_num = down_num;
		this.like_num = like_num;
		this.goods_sales = goods_sales;
		this.goods_name = goods_name;
		this.keyword = keyword;
		this.member_avatar = member_avatar;
		this.face_url = face_url;
		this.width = width;
		this.height = height;
		this.video_on = video_on;
		this.video_show = video_show;
		this.is_fabu = is_fabu;
		this.share_num = share_num;
		this.video_moban = video_moban;
		this.selling_point = selling_point;
		this.member_guanxi = member_guanxi;
		this.video_role = video_role;
		this.member_vip = member_vip;
		this.top_on = top_on;
		this.video_xy = video_xy;
		this.video_image = video_image;
		this.video_duration = video_duration;
		this.video_face = video_face;
		this.ai_type = ai_type;
		this.shen_id = shen_id;
		this.order_type = order_type;
	}

	/**
	 * Returns an empty list when the text is not a JSON array, and a partial list when parsing
	 * fails partway through. For example, [{...}, 5, {...}] yields one record, because the loop
	 * stops at index 1.
	 */
	public static ArrayList<GoodsList> newInstanceList(String data) {
        
        // Created before the try block, so the caller gets a list back, never null, even when
        // parsing fails.
        ArrayList<GoodsList> retList = new ArrayList<GoodsList>();

        try {
            // The JSONArray constructor throws JSONException if the text is not an array; an
            // object such as {"goods_id":"1"} therefore ends in the catch with an empty list.
            JSONArray jsonArr = new JSONArray(data);
            int len = jsonArr.length();
            for (int i = 0; i < len; ++ i) {
            	
                // getJSONObject throws on an element that is not an object, which ends the loop
                // for every element after it, not just that one.
                JSONObject node = jsonArr.getJSONObject(i);
                // optString returns "" for a missing key, so string fields filled by this path are
                // empty rather than null when the server leaves a key out.
                String member_id = node.optString(Attr.MEMBER_ID);
                String order_video_url = node.optString(Attr.ORDER_VIDEO_URL);
                String video_type = node.optString(Attr.VIDEO_TYPE);
                String goods_id = node.optString(Attr.GOODS_ID);
                String video_url = node.optString(Attr.VIDEO_URL);
                String update_time = node.optString(Attr.UPDATE_TIME);
                // optLong turns numeric text into a number, so "15" becomes 15, while a missing
                // key or a value such as "abc" gives 0.
                long down_num = node.optLong(Attr.DOWN_NUM);
                long like_num = node.optLong(Attr.LIKE_NUM);
                String goods_sales = node.optString(Attr.GOODS_SALES);
                String goods_name = node.optString(Attr.GOODS_NAME);
                String keyword = node.optString(Attr.KEYWORD);
                String member_avatar = node.optString(Attr.MEMBER_AVATAR);
                String face_url = node.optString(Attr.FACE_URL);
                String width = node.optString(Attr.WIDTH);
                String height = node.optString(Attr.HEIGHT);
                String video_on = node.optString(Attr.VIDEO_ON);
                String video_show = node.optString(Attr.VIDEO_SHOW);
                String is_fabu = node.optString(Attr.IS_FABU);
                String share_num = node.optString(Attr.SHARE_NUM);
                String video_moban = node.optString(Attr.VIDEO_MOBAN);
                String selling_point = node.optString(Attr.SELLING_POINT);
                String member_guanxi = node.optString(Attr.MEMBER_GUANXI);
                String video_role = node.optString(Attr.VIDEO_ROLE);
                String member_vip = node.optString(Attr.MEMBER_VIP);
                String top_on = node.optString(Attr.TOP_ON);
                String video_xy = node.optString(Attr.VIDEO_XY);
                String video_image = node.optString(Attr.VIDEO_IMAGE);
                String video_duration = node.optString(Attr.VIDEO_DURATION);
                String video_face = node.optString(Attr.VIDEO_FACE);
                String ai_type = node.optString(Attr.AI_TYPE);
                String shen_id = node.optString(Attr.SHEN_ID);
                String order_type = node.optString(Attr.ORDER_TYPE);
                // Arguments follow the constructor's parameter order exactly; adding a field means
                // changing the field list, the constructor, this call and Attr together.
                retList.add(new GoodsList(member_id, order_video_url, video_type, goods_id, video_url, update_time, down_num, like_num, goods_sales, goods_name, keyword, member_avatar, face_url, width, height, video_on, video_show, is_fabu, share_num, video_moban, selling_point, member_guanxi, video_role, member_vip, top_on, video_xy, video_image, video_duration, video_face, ai_type, shen_id, order_type));
            }
        } catch (JSONException e) {
            // The failure is only printed, so a caller cannot tell an empty array from text that
            // failed to parse; both return an empty or short list.
            e.printStackTrace();
        }
        return retList;
    }


	/**
	 * Getters and setters simply read and write the public fields, with no checks, so a value set
	 * here is what toString and direct field access see.
	 */
	public String getMember_id() {
		return member_id;
	}


	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}


	public String getOrder_video_url() {
		return order_video_url;
	}


	public void setOrder_video_url(String order_video_url) {
		this.order_video_url = order_video_url;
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


	public String getVideo_url() {
		return video_url;
	}


	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}


	public String getUpdate_time() {
		return update_time;
	}


	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}


	/**
	 * The long getters return 0 when the key was missing or could not be parsed, so 0 does not
	 * show whether the value was really present.
	 */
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


	public String getKeyword() {
		return keyword;
	}


	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}


	public String getMember_avatar() {
		return member_avatar;
	}


	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}


	public String getFace_url() {
		return face_url;
	}


	public void setFace_url(String face_url) {
		this.face_url = face_url;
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


	public String getIs_fabu() {
		return is_fabu;
	}


	public void setIs_fabu(String is_fabu) {
		this.is_fabu = is_fabu;
	}


	public String getShare_num() {
		return share_num;
	}


	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}


	public String getVideo_moban() {
		return video_moban;
	}


	public void setVideo_moban(String video_moban) {
		this.video_moban = video_moban;
	}


	public String getSelling_point() {
		return selling_point;
	}


	public void setSelling_point(String selling_point) {
		this.selling_point = selling_point;
	}


	public String getMember_guanxi() {
		return member_guanxi;
	}


	public void setMember_guanxi(String member_guanxi) {
		this.member_guanxi = member_guanxi;
	}


	public String getVideo_role() {
		return video_role;
	}


	public void setVideo_role(String video_role) {
		this.video_role = video_role;
	}


	public String getMember_vip() {
		return member_vip;
	}


	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}


	public String getTop_on() {
		return top_on;
	}


	public void setTop_on(String top_on) {
		this.top_on = top_on;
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


	public String getAi_type() {
		return ai_type;
	}


	public void setAi_type(String ai_type) {
		this.ai_type = ai_type;
	}


	public String getShen_id() {
		return shen_id;
	}


	public void setShen_id(String shen_id) {
		this.shen_id = shen_id;
	}


	public String getOrder_type() {
		return order_type;
	}


	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}


	/**
	 * Builds a single-line dump of every field, with unset Strings shown as null, which is useful
	 * for logging parsed records.
	 */
	@Override
	public String toString() {
		return "GoodsList [member_id=" + member_id + ", order_video_url=" + order_video_url + ", video_type="
				+ video_type + ", goods_id=" + goods_id + ", video_url=" + video_url + ", update_time=" + update_time
				+ ", down_num=" + down_num + ", like_num=" + like_num + ", goods_sales=" + goods_sales + ", goods_name="
				+ goods_name + ", keyword=" + keyword + ", member_avatar=" + member_avatar + ", face_url=" + face_url
				+ ", width=" + width + ", height=" + height + ", video_on=" + video_on + ", video_show=" + video_show
				+ ", is_fabu=" + is_fabu + ", share_num=" + share_num + ", video_moban=" + video_moban
				+ ", selling_point=" + selling_point + ", member_guanxi=" + member_guanxi + ", video_role=" + video_role
				+ ", member_vip=" + member_vip + ", top_on=" + top_on + ", video_xy=" + video_xy + ", video_image="
				+ video_image + ", video_duration=" + video_duration + ", video_face=" + video_face + ", ai_type="
				+ ai_type + ", shen_id=" + shen_id + " , order_type=" + order_type + "]";
	}


    /**
     * Each constant is both the JSON key and the field's name; changing a value here changes which
     * key newInstanceList reads, and leaves the field empty if the server still sends the old key.
     */
    public static class Attr {
    	public static final String MEMBER_ID = "member_id";
    	public static final String ORDER_VIDEO_URL = "order_video_url";
    	public static final String VIDEO_TYPE = "video_type";
        public static final String GOODS_ID = "goods_id";
        public static final String VIDEO_URL = "video_url";
        public static final String UPDATE_TIME = "update_time";
        /**
         * Keys read with optLong rather than optString, matching the two long fields.
         */
        public static final String DOWN_NUM = "down_num";
        public static final String LIKE_NUM = "like_num";
        public static final String GOODS_SALES = "goods_sales";
        public static final String GOODS_NAME = "goods_name";
        public static final String KEYWORD = "keyword";
        public static final String MEMBER_AVATAR = "member_avatar";
        public static final String FACE_URL = "face_url";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String VIDEO_ON = "video_on";
        public static final String VIDEO_SHOW = "video_show";
        public static final String IS_FABU = "is_fabu";
        public static final String SHARE_NUM = "share_num";
        public static final String VIDEO_MOBAN = "video_moban";
        public static final String SELLING_POINT = "selling_point";
        public static final String MEMBER_GUANXI = "member_guanxi";
        public static final String VIDEO_ROLE = "video_role";
        public static final String MEMBER_VIP = "member_vip";
        public static final String TOP_ON = "top_on";
        public static final String VIDEO_XY = "video_xy";
        public static final String VIDEO_IMAGE = "video_image";
        public static final String VIDEO_DURATION = "video_duration";
        public static final String VIDEO_FACE = "video_face";
        public static final String AI_TYPE = "ai_type";
        public static final String SHEN_ID = "shen_id";
        public static final String ORDER_TYPE = "order_type";
    }
}
