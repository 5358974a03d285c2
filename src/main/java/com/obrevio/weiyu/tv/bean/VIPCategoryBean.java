package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/** A channel tab (catid, name), stored in LiteOrm for the next start. */
public class VIPCategoryBean implements Parcelable {
	private String catid;
	private String name;

	public VIPCategoryBean() {
	}

	public static ArrayList<VIPCategoryBean> build(JSONArray array) {
		ArrayList<VIPCategoryBean> result = new ArrayList<VIPCategoryBean>();
		for (int i = 0; i < array.size(); i++) {
			result.add(array.getJSONObject(i).toJavaObject(VIPCategoryBean.class));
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

	public static final Creator<VIPCategoryBean> CREATOR = new Creator<VIPCategoryBean>() {
		@Override
		public VIPCategoryBean createFromParcel(Parcel in) {
			VIPCategoryBean bean = new VIPCategoryBean();
			bean.catid = in.readString();
			bean.name = in.readString();
			return bean;
		}

		@Override
		public VIPCategoryBean[] newArray(int size) {
			return new VIPCategoryBean[size];
		}
	};
}
