/*
 * Holds one entry of a live-stream listing as plain strings and builds lists of them from JSON
 * text. newInstanceList parses a JSON array, reads each object's keys through the Attr constants
 * with optString, and passes the values positionally into the constructor. The two picture fields
 * arrive as comma-separated text and are split into arrays, or left null when there is nothing to
 * split. The remaining members are getters and setters over the public fields plus a toString for
 * logging, so state can be read or changed either directly or through accessors.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 直播列表信息 */
public class ZhiboList implements Serializable {
	/**
	 * Every field is public and every value is text, including numeric-looking ones such as age,
	 * points, counts and room number; nothing in this class converts or checks them, so parsing is
	 * up to the caller.
	 */
	public String member_avatar;// 头像
	public String member_zaixian_time;// 在线时间
	public String member_sex;// 性别
	public String member_truename;// 真实姓名
	public String member_id;// ID
	public String member_qianming;// 签名
	
	public String member_age;// 年龄
	public String member_vip;// VIP会员
	public String member_points;// 魅力值
	public String member_exppoints;// 经验值
	public String member_exp;// 等级
	public String member_xing;// 星座
	public String member_zhibo_vip;// 直播vip
	public String member_zhibo_top;// 直播置顶
	/**
	 * Filled from the JSON key sortLetters like every other field; nothing here derives it from a
	 * name.
	 */
	public String sortLetters; // 显示数据拼音的首字母
	public String member_city;// 城市
	
	public String member_name;// 直播昵称
	public String zhibo_title;// 直播标题
	public String zhibo_type;// 直播层级
	public String roomid;// 房间号
	public String member_sibo;// 私播状态
	public String member_zhibo;// 直播状态
	public String admire_count;// 喜欢数
	public String zhibo_look;//在线直播人数
	public String member_show;
	public String member_pushurl;
	
	/**
	 * Latitude, longitude, province and distance stay as the exact strings received, with no
	 * numeric conversion or range check here.
	 */
	public String member_lat;
	public String member_long;
	public String member_pro;
	public String meter;
	
	/**
	 * Null when the source text was empty or the literal "null"; otherwise it holds at least one
	 * element from splitting on commas. Readers must handle both cases.
	 */
	public String[] strace_pic;//私播海报
	public String[] strace_picd;//私播图片
	public String member_time;
	public String member_duibo;//对播状态
	public String member_duibo_zhong;//是否被邀请对播
	public String member_team;//团队经纪人名称
	public String member_teamid;//团队经纪人ID
	public String member_zhibo_bj;//直播背景
	
	/**
	 * Takes all 38 values positionally; since nearly all are String, swapping two arguments still
	 * compiles, so the order must stay in step with the call in newInstanceList.
	 */
	public ZhiboList(String member_avatar, String member_zaixian_time, String member_sex,
			String member_truename, String member_id, String member_qianming,
			String member_age, String member_vip, String member_points,
			String member_exppoints, String member_exp,String member_xing,
			String member_zhibo_vip, String member_zhibo_top,String sortLetters,String member_city,
			String member_name,String zhibo_title,String zhibo_type,String roomid,
			String member_sibo,String member_zhibo,String admire_count,
			String zhibo_look,String member_show,String member_pushurl,
			String member_lat,String member_long,String member_pro,String meter,
			String[] strace_pic,String[] strace_picd,String member_time,String member_duibo,String member_duibo_zhong,
			String member_team,String member_teamid,String member_zhibo_bj) {
		
		
		// Each assignment stores the given reference directly, so the two array parameters are
		// shared with the caller rather than copied.
		this.member_avatar = member_avatar;
		this.member_zaixian_time = member_zaixian_time;
		this.member_sex = member_sex;
		this.member_truename = member_truename;
		this.member_id = member_id;
		this.member_qianming = member_qianming;
		this.member_age = member_age;
		this.member_vip = member_vip;
		this.member_points = member_points;
		this.member_exppoints = member_exppoints;
		this.member_exp = member_exp;
		this.member_xing = member_xing;
		this.member_zhibo_vip = member_zhibo_vip;
		this.member_zhibo_top = member_zhibo_top;
		this.sortLetters = sortLetters;
		this.member_city = member_city;
		this.member_name = member_name;
		this.zhibo_title = zhibo_title;
		this.zhibo_type = zhibo_type;
		this.roomid = roomid;
		this.member_sibo = member_sibo;
		this.member_zhibo = member_zhibo;
		this.admire_count = admire_count;
		this.zhibo_look = zhibo_look;
		this.member_show = member_show;
		this.member_pushurl = member_pushurl;
		this.member_lat = member_lat;
		this.member_long = member_long;
		this.member_pro = member_pro;
		this.meter = meter;
		this.strace_pic = strace_pic;
		this.strace_picd = strace_picd;
		this.member_time = member_time;
		this.member_duibo = member_duibo;
		this.member_duibo_zhong = member_duibo_zhong;
		this.member_team = member_team;
		this.member_teamid = member_teamid;
		
		
		this.member_zhibo_bj = member_zhibo_bj;
	}

