/*
 * Holds one help entry (id, title, body text, count, update time) as strings, built either through
 * the five-argument constructor or by newInstance from a JSON object whose keys are listed in
 * Attr.
 */
package com.quarivia.dou.android.modle;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpDetails {

	private String help_id;
	private String help_title;
	private String update_time;
	private String help_info;
	private String help_count;
	
	
	public static class Attr {
		public static final String HELP_ID = "help_id";
		public static final String HELP_TITLE = "help_title";
		public static final String UPDATE_TIME = "update_time";
		public static final String HELP_INFO = "help_info";
		public static final String HELP_COUNT = "help_count";
	}
	
	/**
	 * Leaves every field null until a setter runs.
	 */
	public HelpDetails() {
	}

	/**
	 * Parameter order is id, title, info, count, update time, which differs from the field order;
	 * since all five are Strings, swapped arguments still compile.
	 */
	public HelpDetails(String help_id, String help_title, String help_info,
			String help_count, String update_time) {
		super();
		this.help_id = help_id;
		this.help_title = help_title;
		this.update_time = update_time;
		this.help_info = help_info;
		this.help_count = help_count;
	}
	
	/**
	 * Returns null for invalid JSON (the exception is printed) or for an empty object; otherwise
	 * each missing key gives an empty string, so {"help_id":3} yields help_id "3" and ""
	 * everywhere else.
	 */
	public static HelpDetails newInstance(String json){
		HelpDetails helpDetail = null;
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.length() > 0) {
				helpDetail = new HelpDetails();
				helpDetail.setHelp_title(jb.optString(Attr.HELP_TITLE));
				helpDetail.setHelp_count(jb.optString(Attr.HELP_COUNT));
				helpDetail.setHelp_info(jb.optString(Attr.HELP_INFO));
				helpDetail.setUpdate_time(jb.optString(Attr.UPDATE_TIME));
				helpDetail.setHelp_id(jb.optString(Attr.HELP_ID));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return helpDetail;
	}

	public String getHelp_id() {
		return help_id;
	}

	public void setHelp_id(String help_id) {
		this.help_id = help_id;
	}

	public String getHelp_title() {
		return help_title;
	}

	public void setHelp_title(String help_title) {
		this.help_title = help_title;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getHelp_info() {
		return help_info;
	}

	public void setHelp_info(String help_info) {
		this.help_info = help_info;
	}

	public String getHelp_count() {
		return help_count;
	}

	public void setHelp_count(String help_count) {
		this.help_count = help_count;
	}

	
}
