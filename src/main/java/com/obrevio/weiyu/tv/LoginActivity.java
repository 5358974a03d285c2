/*
 * Sends the typed user name and password along with the common request parameters. On a reply
 * whose Result is "0", it keeps the whole reply text as the app's login info, shows a success
 * toast and finishes with result code 10. Any other result shows the server's message. An
 * unparsable reply or a failed request shows the network error toast. Nothing is sent when
 * NetUtils reports no network.
 */
package com.obrevio.weiyu.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 登录: posts the name and password to /android/login; the reply is kept as the login info.
 */
public class LoginActivity extends BaseActivity {
	private final String TAG = "LoginActivity";
	private EditText mEtName;
	private EditText mEtPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mEtName = (EditText) findViewById(R.id.id_login_et_name);
		mEtPassword = (EditText) findViewById(R.id.id_login_et_password);
		findViewById(R.id.titlebar_login_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.id_login_btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});
	}

	private void doLogin() {
		if (!NetUtils.CheckNetwork(this)) {
			ToastManager.showToast(this, "请检查网络");
			return;
		}
		// The common map is extended in place, so the request carries the shared parameters plus
		// UserName and Password. The fields are sent exactly as typed, empty ones included.
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		mRequestParamsMap.put("UserName", mEtName.getText().toString());
		mRequestParamsMap.put("Password", mEtPassword.getText().toString());
		ApiConnector.instance().LoginInterInterface(new RequestParams(mRequestParamsMap), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					ResponseCommonBean response = new ResponseCommonBean(JSONObject.parseObject(content));
					if ("0".equals(response.getResult())) {
						// The raw reply string is stored, not the parsed bean. It is stored before
						// finish, so it is already set when the caller receives result 10.
						AppApplication.getApp().setLoginInfo(content);
						ToastManager.showToast(LoginActivity.this, getString(R.string.individual_login_success));
						// 10 is set only on this path, so leaving by the back button keeps the
						// default cancelled result.
						setResult(10);
						finish();
					} else {
						ToastManager.showToast(LoginActivity.this, response.getMessage());
					}
				} catch (Exception e) {
					Logger.e(TAG, e.toString());
					ToastManager.showToast(LoginActivity.this, getString(R.string.error_net));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
				// Only the status is logged; the user sees the same error_net toast for every
				// failure.
				Logger.d(TAG, "statusCode = " + statusCode);
				ToastManager.showToast(LoginActivity.this, getString(R.string.error_net));
			}
		});
	}
}
