/*
 * Holds one order-log entry parsed from a JSON array, with public fields that can be read directly
 * or through matching getters and setters. newInstanceList walks the array and reads every key
 * named in the nested Attr class with the lenient opt accessors. It then splits the
 * comma-separated image_urls text into the strace_picd array and passes all values by position to
 * the full constructor. Apart from that parsing step, objects are plain mutable holders: no method
 * checks or links fields, so a setter never updates any other field. The class is Serializable, so
 * any field type added later must be serializable as well.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderLogList implements Serializable {

	/**
	 * newInstanceList fills each string field from the key of the same name, and a missing key
	 * gives an empty string, not null. An object made with the no-argument constructor holds null
	 * here until a setter or direct assignment fills it.
	 */
	public String member_id;
	public String video_type;		
	public String order_id;
	public String like_id;
	public String video_avatar;
	public String video_url;
	public String update_time;
	/**
	 * The counts are read with optLong, so a missing key or a value that cannot be read as a
	 * number becomes 0. A long holds counts beyond 2147483647 without overflow.
	 */
	public long share_num;
	public long like_num;
	public String goods_sales;
	public String goods_name;
	public String video_name;
	public String order_status;
	public String member_avatar;
	public String member_truename;
	/**
	 * Width and height are kept as the raw JSON text. A caller that needs numbers must parse them
	 * itself and must handle the empty string that a missing key produces.
	 */
	public String width;
	public String height;
	public String ai_type;
	public String newface;
	public String video_show;
	public String biaoqian_id;
	public String goods_attr;
	public String order_type;
	public String wei_url;
	public String face_b;
	public String video_tip;
	
	public String video_size;
	public String member_guanxi;
	public String goods_id;
	public String member_vip;
	public String is_fabu;
	public String is_read;
	public String video_path;
	public String video_xy;
	
	//单品图
	public String goods_image;
	
	/**
	 * Duration and size, like the other string fields, are stored exactly as received. Nothing
	 * here converts or checks them, so a caller must parse them and expect an empty string when
	 * the key was absent.
	 */
	public String video_duration;
	public String video_face;
	
	public String music_id;
	public String order_video_url;
	public String purpose_type;
	
	public String ai_muo;
	/**
	 * This is the raw comma-separated text as it arrived. strace_picd holds the same entries split
	 * apart, but only as of parse time.
	 */
	public String image_urls;
	/**
	 * newInstanceList builds this array from image_urls rather than reading it from its own key.
	 * It is null when image_urls was empty or the literal text null, so callers must null-check it
	 * before indexing.
	 */
	public String[] strace_picd;
	
	public String project_id;

	
	/**
	 * The id is read with optInt, so a missing or unreadable key gives 0, which callers cannot
	 * tell apart from a real id of 0.
	 */
	public int log_id;

	/**
	 * Parses a JSON array text into a new list with one object per element, kept in array order.
	 * Malformed text makes the JSONArray constructor throw, and the result is an empty list. If a
	 * later element is not an object, getJSONObject throws and the loop stops, so the entries
	 * already built are returned and the rest are dropped. The exception is only printed, so a
	 * short or empty list is the caller's only sign of trouble.
	 */
	public static ArrayList<OrderLogList> newInstanceList(String jsonStr) {

		ArrayList<OrderLogList> ls = new ArrayList<OrderLogList>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			int len = array.length();
			for(int i=0; i<len; i++) {
				JSONObject ob = array.getJSONObject(i);
				String member_id_ = ob.optString(Attr.MEMBER_ID);
				String video_type_ = ob.optString(Attr.VIDEO_TYPE);
				String order_id_ = ob.optString(Attr.ORDER_ID);
				String like_id_ = ob.optString(Attr.LIKE_ID);
				String video_avatar_ = ob.optString(Attr.VIDEO_AVATAR);
				String video_url_ = ob.optString(Attr.VIDEO_URL);
				String update_time_ = ob.optString(Attr.UPDATE_TIME);
				long share_num_ = ob.optLong(Attr.SHARE_NUM);
				long like_num_ = ob.optLong(Attr.LIKE_NUM);
				String goods_sales_ = ob.optString(Attr.GOODS_SALES);
				// The constant is spelled GOODS_NMAE, but its value is the key goods_name, which
				// is what the lookup uses.
				String goods_name_ = ob.optString(Attr.GOODS_NMAE);
				String video_name_ = ob.optString(Attr.VIDEO_NAME);
				String order_status_ = ob.optString(Attr.ORDER_STATUS);
				String member_avatar_ = ob.optString(Attr.MEMBER_AVATAR);
				
				String member_truename_ = ob.optString(Attr.MEMBER_TRUENAME);
				
				String width_ = ob.optString(Attr.WIDTH);
				String height_ = ob.optString(Attr.HEIGHT);
				String ai_type_ = ob.optString(Attr.AI_TYPE);
				String newface_ = ob.optString(Attr.NEWFACE);
				String video_show_ = ob.optString(Attr.VIDEO_SHOW);
				String biaoqian_id_ = ob.optString(Attr.BIAOQIAN_ID);
				
				String goods_attr_ = ob.optString(Attr.GOODS_ATTR);
				String order_type_ = ob.optString(Attr.ORDER_TYPE);
				String wei_url_ = ob.optString(Attr.WEI_URL);
				String face_b_ = ob.optString(Attr.FACE_B);
				String video_tip_ = ob.optString(Attr.VIDEO_TIP);
				
				String video_size_ = ob.optString(Attr.VIDEO_SIZE);
				String member_guanxi_ = ob.optString(Attr.MEMBER_GUANXI);
				String goods_id_ = ob.optString(Attr.GOODS_ID);
				String member_vip_ = ob.optString(Attr.MEMBER_VIP);
				String is_fabu_ = ob.optString(Attr.IS_FABU);
				
				String is_read_ = ob.optString(Attr.IS_READ);
				String video_path_ = ob.optString(Attr.VIDEO_PATH);
				String video_xy_ = ob.optString(Attr.VIDEO_XY);
				
				String goos_img_ = ob.optString(Attr.GOODS_IMAGE);
				
				String video_duration_ = ob.optString(Attr.VIDEO_DURATION);
				String video_face_ = ob.optString(Attr.VIDEO_FACE);
				
				String music_id_ = ob.optString(Attr.MUSIC_ID);
				String order_video_url_ = ob.optString(Attr.ORDER_VIDEO_URL);
				String purpose_type_ = ob.optString(Attr.PURPOSE_TYPE);
				String ai_muo_ = ob.optString(Attr.AI_MUO);
				String image_urls_ = ob.optString(Attr.IMAGE_URLS);
				String project_id_ = ob.optString(Attr.PROJECT_ID);
				int log_id_ = ob.optInt(Attr.LOG_ID);
				// The array stays null unless image_urls carries text. For example, "a.jpg,b.jpg"
				// gives two entries and "a.jpg" gives one. "a.jpg,,b.jpg" gives three entries with
				// an empty middle one, and String.split drops trailing empty entries, so "a.jpg,"
				// gives one.
				String[] strace_picd_ = null;
				// An empty string, which is what a missing key produces, and the literal text null
				// both skip the split.
				if(image_urls_!=null && !image_urls_.equals("null") && !image_urls_.equals("")){
					strace_picd_ = image_urls_.split(",");
				}
				
				// The arguments are positional, and almost all of them are String, so their order
				// must match the constructor's parameter list exactly. A swapped pair still
				// compiles and silently stores values in the wrong fields.
				OrderLogList c = new OrderLogList(member_id_,video_type_, order_id_, like_id_,video_avatar_, video_url_, update_time_, share_num_, like_num_, goods_sales_, goods_name_, video_name_, order_status_, member_avatar_,
						member_truename_,width_,height_,ai_type_,newface_,video_show_,biaoqian_id_,
						goods_attr_,order_type_,wei_url_,face_b_,video_tip_,video_size_,member_guanxi_,goods_id_,member_vip_,is_fabu_,
						is_read_, video_path_, video_xy_,goos_img_,video_duration_,video_face_,music_id_,order_video_url_,purpose_type_,ai_muo_,image_urls_,strace_picd_,project_id_,log_id_);
				ls.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}

	/**
	 * These are the key names used to read each entry. The string values, not the constant names,
	 * must match the keys in the input JSON.
	 */
	public static class Attr {

		public static final String MEMBER_ID = "member_id";
		public static final String VIDEO_TYPE = "video_type";
		public static final String ORDER_ID = "order_id";
		public static final String LIKE_ID = "like_id";
		public static final String VIDEO_AVATAR = "video_avatar";
		public static final String VIDEO_URL = "video_url";
		public static final String UPDATE_TIME = "update_time";
		public static final String SHARE_NUM = "share_num";
		public static final String LIKE_NUM = "like_num";
		public static final String GOODS_SALES = "goods_sales";
		public static final String GOODS_NMAE = "goods_name";
		public static final String VIDEO_NAME = "video_name";
		public static final String ORDER_STATUS = "order_status";
		public static final String MEMBER_AVATAR = "member_avatar";
		public static final String MEMBER_TRUENAME = "member_truename";
		
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String AI_TYPE = "ai_type";
		public static final String NEWFACE = "newface";
		public static final String VIDEO_SHOW = "video_show";
		public static final String BIAOQIAN_ID = "biaoqian_id";
		public static final String GOODS_ATTR = "goods_attr";
		public static final String ORDER_TYPE = "order_type";
		public static final String WEI_URL = "wei_url";
		
		public static final String FACE_B = "face_b";
		public static final String VIDEO_TIP = "video_tip";
		public static final String VIDEO_SIZE = "video_size";
		public static final String MEMBER_GUANXI = "member_guanxi";
		public static final String GOODS_ID = "goods_id";
		public static final String MEMBER_VIP = "member_vip";
		public static final String IS_FABU = "is_fabu";
		public static final String IS_READ = "is_read";
		public static final String VIDEO_PATH = "video_path";
		public static final String VIDEO_XY = "video_xy";
		public static final String GOODS_IMAGE = "goods_image";
		
		public static final String VIDEO_DURATION = "video_duration";
		public static final String VIDEO_FACE  = "video_face";
		public static final String MUSIC_ID = "music_id";
		public static final String ORDER_VIDEO_URL = "order_video_url";
		public static final String PURPOSE_TYPE = "purpose_type";
	
		public static final String AI_MUO = "ai_muo";
		public static final String IMAGE_URLS = "image_urls";
		/**
		 * newInstanceList never reads this key; strace_picd is derived from IMAGE_URLS instead.
		 */
		public static final String STRACE_PICD = "strace_picd";
		public static final String LOG_ID = "log_id";
		
		
		public static final String PROJECT_ID = "project_id";
	}

	
	/**
	 * Leaves every field at its Java default: strings and strace_picd are null, and the counts and
	 * log_id are 0. Parsed objects differ, because a missing string key gives an empty string
	 * there.
	 */
	public OrderLogList() {

	}

	/**
	 * Copies each argument into the field of the same name without any checks. strace_picd keeps
	 * the caller's array reference, so later writes into that array show through this object.
	 */
	public OrderLogList(String member_id,String video_type, String order_id, String like_id,String video_avatar, String video_url, String update_time,
			long share_num, long like_num, String goods_sales, String goods_name, String video_name, String order_status,
			String member_avatar,String member_truename,String width,String height,String ai_type,String newface,String video_show,String biaoqian_id,
			String goods_attr,String order_type,String wei_url,String face_b,String video_tip,String video_size,String member_guanxi,String goods_id,
			String member_vip,String is_fabu,String is_read, String video_path, String video_xy,
			String goods_image,String video_duration,String video_face,String music_id,String order_video_url,String purpose_type,String ai_muo,String image_urls,String[] strace_picd,String project_id,int log_id) {
		super();
		this.member_id = member_id;
		this.video_type = video_type;
		this.order_id = order_id;
		this.like_id = like_id;
		this.video_avatar = video_avatar;
		this.video_url = video_url;
		this.update_time = update_time;
		this.share_num = share_num;
		this.like_num = like_num;
		this.goods_sales = goods_sales;
		this.goods_name = goods_name;
		this.video_name = video_name;
		this.order_status = order_status;
		this.member_avatar = member_avatar;
		
		this.member_truename = member_truename;
		this.width = width;
		this.height = height;
		this.ai_type = ai_type;
		this.newface = newface;
		this.video_show = video_show;
		this.biaoqian_id = biaoqian_id;
		this.goods_attr = goods_attr;
		this.order_type = order_type;
		this.wei_url = wei_url;
		
		this.face_b = face_b;
		this.video_tip = video_tip;
		this.video_size = video_size;
		this.member_guanxi = member_guanxi;
		this.goods_id = goods_id;
		this.member_vip = member_vip;
		this.is_fabu = is_fabu;
		this.is_read = is_read;
		this.video_path = video_path;
		this.video_xy = video_xy;
		this.goods_image = goods_image;
		
		this.video_duration = video_duration;
		this.video_face = video_face;
		this.music_id = music_id;
		this.order_video_url = order_video_url;
		this.purpose_type = purpose_type;
		
		this.ai_muo = ai_muo;
		this.image_urls = image_urls;
		this.strace_picd = strace_picd;
		
		this.project_id = project_id;
		this.log_id = log_id;
	}


	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getVideo_type() {
		return video_type;
	}


	public void setVideo_type(String video_type) {
		this.video_type = video_type;
	}


	public String getOrder_id() {
		return order_id;
	}


	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}


	public String getLike_id() {
		return like_id;
	}


	public void setLike_id(String like_id) {
		this.like_id = like_id;
	}


	public String getVideo_avatar() {
		return video_avatar;
	}


	public void setVideo_avatar(String video_avatar) {
		this.video_avatar = video_avatar;
	}


	public String getVideo_url() {
		return video_url;
	}


	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}


	public String getUpdate_time() {
		return update_time;
	}


	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}


	/**
	 * Returns 0 when the key was missing at parse time, the same as a real zero count.
	 */
	public long getShare_num() {
		return share_num;
	}


	public void setShare_num(long share_num) {
		this.share_num = share_num;
	}


	public long getLike_num() {
		return like_num;
	}


	public void setLike_num(long like_num) {
		this.like_num = like_num;
	}


	public String getGoods_sales() {
		return goods_sales;
	}


	public void setGoods_sales(String goods_sales) {
		this.goods_sales = goods_sales;
	}


	public String getGoods_name() {
		return goods_name;
	}


	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}


	public String getVideo_name() {
		return video_name;
	}


	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}


	public String getOrder_status() {
		return order_status;
	}


	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}


	public String getMember_avatar() {
		return member_avatar;
	}


	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}


	public String getMember_truename() {
		return member_truename;
	}


	public void setMember_truename(String member_truename) {
		this.member_truename = member_truename;
	}


	public String getWidth() {
		return width;
	}


	public void setWidth(String width) {
		this.width = width;
	}


	public String getHeight() {
		return height;
	}


	public void setHeight(String height) {
		this.height = height;
	}


	public String getAi_type() {
		return ai_type;
	}


	public void setAi_type(String ai_type) {
		this.ai_type = ai_type;
	}


	public String getNewface() {
		return newface;
	}


	public void setNewface(String newface) {
		this.newface = newface;
	}


	public String getVideo_show() {
		return video_show;
	}


	public void setVideo_show(String video_show) {
		this.video_show = video_show;
	}


	public String getBiaoqian_id() {
		return biaoqian_id;
	}


	public void setBiaoqian_id(String biaoqian_id) {
		this.biaoqian_id = biaoqian_id;
	}


	public String getGoods_attr() {
		return goods_attr;
	}


	public void setGoods_attr(String goods_attr) {
		this.goods_attr = goods_attr;
	}


	public String getOrder_type() {
		return order_type;
	}


	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}


	public String getWei_url() {
		return wei_url;
	}


	public void setWei_url(String wei_url) {
		this.wei_url = wei_url;
	}


	public String getFace_b() {
		return face_b;
	}


	public void setFace_b(String face_b) {
		this.face_b = face_b;
	}


	public String getVideo_tip() {
		return video_tip;
	}


	public void setVideo_tip(String video_tip) {
		this.video_tip = video_tip;
	}


	public String getVideo_size() {
		return video_size;
	}


	public void setVideo_size(String video_size) {
		this.video_size = video_size;
	}


	public String getMember_guanxi() {
		return member_guanxi;
	}


	public void setMember_guanxi(String member_guanxi) {
		this.member_guanxi = member_guanxi;
	}


	public String getGoods_id() {
		return goods_id;
	}


	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}


	public String getMember_vip() {
		return member_vip;
	}


	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}


	public String getIs_fabu() {
		return is_fabu;
	}


	public void setIs_fabu(String is_fabu) {
		this.is_fabu = is_fabu;
	}


	public String getIs_read() {
		return is_read;
	}


	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}


	public String getVideo_path() {
		return video_path;
	}


	public void setVideo_path(String video_path) {
		this.video_path = video_path;
	}


	public String getVideo_xy() {
		return video_xy;
	}


	public void setVideo_xy(String video_xy) {
		this.video_xy = video_xy;
	}


	public String getGoods_image() {
		return goods_image;
	}


	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}


	public String getVideo_duration() {
		return video_duration;
	}


	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}


	public String getVideo_face() {
		return video_face;
	}


	public void setVideo_face(String video_face) {
		this.video_face = video_face;
	}


	public String getMusic_id() {
		return music_id;
	}


	public void setMusic_id(String music_id) {
		this.music_id = music_id;
	}


	public String getOrder_video_url() {
		return order_video_url;
	}


	public void setOrder_video_url(String order_video_url) {
		this.order_video_url = order_video_url;
	}


	public String getPurpose_type() {
		return purpose_type;
	}


	public void setPurpose_type(String purpose_type) {
		this.purpose_type = purpose_type;
	}


	public String getAi_muo() {
		return ai_muo;
	}


	public void setAi_muo(String ai_muo) {
		this.ai_muo = ai_muo;
	}


	public String getImage_urls() {
		return image_urls;
	}


	/**
	 * Replaces only the text. strace_picd keeps the array split from the earlier value until
	 * setStrace_picd is called with a new one.
	 */
	public void setImage_urls(String image_urls) {
		this.image_urls = image_urls;
	}


	/**
	 * Returns the stored array itself, not a copy, so a caller writing into it changes this
	 * object's data.
	 */
	public String[] getStrace_picd() {
		return strace_picd;
	}


	/**
	 * The array is stored as given, and it may be null; image_urls is left unchanged, so the two
	 * fields can disagree afterwards.
	 */
	public void setStrace_picd(String[] strace_picd) {
		this.strace_picd = strace_picd;
	}


	public String getProject_id() {
		return project_id;
	}


	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}


	public int getLog_id() {
		return log_id;
	}


	public void setLog_id(int log_id) {
		this.log_id = log_id;
	}


	/**
	 * Builds a one-line debug text of every field. Null string fields print as null, and
	 * Arrays.toString prints strace_picd element by element, or null when the array is null.
	 */
	@Override
	public String toString() {
		return "OrderLogList [member_id=" + member_id + ",video_type=" + video_type + ", order_id=" + order_id
				+ ", like_id=" + like_id + ", video_avatar=" + video_avatar + ", video_url=" + video_url
				+ ", update_time=" + update_time + ", share_num=" + share_num + ", like_num=" + like_num
				+ ", goods_sales=" + goods_sales + ", goods_name=" + goods_name + ", video_name=" + video_name
				+ " order_status=" + order_status + ", member_avatar="+member_avatar+", member_truename="+member_truename+", " +
						"width="+width+", height="+height+", ai_type="+ai_type+", newface="+newface+", video_show="+video_show+", biaoqian_id="+biaoqian_id+"" +
						", goods_attr="+goods_attr+", order_type="+order_type+", wei_url="+ wei_url+", face_b="+face_b+", video_tip="+video_tip+", video_size="+video_size+"" +
								", member_guanxi="+member_guanxi+", goods_id="+goods_id+", member_vip="+member_vip+", is_fabu="+ is_fabu+", is_read="+is_read+", video_path="+video_path+", video_xy="+video_xy+", goods_image="+goods_image+
								", video_duration="+ video_duration+", video_face="+video_face+", music_id="+music_id+", order_video_url="+order_video_url+", purpose_type="+purpose_type+", ai_muo="+ai_muo+"" +
										", image_urls="+image_urls+",strace_picd="+ Arrays.toString(strace_picd)+", project_id="+project_id+", log_id="+log_id+"  ]";
	}


	

}
