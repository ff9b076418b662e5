package com.quarivia.dou.android.modle;

/**
 * One reply of the backend: its code, the payload as text ({@code datas} of the reply; "[]" for an
 * empty list), and for lists whether another page exists and the total.
 */
public class ResponseData {
    private int code;
    private String json = "";
    private boolean hasMore;
    private String zong = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getZong() {
        return zong;
    }

    public void setZong(String zong) {
        this.zong = zong;
    }

    @Override
    public String toString() {
        return "ResponseData{code=" + code + ", hasMore=" + hasMore + ", zong=" + zong + ", json=" + json + "}";
    }
}
