/*
 * Holds one profile record taken from a JSON object, with every value kept as a String.
 * newInstance parses the text, checks that the object has at least one key, then copies each known
 * key through its setter into a new instance. If parsing fails or the object is empty, it returns
 * null instead. The nested Attr class holds the key spellings the parser reads, and plain getters
 * and setters expose the stored text. toString dumps the fields for logging.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String and there is no other state, so default Java serialization carries the
 * whole object. No constructor is declared, so the implicit no-arg one creates an instance whose
 * fields are all null until set.
 */
public class MemberStoreDetails implements Serializable
{
	/**
	 * JSON member names read by newInstance. Lookups are case-sensitive and exact, so editing one
	 * of these strings changes which member fills the matching field. The parser then returns an
	 * empty string for that field if the new spelling is absent.
	 */
	public static class Attr
	{
		public static final String STORE_ID = "store_id";
		public static final String STORE_NAME = "store_name";
		public static final String VIP_NAME = "vip_name";
		public static final String STORE_AVATAR = "store_avatar";
		public static final String STORE_TIME = "store_time";
		public static final String COMMENT = "comment";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_SEX = "member_sex";
		public static final String MEMBER_QIANMING = "member_qianming";
		public static final String MEMBER_AGE = "member_age";
		public static final String MEMBER_AREAINFO = "member_areainfo";
		public static final String STORE_VIP_STATE = "store_vip_state";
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
		public static final String MEMBER_LIWU = "member_liwu";
		public static final String MEMBER_FENSI = "member_fensi";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		/**
		 * EXPPOINTS and MEMBER_EXPPOINTS are two separate keys that fill two separate fields; a
		 * response may carry either, both or neither.
		 */
		public static final String EXPPOINTS = "exppoints";
		public static final String LOOK_READ = "look_read";
		/**
		 * SEX is distinct from MEMBER_SEX, and VIP and EXP below are likewise distinct from
		 * MEMBER_VIP and MEMBER_EXPPOINTS; each is read from its own key into its own field.
		 */
		public static final String SEX = "sex";
		public static final String EXP = "exp";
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
		public static final String VIP = "vip";
		public static final String MEMBER_PRO = "member_pro";
		public static final String MEMBER_CITY = "member_city";
		public static final String ADMIRE_COUNT = "admire_count";
		public static final String WATCH_COUNT = "watch_count";
		public static final String MEMBER_ADMIN = "member_admin";
		public static final String MEMBER_ADMINS = "member_admins";
		/**
		 * IS_FAYAN and MEMBER_IS_FAYAN, three lines down, are different keys that feed the fields
		 * is_fayan and member_is_fayan respectively; swapping them swaps those two values.
		 */
		public static final String IS_FAYAN = "is_fayan";
		public static final String MEMBER_ZHIBO_ONLY = "member_zhibo_only";
		public static final String MEMBER_STATE = "member_state";
		public static final String MEMBER_IS_FAYAN = "member_is_fayan";
		/**
		 * MEMBER_NAME and MEMBER_TRUENAME are separate keys, so member_name and member_truename
		 * can hold different text for the same record.
		 */
		public static final String MEMBER_NAME = "member_name";
		public static final String MEMBER_ON = "member_on";
		public static final String APP_KEY = "app_key";
		public static final String APP_TYPE = "app_type";
		public static final String MEMBER_DUIBO = "member_duibo";
		public static final String MEMBER_DUIBO_ZHONG = "member_duibo_zhong";
		public static final String MEMBER_DUIBO_POINTS = "member_duibo_points";
		public static final String MEMBER_LAT = "member_lat";
		public static final String MEMBER_LONG = "member_long";
		public static final String MEMBER_ZHIBO_TOP = "member_zhibo_top";
		public static final String MEMBER_CHAT_IM = "member_chat_im";
		public static final String MEMBER_ZHIBO_VIP = "member_zhibo_vip";
		/**
		 * Unlike the snake_case keys around it, this one is camelCase; a response that sends
		 * video_url instead would leave videoUrl empty.
		 */
		public static final String VIDEOURL = "videoUrl";
		public static final String MEMBER_CHOU = "member_chou";
		/**
		 * Both predeposit keys are read as text like the rest, so any arithmetic on them needs
		 * parsing by the caller.
		 */
		public static final String AVAILABLE_PREDEPOSIT = "available_predeposit";
		public static final String FREEZE_PREDEPOSIT = "freeze_predeposit";

	}

