/*
 * Holds one advertisement record of seven string fields and builds lists of them from a JSON array
 * text. newInstanceList parses the array and reads each element's keys through the names in Attr.
 * It passes the values to the seven-argument constructor in that constructor's parameter order,
 * and the public fields and the getters and setters then expose them to the rest of the app.
 * Malformed JSON is printed and swallowed, so the caller gets a list back rather than an
 * exception.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告list实体类
 */
public class AdsList implements Serializable {
    /**
     * All seven fields are public and mutable; when they are filled by newInstanceList, a key
     * absent from the JSON gives an empty string, not null.
     */
    public String ads_id;
    public String link;
    public String ads_old;
    public String ads_new;
    public String ads_content;
    public String ads_title;
    public String ads_keywords;

    public AdsList(String ads_id, String link, String ads_old, String ads_new, String ads_content, String ads_title, String ads_keywords) {
        this.ads_id = ads_id;
        this.link = link;
        this.ads_old = ads_old;
        this.ads_new = ads_new;
        this.ads_content = ads_content;
        this.ads_title = ads_title;
        this.ads_keywords = ads_keywords;
    }

    /**
     * 该类的属性列表
     */
    public static class Attr {  //相当于再句柄中设置了一个命名空间
        /**
         * Each constant is the exact JSON key that newInstanceList reads, so changing a value here
         * changes which key is looked up.
         */
        public static final String ADS_ID = "ads_id";
        public static final String LINK = "link";
        public static final String ADS_OLD = "ads_old";
        public static final String ADS_NEW = "ads_new";
        public static final String ADS_CONTENT = "ads_content";
        public static final String ADS_TITLE = "ads_title";
        public static final String ADS_KEYWORDS = "ads_keywords";
    }

    /**
     * 把json转换成对象
     */
    public static ArrayList<AdsList> newInstanceList(String strContent) {
        // The list is created outside the try, so if element 3 of 5 is not a JSON object, elements
        // 0 to 2 are already added and that partial list is returned.
        ArrayList<AdsList> lstAdsList = new ArrayList<AdsList>();
        try {
            // Text that is not a JSON array throws JSONException here and yields an empty list;
            // "[]" also yields an empty list because the loop never runs.
            JSONArray jsonArray = new JSONArray(strContent);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                // optString yields an empty string for an absent key, so a record missing "link"
                // is still built, with link equal to "".
                String ads_id = jsonObj.optString(Attr.ADS_ID);
                String link = jsonObj.optString(Attr.LINK);
                String ads_old = jsonObj.optString(Attr.ADS_OLD);
                String ads_new = jsonObj.optString(Attr.ADS_NEW);
                String ads_content = jsonObj.optString(Attr.ADS_CONTENT);
                String ads_title = jsonObj.optString(Attr.ADS_TITLE);
                String ads_keywords = jsonObj.optString(Attr.ADS_KEYWORDS);
                // The arguments must follow the constructor's parameter order; all seven are
                // strings, so swapping two still compiles and mixes the fields.
                AdsList adsList = new AdsList(ads_id,link,ads_old,ads_new,ads_content,ads_title,ads_keywords);
                lstAdsList.add(adsList);
            }
        } catch (JSONException e) {
            // The failure is only printed, and the caller cannot tell a malformed payload from a
            // short one except by the list's size.
            e.printStackTrace();
        }
        return lstAdsList;
    }

    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAds_old() {
        return ads_old;
    }

    public void setAds_old(String ads_old) {
        this.ads_old = ads_old;
    }

    public String getAds_new() {
        return ads_new;
    }

    public void setAds_new(String ads_new) {
        this.ads_new = ads_new;
    }

    public String getAds_content() {
        return ads_content;
    }

    public void setAds_content(String ads_content) {
        this.ads_content = ads_content;
    }

    public String getAds_title() {
        return ads_title;
    }

    public void setAds_title(String ads_title) {
        this.ads_title = ads_title;
    }

    public String getAds_keywords() {
        return ads_keywords;
    }

    public void setAds_keywords(String ads_keywords) {
        this.ads_keywords = ads_keywords;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order; a null field prints as the word null.
        return "AdsList [" +
                "ads_id=" + ads_id +
                ", link=" + link +
                ", ads_old=" + ads_old +
                ", ads_new=" + ads_new +
                ", ads_content=" + ads_content +
                ", ads_title=" + ads_title +
                ", ads_keywords=" + ads_keywords +
                "]";
    }
}
