/*
 * Reads the head straight from a fastjson JSONObject under the capitalised keys "Result" and
 * "Message", and can pass between screens as a Parcelable.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

/** The common head of every reply: "Result" ("0" = success) and "Message". */
public class ResponseCommonBean implements Parcelable {
	private String result;
	private String message;

	/**
	 * json must not be null. A missing key leaves its field null, so test success with
	 * "0".equals(getResult()) rather than calling equals on the result itself.
	 */
	public ResponseCommonBean(JSONObject json) {
		result = json.getString("Result");
		message = json.getString("Message");
	}

	public String getResult() {
		return result;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ResponseCommonBean{Result=" + result + ", Message=" + message + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(result);
		dest.writeString(message);
	}

	/**
	 * Private and used only by CREATOR; reads result and then message, the order writeToParcel
	 * writes them.
	 */
	private ResponseCommonBean(Parcel in) {
		result = in.readString();
		message = in.readString();
	}

	public static final Creator<ResponseCommonBean> CREATOR = new Creator<ResponseCommonBean>() {
		@Override
		public ResponseCommonBean createFromParcel(Parcel in) {
			return new ResponseCommonBean(in);
		}

		@Override
		public ResponseCommonBean[] newArray(int size) {
			return new ResponseCommonBean[size];
		}
	};
}
