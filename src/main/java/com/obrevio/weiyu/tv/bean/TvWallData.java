/*
 * Holds one wall tile as two category ids, a name and a numeric level. build creates the tiles in
 * order from a fastjson array, and each tile can pass between screens as a Parcelable.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * One tile of the TV wall (/android/videowallwy "data"): the channel it belongs to (fstCateid),
 * the sub-category it shows (sndCateid), its name and level (1 a home channel, 2 a sub-category).
 */
public class TvWallData implements Parcelable {
	private String fstCateid;
	private String sndCateid;
	private String catename;
	/**
	 * An int, so a tile whose JSON lacks cateLevel reads as 0, which is neither level 1 nor level
	 * 2.
	 */
	private int cateLevel;

	public TvWallData() {
	}

	/**
	 * Maps each JSON object by key name, keeping the array order as the tile order; an empty array
	 * gives an empty list.
	 */
	public static ArrayList<TvWallData> build(JSONArray array) {
		ArrayList<TvWallData> result = new ArrayList<TvWallData>();
		for (int i = 0; i < array.size(); i++) {
			result.add(array.getJSONObject(i).toJavaObject(TvWallData.class));
		}
		return result;
	}

	public String getFstCateid() {
		return fstCateid;
	}

	public void setFstCateid(String fstCateid) {
		this.fstCateid = fstCateid;
	}

	public String getSndCateid() {
		return sndCateid;
	}

	public void setSndCateid(String sndCateid) {
		this.sndCateid = sndCateid;
	}

	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public int getCateLevel() {
		return cateLevel;
	}

	public void setCateLevel(int cateLevel) {
		this.cateLevel = cateLevel;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes three strings and then the int level; CREATOR reads them back in exactly this
		// order, so both sides must change together.
		dest.writeString(fstCateid);
		dest.writeString(sndCateid);
		dest.writeString(catename);
		dest.writeInt(cateLevel);
	}

	public static final Creator<TvWallData> CREATOR = new Creator<TvWallData>() {
		@Override
		public TvWallData createFromParcel(Parcel in) {
			TvWallData data = new TvWallData();
			data.fstCateid = in.readString();
			data.sndCateid = in.readString();
			data.catename = in.readString();
			data.cateLevel = in.readInt();
			return data;
		}

		@Override
		public TvWallData[] newArray(int size) {
			return new TvWallData[size];
		}
	};
}
