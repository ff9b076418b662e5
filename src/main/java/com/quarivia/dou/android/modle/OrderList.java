/*
 * Turns a JSON array, given as text, into Java objects, one per element, each holding that
 * element's order, video, member, goods and share values. The static newInstanceList parses the
 * array, reads each element's keys named by the nested Attr constants, and derives a split image
 * list from image_urls. It then hands every value to the long positional constructor. Instances
 * are plain mutable holders: the public fields and the getter/setter pairs read and write the same
 * state with no checks. Every field is a String, a String array or a long, so the whole object can
 * be serialized.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance stands for one element of the parsed array. After parsing, a key missing from that
 * element becomes an empty string rather than null. An instance built with the no-argument
 * constructor starts with every String null and both counts at 0.
 */
public class OrderList implements Serializable {

    /**
     * Text fields keep the JSON value as text, so values that look numeric, such as ids, are
     * parsed or compared by callers, not here.
     */
    public String member_id;

    public String video_type;

    public String order_id;

    public String video_order_id;

    public String like_id;

    public String video_avatar;

    public String video_url;

    public String update_time;

    /**
     * Read with optLong, so a missing or non-numeric value becomes 0 rather than failing the
     * parse.
     */
    public long share_num;

    public long like_num;

    public String goods_sales;
    public String goods_name;

    public String video_name;

    public String order_status;

    public String member_avatar;

    public String member_truename;

    /**
     * Width and height stay text as sent; a caller that needs numbers must parse them and handle
     * an empty string from a missing key.
     */
    public String width;

    public String height;

    public String ai_type;

    public String newface;

    public String video_show;

    public String biaoqian_id;

    public String goods_attr;
    public String order_type;

    public String wei_url;

    public String face_b;

    public String video_tip;

    public String video_size;

    public String member_guanxi;

    public String goods_id;

    public String member_vip;

    public String is_fabu;

    public String is_read;

    public String video_path;

    public String video_xy;

    public String videour_image;

    public String video_duration;

    public String video_face;

    public String music_url;

    public String order_video_url;

    public String purpose_type;

    public String ai_muo;

    /**
     * Comma-separated image addresses held as one string; newInstanceList also splits it into
     * strace_picd, and that is the only place the two are kept in step.
     */
    public String image_urls;

    public String project_id;

    public String music_id;

    public String order_thum;

    public String share_shorttitle;

    public String share_title;

    public String share_name;

    /**
     * The pieces of image_urls split on commas, or null when image_urls was empty or the text
     * null; callers must check for null before reading its length.
     */
    public String[] strace_picd;

    /**
     * Leaves every field at its Java default, so fields must be set one by one before use; nothing
     * derives strace_picd here.
     */
    public OrderList() {

    }

    /**
     * Copies each argument into the field of the same name. The order is positional and nearly
     * every parameter is a String, so swapping two arguments still compiles and silently stores
     * values in the wrong fields. strace_picd sits between image_urls and project_id rather than
     * at the end.
     */
    public OrderList(String member_id, String video_type, String order_id, String video_order_id, String like_id, String video_avatar, String video_url, String update_time, long share_num, long like_num, String goods_sales, String goods_name, String video_name, String order_status, String member_avatar, String member_truename, String width, String height, String ai_type, String newface, String video_show, String biaoqian_id, String goods_attr,String order_type , String wei_url, String face_b, String video_tip, String video_size, String member_guanxi, String goods_id, String member_vip, String is_fabu, String is_read, String video_path, String video_xy, String videour_image, String video_duration, String video_face, String music_url, String order_video_url, String purpose_type, String ai_muo, String image_urls, String[] strace_picd,String project_id,String music_id,String order_thum,String share_shorttitle,
                     String share_title,
                     String share_name) {
        this.member_id = member_id;
        this.video_type = video_type;
        this.order_id = order_id;
        this.video_order_id = video_order_id;
        this.like_id = like_id;
        this.video_avatar = video_avatar;
        this.video_url = video_url;
        this.update_time = update_time;
        this.share_num = share_num;
        this.like_num = like_num;
        this.goods_sales = goods_sales;
        this.goods_name = goods_name;

        this.video_name = video_name;
        this.order_status = order_status;
        this.member_avatar = member_avatar;
        this.member_truename = member_truename;
        this.width = width;
        this.height = height;
        this.ai_type = ai_type;
        this.newface = newface;
        this.video_show = video_show;
        this.biaoqian_id = biaoqian_id;
        this.goods_attr = goods_attr;
        this.order_type = order_type;
        this.wei_url = wei_url;
        this.face_b = face_b;
        this.video_tip = video_tip;
        this.video_size = video_size;
        this.member_guanxi = member_guanxi;
        this.goods_id = goods_id;
        this.member_vip = member_vip;
        this.is_fabu = is_fabu;
        this.is_read = is_read;
        this.video_path = video_path;
        this.video_xy = video_xy;
        this.videour_image = videour_image;
        this.video_duration = video_duration;
        this.video_face = video_face;
        this.music_url = music_url;
        this.order_video_url = order_video_url;
        this.purpose_type = purpose_type;
        this.ai_muo = ai_muo;
        this.image_urls = image_urls;
        // Stores the caller's array itself, so later writes to that array show through this
        // object.
        this.strace_picd = strace_picd;
        this.project_id = project_id;
        this.music_id = music_id;
        this.order_thum = order_thum;
        this.share_shorttitle = share_shorttitle;
        this.share_title = share_title;
        this.share_name = share_name;
    }

