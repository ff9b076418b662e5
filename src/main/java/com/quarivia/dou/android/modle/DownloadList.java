/*
 * Holds one template list entry of eleven string fields describing a video and parses a JSON array
 * text into a list of them. newInstanceList reads each object's keys through the Attr names and
 * builds an entry with the ten-argument constructor. It then assigns video_laneindex directly,
 * because the constructor does not take that field and it has no setter. The rest of the app reads
 * the values through getters, and every other field also has a setter. The class is not
 * Serializable, unlike AdsList and ArticleList.
 */
package com.quarivia.dou.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板列表实体类
 */
public class DownloadList {
    /**
     * Every field, including numeric-looking ones such as video_duration, video_sort, height and
     * width, is kept as the string optString returns; callers must parse these themselves and
     * handle an empty string for an absent key.
     */
    private String video_moban_id;
    private String video_xiazai;
    private String video_name;
    private String video_duration;
    private String video_url;
    private String video_face;
    private String video_type;
    private String video_sort;
    private String height;
    private String width;
    /** The video lane of a picture-in-picture slot (the main lane is 0). */
    private String video_laneindex;

    /**
     * Leaves every field null; video_laneindex also stays null when the ten-argument constructor
     * is used, because only newInstanceList fills it.
     */
    public DownloadList() {

    }

    /**
     * Takes ten string parameters, with height before width; swapping any two still compiles.
     */
    public DownloadList(String video_moban_id, String video_xiazai, String video_name, String video_duration, String video_url, String video_face, String video_type, String video_sort, String height, String width) {
        this.video_moban_id = video_moban_id;
        this.video_xiazai = video_xiazai;
        this.video_name = video_name;
        this.video_duration = video_duration;
        this.video_url = video_url;
        this.video_face = video_face;
        this.video_type = video_type;
        this.video_sort = video_sort;
        this.height = height;
        this.width = width;
    }

    /**
     * 该类的属性列表
     */
    public static class Attr {  //相当于再句柄中设置了一个命名空间
        public static final String VIDEO_MOBAN_ID = "video_moban_id";
        public static final String VIDEO_XIAZAI = "video_xiazai";
        public static final String VIDEO_NAME = "video_name";
        public static final String VIDEO_DURATION = "video_duration";
        public static final String VIDEO_URL = "video_url";
        public static final String VIDEO_FACE = "video_face";
        public static final String VIDEO_TYPE = "video_type";
        public static final String VIDEO_SORT = "video_sort";
        public static final String HEIGHT = "height";
        public static final String WIDTH = "width";
        /**
         * This is the exact JSON key for video_laneindex, the one key that the constructor does
         * not take.
         */
        public static final String VIDEO_LANEINDEX = "video_laneindex";
    }

    /**
     * 把json转换成对象
     */
    public static ArrayList<DownloadList> newInstanceList(String strContent) {
        // The list is created outside the try, so if the element at index 4 is not an object,
        // entries 0 to 3 stay in the returned list.
        ArrayList<DownloadList> lstDownloadList = new ArrayList<DownloadList>();
        try {
            // Malformed or non-array text throws here, and the method returns an empty list.
            JSONArray jsonArray = new JSONArray(strContent);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String video_moban_id = jsonObj.optString(Attr.VIDEO_MOBAN_ID);
                String video_xiazai = jsonObj.optString(Attr.VIDEO_XIAZAI);
                String video_name = jsonObj.optString(Attr.VIDEO_NAME);
                String video_duration = jsonObj.optString(Attr.VIDEO_DURATION);
                String video_url = jsonObj.optString(Attr.VIDEO_URL);
                String video_face = jsonObj.optString(Attr.VIDEO_FACE);
                String video_type = jsonObj.optString(Attr.VIDEO_TYPE);
                String video_sort = jsonObj.optString(Attr.VIDEO_SORT);
                String height = jsonObj.optString(Attr.HEIGHT);
                String width = jsonObj.optString(Attr.WIDTH);
                DownloadList downloadList = new DownloadList(video_moban_id,video_xiazai,video_name,video_duration,video_url,video_face,video_type,video_sort,height,width);
                // This private field is assigned from inside the class after construction; an
                // entry without the key gets an empty string, not "0", so code that reads the lane
                // must handle "" explicitly.
                downloadList.video_laneindex = jsonObj.optString(Attr.VIDEO_LANEINDEX);
                lstDownloadList.add(downloadList);
            }
        } catch (JSONException e) {
            // The error is only printed, so callers cannot tell a failed parse from a short list.
            e.printStackTrace();
        }
        return lstDownloadList;
    }

    public String getVideo_moban_id() {
        return video_moban_id;
    }

    public void setVideo_moban_id(String video_moban_id) {
        this.video_moban_id = video_moban_id;
    }

    public String getVideo_xiazai() {
        return video_xiazai;
    }

    public void setVideo_xiazai(String video_xiazai) {
        this.video_xiazai = video_xiazai;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_face() {
        return video_face;
    }

    public void setVideo_face(String video_face) {
        this.video_face = video_face;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    /**
     * This accessor is read-only; with no setter, the value can change only through
     * newInstanceList.
     */
    public String getVideo_laneindex() {
        return video_laneindex;
    }

    public String getVideo_sort() {
        return video_sort;
    }

    public void setVideo_sort(String video_sort) {
        this.video_sort = video_sort;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints ten fields in declaration order; video_laneindex is not part of this text.
        return "DownloadList [" +
                "video_moban_id=" + video_moban_id +
                ", video_xiazai=" + video_xiazai +
                ", video_name=" + video_name +
                ", video_duration=" + video_duration +
                ", video_url=" + video_url +
                ", video_face=" + video_face +
                ", video_type=" + video_type +
                ", video_sort=" + video_sort +
                ", height=" + height +
                ", width=" + width +
                "]";
    }
}
