/*
 * Carries one home-channel section: its name, category, jump target, view style and programmes.
 * fastjson fills it through the setters in build, and it moves between screens as a Parcelable
 * whose write and read orders match field for field.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a home channel page (/android/channelsection "data"): viewstyle "1" banner,
 * "2" grid, "3" TV cinema; jumpid is the channel its "more" leads to.
 */
public class VideoBeanL implements Parcelable {
	private String name;
	private String catid;
	private String jumpid;
	private String viewstyle;
	private ArrayList<ListBeanL> list = new ArrayList<ListBeanL>();

	public VideoBeanL() {
	}

	/**
	 * Converts each element of the JSON array in order, so the result has the array's size; an
	 * empty array yields an empty list.
	 */
	public static ArrayList<VideoBeanL> build(JSONArray array) {
		ArrayList<VideoBeanL> result = new ArrayList<VideoBeanL>();
		for (int i = 0; i < array.size(); i++) {
			result.add(array.getJSONObject(i).toJavaObject(VideoBeanL.class));
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getJumpid() {
		return jumpid;
	}

	public void setJumpid(String jumpid) {
		this.jumpid = jumpid;
	}

	public String getViewstyle() {
		return viewstyle;
	}

	public void setViewstyle(String viewstyle) {
		this.viewstyle = viewstyle;
	}

	public List<ListBeanL> getList() {
		return list;
	}

	public void setList(ArrayList<ListBeanL> list) {
		// A null list is replaced by an empty one, so getList, toString and writeToParcel can use
		// the list without a null check.
		this.list = list != null ? list : new ArrayList<ListBeanL>();
	}

	@Override
	public String toString() {
		return "VideoBeanL{name=" + name + ", catid=" + catid + ", viewstyle=" + viewstyle + ", list=" + list.size() + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(catid);
		dest.writeString(jumpid);
		dest.writeString(viewstyle);
		// The four strings and then the list must be read back in this same order by the private
		// constructor.
		dest.writeTypedList(list);
	}

	private VideoBeanL(Parcel in) {
		name = in.readString();
		catid = in.readString();
		jumpid = in.readString();
		viewstyle = in.readString();
		// Fills the list already created by the field initialiser, building each element with
		// ListBeanL's creator.
		in.readTypedList(list, ListBeanL.CREATOR);
	}

	public static final Creator<VideoBeanL> CREATOR = new Creator<VideoBeanL>() {
		@Override
		public VideoBeanL createFromParcel(Parcel in) {
			return new VideoBeanL(in);
		}

		@Override
		public VideoBeanL[] newArray(int size) {
			return new VideoBeanL[size];
		}
	};
}