    /**
     * Parses response as a JSON array and builds one OrderList per element, in array order. An
     * empty array gives an empty list, and the method never returns null.
     */
    public static ArrayList<OrderList> newInstanceList(String response) {

        // Created before the try, so a parse failure still returns this list, holding whatever
        // elements were added before the failure.
        ArrayList<OrderList> mList = new ArrayList<>();

        try {
            // Throws JSONException when the text is not a JSON array, for example when it is a
            // JSON object; the list is then returned empty.
            JSONArray jsonArray = new JSONArray(response);

            int len = jsonArray.length();

            for (int i = 0; i < len; i++) {
                // Throws JSONException if this element is not an object; earlier elements stay in
                // the list and later ones are never read.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // optString does not throw: a missing key gives an empty string, and a non-string
                // value such as a number comes back as its text.
                String member_id = jsonObject.optString(Attr.MEMBER_ID);

                String video_type = jsonObject.optString(Attr.VIDEO_TYPE);

                String order_id = jsonObject.optString(Attr.ORDER_ID);
                String video_order_id = jsonObject.optString(Attr.VIDEO_ORDER_ID);
                String like_id = jsonObject.optString(Attr.LIKE_ID);
                String video_avatar = jsonObject.optString(Attr.VIDEO_AVATAR);
                String video_url = jsonObject.optString(Attr.VIDEO_URL);
                String update_time = jsonObject.optString(Attr.UPDATE_TIME);
                // optLong yields 0 for a missing key or a value it cannot read as a number, so a
                // record never fails because of its counts.
                long share_num = jsonObject.optLong(Attr.SHARE_NUM);
                long like_num = jsonObject.optLong(Attr.LIKE_NUM);
                String goods_sales = jsonObject.optString(Attr.GOODS_SALES);
                // GOODS_NMAE holds the key goods_name; the constant is spelled differently from
                // the key, so search by the constant when tracing this field.
                String goods_name = jsonObject.optString(Attr.GOODS_NMAE);


                String video_name = jsonObject.optString(Attr.VIDEO_NAME);
                String order_status = jsonObject.optString(Attr.ORDER_STATUS);
                String member_avatar = jsonObject.optString(Attr.MEMBER_AVATAR);
                String member_truename = jsonObject.optString(Attr.MEMBER_TRUENAME);

                String width = jsonObject.optString(Attr.WIDTH);
                String height = jsonObject.optString(Attr.HEIGHT);
                String ai_type = jsonObject.optString(Attr.AI_TYPE);
                String newface = jsonObject.optString(Attr.NEWFACE);
                String video_show = jsonObject.optString(Attr.VIDEO_SHOW);
                String biaoqian_id = jsonObject.optString(Attr.BIAOQIAN_ID);
                String goods_attr = jsonObject.optString(Attr.GOODS_ATTR);
                String order_type = jsonObject.optString(Attr.ORDER_TYPE);
                String wei_url = jsonObject.optString(Attr.WEI_URL);
                String face_b = jsonObject.optString(Attr.FACE_B);
                String video_tip = jsonObject.optString(Attr.VIDEO_TIP);
                String video_size = jsonObject.optString(Attr.VIDEO_SIZE);
                String member_guanxi = jsonObject.optString(Attr.MEMBER_GUANXI);
                String goods_id = jsonObject.optString(Attr.GOODS_ID);
                String member_vip = jsonObject.optString(Attr.MEMBER_VIP);
                String is_fabu = jsonObject.optString(Attr.IS_FABU);
                String is_read = jsonObject.optString(Attr.IS_READ);

                String video_path = jsonObject.optString(Attr.VIDEO_PATH);
                String video_xy = jsonObject.optString(Attr.VIDEO_XY);
                String videour_image = jsonObject.optString(Attr.VIDEOUR_IMAGE);
                String video_duration = jsonObject.optString(Attr.VIDEO_DURATION);
                String video_face = jsonObject.optString(Attr.VIDEO_FACE);
                String music_url = jsonObject.optString(Attr.MUSIC_URL);
                String order_video_url = jsonObject.optString(Attr.ORDER_VIDEO_URL);
                String purpose_type = jsonObject.optString(Attr.PURPOSE_TYPE);
                String ai_muo = jsonObject.optString(Attr.AI_MUO);
                String image_urls = jsonObject.optString(Attr.IMAGE_URLS);
                // Read as text like the other ids, so an id sent as a JSON number comes back as
                // its decimal text.
                String project_id = jsonObject.optString(Attr.PROJECT_ID);
                String music_id = jsonObject.optString(Attr.MUSIC_ID);
                String order_thum = jsonObject.optString(Attr.ORDER_THUM);
                String share_shorttitle = jsonObject.optString(Attr.SHARE_SHORTTITLE);
                String share_title = jsonObject.optString(Attr.SHARE_TITLE);
                String share_name = jsonObject.optString(Attr.SHARE_NAME);
                // Stays null unless image_urls has content; the constructor receives this null as
                // it is.
                String[] strace_picd = null;

                // Skips splitting when the value is empty or the text null, which optString can
                // return for a JSON null. Such records get no image array at all, rather than an
                // array holding one empty or null entry.
                if (image_urls == null || image_urls.equals("null") || image_urls.equals("")) {
                } else {
                    // Splits on every comma with no trimming: a,b gives two entries and a, b keeps
                    // the space before b. a,,b gives three entries with an empty middle one, while
                    // the trailing empty piece of a,b, is dropped, leaving two.
                    strace_picd = image_urls.split(",");

                }
                // The argument order must match the constructor's parameter list exactly,
                // including strace_picd right after image_urls; the compiler only checks the
                // types.
                mList.add(new OrderList(member_id,video_type,order_id,video_order_id,like_id,video_avatar,
                        video_url,update_time,share_num,like_num,goods_sales,goods_name,video_name,
                        order_status,member_avatar,member_truename,width, height, ai_type,
                        newface, video_show, biaoqian_id, goods_attr,order_type, wei_url, face_b,
                        video_tip,video_size, member_guanxi, goods_id, member_vip, is_fabu,is_read,
                        video_path, video_xy, videour_image, video_duration, video_face, music_url, order_video_url,
                        purpose_type, ai_muo, image_urls,strace_picd,project_id,music_id,order_thum,share_shorttitle,
                        share_title,
                        share_name));
            }

        } catch (JSONException e) {
            // The error is only printed, so callers cannot tell a failed parse from a short or
            // empty list.
            e.printStackTrace();
        }

        // The list is new on every call and belongs to the caller, who may add or remove entries
        // freely.
        return mList;
    }

