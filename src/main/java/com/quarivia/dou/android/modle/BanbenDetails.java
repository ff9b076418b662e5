/*
 * Holds version information (name, numeric code, download address, description and path) and
 * builds it from a JSON object text. newInstance parses the object and, when it has at least one
 * key, fills a new instance through the setters using the keys in Attr. The class implements
 * Serializable, so an instance can be passed whole wherever a serialized object is required.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新实体类
 */
public class BanbenDetails implements Serializable {
    private String versionName;
    /**
     * This is read with optInt, so a missing or non-numeric versionCode becomes 0.
     */
    private int versionCode;
    private String downloadUrl;
    private String appdesc;
    private String apppath;

    /**
     * 该类的属性列表
     */
    public static class Attr {  //相当于再句柄中设置了一个命名空间
        /**
         * Unlike the other classes here, three of these keys are camelCase ("versionName",
         * "versionCode", "downloadUrl") while appdesc and apppath are lowercase; the payload must
         * match each spelling exactly.
         */
        public static final String APPDESC = "appdesc";
        public static final String VERSIONNAME = "versionName";
        public static final String VERSIONCODE = "versionCode";
        public static final String DOWNLOADURL = "downloadUrl";
        public static final String APPPATH = "apppath";
    }

    /**
     * 把json转换成对象
     */
    public static BanbenDetails newInstance(String strContent) {
        // Null is returned both for malformed JSON and for an empty object "{}", so callers must
        // check the result before reading the version.
        BanbenDetails banbenDetails = null;
        try {
            JSONObject jsonObj = new JSONObject(strContent);
            if (jsonObj.length()>0) {
                banbenDetails = new BanbenDetails();
                banbenDetails.setVersionname(jsonObj.optString(Attr.VERSIONNAME));
                banbenDetails.setVersioncode(jsonObj.optInt(Attr.VERSIONCODE));
                banbenDetails.setDownloadurl(jsonObj.optString(Attr.DOWNLOADURL));
                banbenDetails.setAppdesc(jsonObj.optString(Attr.APPDESC));
                banbenDetails.setApppath(jsonObj.optString(Attr.APPPATH));
            }
        } catch (JSONException e) {
            // The exception is only printed, so the caller sees nothing but the null result.
            e.printStackTrace();
        }
        return banbenDetails;
    }


    public String getVersionname() {
        return versionName;
    }

    public void setVersionname(String versionName) {
        this.versionName = versionName;
    }

    public int getVersioncode() {
        return versionCode;
    }

    public void setVersioncode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadurl() {
        return downloadUrl;
    }

    public void setDownloadurl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppdesc() {
        return appdesc;
    }

    public void setAppdesc(String appdesc) {
        this.appdesc = appdesc;
    }

    public String getApppath() {
        return apppath;
    }

    public void setApppath(String apppath) {
        this.apppath = apppath;
    }

    @Override
    public String toString() {
        return "BanbenDetails [" +
                "versionName=" + versionName +
                ", versionCode=" + versionCode +
                ", downloadUrl=" + downloadUrl +
                ", appdesc=" + appdesc +
                ", apppath=" + apppath +
                "]";
    }
}
