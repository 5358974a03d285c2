/*
 * Carries the payment parameters the server prepares for a WeChat app payment. fastjson builds it
 * from the JSON reply, and it passes between screens as a Parcelable. The values are used exactly
 * as delivered: nothing here signs, checks or changes them, so what reaches the payment request
 * must stay as received.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付参数 (the "data" of /android/createorder): what the PayReq is filled with, and the order id.
 */
public class PayWeChatBean implements Parcelable {
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	/**
	 * Kept as an int; a reply without a timestamp leaves it 0.
	 */
	private int timestamp;
	/**
	 * package is a Java keyword, so the JSON key "package" is mapped onto packageX. The same
	 * annotation on the getter and setter stops fastjson from using the name packageX when reading
	 * or writing.
	 */
	@JSONField(name = "package")
	private String packageX;
	private String sign;
	private String orderId;

	public PayWeChatBean() {
	}

	/**
	 * toJavaObject copies the keys by name; a missing key leaves its field null or 0.
	 */
	public static PayWeChatBean build(JSONObject json) {
		return json.toJavaObject(PayWeChatBean.class);
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}

	@JSONField(name = "package")
	public String getPackageX() {
		return packageX;
	}

	@JSONField(name = "package")
	public void setPackageX(String packageX) {
		this.packageX = packageX;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Prints all eight fields, with packageX under its JSON name "package".
		return "PayWeChatBean{appid=" + appid + ", partnerid=" + partnerid + ", prepayid=" + prepayid
				+ ", noncestr=" + noncestr + ", timestamp=" + timestamp + ", package=" + packageX
				+ ", sign=" + sign + ", orderId=" + orderId + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// timestamp is written as an int in the fifth slot, between noncestr and packageX, and
		// CREATOR reads it from the same slot.
		dest.writeString(appid);
		dest.writeString(partnerid);
		dest.writeString(prepayid);
		dest.writeString(noncestr);
		dest.writeInt(timestamp);
		dest.writeString(packageX);
		dest.writeString(sign);
		dest.writeString(orderId);
	}

	public static final Creator<PayWeChatBean> CREATOR = new Creator<PayWeChatBean>() {
		@Override
		public PayWeChatBean createFromParcel(Parcel in) {
			PayWeChatBean bean = new PayWeChatBean();
			bean.appid = in.readString();
			bean.partnerid = in.readString();
			bean.prepayid = in.readString();
			bean.noncestr = in.readString();
			bean.timestamp = in.readInt();
			bean.packageX = in.readString();
			bean.sign = in.readString();
			bean.orderId = in.readString();
			return bean;
		}

		@Override
		public PayWeChatBean[] newArray(int size) {
			return new PayWeChatBean[size];
		}
	};
}