    /**
     * The getters and setters below read and write the public fields directly, with no validation
     * or copying, so either route changes the same state.
     */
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

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getVideo_order_id() {
        return video_order_id;
    }

    public void setVideo_order_id(String video_order_id) {
        this.video_order_id = video_order_id;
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

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns 0 both for a real zero and for a count that was missing or unreadable in the JSON.
     */
    public long getShare_num() {
        return share_num;
    }

    public void setShare_num(long share_num) {
        this.share_num = share_num;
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

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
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

    public String getAi_type() {
        return ai_type;
    }

    public void setAi_type(String ai_type) {
        this.ai_type = ai_type;
    }

    public String getNewface() {
        return newface;
    }

    public void setNewface(String newface) {
        this.newface = newface;
    }

    public String getVideo_show() {
        return video_show;
    }

    public void setVideo_show(String video_show) {
        this.video_show = video_show;
    }

    public String getBiaoqian_id() {
        return biaoqian_id;
    }

    public void setBiaoqian_id(String biaoqian_id) {
        this.biaoqian_id = biaoqian_id;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getWei_url() {
        return wei_url;
    }

    public void setWei_url(String wei_url) {
        this.wei_url = wei_url;
    }

    public String getFace_b() {
        return face_b;
    }

    public void setFace_b(String face_b) {
        this.face_b = face_b;
    }

    public String getVideo_tip() {
        return video_tip;
    }

    public void setVideo_tip(String video_tip) {
        this.video_tip = video_tip;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getMember_guanxi() {
        return member_guanxi;
    }

    public void setMember_guanxi(String member_guanxi) {
        this.member_guanxi = member_guanxi;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMember_vip() {
        return member_vip;
    }

    public void setMember_vip(String member_vip) {
        this.member_vip = member_vip;
    }

    public String getIs_fabu() {
        return is_fabu;
    }

    public void setIs_fabu(String is_fabu) {
        this.is_fabu = is_fabu;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    public String getVideo_xy() {
        return video_xy;
    }

    public void setVideo_xy(String video_xy) {
        this.video_xy = video_xy;
    }

    public String getVideour_image() {
        return videour_image;
    }

    public void setVideour_image(String videour_image) {
        this.videour_image = videour_image;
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

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }

    public String getOrder_video_url() {
        return order_video_url;
    }

    public void setOrder_video_url(String order_video_url) {
        this.order_video_url = order_video_url;
    }

    public String getPurpose_type() {
        return purpose_type;
    }

    public void setPurpose_type(String purpose_type) {
        this.purpose_type = purpose_type;
    }

    public String getAi_muo() {
        return ai_muo;
    }

    public void setAi_muo(String ai_muo) {
        this.ai_muo = ai_muo;
    }

    public String getImage_urls() {
        return image_urls;
    }

    /**
     * Setting image_urls here does not re-split it; strace_picd keeps its earlier value until
     * setStrace_picd is called.
     */
    public void setImage_urls(String image_urls) {
        this.image_urls = image_urls;
    }

    /**
     * May return null when the record had no image list; the returned array is the stored one, so
     * writes to it change this object.
     */
    public String[] getStrace_picd() {
        return strace_picd;
    }

    /**
     * Stores the array as given, with no check that it matches image_urls.
     */
    public void setStrace_picd(String[] strace_picd) {
        this.strace_picd = strace_picd;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getMusic_id() {
        return music_id;
    }

    public void setMusic_id(String music_id) {
        this.music_id = music_id;
    }

    public String getOrder_thum() {
        return order_thum;
    }

    public void setOrder_thum(String order_thum) {
        this.order_thum = order_thum;
    }

    public String getShare_shorttitle() {
        return share_shorttitle;
    }

    public void setShare_shorttitle(String share_shorttitle) {
        this.share_shorttitle = share_shorttitle;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_name() {
        return share_name;
    }

    public void setShare_name(String share_name) {
        this.share_name = share_name;
    }

    /**
     * Builds a one-line dump of every field for logging. strace_picd goes through Arrays.toString
     * so its entries are printed, and a null array shows as null.
     */
    @Override
    public String toString() {
        return "OrderList [member_id=" + member_id + "," +
                "video_type=" + video_type + ", " +
                "order_id=" + order_id + ", " +
                "video_order_id=" + video_order_id + ", " +
                "like_id=" + like_id + ", " +
                "video_avatar=" + video_avatar + ", " +
                "video_url=" + video_url + ", " +
                "update_time=" + update_time + ", " +
                "share_num=" + share_num + ", " +
                "like_num=" + like_num + ", " +
                "goods_sales=" + goods_sales + ", " +
                "goods_name=" + goods_name + ", " +

                "video_name=" + video_name + " " +
                "order_status=" + order_status + ", " +
                "member_avatar=" + member_avatar + ", " +
                "member_truename=" + member_truename + ", " +
                "width=" + width + ", " +
                "height=" + height + ", " +
                "ai_type=" + ai_type + ", " +
                "newface=" + newface + ", " +
                "video_show=" + video_show + ", " +
                "biaoqian_id=" + biaoqian_id + ", " +
                "goods_attr=" + goods_attr + ", " +
                "order_type=" + order_type + ", " +
                "wei_url=" + wei_url + ", " +
                "face_b=" + face_b + ", " +
                "video_tip=" + video_tip + ", " +
                "video_size=" + video_size + ", " +
                "member_guanxi=" + member_guanxi + ", " +
                "goods_id=" + goods_id + ", " +
                "member_vip=" + member_vip + ", " +
                "is_fabu=" + is_fabu + ", " +
                "is_read=" + is_read + ", " +
                "video_path=" + video_path + ", " +
                "video_xy=" + video_xy + ", " +
                "videour_image=" + videour_image + ", " +
                "video_duration=" + video_duration + ", " +
                "video_face=" + video_face + ", " +
                "music_url=" + music_url + ", " +
                "order_video_url=" + order_video_url + ", " +
                "purpose_type=" + purpose_type + ", " +
                "ai_muo=" + ai_muo + ", " +
                "image_urls=" + image_urls + "," +
                "strace_picd=" + Arrays.toString(strace_picd) + ", " +
                "project_id=" + project_id + ", " +
                "music_id=" + music_id + " , " +
                "order_thum=" + order_thum + " , " +
                "share_shorttitle=" + share_shorttitle + ", " +
                "share_title=" + share_title + ", " +
                "\tshare_name=" + share_name + "]";

    }

    /**
     * Key names that newInstanceList reads from each element. Each value must match the key in the
     * JSON exactly, because a mismatch raises no error and only yields an empty string or 0.
     */
    public static class Attr {

        public static final String MEMBER_ID = "member_id";

        public static final String VIDEO_TYPE = "video_type";

        public static final String ORDER_ID = "order_id";

        public static final String VIDEO_ORDER_ID = "video_order_id";

        public static final String LIKE_ID = "like_id";

        public static final String VIDEO_AVATAR = "video_avatar";

        public static final String VIDEO_URL = "video_url";

        public static final String UPDATE_TIME = "update_time";

        public static final String SHARE_NUM = "share_num";

        public static final String LIKE_NUM = "like_num";

        public static final String GOODS_SALES = "goods_sales";
        /**
         * The constant is spelled GOODS_NMAE but its value is goods_name; renaming the constant
         * means updating its use in newInstanceList.
         */
        public static final String GOODS_NMAE = "goods_name";

        public static final String VIDEO_NAME = "video_name";

        public static final String ORDER_STATUS = "order_status";

        public static final String MEMBER_AVATAR = "member_avatar";

        public static final String MEMBER_TRUENAME = "member_truename";

        public static final String WIDTH = "width";

        public static final String HEIGHT = "height";

        public static final String AI_TYPE = "ai_type";

        public static final String NEWFACE = "newface";

        public static final String VIDEO_SHOW = "video_show";

        public static final String BIAOQIAN_ID = "biaoqian_id";

        public static final String GOODS_ATTR = "goods_attr";
        public static final String ORDER_TYPE = "order_type";

        public static final String WEI_URL = "wei_url";

        public static final String FACE_B = "face_b";

        public static final String VIDEO_TIP = "video_tip";

        public static final String VIDEO_SIZE = "video_size";

        public static final String MEMBER_GUANXI = "member_guanxi";

        public static final String GOODS_ID = "goods_id";

        public static final String MEMBER_VIP = "member_vip";

        public static final String IS_FABU = "is_fabu";

        public static final String IS_READ = "is_read";

        public static final String VIDEO_PATH = "video_path";

        public static final String VIDEO_XY = "video_xy";

        public static final String VIDEOUR_IMAGE = "videour_image";

        public static final String VIDEO_DURATION = "video_duration";

        public static final String VIDEO_FACE = "video_face";

        public static final String MUSIC_URL = "music_url";

        public static final String ORDER_VIDEO_URL = "order_video_url";

        public static final String PURPOSE_TYPE = "purpose_type";

        public static final String AI_MUO = "ai_muo";

        /**
         * The key whose value newInstanceList also splits into strace_picd.
         */
        public static final String IMAGE_URLS = "image_urls";

        public static final String STRACE_PICD = "strace_picd";

        public static final String PROJECT_ID = "project_id";

        public static final String MUSIC_ID = "music_id";

        public static final String ORDER_THUM = "order_thum";

        public static final String SHARE_SHORTTITLE = "share_shorttitle";

        public static final String SHARE_TITLE = "share_title";

        /**
         * Adding a key here is not enough on its own: it also needs a field, a constructor
         * parameter and a read in newInstanceList before any value is stored.
         */
        public static final String SHARE_NAME = "share_name";


    }
}
