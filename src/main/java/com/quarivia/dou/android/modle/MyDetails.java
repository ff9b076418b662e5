/*
 * Holds one user profile parsed from a single JSON object, with every field kept as a string,
 * including points, age and balance. newInstance creates an empty bean and fills it field by field
 * through the setters, using the key names in Attr. The fifteen-argument constructor is a second
 * way to build one by hand. Unlike the list parsers in this package, newInstance returns null
 * rather than an empty object when there is nothing to read, so callers must check for null before
 * use. Fields are private and reached only through the getters and setters.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDetails {
    private String member_id;//            用户id
    private String member_name;//            用户昵称
    private String member_truename;//            用户真实名字
    private String member_areainfo;//            地区
    private String member_weixin;//        微信号
    /**
     * Points and balance are text: a JSON number 12.5 is stored as "12.5", and any arithmetic
     * needs the caller to parse it.
     */
    private String member_points;//            用户剩余点数
    private String member_age;//            用户年龄
    private String member_sex;//            用户性别
    private String member_avatar;//            用户头像地址
    private String member_qianming;//            用户个性签名
    private String member_wxheadimgurl;//         用户微信头像地址
    private String member_app;//            用户所属平台
    private String balance;//            用户当前余额
    private String dou_open_id;//            抖音openid
    private String inform_allow;//            用户是否接收消息
    /**
     * Leaves every field null until setters are called. newInstance relies on this and then sets
     * all fifteen fields.
     */
    public MyDetails(){

    }

    /**
     * Parameter order differs from field order: member_name comes before member_id, and
     * member_age, balance, dou_open_id and inform_allow come last. All fifteen parameters are
     * Strings, so passing them in field order would compile and silently swap values.
     */
    public MyDetails(String member_name, String member_id, String member_points, String member_avatar,
                     String member_qianming, String member_sex, String member_weixin, String member_truename,
                     String member_areainfo, String member_wxheadimgurl, String member_app,String member_age,String balance,String dou_open_id,String inform_allow) {
        super();
        this.member_name = member_name;
        this.member_id = member_id;
        this.member_points = member_points;
        this.member_avatar = member_avatar;
        this.member_qianming = member_qianming;
        this.member_sex = member_sex;
        this.member_weixin = member_weixin;
        this.member_truename = member_truename;
        this.member_areainfo = member_areainfo;
        this.member_wxheadimgurl = member_wxheadimgurl;
        this.member_app = member_app;
        this.member_age = member_age;
        this.balance = balance;
        this.dou_open_id = dou_open_id;
        this.inform_allow = inform_allow;

    }
    /**
     * Returns null in two cases: the text does not parse as a JSON object (the exception is
     * printed), or it parses to an empty object such as {}. Any non-empty object gives a bean.
     * Keys missing from it become empty strings, not null, because optString is used. For example,
     * {"member_id":"7"} yields member_id "7" and "" in the other fourteen fields.
     */
    public static MyDetails newInstance(String result) {

        MyDetails listBeans = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // This length check separates {} (null result) from an object with at least one key,
            // even a key this class does not read.
            if(jsonObject.length() > 0){
                listBeans = new MyDetails();
                listBeans.setMember_id(jsonObject.optString(MyDetails.Attr.MEMBER_ID));
                listBeans.setMember_name(jsonObject.optString(MyDetails.Attr.MEMBER_NAME));
                listBeans.setMember_points(jsonObject.optString(MyDetails.Attr.MEMBER_PORNTS));
                listBeans.setMember_avatar(jsonObject.optString(MyDetails.Attr.MEMBER_AVATAR));
                listBeans.setMember_qianming(jsonObject.optString(MyDetails.Attr.MEMBER_QIANMING));
                listBeans.setMember_sex(jsonObject.optString(MyDetails.Attr.MEMBER_SEX));
                listBeans.setMember_weixin(jsonObject.optString(MyDetails.Attr.MEMBER_WEIXIN));
                listBeans.setMember_truename(jsonObject.optString(MyDetails.Attr.MEMBER_TRUENAME));
                listBeans.setMember_areainfo(jsonObject.optString(MyDetails.Attr.MEMBER_AREAINFO));
                listBeans.setMember_wxheadimgurl(jsonObject.optString(MyDetails.Attr.MEMBER_WXHEADIMGURL));
                listBeans.setMember_app(jsonObject.optString(MyDetails.Attr.MEMBER_APP));
                listBeans.setMember_age(jsonObject.optString(MyDetails.Attr.MEMBER_AGE));
                listBeans.setBalance(jsonObject.optString(MyDetails.Attr.BALANCE));
                listBeans.setDou_open_id(jsonObject.optString(MyDetails.Attr.DOU_OPEN_ID));
                // The order of these setter calls has no effect on the result, since each key
                // fills its own field.
                listBeans.setInform_allow(jsonObject.optString(MyDetails.Attr.INFORM_ALLOW));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listBeans;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_points() {
        return member_points;
    }

    public void setMember_points(String member_points) {
        this.member_points = member_points;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getMember_qianming() {
        return member_qianming;
    }

    public void setMember_qianming(String member_qianming) {
        this.member_qianming = member_qianming;
    }

    public String getMember_sex() {
        return member_sex;
    }

    public void setMember_sex(String member_sex) {
        this.member_sex = member_sex;
    }

    public String getMember_weixin() {
        return member_weixin;
    }

    public void setMember_weixin(String member_weixin) {
        this.member_weixin = member_weixin;
    }

    public String getMember_truename() {
        return member_truename;
    }

    public void setMember_truename(String member_truename) {
        this.member_truename = member_truename;
    }

    public String getMember_areainfo() {
        return member_areainfo;
    }

    public void setMember_areainfo(String member_areainfo) {
        this.member_areainfo = member_areainfo;
    }

    public String getMember_wxheadimgurl() {
        return member_wxheadimgurl;
    }

    public void setMember_wxheadimgurl(String member_wxheadimgurl) {
        this.member_wxheadimgurl = member_wxheadimgurl;
    }

    public String getMember_app() {
        return member_app;
    }

    public void setMember_app(String member_app) {
        this.member_app = member_app;
    }

    public String getMember_age() {
        return member_age;
    }

    public void setMember_age(String member_age) {
        this.member_age = member_age;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDou_open_id() {
        return dou_open_id;
    }

    public void setDou_open_id(String dou_open_id) {
        this.dou_open_id = dou_open_id;
    }

    public String getInform_allow() {
        return inform_allow;
    }

    public void setInform_allow(String inform_allow) {
        this.inform_allow = inform_allow;
    }

    /**
     * Prints member_id first, unlike the constructor order, and includes every field, so the whole
     * profile, balance and dou_open_id included, shows up wherever this string is logged.
     */
    @Override
    public String toString() {
        return "MyDetails [member_id=" + member_id +",member_name=" + member_name + ", member_points=" + member_points + ", member_avatar="
                + member_avatar + ", member_qianming=" + member_qianming + ", member_sex=" + member_sex
                + ", member_weixin=" + member_weixin + ", member_truename=" + member_truename + ", member_areainfo="
                + member_areainfo + ", member_wxheadimgurl=" + member_wxheadimgurl + ", member_app=" + member_app
                + ", member_age=" + member_age + ", balance=" + balance + ", dou_open_id=" + dou_open_id
                + ", inform_allow=" + inform_allow+ "]";
    }

    /**
     * Key names for newInstance. Each constant must match the JSON key exactly, because a mismatch
     * gives an empty string with no error.
     */
    public static class Attr {
        public static final String MEMBER_ID = "member_id";
        public static final String MEMBER_NAME = "member_name";
        public static final String MEMBER_PORNTS = "member_points";
        public static final String MEMBER_AVATAR = "member_avatar";
        public static final String MEMBER_QIANMING = "member_qianming";
        public static final String MEMBER_SEX = "member_sex";
        public static final String MEMBER_WEIXIN = "member_weixin";
        public static final String MEMBER_TRUENAME = "member_truename";
        public static final String MEMBER_AREAINFO = "member_areainfo";
        public static final String MEMBER_WXHEADIMGURL = "member_wxheadimgurl";
        public static final String MEMBER_APP = "member_app";
        public static final String MEMBER_AGE = "member_age";
        public static final String BALANCE = "balance";
        public static final String DOU_OPEN_ID = "dou_open_id";
        public static final String INFORM_ALLOW = "inform_allow";
    }
}
