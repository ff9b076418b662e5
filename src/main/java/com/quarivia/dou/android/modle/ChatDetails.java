/*
 * Holds one member's profile fields as strings, filled from a single JSON object by the static
 * factory. newInstance parses the text, reads each key named in Attr with optString and stores it
 * through the matching setter, so every field is non-null when parsing succeeds. Callers get null
 * back for malformed text or an empty object, so they must check the result before using it.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDetails {  
	/**
	 * Every field keeps the raw text from the JSON, numbers and flags included; no value is
	 * converted or checked.
	 */
	private String member_sex;
	private String member_truename;
	private String member_id;
	private String member_exppoints;
	private String member_vip;
	private String member_svip;
	private String member_admin;
	private String member_avatar;
	/**
	 * Key names used by newInstance; changing one here changes which JSON key feeds the matching
	 * field.
	 */
	public static class Attr {
		public static final String MEMBER_SEX = "member_sex";
        public static final String MEMBER_TRUENAME = "member_truename";
		public static final String MEMBER_ID = "member_id";
		public static final String MEMBER_EXPPOINTS = "member_exppoints";
		public static final String MEMBER_VIP = "member_vip";
		public static final String MEMBER_SVIP = "member_svip";
		public static final String MEMBER_ADMIN = "member_admin";
		public static final String MEMBER_AVATAR = "member_avatar";
	}
	
	/**
	 * Returns null in two cases: the text is not valid JSON (the JSONException is printed and
	 * swallowed) or it is an empty object such as {}. For {"member_id":7} the result has member_id
	 * "7" and every other field "", since optString turns numbers into text and missing keys into
	 * empty strings.
	 */
	public static ChatDetails newInstance(String json) {
		ChatDetails chatDetails = null;
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.length() > 0) {
				chatDetails = new ChatDetails();
				chatDetails.setMember_sex(jb.optString(Attr.MEMBER_SEX));
				chatDetails.setMember_truename(jb.optString(Attr.MEMBER_TRUENAME));
				chatDetails.setMember_id(jb.optString(Attr.MEMBER_ID));
				chatDetails.setMember_exppoints(jb.optString(Attr.MEMBER_EXPPOINTS));
				chatDetails.setMember_vip(jb.optString(Attr.MEMBER_VIP));
				chatDetails.setMember_svip(jb.optString(Attr.MEMBER_SVIP));
				chatDetails.setMember_admin(jb.optString(Attr.MEMBER_ADMIN));
				chatDetails.setMember_avatar(jb.optString(Attr.MEMBER_AVATAR));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chatDetails;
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

	public String getMember_exppoints() {
		return member_exppoints;
	}

	public void setMember_exppoints(String member_exppoints) {
		this.member_exppoints = member_exppoints;
	}

	public String getMember_vip() {
		return member_vip;
	}

	public void setMember_vip(String member_vip) {
		this.member_vip = member_vip;
	}

	public String getMember_svip() {
		return member_svip;
	}

	public void setMember_svip(String member_svip) {
		this.member_svip = member_svip;
	}

	public String getMember_admin() {
		return member_admin;
	}

	public void setMember_admin(String member_admin) {
		this.member_admin = member_admin;
	}

	public String getMember_avatar() {
		return member_avatar;
	}

	public void setMember_avatar(String member_avatar) {
		this.member_avatar = member_avatar;
	}

	/**
	 * Lists all eight fields in declaration order for logging; it reads the fields directly, so
	 * one never set prints as the word null.
	 */
	@Override
	public String toString() {
		return "ChatDetails [member_sex=" + member_sex + ", member_truename="
				+ member_truename + ", member_id=" + member_id
				+ ", member_exppoints=" + member_exppoints + ", member_vip="
				+ member_vip + ", member_svip=" + member_svip
				+ ", member_admin=" + member_admin + ", member_avatar="
				+ member_avatar + "]";
	}
	
}
