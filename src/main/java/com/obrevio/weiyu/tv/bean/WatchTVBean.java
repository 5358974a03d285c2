/*
 * Models a live channel that is parsed from JSON, passed between screens as a Parcelable, and
 * stored through LiteOrm as the favourites list. The static helpers read the whole favourites
 * table on each call: checkData scans it by liveid, saveDataToDB uses checkData so a channel is
 * not added twice, and deleteDataFromDB rewrites the table without the matching channels.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.litesuits.orm.LiteOrm;
import com.obrevio.weiyu.tv.app.AppApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播频道 (an item of /android/livelistdetail and the reply of /android/defaultplay). The
 * favourite channels are kept as these beans in the local database.
 */
public class WatchTVBean implements Parcelable {
	private String liveid;
	private String catid;
	private String name;
	private String android_addr;
	private String thumb;

	public WatchTVBean() {
	}

	/**
	 * Reads the five strings in the same order that writeToParcel writes them; a change to one
	 * order must also be made to the other.
	 */
	protected WatchTVBean(Parcel in) {
		liveid = in.readString();
		catid = in.readString();
		name = in.readString();
		android_addr = in.readString();
		thumb = in.readString();
	}

	public String getLiveid() {
		return liveid;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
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

	public String getAndroid_addr() {
		return android_addr;
	}

	public void setAndroid_addr(String android_addr) {
		this.android_addr = android_addr;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	/**
	 * Maps each JSON object to a bean in order; an empty array gives an empty list.
	 */
	public static ArrayList<WatchTVBean> build(JSONArray jsonArray) {
		ArrayList<WatchTVBean> list = new ArrayList<WatchTVBean>();
		for (int i = 0; i < jsonArray.size(); i++) {
			list.add(JSON.toJavaObject(jsonArray.getJSONObject(i), WatchTVBean.class));
		}
		return list;
	}

	/** 收藏的频道, in the order they were added. */
	public static List<WatchTVBean> selectData() {
		return AppApplication.getLiteOrm().query(WatchTVBean.class);
	}

	/** Whether the channel is among the favourites. */
	public static boolean checkData(WatchTVBean watchTVBean) {
		if (watchTVBean == null) {
			return false;
		}
		for (WatchTVBean bean : selectData()) {
			// Channels are compared by liveid only. A stored bean with a null liveid never
			// matches, and neither does a query bean whose liveid is null, since equals(null) is
			// false.
			if (bean.getLiveid() != null && bean.getLiveid().equals(watchTVBean.getLiveid())) {
				return true;
			}
		}
		return false;
	}

	/** Adds the channel to the favourites once. */
	public static void saveDataToDB(WatchTVBean watchTVBean) {
		if (watchTVBean != null && !checkData(watchTVBean)) {
			AppApplication.getLiteOrm().save(watchTVBean);
		}
	}

	/** Removes the channel with this liveid from the favourites. */
	public static void deleteDataFromDB(String liveid) {
		// Reads all favourites and keeps every row whose liveid differs from the given one, along
		// with rows that have no liveid. It then deletes the whole table and saves the kept rows
		// back. Every duplicate with that liveid is removed, and a null argument removes nothing.
		LiteOrm liteOrm = AppApplication.getLiteOrm();
		ArrayList<WatchTVBean> kept = new ArrayList<WatchTVBean>();
		for (WatchTVBean bean : liteOrm.query(WatchTVBean.class)) {
			if (bean.getLiveid() == null || !bean.getLiveid().equals(liveid)) {
				kept.add(bean);
			}
		}
		liteOrm.deleteAll(WatchTVBean.class);
		liteOrm.save(kept);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(liveid);
		dest.writeString(catid);
		dest.writeString(name);
		dest.writeString(android_addr);
		dest.writeString(thumb);
	}

	public static final Creator<WatchTVBean> CREATOR = new Creator<WatchTVBean>() {
		@Override
		public WatchTVBean createFromParcel(Parcel source) {
			return new WatchTVBean(source);
		}

		@Override
		public WatchTVBean[] newArray(int size) {
			return new WatchTVBean[size];
		}
	};

	@Override
	public String toString() {
		return "WatchTVBean{liveid=" + liveid + ", catid=" + catid + ", name=" + name + ", android_addr="
				+ android_addr + "}";
	}
}
