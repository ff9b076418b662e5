/*
 * Holds one article list entry, eight strings plus an int sort value, and turns a JSON array text
 * into a list of such entries. newInstanceList walks the array, reads each object's keys through
 * the Attr names and hands the values to the nine-argument constructor. The public fields and
 * accessors then serve the rest of the app. The no-argument constructor leaves every string null,
 * whereas parsed entries get empty strings for absent keys. For malformed input, the error is
 * printed and the entries parsed so far are returned.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  文章list
 */
public class ArticleList implements Serializable {
    public String article_id;
    public String article_link;
    public String article_image;
    public String update_time;
    public String article_content;
    public String article_title;
    /**
     * This is the only numeric field; it is read with optInt, so a missing or non-numeric value
     * becomes 0 and cannot be told apart from a real sort value of 0.
     */
    public int article_sort;
    public String article_allow;
    public String article_type;

    /**
     * Leaves all strings null and article_sort 0, so the values must then come from the setters or
     * the public fields.
     */
    public ArticleList(){

    }

    /**
     * Argument order matters: the int article_sort is seventh, between article_title and
     * article_allow, and the eight strings around it can be swapped without a compile error.
     */
    public ArticleList(String article_id, String article_link, String article_image, String update_time, String article_content, String article_title, int article_sort, String article_allow, String article_type) {
        this.article_id = article_id;
        this.article_link = article_link;
        this.article_image = article_image;
        this.update_time = update_time;
        this.article_content = article_content;
        this.article_title = article_title;
        this.article_sort = article_sort;
        this.article_allow = article_allow;
        this.article_type = article_type;
    }

    /**
     * 该类的属性列表
     */
    public static class Attr {  //相当于再句柄中设置了一个命名空间
            /**
             * These are the exact JSON keys that newInstanceList reads; changing one changes which
             * key is looked up.
             */
            public static final String ARTICLE_ID = "article_id";
            public static final String ARTICLE_LINK = "article_link";
            public static final String ARTICLE_IMAGE = "article_image";
            public static final String UPDATE_TIME = "update_time";
            public static final String ARTICLE_CONTENT = "article_content";
            public static final String ARTICLE_TITLE = "article_title";
            public static final String ARTICLE_SORT = "article_sort";
            public static final String ARTICLE_ALLOW = "article_allow";
            public static final String ARTICLE_TYPE = "article_type";
    }

    /**
     * 把json转换成对象
     */
    public static ArrayList<ArticleList> newInstanceList(String strContent) {
        // The list is built before the try, so a failure at element i still returns elements 0 to
        // i-1; for example, two entries come back when the third element of the array is not an
        // object.
        ArrayList<ArticleList> lstArticleList = new ArrayList<ArticleList>();
        try {
            // Non-array text raises JSONException here and yields an empty list; "[]" also gives
            // an empty list.
            JSONArray jsonArray = new JSONArray(strContent);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String article_id = jsonObj.optString(Attr.ARTICLE_ID);
                String article_link = jsonObj.optString(Attr.ARTICLE_LINK);
                String article_image = jsonObj.optString(Attr.ARTICLE_IMAGE);
                String update_time = jsonObj.optString(Attr.UPDATE_TIME);
                String article_content = jsonObj.optString(Attr.ARTICLE_CONTENT);
                String article_title = jsonObj.optString(Attr.ARTICLE_TITLE);
                // A numeric string such as "12" is coerced to 12, and a missing key gives 0.
                int article_sort  = jsonObj.optInt(Attr.ARTICLE_SORT);
                String article_allow = jsonObj.optString(Attr.ARTICLE_ALLOW);
                String article_type = jsonObj.optString(Attr.ARTICLE_TYPE);
                ArticleList articleList = new ArticleList(article_id,article_link,article_image,update_time,article_content,article_title,article_sort,article_allow,article_type);
                lstArticleList.add(articleList);
            }
        } catch (JSONException e) {
            // The error is only printed; the caller gets no signal except a shorter or empty list.
            e.printStackTrace();
        }
        return lstArticleList;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_link() {
        return article_link;
    }

    public void setArticle_link(String article_link) {
        this.article_link = article_link;
    }

    public String getArticle_image() {
        return article_image;
    }

    public void setArticle_image(String article_image) {
        this.article_image = article_image;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getArticle_content() {
        return article_content;
    }

    public void setArticle_content(String article_content) {
        this.article_content = article_content;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
    }

    public int getArticle_sort() {
        return article_sort;
    }

    public void setArticle_sort(int article_sort) {
        this.article_sort = article_sort;
    }

    public String getArticle_allow() {
        return article_allow;
    }

    public void setArticle_allow(String article_allow) {
        this.article_allow = article_allow;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, including the full article_content, so the text
        // can be long.
        return "ArticleList [" +
                "article_id=" + article_id +
                ", article_link=" + article_link +
                ", article_image=" + article_image +
                ", update_time=" + update_time +
                ", article_content=" + article_content +
                ", article_title=" + article_title +
                ", article_sort=" + article_sort +
                ", article_allow=" + article_allow +
                ", article_type=" + article_type +
                "]";
    }
}
