/*
 * Registers the app with the WeChat API, using the configured app id, each time this receiver gets
 * a broadcast.
 */
package com.obrevio.weiyu.tv.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		WXAPIFactory
				.createWXAPI(context, null)
				.registerApp(
						"YOUR_WECHAT_APP_ID");
	}
}
