/*
 * Parses a JSON array of music entries into MusicList beans, one per element, and keeps every
 * field as a string. newInstanceList reads each element through the key names in Attr and hands
 * the values to the eight-argument constructor, whose parameter order the call must follow. The
 * no-argument constructor leaves every field null, for callers that fill fields with setters.
 * Parse failures are printed and swallowed, and the method returns the list it has built so far
 * rather than null.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicList implements Serializable {

	public String music_id ;//	音乐id
	public String music_duration ;//	音乐预览时长（秒）
	public String music_url ;//	音乐预览地址
	public String create_time ;//	音乐创建时间
	public String music_text ;//	音乐歌词
	public String music_name ;//	音乐歌曲名称
	public String music_image ;//	音乐对应专辑图片
	public String music_timeline ;//	音乐歌词时间轴
	
	
	/**
	 * Leaves all eight fields null, unlike newInstanceList, which stores missing keys as empty
	 * strings.
	 */
	public MusicList(){
	
	}
	

	public MusicList(String music_id, String music_duration, String music_url, String create_time, String music_text,
			String music_name, String music_image, String music_timeline) {
		super();
		this.music_id = music_id;
		this.music_duration = music_duration;
		this.music_url = music_url;
		this.create_time = create_time;
		this.music_text = music_text;
		this.music_name = music_name;
		this.music_image = music_image;
		this.music_timeline = music_timeline;
	}


	/**
	 * A result that is not a JSON array gives an empty list. An element that is not an object
	 * stops the loop, and only the beans built before it are returned.
	 */
	public static ArrayList<MusicList> newInstanceList(String result) {

		ArrayList<MusicList> listBeans = new  ArrayList<MusicList>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			int leng = jsonArray.length();
			for (int i = 0; i < leng; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String music_id = jsonObject.optString(Attr.MUSIC_ID);
				// Duration is read with optString, not a numeric getter. A JSON number 30 is
				// stored as "30" and a missing key as "", so callers must parse the value
				// themselves.
				String music_duration = jsonObject.optString(Attr.MUSIC_DURATION);
				String music_url = jsonObject.optString(Attr.MUSIC_URL);
				String create_time = jsonObject.optString(Attr.CREATE_TIME);
				String music_text = jsonObject.optString(Attr.MUSIC_TEXT);
				String music_name = jsonObject.optString(Attr.MUSIC_NAME);
				String music_image = jsonObject.optString(Attr.MUSIC_IMAGE);
				String music_timeline = jsonObject.optString(Attr.MUSIC_TIMELINE);
				// The arguments follow the constructor's order, in which create_time comes before
				// music_text. Every parameter is a String, so swapping two of them would compile
				// and silently put values in the wrong fields.
				listBeans.add(new MusicList(music_id, music_duration, music_url, create_time, music_text, music_name,
						music_image, music_timeline));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listBeans;
	}


	public String getMusic_id() {
		return music_id;
	}


	public void setMusic_id(String music_id) {
		this.music_id = music_id;
	}


	public String getMusic_duration() {
		return music_duration;
	}


	public void setMusic_duration(String music_duration) {
		this.music_duration = music_duration;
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


	public String getMusic_timeline() {
		return music_timeline;
	}


	public void setMusic_timeline(String music_timeline) {
		this.music_timeline = music_timeline;
	}


	@Override
	public String toString() {
		return "MusicList [music_id=" + music_id + ", music_duration=" + music_duration + ", music_url=" + music_url
				+ ", create_time=" + create_time + ", music_text=" + music_text + ", music_name=" + music_name
				+ ", music_image=" + music_image + ", music_timeline=" + music_timeline + "]";
	}


	/**
	 * Key names used when parsing; renaming one changes which JSON field fills the matching bean
	 * field.
	 */
	public static class Attr{
		public static final String MUSIC_ID = "music_id";
		public static final String MUSIC_DURATION = "music_duration";
		public static final String MUSIC_URL = "music_url";
		public static final String CREATE_TIME = "create_time";
		public static final String MUSIC_TEXT = "music_text";
		public static final String MUSIC_NAME = "music_name";
		public static final String MUSIC_IMAGE = "music_image";
		public static final String MUSIC_TIMELINE = "music_timeline";
	}
}
