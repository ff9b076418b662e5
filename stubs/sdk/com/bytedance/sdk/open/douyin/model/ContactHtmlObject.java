/*
 * Stand-in for the Douyin open SDK (com.bytedance.sdk.open), which no registry serves.
 * A web page shared to a contact.
 */
package com.bytedance.sdk.open.douyin.model;

public class ContactHtmlObject {
    private String html;
    private String discription;
    private String title;

    public void setHtml(String html) {
        this.html = html;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