	/**
	 * Returns a filled instance, or null in two cases: the text is not a JSON object, or it is an
	 * object with no keys. For example, "{}" passes parsing but fails the length check and gives
	 * null. Text "[1]" throws inside the JSONObject constructor and also gives null. For
	 * {"member_id":42,"vip":true}, the result has member_id "42" and vip "true", and every other
	 * field is "". Callers must null-check the result.
	 */
	public static MemberStoreDetails newInstance(String text)
	{
		// Starting at null lets both failure paths fall through to the single return without extra
		// branches.
		MemberStoreDetails store=null;
		try {
			// The JSONObject constructor throws JSONException for malformed text or for text whose
			// top-level value is not an object, which sends control to the catch block.
			JSONObject j=new JSONObject(text);
			// An empty object is treated like a failure, so a caller cannot tell "{}" apart from
			// unparseable text by the return value alone.
			if(j.length()>0){
				// The instance is created only after parsing succeeds, so no half-built object
				// escapes when the constructor throws.
				store=new MemberStoreDetails();
				// optString never throws for an absent key; it returns an empty string. A response
				// missing some keys therefore still yields an instance, and every field set here
				// is non-null.
				store.setVip_name(j.optString(Attr.VIP_NAME));
				store.setStore_avatar(j.optString(Attr.STORE_AVATAR));
				store.setStore_time(j.optString(Attr.STORE_TIME));
				store.setStore_id(j.optString(Attr.STORE_ID));
				store.setStore_name(j.optString(Attr.STORE_NAME));
				store.setComment(j.optString(Attr.COMMENT));
				store.setMember_avatar(j.optString(Attr.MEMBER_AVATAR));
				store.setMember_sex(j.optString(Attr.MEMBER_SEX));
				store.setMember_qianming(j.optString(Attr.MEMBER_QIANMING));
				store.setMember_age(j.optString(Attr.MEMBER_AGE));
				store.setMember_areainfo(j.optString(Attr.MEMBER_AREAINFO));
				store.setStore_vip_state(j.optString(Attr.STORE_VIP_STATE));
				store.setMember_zaixian_time(j.optString(Attr.MEMBER_ZAIXIAN_TIME));
				store.setMember_truename(j.optString(Attr.MEMBER_TRUENAME));
				store.setMember_id(j.optString(Attr.MEMBER_ID));
				store.setMember_pic(j.optString(Attr.MEMBER_PIC));
				store.setMember_picd(j.optString(Attr.MEMBER_PICD));
				// The order of these setter calls does not matter, since each writes only its own
				// field and none reads another.
				store.setNews(j.optString(Attr.NEWS));
				store.setGame(j.optString(Attr.GAME));
				store.setMember_points(j.optString(Attr.MEMBER_POINTS));
				store.setMember_pointsto(j.optString(Attr.MEMBER_POINTSTO));
				store.setMember_sns(j.optString(Attr.MEMBER_SNS));
				store.setMember_guanzhu(j.optString(Attr.MEMBER_GUANZHU));
				store.setMember_fensi(j.optString(Attr.MEMBER_FENSI));
				store.setMember_liwu(j.optString(Attr.MEMBER_LIWU));
				store.setMember_exppoints(j.optString(Attr.MEMBER_EXPPOINTS));
				store.setExppoints(j.optString(Attr.EXPPOINTS));
				store.setLook_read(j.optString(Attr.LOOK_READ));
				store.setMember_qiandao(j.optString(Attr.MEMBER_QIANDAO));
				store.setMember_tel(j.optString(Attr.MEMBER_TEL));
				store.setMember_xing(j.optString(Attr.MEMBER_XING));
				store.setMember_vip(j.optString(Attr.MEMBER_VIP));
				store.setMember_weixin(j.optString(Attr.MEMBER_WEIXIN));
				store.setMember_avatar_yes(j.optString(Attr.MEMBER_AVATAR_YES));
				store.setMember_all(j.optString(Attr.MEMBER_ALL));
				store.setMember_sibo(j.optString(Attr.MEMBER_SIBO));
				store.setMember_sibo_points(j.optString(Attr.MEMBER_SIBO_POINTS));
				store.setMember_zhibo_num(j.optString(Attr.MEMBER_ZHIBO_NUM));
				store.setMember_zhibo(j.optString(Attr.MEMBER_ZHIBO));
				// member_zhibo_only is set here among the zhibo keys, although its field and
				// accessors sit further down the class.
				store.setMember_zhibo_only(j.optString(Attr.MEMBER_ZHIBO_ONLY));
				store.setLiwu(j.optString(Attr.LIWU));
				store.setMsgx(j.optString(Attr.MSGX));
				store.setMember_vip_time(j.optString(Attr.MEMBER_VIP_TIME));
				store.setMember_sibo_num(j.optString(Attr.MEMBER_SIBO_NUM));
				store.setSex(j.optString(Attr.SEX));
				store.setVip(j.optString(Attr.VIP));
				store.setExp(j.optString(Attr.EXP));
				store.setMember_pro(j.optString(Attr.MEMBER_PRO));
				store.setMember_city(j.optString(Attr.MEMBER_CITY));
				store.setAdmire_count(j.optString(Attr.ADMIRE_COUNT));
				store.setWatch_count(j.optString(Attr.WATCH_COUNT));
				store.setMember_admin(j.optString(Attr.MEMBER_ADMIN));
				store.setMember_admins(j.optString(Attr.MEMBER_ADMINS));
				store.setMember_is_fayan(j.optString(Attr.MEMBER_IS_FAYAN));
				store.setMember_state(j.optString(Attr.MEMBER_STATE));
				store.setIs_fayan(j.optString(Attr.IS_FAYAN));
				store.setMember_name(j.optString(Attr.MEMBER_NAME));
				store.setMember_on(j.optString(Attr.MEMBER_ON));
				store.setApp_key(j.optString(Attr.APP_KEY));
				store.setApp_type(j.optString(Attr.APP_TYPE));
				store.setMember_duibo(j.optString(Attr.MEMBER_DUIBO));
				store.setMember_duibo_zhong(j.optString(Attr.MEMBER_DUIBO_ZHONG));
				store.setMember_duibo_points(j.optString(Attr.MEMBER_DUIBO_POINTS));
				// Coordinates arrive as text. A bare JSON number is turned into its string form,
				// while a quoted value is kept exactly as sent.
				store.setMember_lat(j.optString(Attr.MEMBER_LAT));
				store.setMember_long(j.optString(Attr.MEMBER_LONG));
				store.setMember_zhibo_top(j.optString(Attr.MEMBER_ZHIBO_TOP));
				store.setMember_chat_im(j.optString(Attr.MEMBER_CHAT_IM));
				store.setMember_zhibo_vip(j.optString(Attr.MEMBER_ZHIBO_VIP));
				store.setVideoUrl(j.optString(Attr.VIDEOURL));
				store.setMember_chou(j.optString(Attr.MEMBER_CHOU));
				// A quoted amount is stored character for character. A bare number is first read
				// by the JSON parser and then turned back into text, so its formatting can differ
				// from the raw response.
				store.setAvailable_predeposit(j.optString(Attr.AVAILABLE_PREDEPOSIT));
				store.setFreeze_predeposit(j.optString(Attr.FREEZE_PREDEPOSIT));
			}

		} catch (JSONException e) {
			// The exception is swallowed after printing, so the method never throws JSONException.
			// The only sign of a parse failure is the null result.
			e.printStackTrace();
		}
		// Reached on every path. It returns the filled instance, or the initial null when parsing
		// failed or the object was empty.
		return store;
	}

