/*
 * Holds a catid and name, built in bulk from a fastjson array and sent through a Parcel. Both
 * build and CREATOR start from the no-argument constructor and then fill the two fields.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/** A channel tab (catid, name), stored in LiteOrm for the next start. */
public class HomeCategoryBean implements Parcelable {
	private String catid;
	private String name;

	public HomeCategoryBean() {
	}

	public static ArrayList<HomeCategoryBean> build(JSONArray array) {
		ArrayList<HomeCategoryBean> result = new ArrayList<HomeCategoryBean>();
		for (int i = 0; i < array.size(); i++) {
			// Maps each JSON object by field name, so a missing key leaves its field null; an
			// empty array gives an empty list.
			result.add(array.getJSONObject(i).toJavaObject(HomeCategoryBean.class));
		}
		return result;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// E.g. catid "5" and name "新闻" give "5:新闻", and a null field prints as "null".
		return catid + ":" + name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(catid);
		dest.writeString(name);
	}

	public static final Creator<HomeCategoryBean> CREATOR = new Creator<HomeCategoryBean>() {
		@Override
		public HomeCategoryBean createFromParcel(Parcel in) {
			HomeCategoryBean bean = new HomeCategoryBean();
			// Reads catid and then name, the order writeToParcel writes them.
			bean.catid = in.readString();
			bean.name = in.readString();
			return bean;
		}

		@Override
		public HomeCategoryBean[] newArray(int size) {
			return new HomeCategoryBean[size];
		}
	};
}
