/*
 * Checks the login-status, VIP-label and common-parameter rules that AppApplication and
 * CommonRequestParams apply. Each test starts from the state Robolectric gives a fresh
 * application: logged out, with non-Wi-Fi play off.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.UserBean;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login session and VIP rules the app keeps in AppApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

	@Test
	public void loginSessionAndVipRules() {
		AppApplication app = AppApplication.getApp();
		// Logged out, the VIP label is the non-member text, and even a request asking for user
		// parameters gets no UserId.
		assertEquals(AppApplication.LOGOUT, app.GetLoginStatus());
		assertEquals("非会员", app.getVipType());
		assertFalse(CommonRequestParams.GetCommonRequestParams(true).containsKey("UserId"));
		// Without a stored login the user is dropped, not saved.
		app.setUserinfo(new UserBean());
		assertEquals(AppApplication.LOGOUT, app.GetLoginStatus());

		// This is shaped like the server's login reply. Result "0" with a data block holding
		// user_id, user_token and vip_flag is what turns the status into LOGIN.
		app.setLoginInfo("{\"Result\":\"0\",\"data\":{\"user_id\":\"7\",\"user_token\":\"tk\",\"vip_flag\":1}}");
		assertEquals(AppApplication.LOGIN, app.GetLoginStatus());
		assertEquals("会员", app.getVipType());
		Map<String, String> params = CommonRequestParams.GetCommonRequestParams(true);
		assertEquals("7", params.get("UserId"));
		assertEquals("tk", params.get("Token"));
		// The false flag leaves out the user fields even while logged in.
		assertFalse(CommonRequestParams.GetCommonRequestParams(false).containsKey("UserId"));

		UserBean user = app.getUserinfo();
		// Changing the flag on the returned user has no effect on getVipType until setUserinfo is
		// called. The expired-member and non-member labels each follow their own constant.
		user.setVip_flag(AppApplication.VIP_FLAG_O);
		app.setUserinfo(user);
		assertEquals("会员过期", app.getVipType());
		user.setVip_flag(AppApplication.VIP_FLAG_N);
		app.setUserinfo(user);
		assertEquals("非会员", app.getVipType());
		assertEquals("7", app.GetUserId());

		// Logging out stores "{}": no user, so logged out.
		app.setLoginInfo(null);
		// Logging out also drops the access token, so it reads as null.
		assertEquals(AppApplication.LOGOUT, app.GetLoginStatus());
		assertNull(app.GetAccessToken());
	}

	@Test
	public void nonWifiModeDefaultsToOffAndIsKept() {
		AppApplication app = AppApplication.getApp();
		// Passing the string "true" switches the mode on, and getAllowNetMode then returns true.
		assertFalse(app.getAllowNetMode());
		app.setAllowNetMode("true");
		assertEquals(true, app.getAllowNetMode());
	}
}
