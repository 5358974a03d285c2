/*
 * Opens LivingActivity for one channel, after logging in, and follows its programme guide across
 * the day pages: the on-air programme, a replay, a reminder, the collect button and an empty
 * future day. Playback is checked through the "url = " lines that LivingActivity logs. Server-side
 * effects are read back with a raw form POST to the same endpoint the guide uses. Waiting goes
 * through LiveTVTest.waitUntil, so the main looper's clock advances between checks. openGuide
 * fills the guide, controller and pager fields, so it must run before day, item or played are
 * used.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpgDate;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.tool.DateTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import server.ApiServer;

/** The programme guide through LivingActivity, and the live server rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1600dp-port-mdpi")
public class LiveGuideTest {
	private ApiServer server;
	private ActivityController<LivingActivity> guideController;
	private LivingActivity guide;
	private ViewPager days;

	@Before
	public void start() {
		server = TestSupport.server();
	}

	private void openGuide(String liveid, String name) {
		WatchTVBean channel = new WatchTVBean();
		channel.setLiveid(liveid);
		channel.setName(name);
		// The stream address points at the test server's live path for this liveid. The same bean
		// and its fields are also passed as separate extras.
		channel.setAndroid_addr(server.url + "/live/" + liveid + ".stream/playlist.m3u8");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class)
				.putExtra("watchTVBean", channel).putExtra("LiveId", liveid).putExtra("Name", name)
				.putExtra("Android_addr", channel.getAndroid_addr());
		guideController = Robolectric.buildActivity(LivingActivity.class, intent).setup();
		guide = guideController.get();
		days = (ViewPager) guide.findViewById(R.id.living_viewpager);
		// Returns only once the programme list layout is visible, that is after the guide reply
		// has been shown.
		LiveTVTest.waitUntil(() -> guide.findViewById(R.id.living_program_list_layout).getVisibility() == View.VISIBLE);
	}

	/** The programme list of a day, once it is shown. */
	private ListView day(int i) {
		// Selecting page i first lets the pager create that page. instantiateItem is then used to
		// reach the page's fragment, whose view can appear later, hence the wait.
		days.setCurrentItem(i);
		LiveTVTest.waitUntil(() -> ((Fragment) days.getAdapter().instantiateItem(days, i)).getView() != null);
		return (ListView) ((Fragment) days.getAdapter().instantiateItem(days, i)).getView().findViewById(R.id.living_epg_listview);
	}

	private LiveDetailDataEpgDate item(ListView list, int i) {
		return (LiveDetailDataEpgDate) list.getAdapter().getItem(i);
	}

	/** The address the guide's player opened last (the signed form of the stream address). */
	private String played() {
		// Keeps the last matching message, so a later play replaces an earlier one. Stays null
		// when nothing has been logged yet, which callers wait past or check.
		String last = null;
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("LivingActivity")) {
			if (log.msg.startsWith("url = ")) {
				last = log.msg;
			}
		}
		return last;
	}

	private void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.id_login_et_name)).setText("aygul");
		((EditText) login.findViewById(R.id.id_login_et_password)).setText("aygul123");
		login.findViewById(R.id.id_login_btn_login).performClick();
		// Polls until the app's login status reads "0"; the guide is opened only after this point.
		LiveTVTest.waitUntil(() -> "0".equals(AppApplication.getApp().GetLoginStatus()));
	}

	private JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url + path).openConnection();
		// setDoOutput makes the connection send the form as the body of a POST.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 yields null. The caller dereferences it, so a server error
		// turns into a failed wait.
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Copies the whole body before parsing it as UTF-8 JSON.
			in.transferTo(body);
			return JSON.parseObject(body.toString(StandardCharsets.UTF_8));
		}
	}

	@Test
	public void eightDaysOnAirPlaysReplayRemindAndCollectReachTheServer() throws Exception {
		// Midnight today in seconds. Day keys in the guide reply are such timestamps: today +
		// 86400 is tomorrow, and today + 2 * 86400 (172800 s later) is the day after.
		long today = DateTools.getTodayTimeStamp("00:00:00") / 1000;
		// the guide of the day after tomorrow is not out yet
		ApiServer.Endpoint[] guideOf = new ApiServer.Endpoint[1];
		// The one-element array lets the lambda reach the endpoint that on() returns, which exists
		// only after the call. A captured local must be effectively final, so it could not be
		// assigned afterwards.
		guideOf[0] = server.on("/android/livedetail", p -> {
			JSONObject reply = (JSONObject) guideOf[0].handle(p);
			reply.getJSONObject("data").getJSONObject("list").remove(Long.toString(today + 2 * 86400));
			return reply;
		});
		try {
			login();
			openGuide("302", "新疆维语综合");
		} finally {
			// The normal handler goes back in finally once the guide has loaded, so later
			// requests, including post below, get the full reply.
			server.on("/android/livedetail", guideOf[0]);
		}
		// Eight pages with today at index 5 means five earlier days, tomorrow at 6 and the trimmed
		// day at 7.
		assertEquals(8, days.getAdapter().getCount());
		assertEquals(5, days.getCurrentItem());
		// today is scaled back to milliseconds for the date format.
		assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(today * 1000), days.getAdapter().getPageTitle(5));

		// the programme on air is marked and played as a time-shift stream from its start
		ListView todayList = day(5);
		assertEquals(9, todayList.getAdapter().getCount());
		// onAir stays -1 if no programme has play "1"; the loop keeps the last match.
		int onAir = -1;
		for (int i = 0; i < 9; i++) {
			if ("1".equals(item(todayList, i).getPlay())) {
				onAir = i;
			}
		}
		LiveDetailDataEpgDate live = item(todayList, onAir);
		assertEquals("yes", live.getSelStatus());
		JjVideoView player = (JjVideoView) guide.findViewById(R.id.video_jj_video_view);
		LiveTVTest.waitUntil(() -> player.isPlaying() && played() != null);
		// The logged address is URL-encoded, so %2F and %3F stand for / and ?. The on-air stream
		// must name the channel stream followed by the programme's begin time and a DVR query.
		assertTrue(played(), played().contains("302.stream" + live.getBegintime() + "%2Fplaylist.m3u8%3FDVR"));

		// paused and resumed without being stopped (an overlay): the player is back
		guideController.pause().resume();

		// yesterday's programmes play back from the replay address
		ListView yesterday = day(4);
		// Row 2 of yesterday's page should switch the player to a replay address built from
		// yesterday's date, the channel id 302 and that row's begin time.
		yesterday.performItemClick(null, 2, 2);
		LiveTVTest.waitUntil(() -> played().contains("vod%2Fmp4%3A" + DateTools.GetTimeStamp_YMD(Long.toString(today - 86400))
				+ "C302T" + item(yesterday, 2).getBegintime()) && player.isPlaying());
		assertEquals("yes", item(yesterday, 2).getSelStatus());
		// The selection spans day pages: picking the replay clears the mark on today's on-air
		// item.
		assertEquals("no", live.getSelStatus());

		// a reminder on tomorrow's programme, and the channel collect, reach the server
		ListView tomorrow = day(6);
		tomorrow.performItemClick(null, 3, 3);
		LiveTVTest.waitUntil(() -> "1".equals(item(tomorrow, 3).getRemind()));
		guide.findViewById(R.id.living_collect_button).performClick();
		LiveTVTest.waitUntil(() -> {
			try {
				// Reads the guide back for LiveId 302 and UserId 1001. The wait ends only when the
				// channel's collect flag and tomorrow's entry "3" both carry "1".
				JSONObject detail = post("/android/livedetail", "LiveId=302&UserId=1001").getJSONObject("data");
				return "1".equals(detail.getJSONObject("live").getString("collect"))
						&& JSON.toJSONString(detail.getJSONObject("list").getJSONObject(Long.toString(today + 86400))
								.getJSONObject("list").getJSONObject("3")).contains("\"remind\":\"1\"");
			} catch (Exception e) {
				// An IO or parse failure, or the null reply, ends the wait with an AssertionError
				// instead of being retried.
				throw new AssertionError(e);
			}
		});

		// the day after tomorrow with no programmes yet: an empty page
		ListView empty = day(7);
		// The trimmed day still gets a page; its list is empty and the empty view beside the list
		// is visible.
		assertEquals(0, empty.getAdapter().getCount());
		assertEquals(View.VISIBLE, ((View) empty.getParent()).findViewById(R.id.living_epg_empty).getVisibility());
	}
}
