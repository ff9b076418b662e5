/*
 * Holds the details of one goods item and builds it from a JSON object text. The item has eighteen
 * string fields covering identifiers, video dimensions and addresses, storage names and counters.
 * newInstance parses the object and, when it has at least one key, creates an empty instance and
 * fills every field through its setter using the keys in Attr; the getters then expose the values.
 * With no value-taking constructor and only private fields, code outside the class fills an
 * instance through the setters alone. Parsing failures are printed and reach the caller only as a
 * null result.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情实体类
 */
public class GoodsDetails {
    /**
     * Every field is a String, including counts and sizes such as down_num, width and height;
     * callers must convert them and handle an empty string for a key missing from the JSON.
     */
    private String goods_id;
    private String video_type;
    private String video_xy;
    private String update_time;
    private String selling_point;
    private String app_key;
    private String app_nokey;
    private String width;
    private String height;
    private String video_image;
    private String member_id;
    private String bucketName;
    private String member_guanzhu;
    private String path;
    private String video_url;
    private String down_num;
    private String goods_name;
    private String video_on;

    /**
     * 该类的属性列表
     */
    public static class Attr {  //相当于再句柄中设置了一个命名空间
        /**
         * These are the exact JSON keys that newInstance reads; bucketName is the one camelCase
         * key among these snake_case keys, so the payload must use that spelling.
         */
        public static final String GOODS_ID = "goods_id";
        public static final String VIDEO_TYPE = "video_type";
        public static final String VIDEO_XY = "video_xy";
        public static final String UPDATE_TIME = "update_time";
        public static final String SELLING_POINT = "selling_point";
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

    /**
     * 把json转换成对象
     */
    public static GoodsDetails newInstance(String strContent) {
        // This remains null when the text is not a JSON object or is "{}", so each caller must
        // check it before use.
        GoodsDetails goodsDetails = null;
        try {
            // A JSONException here jumps to the catch and leaves goodsDetails null.
            JSONObject jsonObj = new JSONObject(strContent);
            if (jsonObj.length() > 0) {
                goodsDetails = new GoodsDetails();
                // The setters run in an order unrelated to field order, but each one is
                // independent, so the order does not affect the result; a key absent from the
                // payload sets its field to an empty string, not null.
                goodsDetails.setSelling_point(jsonObj.optString(Attr.SELLING_POINT));
                goodsDetails.setApp_nokey(jsonObj.optString(Attr.APP_NOKEY));
                goodsDetails.setHeight(jsonObj.optString(Attr.HEIGHT));
                goodsDetails.setApp_key(jsonObj.optString(Attr.APP_KEY));
                goodsDetails.setVideo_xy(jsonObj.optString(Attr.VIDEO_XY));
                goodsDetails.setGoods_id(jsonObj.optString(Attr.GOODS_ID));
                goodsDetails.setVideo_type(jsonObj.optString(Attr.VIDEO_TYPE));
                goodsDetails.setWidth(jsonObj.optString(Attr.WIDTH));
                goodsDetails.setUpdate_time(jsonObj.optString(Attr.UPDATE_TIME));
                goodsDetails.setVideo_image(jsonObj.optString(Attr.VIDEO_IMAGE));
                goodsDetails.setMember_id(jsonObj.optString(Attr.MEMBER_ID));
                goodsDetails.setBucketName(jsonObj.optString(Attr.BUCKETNAME));
                goodsDetails.setMember_guanzhu(jsonObj.optString(Attr.MEMBER_GUANZHU));
                goodsDetails.setPath(jsonObj.optString(Attr.PATH));
                goodsDetails.setVideo_url(jsonObj.optString(Attr.VIDEO_URL));
                goodsDetails.setDown_num(jsonObj.optString(Attr.DOWN_NUM));
                goodsDetails.setGoods_name(jsonObj.optString(Attr.GOODS_NAME));
                goodsDetails.setVideo_on(jsonObj.optString(Attr.VIDEO_ON));
            }
        } catch (JSONException e) {
            // The exception is only printed; the null return is the caller's only signal of
            // failure.
            e.printStackTrace();
        }
        return goodsDetails;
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

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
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
        // Concatenates all eighteen fields in declaration order; a null field prints as the word
        // null.
        return "GoodsDetails [" +
                "goods_id=" + goods_id +
                ", video_type=" + video_type +
                ", video_xy=" + video_xy +
                ", update_time=" + update_time +
                ", selling_point=" + selling_point +
                ", app_key=" + app_key +
                ", app_nokey=" + app_nokey +
                ", width=" + width +
                ", height=" + height +
                ", video_image=" + video_image +
                ", member_id=" + member_id +
                ", bucketName=" + bucketName +
                ", member_guanzhu=" + member_guanzhu +
                ", path=" + path +
                ", video_url=" + video_url +
                ", down_num=" + down_num +
                ", goods_name=" + goods_name +
                ", video_on=" + video_on +
                "]";
    }
}
