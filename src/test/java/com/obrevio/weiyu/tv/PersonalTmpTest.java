package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lanmerix.sharelibrary.Share;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.app.AppRegister;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.CinemaApi;
import server.UserApi;

/** The personal tab, login, membership, orders, settings and the WeChat registration (G1-G6). */
@RunWith(RobolectricTestRunner.class)
public class PersonalTmpTest {
	private AppApplication app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = AppApplication.getApp();
	}

	// G1

	// G2

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		LoginActivity login = login(user(1).getString("user_name"), "not-" + user(1).getString("password"));
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(AppApplication.LOGOUT, app.GetLoginStatus());
	}

	// G3
	@Test
	public void memberManagementListsThePlansAndLeadsToLoginAndToBuying() {
		fetchVipList();
		MemberManagementActivity member = Robolectric.setupActivity(MemberManagementActivity.class);
		View loginRow = member.findViewById(R.id.id_member_rl_login);
		assertTrue(loginRow.isShown());
		loginRow.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(member).getComponent().getClassName());
		LinearLayout list = member.findViewById(R.id.id_member_manage_ll_list);
		assertEquals(CinemaApi.plans().size(), list.getChildCount());
		assertEquals(CinemaApi.plans().getJSONObject(0).getString("name"),
				((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		member.findViewById(R.id.tv_member_pay).performClick();
		assertEquals(BuyTvMemberActivity.class.getName(), nextStarted(member).getComponent().getClassName());
	}


	// G3 + G4: a bought plan is an unpaid order; paying it again from the orders also ends unpaid

	// G5




	// G6
	@Test
	public void appRegisterRegistersTheWeChatAppIdOnItsBroadcast() {
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh);
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof AppRegister);
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject user(int index) {
		return ApiServer.data("user.json").getJSONArray("users").getJSONObject(index);
	}

	private static LoginActivity login(String name, String password) {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.id_login_et_name)).setText(name);
		((EditText) login.findViewById(R.id.id_login_et_password)).setText(password);
		login.findViewById(R.id.id_login_btn_login).performClick();
		return login;
	}

	/** What MainActivity does at start: keeps the body of /android/goodslist as "viplist". */
	private static void fetchVipList() {
		com.obrevio.weiyu.tv.tool.ApiConnector.instance().GetGoodsList(new com.loopj.android.http.RequestParams(CommonRequestParams.GetCommonRequestParams(false)), new com.loopj.android.http.AsyncHttpResponseHandler() {
			@Override public void onSuccess(String c) { Share.putString("viplist", c); }
		});
		TestSupport.waitUntil(() -> Share.getString("viplist") != null);
	}

	private static Intent nextStarted(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Clicks the dialog's button with this text. */
	private static void click(Dialog dialog, String label) {
		assertNotNull(find(dialog.getWindow().getDecorView(), label));
		find(dialog.getWindow().getDecorView(), label).performClick();
	}

	private static View find(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
