/*
 * Covers the personal tab and the screens behind it with Robolectric against the local server:
 * login with the users in the server's user.json, buying plans through the member and order
 * screens, settings and feedback, and the WeChat registration receiver. Screens are built directly
 * from the intents that earlier screens start, read through nextStarted so that each start is
 * consumed once. Login is asynchronous, so tests wait for LoginActivity to finish before relying
 * on the logged-in state, and membership is reloaded by logging in again. Server-side state is
 * read and changed through the CinemaApi and UserApi helpers.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Environment;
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
import com.obrevio.weiyu.tv.fragment.IndividualFragment;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DataCleanManager;
import com.obrevio.weiyu.tv.wxapi.WXPayEntryActivity;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.CinemaApi;
import server.UserApi;

/** The personal tab, login, membership, orders, settings and the WeChat registration. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
	/**
	 * The current test's application object, from which login state, user id, VIP type and net
	 * mode are read.
	 */
	private AppApplication app;

	@Before
	public void setUp() {
		TestSupport.server();
		app = AppApplication.getApp();
	}

	@Test
	public void personalTabShowsTheLoginRowAndLeadsToItsScreens() {
		ActivityController<FragmentActivity> host = hostIndividualFragment();
		// Reaches the root through one known view, so the other rows are searched in the whole
		// window.
		View root = host.get().findViewById(R.id.id_individual_rl_login).getRootView();
		// With no one logged in, the login row is shown and the user row is hidden.
		assertTrue(root.findViewById(R.id.id_individual_rl_login).isShown());
		assertFalse(root.findViewById(R.id.id_individual_rl_user).isShown());
		int[] rows = {R.id.id_individual_rl_login, R.id.id_individual_tv_member, R.id.id_individual_tv_order,
				R.id.id_individual_tv_settings};
		Class<?>[] screens = {LoginActivity.class, MemberManagementActivity.class, OrderManagementActivity.class,
				SettingsActivity.class};
		// Clicks each row in turn. nextStarted takes that click's intent, so each check sees only
		// its own screen's class.
		for (int i = 0; i < rows.length; i++) {
			root.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(host.get()).getComponent().getClassName());
		}
	}

	@Test
	public void loggingInWithAUserOfTheServerShowsTheName() {
		ActivityController<FragmentActivity> host = hostIndividualFragment();
		JSONObject user = user(0);
		LoginActivity login = login(user.getString("user_name"), user.getString("password"));
		// The login screen finishing marks that the login reply has been handled.
		TestSupport.waitUntil(login::isFinishing);
		// No log message may contain the password.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains(user.getString("password")));
		}
		assertEquals(AppApplication.LOGIN, app.GetLoginStatus());
		assertEquals(user.getString("user_id"), app.GetUserId());
		// The common request parameters built with true must carry the user id and the same access
		// token the app holds.
		Map<String, String> params = CommonRequestParams.GetCommonRequestParams(true);
		assertEquals(user.getString("user_id"), params.get("UserId"));
		assertNotNull(params.get("Token"));
		assertEquals(app.GetAccessToken(), params.get("Token"));
		// The fragment is paused and resumed so the name is read after it has been shown again
		// following the login.
		host.pause().resume();
		assertEquals(user.getString("user_name"), text(host.get(), R.id.id_individual_tv_name));
		// A user without a paid plan must see the same VIP label that
		// onlyAPaidOrderMakesTheUserAMember expects before payment.
		assertEquals("非会员", text(host.get(), R.id.id_individual_tv_vip));
		assertFalse(host.get().findViewById(R.id.id_individual_rl_login).isShown());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() {
		// Prefixing "not-" gives a password that cannot match. The toast must carry the server's
		// message, and the user stays logged out.
		LoginActivity login = login(user(1).getString("user_name"), "not-" + user(1).getString("password"));
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertEquals(AppApplication.LOGOUT, app.GetLoginStatus());
	}

	@Test
	public void memberManagementListsThePlansAndLeadsToLoginAndToBuying() {
		// fetchVipList runs first so the stored plan list exists when the member screen is built.
		// The row count is then compared with CinemaApi.plans().
		fetchVipList();
		MemberManagementActivity member = Robolectric.setupActivity(MemberManagementActivity.class);
		View loginRow = member.findViewById(R.id.id_member_rl_login);
		// Logged out, the login row shows and must lead to LoginActivity.
		assertTrue(loginRow.isShown());
		loginRow.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(member).getComponent().getClassName());
		LinearLayout list = member.findViewById(R.id.id_member_manage_ll_list);
		assertEquals(CinemaApi.plans().size(), list.getChildCount());
		assertEquals(CinemaApi.plans().getJSONObject(0).getString("name"),
				((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Uses press rather than performClick, so the pay click is handled before the started
		// intent is read.
		press(member.findViewById(R.id.tv_member_pay));
		assertEquals(BuyTvMemberActivity.class.getName(), nextStarted(member).getComponent().getClassName());
	}

	@Test
	public void onlyAPaidOrderMakesTheUserAMember() {
		// a user that no other test needs unpaid
		JSONObject user = user(2);
		// Each login is waited for through the finishing state of the activity that login returns.
		TestSupport.waitUntil(login(user.getString("user_name"), user.getString("password"))::isFinishing);
		buyPlan(0);
		// The user's last order id is taken as the one buyPlan just created.
		List<String> orderIds = CinemaApi.orderIds(user.getString("user_id"));
		String orderId = orderIds.get(orderIds.size() - 1);
		// A fresh login is how the test reloads the VIP state. With the order still unpaid, the
		// user must not be a member yet.
		TestSupport.waitUntil(login(user.getString("user_name"), user.getString("password"))::isFinishing);
		assertEquals("非会员", app.getVipType());
		// Marks the order paid on the server, so the next login must report a member.
		CinemaApi.markPaid(orderId);
		TestSupport.waitUntil(login(user.getString("user_name"), user.getString("password"))::isFinishing);
		MemberManagementActivity member = Robolectric.setupActivity(MemberManagementActivity.class);
		assertFalse(member.findViewById(R.id.id_member_rl_login).isShown());
		assertEquals("会员", text(member, R.id.tv_member_type1));
		// The expiry date is checked only for its yyyy-MM-dd shape.
		assertTrue(text(member, R.id.tv_member_date2).matches("\\d{4}-\\d{2}-\\d{2}"));
		// The remaining time must be plan 0's days followed by the days suffix; for example, 30
		// days gives "30天".
		assertEquals(CinemaApi.plans().getJSONObject(0).getIntValue("days") + "天", text(member, R.id.tv_member_surplusdate1));
	}

	// a bought plan is an unpaid order; paying it again from the orders also ends unpaid
	@Test
	public void aBoughtPlanIsListedUnpaidAndPayingItAgainEndsUnpaid() {
		JSONObject user = user(0);
		TestSupport.waitUntil(login(user.getString("user_name"), user.getString("password"))::isFinishing);
		// buyPlan returns the pay result text, which must be the unpaid status.
		assertEquals("待支付", buyPlan(1));
		OrderManagementActivity orders = Robolectric.setupActivity(OrderManagementActivity.class);
		ListView list = orders.findViewById(R.id.lv_order_list);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// getView builds row 0 straight from the adapter, so its texts can be read without a
		// layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(CinemaApi.plans().getJSONObject(1).getString("name"), text(row, R.id.id_order_item_tv_name));
		assertEquals("待支付", text(row, R.id.id_order_item_tv_status));
		list.performItemClick(row, 0, 0);
		// Paying from the order list goes through a confirmation dialog, whose confirm button is
		// found by its text.
		click(ShadowDialog.getLatestDialog(), "确定");
		assertEquals("待支付", payResult());
	}

	@Test
	public void settingsShowsAndClearsTheCache() throws Exception {
		// The permission and mounted external storage let StorageUtils return external cache
		// folders for both names.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File cacheDir = StorageUtils.getOwnCacheDirectory(app, "tsy/Cache");
		File downLoadDir = StorageUtils.getOwnCacheDirectory(app, "xjnt_tv");
		// The 4096 zero bytes written here are what the settings screen must show, formatted by
		// DataCleanManager, as the cache size.
		Files.write(new File(cacheDir, "image").toPath(), new byte[4096]);
		assertFalse(cacheDir.equals(downLoadDir));
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		assertEquals(DataCleanManager.getFormatSize(4096), text(settings, R.id.textView_cacheSize_settings));
		settings.findViewById(R.id.relativLayout_ClearCache_settings).performClick();
		click(ShadowDialog.getLatestDialog(), "确定");
		// Waits until the latest dialog is no longer showing. After that, the size must read as
		// zero and the written file must be gone.
		TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(DataCleanManager.getFormatSize(0), text(settings, R.id.textView_cacheSize_settings));
		assertFalse(new File(cacheDir, "image").exists());
		// the clear removed the settings' folder too; the switch is still kept
		settings.findViewById(R.id.iig_iiig_switch).performClick();
		assertTrue(app.getAllowNetMode());
	}

	@Test
	public void settingsKeepTheNetModeAndCheckTheVersion() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		// One click on the switch must leave net mode allowed.
		settings.findViewById(R.id.iig_iiig_switch).performClick();
		assertTrue(app.getAllowNetMode());
		settings.findViewById(R.id.relativLayout_checkVersion_settings).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("敬请期待最新版本", ShadowToast.getTextOfLatestToast());

		// a reply without its data is a failed check, not the last one's outcome
		ApiServer.Endpoint version = TestSupport.server().on("/android/version", p -> ApiServer.ok(null));
		try {
			// Without this reset, the earlier toast would satisfy the wait at once.
			ShadowToast.reset();
			settings.findViewById(R.id.relativLayout_checkVersion_settings).performClick();
			TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
			assertEquals("检测失败,重试", ShadowToast.getTextOfLatestToast());
		} finally {
			// Puts the normal version handler back whether or not the check passes.
			TestSupport.server().on("/android/version", version);
		}
	}

	@Test
	public void aboutShowsTheServersText() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.relativLayout_about_settings).performClick();
		Intent intent = nextStarted(settings);
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// The about text must equal the about field of the server's user.json.
		String expected = ApiServer.data("user.json").getString("about");
		TestSupport.waitUntil(() -> expected.equals(text(about, R.id.id_about_tv_content)));
	}

	@Test
	public void feedbackReachesTheServerAndEmptyTextIsRefused() {
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.findViewById(R.id.relativLayout_QA_settings).performClick();
		Intent intent = nextStarted(settings);
		assertEquals(AdvicementActivity.class.getName(), intent.getComponent().getClassName());
		AdvicementActivity advice = Robolectric.buildActivity(AdvicementActivity.class, intent).setup().get();
		// Reads the count first, so the check does not depend on submissions from other tests.
		int before = UserApi.suggestions.size();
		advice.findViewById(R.id.button_submit_advice_advicementlayout).performClick();
		// An empty submit is refused at once, with no wait, and must add nothing.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) advice.findViewById(R.id.editText_advicement_advicementlayout)).setText("播放很流畅");
		advice.findViewById(R.id.button_submit_advice_advicementlayout).performClick();
		TestSupport.waitUntil(() -> advice.getString(R.string.advice_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, UserApi.suggestions.size());
		// The new suggestion must sit at the old size, as its index.
		assertEquals("播放很流畅", UserApi.suggestions.get(before));
	}

	@Test
	public void appRegisterRegistersTheWeChatAppIdOnItsBroadcast() {
		// The refresh action must have exactly one receiver, an AppRegister. The broadcast is then
		// sent and the looper idled so onReceive runs; the test passes as long as nothing throws.
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh);
		assertEquals(1, receivers.size());
		assertTrue(receivers.get(0) instanceof AppRegister);
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static JSONObject user(int index) {
		// Users are taken by index from the users array of user.json; each has user_name, password
		// and user_id.
		return ApiServer.data("user.json").getJSONArray("users").getJSONObject(index);
	}

	private static LoginActivity login(String name, String password) {
		// Fills both fields and clicks login without waiting; callers wait for whatever outcome
		// they expect.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.id_login_et_name)).setText(name);
		((EditText) login.findViewById(R.id.id_login_et_password)).setText(password);
		login.findViewById(R.id.id_login_btn_login).performClick();
		return login;
	}

	/** Buys the plan at the index from the member screen; returns what the pay result screen shows. */
	private String buyPlan(int index) {
		// Fetches the plan list and presses pay on the member screen, then builds the buy screen
		// from the intent that press started.
		fetchVipList();
		MemberManagementActivity member = Robolectric.setupActivity(MemberManagementActivity.class);
		press(member.findViewById(R.id.tv_member_pay));
		BuyTvMemberActivity buy = Robolectric.buildActivity(BuyTvMemberActivity.class, nextStarted(member)).setup().get();
		ListView plans = buy.findViewById(R.id.buy_member_list);
		// Waits until the plan list holds the index, then clicks that row with a view built from
		// the adapter.
		TestSupport.waitUntil(() -> plans.getAdapter().getCount() > index);
		plans.performItemClick(plans.getAdapter().getView(index, null, plans), index, index);
		return payResult();
	}

	/** Opens the pay result screen WeChat answers to and returns the result it shows. */
	private static String payResult() {
		// Waits for an activity start recorded on the application and consumes it.
		TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
		// The result text is read only once it is shown.
		TestSupport.waitUntil(() -> result.findViewById(R.id.id_pay_result_tv_reuslt).isShown());
		return text(result, R.id.id_pay_result_tv_reuslt);
	}

	/** What MainActivity does at start: keeps the body of /android/goodslist as "viplist". */
	private static void fetchVipList() {
		// Only setup is needed. The stored list arrives asynchronously, so the wait polls Share
		// until it is non-null.
		Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.waitUntil(() -> Share.getString("viplist") != null);
	}

	private static ActivityController<FragmentActivity> hostIndividualFragment() {
		// commitNow attaches the fragment synchronously, so its views exist when the controller is
		// returned.
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new IndividualFragment())
				.commitNow();
		return host;
	}

	/** Clicks a view bound with ButterKnife and lets its click debouncing end. */
	private static void press(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start;
		// a null fails the test at once.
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
		// Fails with an assertion when no view has the label. Buttons qualify, since they are
		// TextViews.
		assertNotNull(find(dialog.getWindow().getDecorView(), label));
		find(dialog.getWindow().getDecorView(), label).performClick();
	}

	/**
	 * Depth-first search that checks a view before its children and returns the first TextView
	 * whose text equals the label, or null if none matches.
	 */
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
