/*
 * Parses a JSON array into MusicTmeLine beans that pair a member with a video and its timing
 * values. newInstanceList reads each element through the Attr key names. The three timing fields
 * are read as long; the rest, including width and height, are read as strings. The values then go
 * to the eight-argument constructor. The no-argument constructor leaves strings null and longs 0
 * for setter-based filling. JSON errors are printed, and the list built so far is returned.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicTmeLine implements Serializable {

	public String member_id ;//	用户id
	public String video_url ;//	视频地址
	/**
	 * Neither this field nor video_time has a description. Both are filled by optLong, so an
	 * absent key gives 0 and cannot be told apart from a real 0.
	 */
	public long video_end ;
	public long video_time ;
	public String video_name ;//	视频名称
	/**
	 * Kept as text, so a JSON number 720 becomes "720" and must be parsed before any arithmetic.
	 */
	public String width ;//	视频宽度
	public String height ;//	视频高度
	public long video_duration ;//	视频时长
	
	public MusicTmeLine(){}

	public MusicTmeLine(String member_id, String video_url, long video_end, long video_time, String video_name,
			String width, String height, long video_duration) {
		super();
		this.member_id = member_id;
		this.video_url = video_url;
		this.video_end = video_end;
		this.video_time = video_time;
		this.video_name = video_name;
		this.width = width;
		this.height = height;
		this.video_duration = video_duration;
	}


	/**
	 * Each element yields one bean, in array order. A result that is not an array gives an empty
	 * list, and an element that is not an object ends the loop early with the earlier beans kept.
	 */
	public static ArrayList<MusicTmeLine> newInstanceList(String result) {

		ArrayList<MusicTmeLine> listBeans = new  ArrayList<MusicTmeLine>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			int leng = jsonArray.length();
			for (int i = 0; i < leng; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String member_id = jsonObject.optString(Attr.MEMBER_ID);
				String video_url = jsonObject.optString(Attr.VIDEO_URL);
				// optLong drops fractions, so 12.7 is stored as 12, and a non-numeric string
				// becomes 0.
				long video_end = jsonObject.optLong(Attr.VIDEO_END);
				long video_time = jsonObject.optLong(Attr.VIDEO_TIME);
				String video_name = jsonObject.optString(Attr.VIDEO_NAME);
				String width = jsonObject.optString(Attr.WIDTH);
				String height = jsonObject.optString(Attr.HEIGHT);
				long video_duration = jsonObject.optLong(Attr.VIDEO_DURATION);
				listBeans.add(new MusicTmeLine(member_id, video_url, video_end, video_time, video_name, width, height, video_duration));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listBeans;
	}


	public String getMember_id() {
		return member_id;
	}


	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}


	public String getVideo_url() {
		return video_url;
	}


	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}


	public long getVideo_end() {
		return video_end;
	}


	public void setVideo_end(long video_end) {
		this.video_end = video_end;
	}


	public long getVideo_time() {
		return video_time;
	}


	public void setVideo_time(long video_time) {
		this.video_time = video_time;
	}


	public String getVideo_name() {
		return video_name;
	}


	public void setVideo_name(String video_name) {
		this.video_name = video_name;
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

	public long getVideo_duration() {
		return video_duration;
	}


	public void setVideo_duration(long video_duration) {
		this.video_duration = video_duration;
	}


	@Override
	public String toString() {
		return "MusicTmeLine [member_id=" + member_id + ", video_url=" + video_url + ", video_end=" + video_end
				+ ", video_time=" + video_time + ", video_name=" + video_name + ", width=" + width + ", height="
				+ height + ", video_duration=" + video_duration + "]";
	}

	public static class Attr{
		public static final String MEMBER_ID = "member_id";
		public static final String VIDEO_URL = "video_url";
		public static final String VIDEO_END = "video_end";
		public static final String VIDEO_TIME = "video_time";
		public static final String VIDEO_NAME = "video_name";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String VIDEO_DURATION = "video_duration";
	}
	
}
