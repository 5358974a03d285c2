/*
 * Starts a WeChat payment in three steps. First it checks that WeChat can pay and that there is a
 * network. Then it asks the server to create an order with PayType "2". Finally it copies the
 * order's pay fields into a PayReq and hands it to WeChat. Every failure along the way, from no
 * network to a refused send, ends in a toast and is not retried. The activity supplies context and
 * toasts and is held by the response callback until it returns.
 */
package com.obrevio.weiyu.tv;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obrevio.weiyu.tv.bean.PayWeChatBean;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.lanmerix.sharelibrary.Share;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 微信支付: the buy screens pay the way OrderManagementActivity pays an order. createorder gives the
 * WeChat pay parameters, the order id is kept under "order", and WeChat answers in WXPayEntryActivity.
 */
class WeChatPay {
	private static final String TAG = "WeChatPay";

	/**
	 * @param productType the product ordered: a plan's type or a film's contentid
	 * @param orderType   kept under "orderType" with the order
	 */
	static void pay(final Activity activity, String productType, final String orderType) {
		// The app is registered on this api object before the support check and the later sendReq,
		// which both use the same object.
		final IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Below this support level nothing is attempted: no network check and no server call.
		if (api.getWXAppSupportAPI() < 570425345) {
			Toast.makeText(activity, "微信版本过低,不支持支付", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!NetUtils.CheckNetwork(activity)) {
			Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "提交订单中...", Toast.LENGTH_SHORT).show();
		// Passes true where the read-only screens pass false. productType and PayType are then
		// added to that same map.
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
		mRequestParamsMap.put("productType", productType);
		mRequestParamsMap.put("PayType", "2");
		ApiConnector.instance().CreateOrder(new RequestParams(mRequestParamsMap), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
				Logger.d(TAG, "statusCode = " + statusCode);
				// A statusCode of 0 means no HTTP status arrived, so it is shown as a network
				// error. Any real status gets the order-failed text.
				ToastManager.showToast(activity, statusCode == 0 ? activity.getString(R.string.error_net) : "获取订单失败,请稍后再试");
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Logger.i(TAG, "content = " + content);
				// pay stays null unless the reply parsed and Result was "0". message keeps the
				// server's text, when there was one, to show instead of the generic failure.
				PayWeChatBean pay = null;
				String message = null;
				try {
					JSONObject mjson = JSONObject.parseObject(content);
					ResponseCommonBean mResponseCommonBean = new ResponseCommonBean(mjson);
					message = mResponseCommonBean.getMessage();
					if ("0".equals(mResponseCommonBean.getResult())) {
						pay = PayWeChatBean.build(mjson.getJSONObject("data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (pay == null) {
					ToastManager.showToast(activity, message != null ? message : "获取订单失败,请稍后再试");
					return;
				}
				// Saved before the request is sent, so both values are already stored whenever
				// WeChat's answer arrives. A later pay call overwrites both keys.
				Share.putString("order", pay.getOrderId());
				Share.putString("orderType", orderType);
				PayReq req = new PayReq();
				req.appId = pay.getAppid();
				req.partnerId = pay.getPartnerid();
				req.prepayId = pay.getPrepayid();
				req.nonceStr = pay.getNoncestr();
				// The bean's integer timestamp goes out as its decimal string; for example, 42
				// becomes "42".
				req.timeStamp = Integer.toString(pay.getTimestamp());
				req.packageValue = pay.getPackageX();
				req.sign = pay.getSign();
				req.extData = "app data";
				Toast.makeText(activity, "正在使用微信支付", Toast.LENGTH_SHORT).show();
				// A false return means WeChat did not take the request. The order id and type stay
				// saved anyway.
				if (!api.sendReq(req)) {
					ToastManager.showToast(activity, "支付失败,稍后再试");
				}
			}
		});
	}
}
