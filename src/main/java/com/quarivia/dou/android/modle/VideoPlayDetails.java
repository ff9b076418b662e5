/*
 * Turns the text of one JSON object into a flat record of string fields about a store, a member
 * and a video, and can render that record back as one line of text. The static factory newInstance
 * parses the text once. It then reads each key named in the nested Attr class with optString and
 * passes the value to the matching setter, so the key constants, the fields and the setters have
 * to stay in step. Every value is kept as a String whatever its JSON type, so any number parsing
 * is left to callers. Instances share no state, and the setters can change them again after
 * construction.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable holder whose fields are all String and all null after default construction, until
 * newInstance or a setter fills them. It implements Serializable and every field is a String, so
 * Java serialization can write the whole record without custom code. The nested Attr class holds
 * only static constants, so it adds nothing to the serialized form.
 */
public class VideoPlayDetails implements Serializable {
	/**
	 * Each field from here down is filled one-to-one in newInstance from the JSON key spelled the
	 * same way. Nothing is derived, trimmed or validated, so a field holds exactly the text the
	 * JSON carried, or "" when the key was absent.
	 */
	private String store_id;
	private String store_name;
	private String vip_name;
	private String store_avatar;
	private String video_moban;
	private String comment;
	private String member_avatar;
	private String member_sex;
	private String member_qianming;
	private String member_age;
	private String member_areainfo;
	private String video_name;
	private String member_zaixian_time;
	private String member_truename;
	private String member_id;
	private String member_pic;
	private String member_picd;
	private String news;
	private String game;
	/**
	 * Counts, points and similar values are held as text like every other field, so a JSON number
	 * 120 under member_points is stored as "120".
	 */
	private String member_points;
	private String member_pointsto;
	private String member_sns;
	private String member_guanzhu;
	private String member_fensi;
	private String member_liwu;
	private String member_exppoints;
	private String exppoints;
	private String look_read;
	private String member_qiandao;
	private String member_tel;
	private String member_xing;
	private String member_vip;
	private String member_weixin;//微信账号
	private String member_avatar_yes;
	private String member_all;
	private String member_sibo;//私播
	private String member_sibo_points;
	/**
	 * The two fields here are read from two different keys, member_zhibo_num and member_zhibo, and
	 * are set independently of each other.
	 */
	private String member_zhibo_num;//直播
	private String member_zhibo;//直播
	private String liwu;
	private String msgx;
	private String member_vip_time;
	private String member_sibo_num;
	private String sex;
	private String vip;
	private String exp;
	private String member_pro;
	private String member_city;
	private String admire_count;
	private String watch_count;
	private String member_admin;
	private String member_admins;
	private String member_name;
	private String member_on;
	private String member_zhibo_only;
	private String is_fayan;
	private String member_state;
    private String video_xiazai;
	private String app_key;
	private String app_type;
	private String member_baoyang_num;
	private String member_duibo;
	private String member_duibo_zhong;
	private String member_duibo_points;
	
	/**
	 * This second block of fields pairs with the second block of Attr constants and the last group
	 * of setter calls in newInstance. When adding a field, all three places and toString need the
	 * same new name.
	 */
	private String member_lat;
	private String member_long;
	private String member_zhibo_top;
	private String member_chat_im;
	private String member_zhibo_vip;
	/**
	 * Filled from the constant MEMBER_TZHIBO_BJ, whose value is "member_zhibo_bj", so the JSON key
	 * matches this field's spelling even though the constant's name does not.
	 */
	private String member_zhibo_bj;
	private String member_chou;
	private String available_predeposit;
	private String freeze_predeposit;
	
