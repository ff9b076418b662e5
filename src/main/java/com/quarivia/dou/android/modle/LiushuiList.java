/*
 * Holds one entry of a liushui list and builds a list of entries from a JSON array string.
 * newInstanceList reads each array object by the key names in the nested Attr class and passes the
 * 13 values in order to the all-args constructor. Every field is a String read with optString, so
 * a missing key becomes "" and numbers arrive as text. Unlike GoodsList, this class does not
 * implement Serializable.
 */
package com.quarivia.dou.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Because it is not Serializable, an entry cannot be passed where a Serializable object is
 * required.
 */
public class LiushuiList {
    
    public String type;
    
    public String create_time;
    
    /**
     * describe and desc are read from separate keys, and neither falls back to the other when one
     * is missing.
     */
    public String describe;
    
    /**
     * value is text even when the JSON holds a number, so 12.5 is stored as "12.5" and must be
     * parsed before it is used in a calculation.
     */
    public String value;
    
    public String order_id;
    
    public String goods_name;
    
    public String video_image;
    
    public String member_id;
    
    public String member_avatar;
    
    public String member_vip;
    
    public String member_exp;
    
    public String scene;
    
    public String desc;
    
    /**
     * Leaves every field null, while parsed entries hold "" for missing keys, so code that uses
     * both must check for null as well as "".
     */
    public LiushuiList() {
    }
    
    /**
     * Takes 13 Strings by position, so swapped arguments compile without error; the order must
     * match the call in newInstanceList.
     */
    public LiushuiList(String type, String create_time, String describe, String value, String order_id,
			String goods_name, String video_image, String member_id, String member_avatar, String member_vip,
			String member_exp, String scene, String desc) {
		super();
		this.type = type;
		this.create_time = create_time;
		this.describe = describe;
		this.value = value;
		this.order_id = order_id;
		this.goods_name = goods_name;
		this.video_image = video_image;
		this.member_id = member_id;
		this.member_avatar = member_avatar;
		this.member_vip = member_vip;
		this.member_exp = member_exp;
		this.scene = scene;
		this.desc = desc;
	}

	/**
	 * Returns an empty list when the text is not a JSON array, and the entries parsed so far when
	 * an element is not an object. For example, [{...}, "x"] yields one entry.
	 */
	public static ArrayList<LiushuiList> newInstanceList(String data) {
        
        // Created before the try block, so the caller always gets a list back, even after a parse
        // failure.
        ArrayList<LiushuiList> retList = new ArrayList<LiushuiList>();

        try {
            JSONArray jsonArr = new JSONArray(data);
            int len = jsonArr.length();
            for (int i = 0; i < len; ++ i) {
            	
                // getJSONObject throws for an element that is not an object, which stops the loop
                // and drops that element and every one after it.
                JSONObject node = jsonArr.getJSONObject(i);
                // optString gives "" for a missing key, so no field filled here is null.
                String type = node.optString(Attr.TYPE);
                String create_time = node.optString(Attr.CREATE_TIME);
                String describe = node.optString(Attr.DESCRIBE);
                String value = node.optString(Attr.VALUE);
                String order_id = node.optString(Attr.ORDER_ID);
                String goods_name = node.optString(Attr.GOODS_NAME);
                String video_image = node.optString(Attr.VIDEO_IMAGE);
                String member_id = node.optString(Attr.MEMBER_ID);
                String member_avatar = node.optString(Attr.MEMBER_AVATAR);
                String member_vip = node.optString(Attr.MEMBER_VIP);
                String member_exp = node.optString(Attr.MEMBER_EXP);
                String scene = node.optString(Attr.SCENE);
                String desc = node.optString(Attr.DESC);
                retList.add(new LiushuiList(type, create_time, describe, value, order_id, goods_name, video_image, member_id, member_avatar, member_vip, member_exp, scene, desc));
            }
        } catch (JSONException e) {
            // The error is only printed, so a failed parse and an empty array look the same to the
            // caller.
            e.printStackTrace();
        }
        return retList;
    }

    public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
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

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	public String getMember_exp() {
		return member_exp;
	}

	public void setMember_exp(String member_exp) {
		this.member_exp = member_exp;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "LiushuiList [type=" + type + ", create_time=" + create_time + ", describe=" + describe + ", value="
				+ value + ", order_id=" + order_id + ", goods_name=" + goods_name + ", video_image=" + video_image
				+ ", member_id=" + member_id + ", member_avatar=" + member_avatar + ", member_vip=" + member_vip
				+ ", member_exp=" + member_exp + ", scene=" + scene + ", desc=" + desc + "]";
	}
	


	/**
	 * Each constant is both the JSON key and the field name, so renaming one changes which key
	 * newInstanceList reads.
	 */
	public static class Attr {
    	public static final String TYPE = "type";
    	public static final String CREATE_TIME = "create_time";
        public static final String DESCRIBE = "describe";
        public static final String VALUE = "value";
        public static final String ORDER_ID = "order_id";
        public static final String GOODS_NAME = "goods_name";
        public static final String VIDEO_IMAGE = "video_image";
        public static final String MEMBER_ID = "member_id";
        public static final String MEMBER_AVATAR = "member_avatar";
        public static final String MEMBER_VIP = "member_vip";
        public static final String MEMBER_EXP = "member_exp";
    	public static final String SCENE = "scene";
        public static final String DESC = "desc";
    }
}
