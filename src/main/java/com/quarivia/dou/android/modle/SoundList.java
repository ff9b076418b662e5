/*
 * Holds one music entry parsed from a JSON array of objects, with seven string fields that are
 * also reachable through getters and setters. newInstanceList reads each element's keys as named
 * in Attr and passes them by position to the only constructor, so every object needs all seven
 * values up front.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoundList implements Serializable {

	public String music_id;
	public String music_sound;
	public String music_url;
	public String create_time;
	public String music_text;
	public String music_name;
	public String music_image;

	/**
	 * Malformed JSON gives an empty list. An element that is not an object stops parsing and
	 * returns the entries already built, and a missing key becomes an empty string.
	 */
	public static ArrayList<SoundList> newInstanceList(String jsonStr) {

		ArrayList<SoundList> ls = new ArrayList<SoundList>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			int len = array.length();
			for(int i=0; i<len; i++) {
				JSONObject ob = array.getJSONObject(i);
				// The local names do not match their contents. name_ holds music_id, age_ holds
				// music_sound, head_img_ holds music_url, dv_mark_ holds create_time and user_id_
				// holds music_text, in the constructor's parameter order.
				String name_ = ob.optString(Attr.MUSIC_ID);
				String age_ = ob.optString(Attr.MUSIC_SOUND);
				String head_img_ = ob.optString(Attr.MUSIC_URL);
				String dv_mark_ = ob.optString(Attr.CREATE_TIME);
				String user_id_ = ob.optString(Attr.MUSIC_TEXT);
				String music_name_ = ob.optString(Attr.MUSIC_NAME);
				String music_image_ = ob.optString(Attr.MUSIC_IMAGE);

				SoundList c = new SoundList(name_,age_, head_img_, dv_mark_,user_id_,music_name_,music_image_);
				ls.add(c);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ls;
	}

	public static class Attr {

		public static final String MUSIC_ID = "music_id";
		public static final String MUSIC_SOUND = "music_sound";
		public static final String MUSIC_URL = "music_url";
		public static final String CREATE_TIME = "create_time";
		public static final String MUSIC_TEXT = "music_text";
		public static final String MUSIC_NAME = "music_name";
		public static final String MUSIC_IMAGE = "music_image";
		
	}

	/**
	 * This is the only constructor, so SoundList cannot be created empty. Each argument is stored
	 * unchecked in the field of the same name.
	 */
	public SoundList(String music_id, String music_sound,String music_url, String create_time, String music_text,String music_name,String music_image) {
		super();
		
		this.music_id = music_id;
		this.music_sound = music_sound;
		this.music_url = music_url;
		this.create_time = create_time;
		this.music_text =  music_text;
		this.music_name = music_name;
		this.music_image = music_image;
	}


	public String getMusic_id() {
		return music_id;
	}

	public void setMusic_id(String music_id) {
		this.music_id = music_id;
	}

	public String getMusic_sound() {
		return music_sound;
	}

	public void setMusic_sound(String music_sound) {
		this.music_sound = music_sound;
	}

	public String getMusic_url() {
		return music_url;
	}

	public void setMusic_url(String music_url) {
		this.music_url = music_url;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMusic_text() {
		return music_text;
	}

	public void setMusic_text(String music_text) {
		this.music_text = music_text;
	}

	public String getMusic_name() {
		return music_name;
	}

	public void setMusic_name(String music_name) {
		this.music_name = music_name;
	}

	public String getMusic_image() {
		return music_image;
	}

	public void setMusic_image(String music_image) {
		this.music_image = music_image;
	}


	/**
	 * Lists all seven fields for debugging, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "SoundList [music_id=" + music_id + ", music_sound=" + music_sound + ", music_url=" + music_url
				+ ", create_time=" + create_time + ", music_text=" + music_text +  ", music_name="+music_name+", music_image="+music_image+"]";
	}

}
