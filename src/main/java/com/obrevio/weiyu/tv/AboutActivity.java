/*
 * Fills one text view with the about text from the server, once, when the screen is created. The
 * title-bar back button only finishes the activity. When NetUtils reports no network, no request
 * is sent: a toast is shown and the view stays empty. A reply counts only when its Result is "0".
 * Any other result, a reply that fails to parse, or a failed request all end in the same error_net
 * toast.
 */
package com.obrevio.weiyu.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import org.apache.http.Header;

/**
 * 关于: shows the text of /android/about.
 */
public class AboutActivity extends BaseActivity {
	private final String TAG = "AboutActivity";
	private TextView mTvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		mTvContent = (TextView) findViewById(R.id.id_about_tv_content);
		findViewById(R.id.titlebar_about_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Returning here leaves the screen open but blank, and nothing retries the request later.
		if (!NetUtils.CheckNetwork(this)) {
			ToastManager.showToast(this, "请检查网络");
			return;
		}
		RequestParams params = new RequestParams(CommonRequestParams.GetCommonRequestParams(false));
		ApiConnector.instance().GetDataFromAbout(params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					JSONObject json = JSONObject.parseObject(content);
					// fastjson's getString turns a numeric 0 into "0", so both forms match. The
					// text is read from data.content.
					if ("0".equals(json.getString("Result"))) {
						mTvContent.setText(json.getJSONObject("data").getString("content"));
						return;
					}
				} catch (Exception e) {
					Logger.e(TAG, e.toString());
				}
				// Reached both when Result is not "0" and when parsing throws (for example, no
				// data object), so the user sees these the same as a network failure.
				ToastManager.showToast(AboutActivity.this, getString(R.string.error_net));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
				ToastManager.showToast(AboutActivity.this, getString(R.string.error_net));
			}
		});
	}
}