	/**
	 * Converts the response text into one ZhiboList per array element, in array order. The result
	 * is never null; bad input yields a shorter or empty list instead of an exception.
	 */
	public static ArrayList<ZhiboList> newInstanceList(String str) {
    	ArrayList<ZhiboList> zhiboList = new ArrayList<ZhiboList>();
        try {
        	// Throws JSONException when the text is not a JSON array, which skips the loop
        	// entirely and returns the empty list.
        	JSONArray jsonArray = new JSONArray(str);
        	// The length is read once; the array is not modified inside the loop, so the bound
        	// stays valid.
        	int len = jsonArray.length();
        	for (int i = 0; i < len; i++) {
        		// getJSONObject throws when an element is not an object, which ends the whole
        		// loop; entries added before that element stay in the returned list.
        		JSONObject jsonobject = jsonArray.getJSONObject(i);
        		// optString returns an empty string for a missing key instead of throwing, so one
        		// absent field does not drop the entry, and these values are usually empty rather
        		// than null.
        		String member_avatar = jsonobject.optString(Attr.MEMBER_AVATAR);//头像
        		String member_zaixian_time = jsonobject.optString(Attr.MEMBER_ZAIXIAN_TIME);//在线时间
        		String member_sex = jsonobject.optString(Attr.MEMBER_SEX);//性别
        		String member_truename = jsonobject.optString(Attr.MEMBER_TRUENAME);//真实姓名
        		String member_id = jsonobject.optString(Attr.MEMBER_ID);//ID
        		String member_qianming = jsonobject.optString(Attr.MEMBER_QIANMING);//签名
        		
        		String member_age = jsonobject.optString(Attr.MEMBER_AGE);//年龄
        		String member_vip = jsonobject.optString(Attr.MEMBER_VIP);//VIP会员
        		String member_points = jsonobject.optString(Attr.MEMBER_POINTS);//魅力值
        		String member_exppoints = jsonobject.optString(Attr.MEMBER_EXPPOINTS);//经验值
        		String member_exp = jsonobject.optString(Attr.MEMBER_EXP);//等级
        		
        		String member_xing = jsonobject.optString(Attr.MEMBER_XING);//星座
        		String member_zhibo_vip = jsonobject.optString(Attr.MEMBER_ZHIBO_VIP);//直播vip
        		String member_zhibo_top = jsonobject.optString(Attr.MEMBER_ZHIBO_TOP);//直播置顶
        		String sortLetters = jsonobject.optString(Attr.SORTLETTERS);//拼音
        		String member_city = jsonobject.optString(Attr.MEMBER_CITY);//城市
        		
        		String member_name = jsonobject.optString(Attr.MEMBER_NAME);//直播昵称
        		String zhibo_title = jsonobject.optString(Attr.ZHIBO_TITLE);//直播标题
        		String zhibo_type = jsonobject.optString(Attr.ZHIBO_TYPE);//直播层级
        		String roomid = jsonobject.optString(Attr.ROOMID);//房间号
        		String member_sibo = jsonobject.optString(Attr.MEMBER_SIBO);//私播状态
        		String member_zhibo = jsonobject.optString(Attr.MEMBER_ZHIBO);//直播状态
        		String admire_count = jsonobject.optString(Attr.ADMIRE_COUNT);//喜欢数
        		String zhibo_look = jsonobject.optString(Attr.ZHIBO_LOOK);//在线直播人数
        		String member_show = jsonobject.optString(Attr.MEMBER_SHOW);
        		String member_pushurl = jsonobject.optString(Attr.MEMBER_PUSHURL);
        		
        		String member_lat = jsonobject.optString(Attr.MEMBER_LAT);
        		String member_long = jsonobject.optString(Attr.MEMBER_LONG);
        		String member_pro = jsonobject.optString(Attr.MEMBER_PRO);
        		String meter = jsonobject.optString(Attr.METER);
        		
        		// The value is read as text and split here, because the listing sends the pictures
        		// as one comma-joined string rather than a JSON array.
        		String strace_pic_temp = jsonobject.optString(Attr.STRACE_PIC);//私播海报
        		String[] strace_pic = null;
        		// Rejects empty text and the literal text "null" so that both leave the array null
        		// instead of producing a one-element array holding "" or "null".
        		if(strace_pic_temp!=null&&!strace_pic_temp.equals("null")&&!strace_pic_temp.equals("")){
        			// For example "a.jpg,b.jpg" becomes ["a.jpg", "b.jpg"] and "a.jpg" becomes
        			// ["a.jpg"]; String.split drops trailing empty pieces, so "a.jpg," also yields
        			// one element.
        			strace_pic = strace_pic_temp.split(",");
        		}
        		
        		// Applies the same empty and "null" rules as the poster field, independently, so
        		// one array can be null while the other is filled.
        		String strace_picd_temp = jsonobject.optString(Attr.STRACE_PICD);//私播图片
        		String[] strace_picd = null;
        		if(strace_picd_temp!=null&&!strace_picd_temp.equals("null")&&!strace_picd_temp.equals("")){
        			strace_picd = strace_picd_temp.split(",");
        		}
        		
        		String member_time = jsonobject.optString(Attr.MEMBER_TIME);
        		String member_duibo = jsonobject.optString(Attr.MEMBER_DUIBO);//对播状态
        		String member_duibo_zhong = jsonobject.optString(Attr.MEMBER_DUIBO_ZHONG);//被点击对播
        		String member_team = jsonobject.optString(Attr.MEMBER_TEAM);//团队经纪人名称
        		String member_teamid = jsonobject.optString(Attr.MEMBER_TEAMID);//团队经纪人ID
        		String member_zhibo_bj = jsonobject.optString(Attr.MEMBER_ZHIBO_BJ);//直播背景
        		
        		// The argument order here must match the constructor's parameter order one for
        		// one; the compiler cannot catch a swap between two String values.
        		zhiboList.add(new ZhiboList(member_avatar,member_zaixian_time,member_sex,member_truename,member_id,member_qianming,
        				member_age,member_vip,member_points,member_exppoints,member_exp,member_xing,
        				member_zhibo_vip,member_zhibo_top,sortLetters,member_city,
        				member_name,zhibo_title,zhibo_type,roomid,member_sibo,member_zhibo,admire_count,zhibo_look,
        				member_show,member_pushurl,member_lat,member_long,member_pro,meter,
        				strace_pic,strace_picd,member_time,member_duibo,member_duibo_zhong,
        				member_team,member_teamid,member_zhibo_bj));
        		
        	}
        } catch (JSONException e) {
                // The exception is only printed, so the caller cannot tell a failed parse from an
                // empty listing except by the list size.
                e.printStackTrace();
        }
        // Returned even after an exception, holding whatever entries were built before the
        // failure.
        return zhiboList;
    }


