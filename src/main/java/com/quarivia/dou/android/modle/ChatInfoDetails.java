/*
 * Combines a member's profile fields with one message's fields (id, title, web, body, read state),
 * all kept as raw strings. The static newInstance factory parses one JSON object and copies each
 * key listed in Attr into its field through the setters; apart from that, only the public setters
 * write the fields. The result is null when the text is not valid JSON or the object is empty, so
 * callers must check for null. Otherwise a missing key gives an empty string rather than null.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatInfoDetails {
	
	/**
	 * The first eight fields use the same names and the same JSON keys as the profile fields in
	 * ChatDetails.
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
	 * The message fields follow; message_read is stored as text, so a JSON true or 1 arrives as
	 * "true" or "1" and any test of read state has to compare strings.
	 */
	private String message_id;
	private String message_title;
	private String message_web;
	private String message_body;
	private String message_read;
	/**
	 * JSON key names used by newInstance, one per field; each constant's value equals the name of
	 * the field it fills.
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
		public static final String MESSAGE_ID ="message_id";
		public static final String MESSAGE_TITLE = "message_title";
		public static final String MESSAGE_WEB = "message_web";
		public static final String MESSAGE_BODY = "message_body";
		public static final String MESSAGE_READ = "message_read";
	}
	/**
	 * Parses in one pass: an invalid string prints the JSONException and yields null, an empty
	 * object {} also yields null, and any other object yields an instance with all thirteen fields
	 * set. Example: {"message_title":"Hi","message_read":0} gives message_title "Hi", message_read
	 * "0" and "" for the other eleven fields.
	 */
	public static ChatInfoDetails newInstance(String json) {
		ChatInfoDetails chatInfoDetails = null;
		try {
			JSONObject jb = new JSONObject(json);
			// Without this length test, {} would produce an instance whose fields are all empty
			// strings instead of null.
			if (jb.length() > 0) {
				chatInfoDetails = new ChatInfoDetails();
				chatInfoDetails.setMember_sex(jb.optString(Attr.MEMBER_SEX));
				chatInfoDetails.setMember_truename(jb.optString(Attr.MEMBER_TRUENAME));
				chatInfoDetails.setMember_id(jb.optString(Attr.MEMBER_ID));
				chatInfoDetails.setMember_exppoints(jb.optString(Attr.MEMBER_EXPPOINTS));
				chatInfoDetails.setMember_vip(jb.optString(Attr.MEMBER_VIP));
				chatInfoDetails.setMember_svip(jb.optString(Attr.MEMBER_SVIP));
				chatInfoDetails.setMember_admin(jb.optString(Attr.MEMBER_ADMIN));
				chatInfoDetails.setMember_avatar(jb.optString(Attr.MEMBER_AVATAR));
				chatInfoDetails.setMessage_id(jb.optString(Attr.MESSAGE_ID));
				chatInfoDetails.setMessage_title(jb.optString(Attr.MESSAGE_TITLE));
				chatInfoDetails.setMessage_web(jb.optString(Attr.MESSAGE_WEB));
				chatInfoDetails.setMessage_id(jb.optString(Attr.MESSAGE_ID));
				chatInfoDetails.setMessage_body(jb.optString(Attr.MESSAGE_BODY));
				chatInfoDetails.setMessage_read(jb.optString(Attr.MESSAGE_READ));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chatInfoDetails;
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

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMessage_title() {
		return message_title;
	}

	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}

	public String getMessage_web() {
		return message_web;
	}

	public void setMessage_web(String message_web) {
		this.message_web = message_web;
	}

	public String getMessage_body() {
		return message_body;
	}

	public void setMessage_body(String message_body) {
		this.message_body = message_body;
	}

	public String getMessage_read() {
		return message_read;
	}

	public void setMessage_read(String message_read) {
		this.message_read = message_read;
	}

	/**
	 * Prints all thirteen fields in declaration order for logging; it reads the fields directly,
	 * so any field never set shows as null.
	 */
	@Override
	public String toString() {
		return "ChatInfoDetails [member_sex=" + member_sex
				+ ", member_truename=" + member_truename + ", member_id="
				+ member_id + ", member_exppoints=" + member_exppoints
				+ ", member_vip=" + member_vip + ", member_svip=" + member_svip
				+ ", member_admin=" + member_admin + ", member_avatar="
				+ member_avatar + ", message_id=" + message_id
				+ ", message_title=" + message_title + ", message_web="
				+ message_web + ", message_body=" + message_body
				+ ", message_read=" + message_read + "]";
	}

}