	/**
	 * Returns a filled instance, or null in two cases: the text does not parse as a JSON object,
	 * or it parses to an object with no keys. Callers must check for null. For example, "{}" gives
	 * null, while {"store_id":7} gives an instance whose store_id is "7" and whose other fields
	 * are all "".
	 */
	public static VideoPlayDetails newInstance(String response) {
		try {
			// The JSONObject constructor throws JSONException for text that is not a JSON object,
			// such as a JSON array like [1] or a plain text error body. That exception lands in
			// the catch below.
			JSONObject object = new JSONObject(response);
			// An object with no keys is treated like a failed parse. A non-empty object whose keys
			// match none of the Attr constants still yields an instance, and every field in it is
			// the empty string.
			if (object.length() > 0) {
				VideoPlayDetails info = new VideoPlayDetails();

				// optString never returns null. A missing key gives "" and a non-string value is
				// turned into text, so {"member_age":25} stores "25" and {"is_fayan":true} stores
				// "true". The order of these calls does not matter, because each setter writes
				// only its own field.
				info.setVip_name(object.optString(Attr.VIP_NAME));
				info.setStore_avatar(object.optString(Attr.STORE_AVATAR));
				info.setVideo_moban(object.optString(Attr.VIDEO_MOBAN));
				
				info.setStore_id(object.optString(Attr.STORE_ID));
				info.setStore_name(object.optString(Attr.STORE_NAME));
				
				info.setComment(object.optString(Attr.COMMENT));
				info.setMember_avatar(object.optString(Attr.MEMBER_AVATAR));
				info.setMember_sex(object.optString(Attr.MEMBER_SEX));
				info.setMember_qianming(object.optString(Attr.MEMBER_QIANMING));
				info.setMember_age(object.optString(Attr.MEMBER_AGE));
				info.setMember_areainfo(object.optString(Attr.MEMBER_AREAINFO));
				
				info.setVideo_name(object.optString(Attr.VIDEO_NAME));
				info.setMember_zaixian_time(object.optString(Attr.MEMBER_ZAIXIAN_TIME));
				info.setMember_truename(object.optString(Attr.MEMBER_TRUENAME));
				info.setMember_id(object.optString(Attr.MEMBER_ID));
				info.setMember_pic(object.optString(Attr.MEMBER_PIC));
				info.setMember_picd(object.optString(Attr.MEMBER_PICD));
				info.setNews(object.optString(Attr.NEWS));
				info.setGame(object.optString(Attr.GAME));
				// Point totals arrive as strings here, so a caller doing arithmetic must parse
				// them and handle the "" that an absent key leaves behind. For example,
				// Integer.parseInt("") throws NumberFormatException.
				info.setMember_points(object.optString(Attr.MEMBER_POINTS));
				info.setMember_pointsto(object.optString(Attr.MEMBER_POINTSTO));
				info.setMember_sns(object.optString(Attr.MEMBER_SNS));
				info.setMember_guanzhu(object.optString(Attr.MEMBER_GUANZHU));
				info.setMember_fensi(object.optString(Attr.MEMBER_FENSI));
				info.setMember_liwu(object.optString(Attr.MEMBER_LIWU));
				info.setMember_exppoints(object.optString(Attr.MEMBER_EXPPOINTS));
				info.setExppoints(object.optString(Attr.EXPPOINTS));
				info.setLook_read(object.optString(Attr.LOOK_READ));
				info.setMember_qiandao(object.optString(Attr.MEMBER_QIANDAO));
				
				info.setMember_tel(object.optString(Attr.MEMBER_TEL));
				info.setMember_xing(object.optString(Attr.MEMBER_XING));
				info.setMember_vip(object.optString(Attr.MEMBER_VIP));
				info.setMember_weixin(object.optString(Attr.MEMBER_WEIXIN));
				info.setMember_avatar_yes(object.optString(Attr.MEMBER_AVATAR_YES));
				info.setMember_all(object.optString(Attr.MEMBER_ALL));
				info.setMember_sibo(object.optString(Attr.MEMBER_SIBO));
				info.setMember_sibo_points(object.optString(Attr.MEMBER_SIBO_POINTS));
				info.setMember_zhibo_num(object.optString(Attr.MEMBER_ZHIBO_NUM));
				info.setMember_zhibo(object.optString(Attr.MEMBER_ZHIBO));
				
				info.setMember_zhibo_only(object.optString(Attr.MEMBER_ZHIBO_ONLY));
				info.setLiwu(object.optString(Attr.LIWU));
				info.setMsgx(object.optString(Attr.MSGX));
				// Stored exactly as received, with no date or time parsing, so whatever format the
				// JSON used is passed straight through to the getter.
				info.setMember_vip_time(object.optString(Attr.MEMBER_VIP_TIME));
				info.setMember_sibo_num(object.optString(Attr.MEMBER_SIBO_NUM));
				info.setSex(object.optString(Attr.SEX));
				info.setVip(object.optString(Attr.VIP));
				info.setExp(object.optString(Attr.EXP));
				info.setMember_pro(object.optString(Attr.MEMBER_PRO));
				info.setMember_city(object.optString(Attr.MEMBER_CITY));
				info.setAdmire_count(object.optString(Attr.ADMIRE_COUNT));
				info.setWatch_count(object.optString(Attr.WATCH_COUNT));
				info.setMember_admin(object.optString(Attr.MEMBER_ADMIN));
				info.setMember_admins(object.optString(Attr.MEMBER_ADMINS));
				info.setVideo_xiazai(object.optString(Attr.VIDEO_XIAZAI));
				info.setMember_name(object.optString(Attr.MEMBER_NAME));
				info.setMember_on(object.optString(Attr.MEMBER_ON));
				info.setIs_fayan(object.optString(Attr.IS_FAYAN));
				
				info.setMember_state(object.optString(Attr.MEMBER_STATE));
				info.setApp_key(object.optString(Attr.APP_KEY));
				info.setApp_type(object.optString(Attr.APP_TYPE));
				info.setMember_baoyang_num(object.optString(Attr.MEMBER_BAOYANG_NUM));
				
				info.setMember_duibo(object.optString(Attr.MEMBER_DUIBO));
				info.setMember_duibo_zhong(object.optString(Attr.MEMBER_DUIBO_ZHONG));
				info.setMember_duibo_points(object.optString(Attr.MEMBER_DUIBO_POINTS));
				// Coordinates are copied verbatim, so {"member_lat":31.2304} stores "31.2304".
				// Converting it back with Double.parseDouble, and deciding what "" means, is up to
				// the caller.
				info.setMember_lat(object.optString(Attr.MEMBER_LAT));
				info.setMember_long(object.optString(Attr.MEMBER_LONG));
				info.setMember_zhibo_top(object.optString(Attr.MEMBER_ZHIBO_TOP));
				info.setMember_chat_im(object.optString(Attr.MEMBER_CHAT_IM));
				info.setMember_zhibo_vip(object.optString(Attr.MEMBER_ZHIBO_VIP));
				// The only call where the constant's name and the setter's name differ. Renaming
				// the constant alone is harmless, but changing its value would leave
				// member_zhibo_bj as "" for every response.
				info.setMember_zhibo_bj(object.optString(Attr.MEMBER_TZHIBO_BJ));
				info.setMember_chou(object.optString(Attr.MEMBER_CHOU));
				info.setAvailable_predeposit(object.optString(Attr.AVAILABLE_PREDEPOSIT));
				info.setFreeze_predeposit(object.optString(Attr.FREEZE_PREDEPOSIT));
				// The instance is returned only from inside the non-empty branch. Every other path
				// falls through to the null return below.
				return info;
			}
		} catch (JSONException e) {
			// The failure is only printed, not rethrown or logged elsewhere, so a caller sees
			// nothing but the null return and cannot tell a parse error from an empty object.
			e.printStackTrace();
		}
		// Reached both for an empty object and after a caught JSONException.
		return null;
	}
	
	
	/**
	 * Key names read by newInstance, one constant per field. Each value is spelled exactly like
	 * its field, and JSONObject lookups are case-sensitive, so a key sent as "Store_id" would not
	 * match and would leave store_id as "". The constants are public and compile-time, so other
	 * code can read the same keys.
	 */
	public static class Attr {
		public static final String STORE_ID = "store_id";
		public static final String STORE_NAME = "store_name";
		public static final String VIP_NAME = "vip_name";
		public static final String STORE_AVATAR = "store_avatar";
		public static final String VIDEO_MOBAN = "video_moban";
		public static final String COMMENT = "comment";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_AREAINFO = "member_areainfo";
		public static final String VIDEO_NAME = "video_name";
		public static final String MEMBER_ZAIXIAN_TIME = "member_zaixian_time";
		public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_PIC = "member_pic";
		public static final String MEMBER_PICD = "member_picd";
		public static final String NEWS = "news";
		public static final String GAME = "game";
		public static final String MEMBER_POINTS = "member_points";
		public static final String MEMBER_POINTSTO = "member_pointsto";
		public static final String MEMBER_SNS = "member_sns";
		public static final String MEMBER_GUANZHU = "member_guanzhu";
		public static final String MEMBER_FENSI = "member_fensi";
		public static final String MEMBER_LIWU = "member_liwu";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		public static final String EXPPOINTS = "exppoints";
		public static final String LOOK_READ = "look_read";
		public static final String MEMBER_QIANDAO = "member_qiandao";
		public static final String MEMBER_TEL = "member_tel";
		public static final String MEMBER_XING = "member_xing";
		public static final String MEMBER_VIP = "member_vip";
		public static final String MEMBER_WEIXIN = "member_weixin";
		public static final String MEMBER_AVATAR_YES = "member_avatar_yes";
		public static final String MEMBER_ALL = "member_all";
		public static final String MEMBER_SIBO = "member_sibo";
		public static final String MEMBER_SIBO_POINTS = "member_sibo_points";
		public static final String MEMBER_ZHIBO_NUM = "member_zhibo_num";
		public static final String MEMBER_ZHIBO = "member_zhibo";
		public static final String LIWU = "liwu";
		public static final String MSGX = "msgx";
		public static final String MEMBER_VIP_TIME = "member_vip_time";
		public static final String MEMBER_SIBO_NUM = "member_sibo_num";
		public static final String SEX = "sex";
		public static final String VIP = "vip";
		public static final String EXP = "exp";
		public static final String MEMBER_PRO = "member_pro";
		public static final String MEMBER_CITY = "member_city";
		public static final String ADMIRE_COUNT = "admire_count";
		public static final String WATCH_COUNT = "watch_count";
		public static final String MEMBER_ADMIN = "member_admin";
		public static final String MEMBER_ADMINS = "member_admins";
		public static final String MEMBER_ON = "member_on";
		public static final String MEMBER_NAME = "member_name";
		public static final String IS_FAYAN = "is_fayan";
		public static final String MEMBER_ZHIBO_ONLY = "member_zhibo_only";
		public static final String MEMBER_STATE = "member_state";
		public static final String VIDEO_XIAZAI = "video_xiazai";
		public static final String APP_KEY = "app_key";
		public static final String APP_TYPE = "app_type";
		public static final String MEMBER_BAOYANG_NUM = "member_baoyang_num";
		public static final String MEMBER_DUIBO = "member_duibo";
		public static final String MEMBER_DUIBO_ZHONG = "member_duibo_zhong";
		public static final String MEMBER_DUIBO_POINTS = "member_duibo_points";
		
