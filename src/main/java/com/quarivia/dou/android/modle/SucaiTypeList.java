/*
 * Turns the text of a JSON array into a list of category records, each holding five string values
 * read under the keys in the nested Attr class. Parsing follows the same pattern as the video
 * records: a bad element stops the loop, the error is printed, and whatever was built so far is
 * returned. The fields are private, and two pairs of accessors share the same storage under
 * different names.
 */
package com.quarivia.dou.android.modle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SucaiTypeList {
	private String category_id;
	private String name;
	private String update_time;
	private String type_top;
	private String type_show;

	/**
	 * Keys looked up in each JSON element; a key that differs from the incoming JSON yields an
	 * empty string for that value.
	 */
	public static class Attr {
		public static final String CATEGORY_ID = "category_id";
		public static final String NAME = "name";
		public static final String UPDATE_TIME = "update_time";
		public static final String TYPE_TOP = "type_top";
		public static final String TYPE_SHOW = "type_show";
	}

	public SucaiTypeList(String category_id, String name, String update_time,
			String type_top, String type_show) {
		super();
		this.category_id = category_id;
		this.name = name;
		this.update_time = update_time;
		this.type_top = type_top;
		this.type_show = type_show;
	}
	

	/**
	 * Leaves all five fields null, unlike parsed records, where a missing key gives an empty
	 * string.
	 */
	public SucaiTypeList() {
		super();
	}

	/**
	 * Never returns null; non-array text gives an empty list, and a non-object element keeps the
	 * records built before it.
	 */
	public static ArrayList<SucaiTypeList> newInstanceList(String network) {
		ArrayList<SucaiTypeList> list = new ArrayList<SucaiTypeList>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(network);
			for (int i = 0, size = jsonArray.length(); i < size; i++) {
				JSONObject listJSONObject = jsonArray.getJSONObject(i);

				String attr_category_id = Attr.CATEGORY_ID;
				String category_id = listJSONObject.optString(attr_category_id);

				String attr_name = Attr.NAME;
				String name = listJSONObject.optString(attr_name);

				String attr_update_time = Attr.UPDATE_TIME;
				String update_time = listJSONObject
						.optString(attr_update_time);

				String attr_type_top = Attr.TYPE_TOP;
				String type_top = listJSONObject.optString(attr_type_top);

				String attr_type_show = Attr.TYPE_SHOW;
				String type_show = listJSONObject.optString(attr_type_show);

				SucaiTypeList sucaitypelist = new SucaiTypeList(category_id,
						name, update_time, type_top, type_show);
				list.add(sucaitypelist);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The category's id, which the callers name type_id. */
	public String getType_id() {
		return category_id;
	}

	/**
	 * Writes the same category_id field as setCategory_id, so the last call of either wins.
	 */
	public void setType_id(String type_id) {
		this.category_id = type_id;
	}

	/** The category's name, which the callers name type_title. */
	public String getType_title() {
		return name;
	}

	/**
	 * Writes the same name field as setName, so the two setters overwrite each other.
	 */
	public void setType_title(String type_title) {
		this.name = type_title;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getType_top() {
		return type_top;
	}

	public void setType_top(String type_top) {
		this.type_top = type_top;
	}

	public String getType_show() {
		return type_show;
	}

	public void setType_show(String type_show) {
		this.type_show = type_show;
	}

	@Override
	public String toString() {
		return "SucaiTypeList [category_id=" + category_id + ", name=" + name
				+ ", update_time=" + update_time + ", type_top=" + type_top
				+ ", type_show=" + type_show + "]";
	}

}