	/**
	 * These accessors read and write the same public fields without validation or copying, so a
	 * setter call and a direct field assignment have identical effects.
	 */
	public String getMember_avatar() {
		return member_avatar;
	}


	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}


	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}


	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
	}


	public String getMember_sex() {
		return member_sex;
	}


	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}


	public String getMember_truename() {
		return member_truename;
	}


	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}


	public String getMember_id() {
		return member_id;
	}


	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}


	public String getMember_qianming() {
		return member_qianming;
	}


	public void setMember_qianming(String member_qianming) {
		this.member_qianming = member_qianming;
	}


	public String getMember_age() {
		return member_age;
	}


	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}


	public String getMember_vip() {
		return member_vip;
	}


	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}


	public String getMember_points() {
		return member_points;
	}


	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}


	public String getMember_exppoints() {
		return member_exppoints;
	}


	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}


	public String getMember_exp() {
		return member_exp;
	}


	public void setMember_exp(String member_exp) {
		this.member_exp = member_exp;
	}


	public String getMember_xing() {
		return member_xing;
	}


	public void setMember_xing(String member_xing) {
		this.member_xing = member_xing;
	}


	public String getMember_zhibo_vip() {
		return member_zhibo_vip;
	}


	public void setMember_zhibo_vip(String member_zhibo_vip) {
		this.member_zhibo_vip = member_zhibo_vip;
	}


	public String getMember_zhibo_top() {
		return member_zhibo_top;
	}


	public void setMember_zhibo_top(String member_zhibo_top) {
		this.member_zhibo_top = member_zhibo_top;
	}


	public String getSortLetters() {
		return sortLetters;
	}


	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


	public String getMember_city() {
		return member_city;
	}


	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}


	public String getMember_name() {
		return member_name;
	}


	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}


	public String getZhibo_title() {
		return zhibo_title;
	}


	public void setZhibo_title(String zhibo_title) {
		this.zhibo_title = zhibo_title;
	}


	public String getZhibo_type() {
		return zhibo_type;
	}


	public void setZhibo_type(String zhibo_type) {
		this.zhibo_type = zhibo_type;
	}


	public String getRoomid() {
		return roomid;
	}


	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}


	public String getMember_sibo() {
		return member_sibo;
	}


	public void setMember_sibo(String member_sibo) {
		this.member_sibo = member_sibo;
	}


	public String getMember_zhibo() {
		return member_zhibo;
	}


	public void setMember_zhibo(String member_zhibo) {
		this.member_zhibo = member_zhibo;
	}


	public String getAdmire_count() {
		return admire_count;
	}


	public void setAdmire_count(String admire_count) {
		this.admire_count = admire_count;
	}


	public String getZhibo_look() {
		return zhibo_look;
	}


	public void setZhibo_look(String zhibo_look) {
		this.zhibo_look = zhibo_look;
	}


	public String getMember_show() {
		return member_show;
	}


	public void setMember_show(String member_show) {
		this.member_show = member_show;
	}


	public String getMember_pushurl() {
		return member_pushurl;
	}


	public void setMember_pushurl(String member_pushurl) {
		this.member_pushurl = member_pushurl;
	}


	public String getMember_lat() {
		return member_lat;
	}


	public void setMember_lat(String member_lat) {
		this.member_lat = member_lat;
	}


	public String getMember_long() {
		return member_long;
	}


	public void setMember_long(String member_long) {
		this.member_long = member_long;
	}


	public String getMember_pro() {
		return member_pro;
	}


	public void setMember_pro(String member_pro) {
		this.member_pro = member_pro;
	}


	public String getMeter() {
		return meter;
	}


	public void setMeter(String meter) {
		this.meter = meter;
	}


	/**
	 * Returns the stored array itself, possibly null; changing its elements changes this object's
	 * data.
	 */
	public String[] getStrace_pic() {
		return strace_pic;
	}


	/**
	 * Stores the given reference; later changes the caller makes to that array are visible through
	 * this object.
	 */
	public void setStrace_pic(String[] strace_pic) {
		this.strace_pic = strace_pic;
	}


	public String[] getStrace_picd() {
		return strace_picd;
	}


	public void setStrace_picd(String[] strace_picd) {
		this.strace_picd = strace_picd;
	}


	public String getMember_time() {
		return member_time;
	}


	public void setMember_time(String member_time) {
		this.member_time = member_time;
	}


	public String getMember_duibo() {
		return member_duibo;
	}


	public void setMember_duibo(String member_duibo) {
		this.member_duibo = member_duibo;
	}


	public String getMember_duibo_zhong() {
		return member_duibo_zhong;
	}


	public void setMember_duibo_zhong(String member_duibo_zhong) {
		this.member_duibo_zhong = member_duibo_zhong;
	}


	public String getMember_team() {
		return member_team;
	}


	public void setMember_team(String member_team) {
		this.member_team = member_team;
	}


	public String getMember_teamid() {
		return member_teamid;
	}


	public void setMember_teamid(String member_teamid) {
		this.member_teamid = member_teamid;
	}


	public String getMember_zhibo_bj() {
		return member_zhibo_bj;
	}


	public void setMember_zhibo_bj(String member_zhibo_bj) {
		this.member_zhibo_bj = member_zhibo_bj;
	}


	/**
	 * Builds a one-line debug string. Arrays.toString prints the picture arrays element by element
	 * and prints "null" for a null array, so the null case does not throw here. member_truename is
	 * not among the fields it prints.
	 */
	@Override
	public String toString() {
		// Plain concatenation turns null String fields into the text "null", so the result does
		// not distinguish a null field from the text "null".
		return "ZhiboList [member_avatar=" + member_avatar
				+ ", member_zaixian_time=" + member_zaixian_time
				+ ", member_sex=" + member_sex + ", member_id=" + member_id
				+ ", member_qianming=" + member_qianming + ", member_age="
				+ member_age + ", member_vip=" + member_vip
				+ ", member_points=" + member_points + ", member_exppoints="
				+ member_exppoints + ", member_exp=" + member_exp
				+ ",member_xing=" + member_xing + ", member_zhibo_vip="
				+ member_zhibo_vip + ", member_zhibo_top=" + member_zhibo_top
				+ ", sortLetters=" + sortLetters + ", member_city="
				+ member_city + ", member_name=" + member_name
				+ ", zhibo_title=" + zhibo_title + ", zhibo_type=" + zhibo_type
				+ ", roomid=" + roomid + ", member_sibo=" + member_sibo
				+ ", member_zhibo=" + member_zhibo + ", admire_count="
				+ admire_count + ", zhibo_look=" + zhibo_look
				+ ", member_show=" + member_show + ", member_pushurl="
				+ member_pushurl + ", member_lat=" + member_lat
				+ ", member_long=" + member_long + ", member_pro=" + member_pro
				+ ", meter=" + meter + ", strace_pic="
				+ Arrays.toString(strace_pic) + ", strace_picd= "
				+ Arrays.toString(strace_picd) + ",  member_time="
				+ member_time + ", member_duibo=" + member_duibo
				+ ", member_duibo_zhong=" + member_duibo_zhong
				+ ", member_team=" + member_team + ", member_teamid="
				+ member_teamid + ", member_zhibo_bj=" + member_zhibo_bj + "]";
	}


	/**
	 * JSON key names used by newInstanceList; each constant's value equals the matching field
	 * name, so renaming a key here changes which JSON property fills that field.
	 */
	public static class Attr {
		public static final String MEMBER_AVATAR = "member_avatar";//头像
		public static final String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";//在线时间
		public static final String MEMBER_SEX = "member_sex";//性别
		public static final String MEMBER_TRUENAME = "member_truename";//真实姓名
		public static final String MEMBER_ID = "member_id";//ID
		public static final String MEMBER_QIANMING = "member_qianming";//签名
		
		public static final String MEMBER_AGE = "member_age";//年龄
		public static final String MEMBER_VIP = "member_vip";//VIP会员
		public static final String MEMBER_POINTS = "member_points";//魅力值
		public static final String MEMBER_EXPPOINTS = "member_exppoints";//经验值
		public static final String MEMBER_EXP = "member_exp";//等级
		
		public static final String MEMBER_XING = "member_xing";//星座
		public static final String MEMBER_ZHIBO_VIP = "member_zhibo_vip";//直播VIP
		public static final String MEMBER_ZHIBO_TOP = "member_zhibo_top";//直播置顶
		public static final String SORTLETTERS = "sortLetters";//拼音
		public static final String MEMBER_CITY = "member_city";//城市
		
		public static final String MEMBER_NAME = "member_name";//直播昵称
		public static final String ZHIBO_TITLE = "zhibo_title";//直播标题
		public static final String ZHIBO_TYPE = "zhibo_type";//直播层级
		public static final String ROOMID = "roomid";//房间号
		public static final String MEMBER_SIBO = "member_sibo";//私播状态
		public static final String MEMBER_ZHIBO = "member_zhibo";//直播状态
		public static final String ADMIRE_COUNT = "admire_count";//喜欢数
		public static final String ZHIBO_LOOK = "zhibo_look";//在线直播人数
		public static final String MEMBER_SHOW = "member_show";
		public static final String MEMBER_PUSHURL = "member_pushurl";
		
		public static final String MEMBER_LAT = "member_lat";
		public static final String MEMBER_LONG = "member_long";
		public static final String MEMBER_PRO = "member_pro";//省份
		public static final String METER = "meter";//公里数
		
		/**
		 * These two keys carry comma-separated text that newInstanceList splits into the
		 * strace_pic and strace_picd arrays.
		 */
		public static final String STRACE_PIC = "strace_pic";
		public static final String STRACE_PICD = "strace_picd";
		public static final String MEMBER_TIME = "member_time";
		
		/**
		 * The remaining keys are read as plain strings through optString, so an absent key yields
		 * an empty string for the corresponding field.
		 */
		public static final String MEMBER_DUIBO = "member_duibo";//对播状态
		public static final String MEMBER_DUIBO_ZHONG = "member_duibo_zhong";//是否被邀请进入对播
		public static final String MEMBER_TEAM = "member_team";//团队经纪人名称
		public static final String MEMBER_TEAMID = "member_teamid";//团队经纪人ID
		public static final String MEMBER_ZHIBO_BJ = "member_zhibo_bj";//直播背景图片
	}

	
}
