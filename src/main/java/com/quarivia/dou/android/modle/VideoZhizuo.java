/*
 * Holds one segment row of the table as eight text columns, each read and written through a plain
 * getter and setter pair. No column is parsed or checked here, so a start, end or index comes back
 * as whatever string was stored, and as null while it is unset.
 */
package com.quarivia.dou.android.modle;

/**
 * A row of the editor's table VIDEO_EDIT (common.VideoDao): a segment of a template's video,
 * every column as text.
 */
public class VideoZhizuo {
    /**
     * Every field starts null and nothing in this class fills it, so whoever builds a row must set
     * each column it later reads.
     */
    private String s_uin;
    private String s_type;
    private String s_title;
    private String s_index;
    private String s_start;
    private String s_end;
    private String s_time;
    private String s_zhu;

    public String getS_uin() {
        return s_uin;
    }

    public void setS_uin(String s_uin) {
        this.s_uin = s_uin;
    }

    public String getS_type() {
        return s_type;
    }

    public void setS_type(String s_type) {
        this.s_type = s_type;
    }

    public String getS_title() {
        return s_title;
    }

    public void setS_title(String s_title) {
        this.s_title = s_title;
    }

    public String getS_index() {
        return s_index;
    }

    public void setS_index(String s_index) {
        this.s_index = s_index;
    }

    public String getS_start() {
        return s_start;
    }

    public void setS_start(String s_start) {
        this.s_start = s_start;
    }

    public String getS_end() {
        return s_end;
    }

    public void setS_end(String s_end) {
        this.s_end = s_end;
    }

    public String getS_time() {
        return s_time;
    }

    public void setS_time(String s_time) {
        this.s_time = s_time;
    }

    public String getS_zhu() {
        return s_zhu;
    }

    public void setS_zhu(String s_zhu) {
        this.s_zhu = s_zhu;
    }
}
