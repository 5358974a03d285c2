/*
 * Holds a category's catid and name, builds a list of them from a fastjson array and can be sent
 * through a Parcel. build converts each JSON object by field name, so a key that is missing leaves
 * its field null.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * 直播频道分类(标签页): catid and name from /android/livelist.
 */
public class ChannelBeanWatchTV implements Parcelable {
	private String catid;
	private String name;

	public ChannelBeanWatchTV() {
	}

	/**
	 * Reads catid and then name, the order writeToParcel writes them; changing one order without
	 * the other swaps the two fields.
	 */
	protected ChannelBeanWatchTV(Parcel in) {
		catid = in.readString();
		name = in.readString();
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

	public static ArrayList<ChannelBeanWatchTV> build(JSONArray jsonArray) {
		ArrayList<ChannelBeanWatchTV> list = new ArrayList<ChannelBeanWatchTV>();
		// An empty array gives an empty list, and a null array throws on size().
		for (int i = 0; i < jsonArray.size(); i++) {
			list.add(JSON.toJavaObject(jsonArray.getJSONObject(i), ChannelBeanWatchTV.class));
		}
		return list;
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

	public static final Creator<ChannelBeanWatchTV> CREATOR = new Creator<ChannelBeanWatchTV>() {
		@Override
		public ChannelBeanWatchTV createFromParcel(Parcel source) {
			return new ChannelBeanWatchTV(source);
		}

		@Override
		public ChannelBeanWatchTV[] newArray(int size) {
			return new ChannelBeanWatchTV[size];
		}
	};

	@Override
	public String toString() {
		return "ChannelBeanWatchTV{catid=" + catid + ", name=" + name + "}";
	}
}
