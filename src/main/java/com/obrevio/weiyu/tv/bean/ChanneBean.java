/*
 * Channel record with string fields that can cross component boundaries as a Parcelable or be
 * built from fastjson objects. writeToParcel and the Parcel constructor handle catid,
 * iscreateindex, msort, name and thumb in the same order, and that order must stay matched. The id
 * field is not written to the parcel, so it comes back null after unparcelling. Both build methods
 * refuse to run on the main thread.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ChanneBean implements Parcelable {
	/**
	 * @fieldName id
	 * @fieldType Long
	 */
	public Long id;
	
	public String catid;
	public String iscreateindex;
	/**
	 * msort
	 */
	public String msort;
	/**
	 * name
	 */
	public String name;
	/**
	 * thumb
	 */
	public String thumb;
	
	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getIscreateindex() {
		return iscreateindex;
	}

	public void setIscreateindex(String iscreateindex) {
		this.iscreateindex = iscreateindex;
	}

	public String getMsort() {
		return msort;
	}

	public void setMsort(String msort) {
		this.msort = msort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in ChanneBean(Parcel). Reordering either
		// side would put values into the wrong fields.
		dest.writeString(catid);
		dest.writeString(iscreateindex);
		dest.writeString(msort);
		dest.writeString(name);
		dest.writeString(thumb);
	}	
	
	public ChanneBean(){}
	
	protected ChanneBean( String catid,
			String iscreateindex, String msort, String name, String thumb) {
		super();
		this.catid = catid;
		this.iscreateindex = iscreateindex;
		this.msort = msort;
		this.name = name;
		this.thumb = thumb;
	}


	/**
	 * Reads the five strings in the order writeToParcel wrote them. id is not restored.
	 */
	protected ChanneBean(Parcel in) {
		catid = in.readString();
		iscreateindex = in.readString();
		msort = in.readString();
		name = in.readString();
		thumb = in.readString();		
	}

	public static final Creator<ChanneBean> CREATOR = new Creator<ChanneBean>() {
		@Override
		public ChanneBean createFromParcel(Parcel source) {
			return new ChanneBean(source);
		}

		@Override
		public ChanneBean[] newArray(int size) {
			return new ChanneBean[size];
		}
	};
	
	public static ChanneBean build(JSONObject jsonObject) {
        // Called on the main looper, this throws RuntimeException before any parsing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Throwable warn = new Throwable("Please do not execute Animation.build(JSONObject object) in Main thread, it's bad performance and may block the ui thread");
            throw new RuntimeException(warn);
        }

        // Turns the object into a string and parses it back into a ChanneBean by field names.
        return JSON.parseObject(jsonObject.toString(), ChanneBean.class);
    }
	

	/**
	 * Converts each element through build(JSONObject), so it has the same off-main-thread rule. An
	 * empty array gives an empty list.
	 */
	public static ArrayList<ChanneBean> build(JSONArray jsonArray) {
		ArrayList<ChanneBean> beans = new ArrayList<ChanneBean>();
		for (int i = 0; i < jsonArray.size(); i++) {
			beans.add(build( jsonArray.getJSONObject( i ) ));
		}

		return beans;
	}
	
}
