/*
 * Holds one order as plain strings, built from a fastjson array by build and passed between
 * screens as a Parcelable. status, price and time are not parsed; price stays text, so totals need
 * conversion by the caller.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * 订单 (an item of /android/orderlist): status "5" is 待支付; type is the product type it was bought as.
 */
public class OrderBean implements Parcelable {
	private String orderId;
	private String name;
	private String price;
	private String type;
	private String status;
	private String time;

	public OrderBean() {
	}

	/**
	 * Maps the items in array order by matching JSON keys to setter names. Keys absent from the
	 * JSON leave their field null, and an empty array gives an empty list.
	 */
	public static ArrayList<OrderBean> build(JSONArray array) {
		ArrayList<OrderBean> list = new ArrayList<OrderBean>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.getJSONObject(i).toJavaObject(OrderBean.class));
		}
		return list;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the read order in CREATOR; both must change together.
		dest.writeString(orderId);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(type);
		dest.writeString(status);
		dest.writeString(time);
	}

	public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
		@Override
		public OrderBean createFromParcel(Parcel in) {
			// Uses the no-argument constructor and assigns the private fields directly, which the
			// anonymous class may do because it is nested inside OrderBean.
			OrderBean bean = new OrderBean();
			bean.orderId = in.readString();
			bean.name = in.readString();
			bean.price = in.readString();
			bean.type = in.readString();
			bean.status = in.readString();
			bean.time = in.readString();
			return bean;
		}

		@Override
		public OrderBean[] newArray(int size) {
			return new OrderBean[size];
		}
	};
}