		/**
		 * Keys for the second block of fields, used by the last group of setter calls in
		 * newInstance.
		 */
		public static final String MEMBER_LAT = "member_lat";
		public static final String MEMBER_LONG = "member_long";
		public static final String MEMBER_ZHIBO_TOP = "member_zhibo_top";
		public static final String MEMBER_CHAT_IM = "member_chat_im";
		public static final String MEMBER_ZHIBO_VIP = "member_zhibo_vip";
		/**
		 * The constant's name carries an extra T, but its value is "member_zhibo_bj", which is the
		 * key that setMember_zhibo_bj receives.
		 */
		public static final String MEMBER_TZHIBO_BJ = "member_zhibo_bj";
		public static final String MEMBER_CHOU = "member_chou";
		public static final String AVAILABLE_PREDEPOSIT = "available_predeposit";
		public static final String FREEZE_PREDEPOSIT = "freeze_predeposit";

	}


	/**
	 * Every getter and setter below is plain field access with no checks. A getter returns null
	 * when neither newInstance nor its setter has run, and "" when newInstance ran but the key was
	 * absent.
	 */
	public String getStore_id() {
		return store_id;
	}


	/**
	 * Setters accept null and any text, including non-numeric values for count-like fields.
	 * Nothing ties a value set here back to an Attr key.
	 */
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}


	public String getStore_name() {
		return store_name;
	}


	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}


	public String getVip_name() {
		return vip_name;
	}


	public void setVip_name(String vip_name) {
		this.vip_name = vip_name;
	}


	public String getStore_avatar() {
		return store_avatar;
	}


	public void setStore_avatar(String store_avatar) {
		this.store_avatar = store_avatar;
	}


	public String getVideo_moban() {
		return video_moban;
	}


	public void setVideo_moban(String video_moban) {
		this.video_moban = video_moban;
	}


	public String getComment() {
		return comment;
	}


	public void setComment(String comment) {
		this.comment = comment;
	}


	public String getMember_avatar() {
		return member_avatar;
	}


	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}


	public String getMember_sex() {
		return member_sex;
	}


	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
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


	public String getMember_areainfo() {
		return member_areainfo;
	}


	public void setMember_areainfo(String member_areainfo) {
		this.member_areainfo = member_areainfo;
	}


	public String getVideo_name() {
		return video_name;
	}


	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}


	public String getMember_zaixian_time() {
		return member_zaixian_time;
	}


	public void setMember_zaixian_time(String member_zaixian_time) {
		this.member_zaixian_time = member_zaixian_time;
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


	public String getMember_pic() {
		return member_pic;
	}


	public void setMember_pic(String member_pic) {
		this.member_pic = member_pic;
	}


	public String getMember_picd() {
		return member_picd;
	}


	public void setMember_picd(String member_picd) {
		this.member_picd = member_picd;
	}


	public String getNews() {
		return news;
	}


	public void setNews(String news) {
		this.news = news;
	}


	public String getGame() {
		return game;
	}


	public void setGame(String game) {
		this.game = game;
	}


	/**
	 * Returns text. See the parsing note on the matching call in newInstance before using it as a
	 * number.
	 */
	public String getMember_points() {
		return member_points;
	}


	public void setMember_points(String member_points) {
		this.member_points = member_points;
	}


	public String getMember_pointsto() {
		return member_pointsto;
	}


	public void setMember_pointsto(String member_pointsto) {
		this.member_pointsto = member_pointsto;
	}


	public String getMember_sns() {
		return member_sns;
	}


	public void setMember_sns(String member_sns) {
		this.member_sns = member_sns;
	}


	public String getMember_guanzhu() {
		return member_guanzhu;
	}


	public void setMember_guanzhu(String member_guanzhu) {
		this.member_guanzhu = member_guanzhu;
	}


	public String getMember_fensi() {
		return member_fensi;
	}


	public void setMember_fensi(String member_fensi) {
		this.member_fensi = member_fensi;
	}


	public String getMember_liwu() {
		return member_liwu;
	}


	public void setMember_liwu(String member_liwu) {
		this.member_liwu = member_liwu;
	}


	public String getMember_exppoints() {
		return member_exppoints;
	}


	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}


	public String getExppoints() {
		return exppoints;
	}


	public void setExppoints(String exppoints) {
		this.exppoints = exppoints;
	}


	public String getLook_read() {
		return look_read;
	}


	public void setLook_read(String look_read) {
		this.look_read = look_read;
	}


	public String getMember_qiandao() {
		return member_qiandao;
	}


	public void setMember_qiandao(String member_qiandao) {
		this.member_qiandao = member_qiandao;
	}


	public String getMember_tel() {
		return member_tel;
	}


	public void setMember_tel(String member_tel) {
		this.member_tel = member_tel;
	}


	public String getMember_xing() {
		return member_xing;
	}


	public void setMember_xing(String member_xing) {
		this.member_xing = member_xing;
	}


	public String getMember_vip() {
		return member_vip;
	}


	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}


	public String getMember_weixin() {
		return member_weixin;
	}


	public void setMember_weixin(String member_weixin) {
		this.member_weixin = member_weixin;
	}


	public String getMember_avatar_yes() {
		return member_avatar_yes;
	}


	public void setMember_avatar_yes(String member_avatar_yes) {
		this.member_avatar_yes = member_avatar_yes;
	}


	public String getMember_all() {
		return member_all;
	}


	public void setMember_all(String member_all) {
		this.member_all = member_all;
	}


	public String getMember_sibo() {
		return member_sibo;
	}


	public void setMember_sibo(String member_sibo) {
		this.member_sibo = member_sibo;
	}


	public String getMember_sibo_points() {
		return member_sibo_points;
	}


	public void setMember_sibo_points(String member_sibo_points) {
		this.member_sibo_points = member_sibo_points;
	}


	public String getMember_zhibo_num() {
		return member_zhibo_num;
	}


	public void setMember_zhibo_num(String member_zhibo_num) {
		this.member_zhibo_num = member_zhibo_num;
	}


	public String getMember_zhibo() {
		return member_zhibo;
	}


	public void setMember_zhibo(String member_zhibo) {
		this.member_zhibo = member_zhibo;
	}


	public String getLiwu() {
		return liwu;
	}


	public void setLiwu(String liwu) {
		this.liwu = liwu;
	}


	public String getMsgx() {
		return msgx;
	}


	public void setMsgx(String msgx) {
		this.msgx = msgx;
	}


	/**
	 * Returns the raw text from the JSON, or "" when the key was absent. Any comparison against a
	 * clock needs parsing first.
	 */
	public String getMember_vip_time() {
		return member_vip_time;
	}


	public void setMember_vip_time(String member_vip_time) {
		this.member_vip_time = member_vip_time;
	}


	public String getMember_sibo_num() {
		return member_sibo_num;
	}


	public void setMember_sibo_num(String member_sibo_num) {
		this.member_sibo_num = member_sibo_num;
	}


	public String getSex() {
		return sex;
	}


	public void setSex(String sex) {
		this.sex = sex;
	}


	public String getVip() {
		return vip;
	}


	public void setVip(String vip) {
		this.vip = vip;
	}


	public String getExp() {
		return exp;
	}


	public void setExp(String exp) {
		this.exp = exp;
	}


	public String getMember_pro() {
		return member_pro;
	}


	public void setMember_pro(String member_pro) {
		this.member_pro = member_pro;
	}


	public String getMember_city() {
		return member_city;
	}


	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}


	public String getAdmire_count() {
		return admire_count;
	}


	public void setAdmire_count(String admire_count) {
		this.admire_count = admire_count;
	}


	public String getWatch_count() {
		return watch_count;
	}


	public void setWatch_count(String watch_count) {
		this.watch_count = watch_count;
	}


	public String getMember_admin() {
		return member_admin;
	}


	public void setMember_admin(String member_admin) {
		this.member_admin = member_admin;
	}


	public String getMember_admins() {
		return member_admins;
	}


	public void setMember_admins(String member_admins) {
		this.member_admins = member_admins;
	}


	public String getIs_fayan() {
		return is_fayan;
	}


	public void setIs_fayan(String is_fayan) {
		this.is_fayan = is_fayan;
	}


	public String getMember_zhibo_only() {
		return member_zhibo_only;
	}


	public void setMember_zhibo_only(String member_zhibo_only) {
		this.member_zhibo_only = member_zhibo_only;
	}


	public String getMember_state() {
		return member_state;
	}


	public void setMember_state(String member_state) {
		this.member_state = member_state;
	}


	public String getVideo_xiazai() {
		return video_xiazai;
	}


	public void setVideo_xiazai(String video_xiazai) {
		this.video_xiazai = video_xiazai;
	}


	public String getMember_name() {
		return member_name;
	}


	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}


	public String getMember_on() {
		return member_on;
	}


	public void setMember_on(String member_on) {
		this.member_on = member_on;
	}


	public String getApp_key() {
		return app_key;
	}


	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}


	public String getApp_type() {
		return app_type;
	}


	public void setApp_type(String app_type) {
		this.app_type = app_type;
	}


	public String getMember_baoyang_num() {
		return member_baoyang_num;
	}


	public void setMember_baoyang_num(String member_baoyang_num) {
		this.member_baoyang_num = member_baoyang_num;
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


	public String getMember_duibo_points() {
		return member_duibo_points;
	}


	public void setMember_duibo_points(String member_duibo_points) {
		this.member_duibo_points = member_duibo_points;
	}


	/**
	 * Returns the raw coordinate text, for example "31.2304", or "" when the key was missing.
	 * Callers must parse it and reject "" themselves.
	 */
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


	public String getMember_zhibo_top() {
		return member_zhibo_top;
	}


	public void setMember_zhibo_top(String member_zhibo_top) {
		this.member_zhibo_top = member_zhibo_top;
	}


	public String getMember_chat_im() {
		return member_chat_im;
	}


	public void setMember_chat_im(String member_chat_im) {
		this.member_chat_im = member_chat_im;
	}


	public String getMember_zhibo_vip() {
		return member_zhibo_vip;
	}


	public void setMember_zhibo_vip(String member_zhibo_vip) {
		this.member_zhibo_vip = member_zhibo_vip;
	}


	/**
	 * Holds the value read through the MEMBER_TZHIBO_BJ constant, whose key text matches this
	 * field's name.
	 */
	public String getMember_zhibo_bj() {
		return member_zhibo_bj;
	}


	public void setMember_zhibo_bj(String member_zhibo_bj) {
		this.member_zhibo_bj = member_zhibo_bj;
	}


	public String getMember_chou() {
		return member_chou;
	}


	public void setMember_chou(String member_chou) {
		this.member_chou = member_chou;
	}


	/**
	 * Amount-like text is kept as received. new BigDecimal("") throws NumberFormatException, so
	 * absent keys must be handled before any arithmetic.
	 */
	public String getAvailable_predeposit() {
		return available_predeposit;
	}


	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}


	/**
	 * Same rules as the field above: the value is raw text from newInstance, "" when absent, and
	 * null before any fill.
	 */
	public String getFreeze_predeposit() {
		return freeze_predeposit;
	}


	public void setFreeze_predeposit(String freeze_predeposit) {
		this.freeze_predeposit = freeze_predeposit;
	}


	/**
	 * Builds one line of the form "VideoPlayDetails [store_id=..., store_name=..., ...]" with each
	 * field shown by name. String concatenation prints a null field as the word null and an empty
	 * one as nothing after the "=". So a freshly constructed instance shows "store_id=null", while
	 * one from newInstance with that key missing shows "store_id=".
	 */
	@Override
	public String toString() {
		// Values are concatenated as they are, with no quoting or escaping, so a field containing
		// ", " or "]" makes the output ambiguous to split. The string is meant for reading, not
		// for parsing back into an instance.
		return "VideoPlayDetails [store_id=" + store_id + ", store_name="
				+ store_name + ", vip_name=" + vip_name + ", store_avatar="
				+ store_avatar + ", video_moban=" + video_moban + ", comment="
				+ comment + ", member_avatar=" + member_avatar + ", member_sex="
				+ member_sex + ", member_qianming=" + member_qianming
				+ ", member_age=" + member_age + ", member_areainfo="
				+ member_areainfo + ", video_name=" + video_name
				+ ", member_zaixian_time=" + member_zaixian_time
				+ ", member_truename=" + member_truename + ", member_id="
				+ member_id + ", member_pic=" + member_pic + ", member_picd="
				+ member_picd + ", news=" + news + ", game=" + game
				+ ", member_points=" + member_points + ", member_pointsto="
				+ member_pointsto + ", member_sns=" + member_sns
				+ ", member_guanzhu=" + member_guanzhu + ", member_fensi="
				+ member_fensi + ", member_liwu=" + member_liwu
				+ ", member_exppoints=" + member_exppoints + ", exppoints="
				+ exppoints + ", look_read=" + look_read + ", member_qiandao="
				+ member_qiandao + ", member_tel=" + member_tel
				+ ", member_xing=" + member_xing + ", member_vip=" + member_vip
				+ ", member_weixin=" + member_weixin + ", member_avatar_yes="
				+ member_avatar_yes + ", member_all=" + member_all
				+ ", member_sibo=" + member_sibo + ", member_sibo_points="
				+ member_sibo_points + ", member_zhibo_num=" + member_zhibo_num
				+ ", member_zhibo=" + member_zhibo + ", liwu=" + liwu
				+ ", msgx=" + msgx + ", member_vip_time=" + member_vip_time
				+ ", member_sibo_num=" + member_sibo_num + ", sex=" + sex
				+ ", vip=" + vip + ", exp=" + exp + ", member_pro="
				+ member_pro + ", member_city=" + member_city
				+ ", admire_count=" + admire_count + ", watch_count="
				+ watch_count + ", member_admin=" + member_admin
				+ ", member_admins=" + member_admins + ", member_on="
				+ member_on + ",member_name=" + member_name + ", is_fayan="
				+ is_fayan + ", member_zhibo_only=" + member_zhibo_only
				+ ", member_state=" + member_state + ", video_xiazai="
				+ video_xiazai + ", app_key=" + app_key + ", app_type="
				+ app_type + ", member_baoyang_num=" + member_baoyang_num
				+ ", member_duibo=" + member_duibo + ", member_duibo_zhong="
				+ member_duibo_zhong + ", member_duibo_points="
				+ member_duibo_points + ", member_lat=" + member_lat
				+ ", member_long=" + member_long + ", member_zhibo_top="
				+ member_zhibo_top + ", member_chat_im=" + member_chat_im
				+ ", member_zhibo_vip=" + member_zhibo_vip
				+ ", member_zhibo_bj=" + member_zhibo_bj + ", member_chou="
				+ member_chou + ", available_predeposit="
				+ available_predeposit + ", freeze_predeposit="
				+ freeze_predeposit + "]";
	}
	
	

}
