/*
 * Channel entry with boxed Integer fields, so values can be absent. It is parcelled with
 * writeValue/readValue, which carry nulls, and it is built from fastjson. build parses the object
 * by field names and then sets ids from the JSON "catid" string and icoURL from "thumb". The id
 * and videoItems fields are not parcelled. toString shows the ids field under the label id.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理bean类
 */
public class ChannelItem implements Parcelable {
	private static final long serialVersionUID = -6465237897027410019L;

	/**
	 * A primitive id, separate from ids. It is neither parcelled nor set by build.
	 */
	long id;

	/**
	 * 栏目对应的视频
	 */
	public List<VideoItem> videoItems;

	/** 栏目对应ID */
	public Integer ids;

	/** 栏目名称 */
	public String name;

	/** 栏目在整体中的排序顺序 rank */
	public Integer orderId;

	/** 该栏目是否添加了 0 没有添加 1添加 * */
	public Integer selected;

	/** 该栏目是否创建 1 */
	public Integer iscreateindex;
	
	/** 该栏目排序 */
	public Integer msort;
	
	/** icoURL */
	public String icoURL;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ChannelItem() {
	}

	public ChannelItem( int ids, String name, int orderId,
			int selected,int isCreateindex,int msort,String icoURL) {
		this.ids = ids;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.iscreateindex = isCreateindex;
		this.msort = msort;
		this.icoURL = icoURL;
	}
	
    public List<VideoItem> videoItems() {
    	return null;
    }

	public String getName() {
		return name;
	}

	/**
	 * Unboxes orderId, so orderId must be set. A null value throws NullPointerException.
	 */
	public int getOrderId() {
		return orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	/**
	 * 设置栏目名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置排序ID
	 * 
	 * @param orderId
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	/**
	 * 设置是否为默认选择
	 * 
	 * @param selected
	 */
	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public Integer getMsort() {
		return msort;
	}

	public void setMsort(Integer msort) {
		// Unboxes the argument, so passing null throws NullPointerException.
		this.msort = msort.intValue();
	}
	
	public Integer getIscreateindex() {
		// Unboxes and reboxes, so a null iscreateindex throws NullPointerException here.
		return iscreateindex.intValue();
	}

	public void setIscreateindex(Integer iscreateindex) {
		this.iscreateindex = iscreateindex.intValue();
	}
	
	public String getIconURL() {
		return icoURL;
	}

	public void setIconURL(String icoURL) {
		this.icoURL = icoURL;
	}
	
	public Integer getIds() {
		return ids;
	}

	public void setIds(Integer ids) {
		this.ids = ids;
	}

	/*
	 * 返回内容
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "ChannelItem [id=" + ids + ", name=" + name + ", orderId="
				+ orderId + ", selected=" + selected + ", iscreateindex="
				+ iscreateindex+ ", msort="
				+ msort+ ",icoURL="
				+ icoURL + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type marker for each Integer, so null fields survive the parcel
		// round trip. The order must match the Parcel constructor.
		dest.writeValue(ids);
		dest.writeString(name);
		dest.writeValue(orderId);
		dest.writeValue(selected);
		dest.writeValue(iscreateindex);
		dest.writeValue(msort);
		dest.writeString(icoURL);
	}	

	protected ChannelItem(Parcel in) {
		// Reads seven values in the order writeToParcel wrote them and casts each Integer back.
		ids = (Integer)in.readValue(Integer.class.getClassLoader());
		name = in.readString();
		orderId = (Integer)in.readValue(Integer.class.getClassLoader());
		selected = (Integer)in.readValue(Integer.class.getClassLoader());
		iscreateindex = (Integer)in.readValue(Integer.class.getClassLoader());
		msort = (Integer)in.readValue(Integer.class.getClassLoader());
		icoURL = in.readString();
	}

	public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
		@Override
		public ChannelItem createFromParcel(Parcel source) {
			return new ChannelItem(source);
		}

		@Override
		public ChannelItem[] newArray(int size) {
			return new ChannelItem[size];
		}
	};

	public static ChannelItem build(JSONObject jsonObject) {
        // Called on the main looper, this throws RuntimeException before any parsing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Throwable warn = new Throwable("Please do not execute Animation.build(JSONObject object) in Main thread, it's bad performance and may block the ui thread");
            throw new RuntimeException(warn);
        }

        ChannelItem channelItem = JSON.parseObject(jsonObject.toString(), ChannelItem.class);
        // Overrides ids with the numeric "catid" string. For example, "12" gives ids 12. A missing
        // or non-numeric catid makes Integer.parseInt throw NumberFormatException.
        channelItem.setIds(Integer.parseInt(jsonObject.getString("catid")));
        channelItem.setIconURL(jsonObject.getString("thumb"));
        return channelItem;
    }

	/**
	 * Builds one item per element through build(JSONObject), in array order. An empty array gives
	 * an empty list.
	 */
	public static ArrayList<ChannelItem> build(JSONArray jsonArray) {
		ArrayList<ChannelItem> channelItemList = new ArrayList<ChannelItem>();
		for (int i = 0; i < jsonArray.size(); i++) {
			channelItemList.add(build( jsonArray.getJSONObject( i ) ));
		}

		return channelItemList;
	}
}
