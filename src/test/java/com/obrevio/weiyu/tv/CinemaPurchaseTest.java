/*
 * Covers membership buying and gives other tests shared helpers for logging in, waiting for the
 * WeChat answer and reading the pay result. A purchase must add exactly one order for the user on
 * the test server, and the pay flow ends on the pending result. login() feeds the application the
 * same reply the login screen would. weChatAnswer() and payResult() must run in that order,
 * because the stored "order" value exists between them and is gone after the result screen runs.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmerix.sharelibrary.Share;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.CinemaApi;

/** Buying membership: the plans, WeChat pay (the stand-in never pays) and the result WXPayEntryActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class CinemaPurchaseTest {
	/**
	 * This user id is shared with CinemaFilmTest, so orders from both classes go under the same
	 * account.
	 */
	static final String USER = "1002";

	@Test
	public void buyingAMembershipGoesThroughWeChatToAnUnpaidResult() {
		TestSupport.server();
		login(USER);
		BuyTvMemberActivity buy = Robolectric.setupActivity(BuyTvMemberActivity.class);
		// The order count is taken before any click, so the assertion below checks that exactly
		// one order was added.
		int orders = CinemaApi.orderIds(USER).size();
		ListView list = (ListView) buy.findViewById(R.id.buy_member_list);
		TestSupport.waitUntil(() -> list.getAdapter().getCount() == CinemaApi.plans().size());
		// The list must hold at least as many rows as there are plans. populateItems then creates
		// the rows so item 0 can be clicked.
		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(0);
		assertEquals("待支付", payResult(weChatAnswer()));
		assertEquals(orders + 1, CinemaApi.orderIds(USER).size());
	}

	/** Logs the user in as the login screen does: the login reply kept by the application. */
	static void login(String userId) {
		// Only user_id and user_token are sent, so a user logged in this way carries no VIP flag.
		AppApplication.getApp().setLoginInfo("{\"Result\":\"0\",\"data\":{\"user_id\":\"" + userId + "\",\"user_token\":\"t\"}}");
	}

	/** Waits for the WeChat stand-in to answer the pay request by starting WXPayEntryActivity. */
	static Intent weChatAnswer() {
		Intent[] answer = new Intent[1];
		// Each poll removes the next recorded start request. Any request that is not for
		// WXPayEntryActivity is discarded. The array lets the lambda hand back the intent it
		// found.
		TestSupport.waitUntil(() -> (answer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& answer[0].getComponent().getClassName().equals(WXPayEntryActivity.class.getName()));
		// A pending order id must be stored by the time WeChat answers.
		assertNotNull(Share.getString("order"));
		return answer[0];
	}

	/** Delivers WeChat's answer to WXPayEntryActivity and returns the result it shows after asking the server. */
	static String payResult(Intent answer) {
		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		TextView text = (TextView) result.findViewById(R.id.id_pay_result_tv_reuslt);
		TestSupport.waitUntil(() -> text.isShown());
		// The result screen clears the stored order once it has asked the server about it.
		assertNull(Share.getString("order"));
		// The review button must be shown exactly when the result is anything other than the
		// success text.
		assertEquals(!"支付成功".equals(text.getText().toString()), result.findViewById(R.id.id_pay_result_btn_review).isShown());
		return text.getText().toString();
	}
}