	/**
	 * Each field holds whatever text the setter received. After newInstance it is never null, but
	 * it may be an empty string when the key was absent.
	 */
	private String store_id;
	private String store_name;
	private String news;
	private String game;
	private String vip_name;
	private String store_avatar;
	private String store_time;
	private String comment;
	private String member_avatar;
	private String member_sex;
	private String member_qianming;
	private String member_age;
	private String member_areainfo;
	private String store_vip_state;
	private String member_zaixian_time;
	private String member_truename;
	private String member_id;
	private String member_pic;
	private String member_picd;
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
	private String member_weixin;
	private String member_avatar_yes;
	private String member_all;
	private String member_sibo;
	private String member_sibo_points;
	private String member_zhibo_num;
	private String member_zhibo;
	private String member_zhibo_only;
	private String liwu;
	private String msgx;
	private String member_vip_time;
	private String member_sibo_num;

	/**
	 * These three sit apart from member_sex, member_vip and member_exppoints and are filled from
	 * their own keys, so code reading one group gets nothing from the other.
	 */
	private String sex;
	private String vip;
	private String exp;
	private String member_pro;
	private String member_city;

	private String admire_count;
	private String watch_count;
	private String member_admin;
	private String member_admins;
	// 房管是否被禁言
	private String is_fayan;

	//主播是否被禁言
	private String member_is_fayan;
	/**
	 * member_state is filled from its own key and is independent of the two muting flags declared
	 * just above.
	 */
	private String member_state;
	private String member_name;
	private String member_on;

	/**
	 * app_key and app_type are filled from the response like any other field and are printed by
	 * toString.
	 */
	private String app_key;
	private String app_type;

	/**
	 * The three duibo fields come from three separate keys; one can be empty while the others hold
	 * values.
	 */
	private String member_duibo;
	private String member_duibo_zhong;
	private String member_duibo_points;
	private String member_lat;
	private String member_long;
	private String member_zhibo_top;
	private String member_chat_im;
	private String member_zhibo_vip;
	private String videoUrl;
	private String member_chou;
	private String available_predeposit;  //云币
	private String freeze_predeposit;     //冻结云币

