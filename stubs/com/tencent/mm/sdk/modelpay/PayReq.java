// Stand-in for the WeChat SDK's PayReq (not served): the pay request the app fills from its order.
package com.tencent.mm.sdk.modelpay;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public boolean checkArgs() {
		for (String field : new String[] { appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign }) {
			if (TextUtils.isEmpty(field)) {
				return false;
			}
		}
		return true;
	}
}
