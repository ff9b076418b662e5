/*
 * Turns a JSON array of plan objects into a list of MemberVipList beans whose fields callers can
 * then read or change. newInstanceList is the entry point. It reads each array element by the key
 * names in Attr and passes the values to the six-argument constructor. JSON errors are printed and
 * swallowed, so a bad payload gives an empty or partly filled list instead of an exception.
 */
package com.quarivia.dou.android.modle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberVipList implements Serializable {

	public String plan_id ;//	套餐ID
	public String plan_name ;//	套餐名称
	public String plan_text ;//	套餐价格说明
	public int money ;//	金额
	public String plan_info ;//	描述
	public int plan_word ;//	点数


	public MemberVipList(String plan_id, String plan_name, String plan_text, int money, String plan_info,
			int plan_word) {
		super();
		this.plan_id = plan_id;
		this.plan_name = plan_name;
		this.plan_text = plan_text;
		this.money = money;
		this.plan_info = plan_info;
		this.plan_word = plan_word;
	}

	/**
	 * Builds one bean per array element, in array order. If result is not a JSON array, the list
	 * stays empty. If element i is not an object, getJSONObject throws and the loop stops, but the
	 * beans already built for elements before i are still returned.
	 */
	public static ArrayList<MemberVipList> newInstanceList(String result) {

		ArrayList<MemberVipList> listBeans = new  ArrayList<MemberVipList>();
		try {
			JSONArray jsonArray = new JSONArray(result);
			int leng = jsonArray.length();
			for (int i = 0; i < leng; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String plan_id = jsonObject.optString(Attr.PLAN_ID);
				String plan_name = jsonObject.optString(Attr.PLAN_NAME);
				String plan_text = jsonObject.optString(Attr.PLAN_TEXT);
				// optInt gives 0 for a missing key and drops any fraction, so a money of 9.9 or
				// "9.9" becomes 9.
				int money = jsonObject.optInt(Attr.MONEY);
				String plan_info =  jsonObject.optString(Attr.PLAN_INFO);
				int plan_word = jsonObject.optInt(Attr.PLAN_WORD);
				listBeans.add(new MemberVipList(plan_id, plan_name, plan_text, money, plan_info, plan_word));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listBeans;
	}

	public String getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(String plan_id) {
		this.plan_id = plan_id;
	}

	public String gePlan_name() {
		return plan_name;
	}

	public void sePlan_name(String plan_name) {
		this.plan_name = plan_name;
	}

	public String getPlan_text() {
		return plan_text;
	}

	public void setPlan_text(String plan_text) {
		this.plan_text = plan_text;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getPlan_info() {
		return plan_info;
	}

	public void setPlan_info(String plan_info) {
		this.plan_info = plan_info;
	}

	public int getPlan_word() {
		return plan_word;
	}

	public void setPlan_word(int plan_word) {
		this.plan_word = plan_word;
	}

	@Override
	public String toString() {
		return "MemberVipList [plan_id=" + plan_id + ", plan_name=" + plan_name + ", plan_text=" + plan_text + ", money="
				+ money + ", plan_info=" + plan_info + ", plan_word=" + plan_word + "]";
	}


	public static class Attr{
		public static final String PLAN_ID = "plan_id";
		public static final String PLAN_NAME = "plan_name";
		public static final String PLAN_TEXT = "plan_text";
		public static final String MONEY = "money";
		public static final String PLAN_INFO = "plan_info";
		public static final String PLAN_WORD = "plan_word";
	}
}