	/**
	 * Returns "" when the parsed response lacked store_id, but null on an instance built with the
	 * no-arg constructor and never set. Checks for "no value" should handle both.
	 */
	public String getStore_id() {
		return store_id;
	}
	/**
	 * No validation or trimming is done; null, empty or any other text is stored as given. The
	 * same holds for every setter in this class.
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
	public String getStore_time() {
		return store_time;
	}
	public void setStore_time(String store_time) {
		this.store_time = store_time;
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
	public String getStore_vip_state() {
		return store_vip_state;
	}
	public void setStore_vip_state(String store_vip_state) {
		this.store_vip_state = store_vip_state;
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
	/**
	 * The id is text, so comparisons should use equals on the string, not a numeric check. A JSON
	 * number 42 and a JSON string "42" both end up as "42".
	 */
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
	/**
	 * This reads the member_vip key, not the separate vip key returned by getVip further down.
	 */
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
	/**
	 * Comes from the sex key, not member_sex; the two getters can return different text for one
	 * record.
	 */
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

	/**
	 * Returns the value of the is_fayan key, kept apart from member_is_fayan. Both are raw text,
	 * so callers decide what counts as true.
	 */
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

	/**
	 * Reads member_is_fayan. A caller that needs both muting flags must call this and getIs_fayan
	 * separately.
	 */
	public String getMember_is_fayan() {
		return member_is_fayan;
	}

	public void setMember_is_fayan(String member_is_fayan) {
		this.member_is_fayan = member_is_fayan;
	}

	/**
	 * Comes from member_name, which is separate from the member_truename returned by
	 * getMember_truename.
	 */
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
	 * The latitude is text. Callers parse it, for example with Double.parseDouble("31.25") giving
	 * 31.25. An absent key gives "", which makes that call throw NumberFormatException, so check
	 * for empty first.
	 */
	public String getMember_lat() {
		return member_lat;
	}

	public void setMember_lat(String member_lat) {
		this.member_lat = member_lat;
	}

	/**
	 * Same rules as the latitude getter: parse before use and guard against an empty string from a
	 * missing key.
	 */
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
	 * Filled from the camelCase key videoUrl; an empty string means the response carried no such
	 * member.
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getMember_chou() {
		return member_chou;
	}

	public void setMember_chou(String member_chou) {
		this.member_chou = member_chou;
	}

	/**
	 * The balance is text. A caller adding amounts must parse it first, and an empty string from a
	 * missing key will not parse as a number.
	 */
	public String getAvailable_predeposit() {
		return available_predeposit;
	}

	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}

	/**
	 * Same handling as the available amount: the value is raw text with an empty-string default
	 * after parsing.
	 */
	public String getFreeze_predeposit() {
		return freeze_predeposit;
	}

	public void setFreeze_predeposit(String freeze_predeposit) {
		this.freeze_predeposit = freeze_predeposit;
	}

	/**
	 * Builds the string by concatenation, so an unset field prints as "null" while a field the
	 * parser found missing prints as nothing after the equals sign. For example, store_id=, versus
	 * store_id=null tells which path filled the instance.
	 */
	@Override
	public String toString() {
		// Fields appear in a fixed order that differs from their declaration order. A field added
		// to the class shows up here only if it is also added to this expression.
		return "MemberStoreDetails [store_id=" + store_id + ", store_name="
				+ store_name + ", vip_name=" + vip_name + ", store_avatar="
				+ store_avatar + ", store_time=" + store_time + ", comment="
				+ comment + ", member_avatar=" + member_avatar
				+ ", member_sex=" + member_sex + ", member_qianming="
				+ member_qianming + ", member_age=" + member_age
				+ ", member_areainfo=" + member_areainfo
				+ ", store_vip_state=" + store_vip_state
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
				+ ", member_admins=" + member_admins + ", member_on=" + member_on
				+ ",member_name=" + member_name
				+ ", is_fayan=" + is_fayan + ", member_zhibo_only="
				+ member_zhibo_only + ", member_state=" + member_state
				+ ", member_is_fayan=" + member_is_fayan
				+ ", app_key=" + app_key + ", app_type=" + app_type
				+ ", member_duibo=" + member_duibo
				+ ", member_duibo_zhong=" + member_duibo_zhong
				+ ", member_duibo_points=" + member_duibo_points
				+ ", member_lat=" + member_lat + ", member_long="
				+ member_long + ", member_zhibo_top=" + member_zhibo_top
				+ ", member_chat_im=" + member_chat_im + ", member_zhibo_vip="
				+ member_zhibo_vip + ", videoUrl=" + videoUrl
				+ ", member_chou=" + member_chou
				+ ", available_predeposit=" + available_predeposit
				+ ", freeze_predeposit=" + freeze_predeposit
				+ "]";
	}
}
