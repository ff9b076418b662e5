/*
 * Holds one article's detail fields as strings and builds an instance from a JSON object text.
 * newInstance parses the object and creates an empty ArticleDetails only if the object has at
 * least one key. It then fills the fields through the setters, reading the keys named in Attr.
 * Unlike AdsList and ArticleList, it is not Serializable and its fields are private.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  文章details
 */
public class ArticleDetails  {
    private String article_id;
    private String article_title;
    private String update_time;
    private String article_content;
    private String actual_views;

    public ArticleDetails(){

    }

    /**
     * The parameter order (id, title, content, views, update time) differs from the field
     * declaration order; the assignments go by name, so callers must pass content before views and
     * views before update time.
     */
    public ArticleDetails(String article_id, String article_title, String article_content, String actual_views, String update_time) {
        this.article_id = article_id;
        this.article_title = article_title;
        this.update_time = update_time;
        this.article_content = article_content;
        this.actual_views = actual_views;
    }

    /**
     * 该类的属性列表
     */
    public static class  Attr {  //相当于再句柄中设置了一个命名空间
        /**
         * These are the JSON keys that newInstance reads; a key absent from the payload leaves its
         * field as an empty string.
         */
        public static final String ARTICLE_ID = "article_id";
        public static final String ARTICLE_TITLE = "article_title";
        public static final String UPDATE_TIME = "update_time";
        public static final String ARTICLE_CONTENT = "article_content";
        public static final String ACTUAL_VIEWS = "actual_views";
    }

    /**
     * 把json转换成对象
     */
    public static ArticleDetails newInstance(String strContent) {
        // This stays null unless parsing succeeds and the object is non-empty, so both malformed
        // text and "{}" give the caller null, and callers must check for it.
        ArticleDetails articleDetails = null;
        try {
            JSONObject jsonObj = new JSONObject(strContent);
            if (jsonObj.length()>0) {
                articleDetails = new ArticleDetails();
                articleDetails.setArticle_title(jsonObj.optString(Attr.ARTICLE_TITLE));
                articleDetails.setActual_views(jsonObj.optString(Attr.ACTUAL_VIEWS));
                articleDetails.setArticle_content(jsonObj.optString(Attr.ARTICLE_CONTENT));
                articleDetails.setUpdate_time(jsonObj.optString(Attr.UPDATE_TIME));
                articleDetails.setArticle_id(jsonObj.optString(Attr.ARTICLE_ID));
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed, and control falls through to return null.
            e.printStackTrace();
        }
        return articleDetails;
    }

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public void setArticle_title(String article_title) {
        this.article_title = article_title;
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

    public String getActual_views() {
        return actual_views;
    }

    public void setActual_views(String actual_views) {
        this.actual_views = actual_views;
    }


}
