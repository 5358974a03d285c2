// Stand-in for the WeChat SDK's WXAPIFactory (not served): a WeChat that takes pay requests and answers "not paid".
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	/** The API level this WeChat reports (the level from which it takes pay requests). */
	public static final int SUPPORT_API = 0x22000001;
	/** errCode of a payment that was not made. */
	public static final int ERR_NOT_PAID = -1;

	private static final String EXTRA_TYPE = "wx_resp_type";
	private static final String EXTRA_ERR_CODE = "wx_resp_err_code";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context.getApplicationContext(), appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			if (appId == null || appId.isEmpty()) {
				return false;
			}
			this.appId = appId;
			return true;
		}

		@Override
		public int getWXAppSupportAPI() {
			// The stub always returns this level, as if WeChat were installed, while the WeChat
			// SDK returns 0 when it is not.
			return SUPPORT_API;
		}

		/** Takes a pay request of a registered app; WeChat then answers "not paid" to the app's pay entry screen. */
		@Override
		public boolean sendReq(BaseReq req) {
			if (req instanceof SendMessageToWX.Req) {
				// A share: WeChat takes a well-formed message of a registered app and sends no answer back.
				return appId != null && req.checkArgs();
			}
			if (appId == null || !(req instanceof PayReq) || !req.checkArgs()) {
				return false;
			}
			final Intent answer = new Intent();
			answer.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			answer.putExtra(EXTRA_TYPE, PayReq.TYPE);
			answer.putExtra(EXTRA_ERR_CODE, ERR_NOT_PAID);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(answer);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayReq.TYPE) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_NOT_PAID);
			handler.onResp(resp);
			return true;
		}
	}
}
