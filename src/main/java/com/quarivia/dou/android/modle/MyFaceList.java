/*
 * Parses a JSON array into MyFaceList beans, each holding an id and an image address, using the
 * key names in Attr. newInstanceList returns an empty list for text that does not parse. It stops
 * at the first element that is not an object but keeps the beans built before it.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFaceList implements Serializable {

	public String user_face_id ;//	道具ID
	public String face_image ;//	道具图标地址

	public MyFaceList(String user_face_id, String face_image) {
		super();
		this.user_face_id = user_face_id;
		this.face_image = face_image;
	}

	/**
	 * Missing keys become empty strings through optString, so an element {} still adds a bean with
	 * both fields set to "".
	 */
	public static ArrayList<MyFaceList> newInstanceList(String result) {

		ArrayList<MyFaceList> listBeans = new  ArrayList<MyFaceList>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			int leng = jsonArray.length();
			for (int i = 0; i < leng; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String user_face_id = jsonObject.optString(Attr.USER_FACE_ID);
				String face_image = jsonObject.optString(Attr.FACE_IMAGE);

				listBeans.add(new MyFaceList(user_face_id, face_image));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listBeans;
	}

	public String getUser_face_id() {
		return user_face_id;
	}

	public void setUser_face_id(String user_face_id) {
		this.user_face_id = user_face_id;
	}

	public String getFace_image() {
		return face_image;
	}

	public void setFace_image(String face_image) {
		this.face_image = face_image;
	}

	@Override
	public String toString() {
		return "MyFaceList [user_face_id=" + user_face_id + ", face_image=" + face_image + "]";
	}


	public static class Attr{
		public static final String USER_FACE_ID = "user_face_id";
		public static final String FACE_IMAGE = "face_image";
	}
}
