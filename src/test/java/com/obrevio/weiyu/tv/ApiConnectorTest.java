/*
 * Sends a version-check request through ApiConnector to the test server started by
 * TestSupport.server(), with the common unsigned-in parameters plus Types. It then checks that the
 * success callback runs on the main looper and that the reply carries Result "0" and version
 * "1.0.0".
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A request through ApiConnector reaches the server replacement and its reply is handled on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class ApiConnectorTest {
	/**
	 * The handler writes these fields and the test thread reads them. The non-null body is what
	 * ends the wait.
	 */
	private String body;
	private Looper handledOn;

	@Test
	public void requestIsAnsweredOnTheMainLooper() {
		TestSupport.server();
		HashMap<String, String> params = CommonRequestParams.GetCommonRequestParams(false);
		params.put("Types", "android");
		ApiConnector.instance().CheckVersionInterInterface(new RequestParams(params), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// This records which looper ran the callback, so the test can tell whether the
				// reply was handed back to the main thread.
				handledOn = Looper.myLooper();
				body = content;
			}
		});
		// The callback arrives asynchronously, so the test polls until the body is set before
		// asserting.
		TestSupport.waitUntil(() -> body != null);

		assertSame(Looper.getMainLooper(), handledOn);
		JSONObject reply = JSON.parseObject(body);
		assertEquals("0", reply.getString("Result"));
		assertEquals("1.0.0", reply.getJSONObject("data").getString("version"));
	}
}
