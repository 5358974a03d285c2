/*
 * Checks the rules behind the detail screen's jobs, using DetailJobsTest's helpers: the
 * five-minute preview cap on films to buy, free and bought films playing past it, coupon rejection
 * messages, and comments paged twenty at a time. Server state is prepared directly through
 * CinemaApi or a raw HTTP call, before or around the screen being opened with open(). Each test
 * starts the server and logs out first.
 */
package com.obrevio.weiyu.tv;

import static com.obrevio.weiyu.tv.DetailJobsTest.USER;
import static com.obrevio.weiyu.tv.DetailJobsTest.login;
import static com.obrevio.weiyu.tv.DetailJobsTest.open;
import static com.obrevio.weiyu.tv.DetailJobsTest.play;
import static com.obrevio.weiyu.tv.DetailJobsTest.player;
import static com.obrevio.weiyu.tv.DetailJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obrevio.weiyu.tv.app.AppApplication;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.CinemaApi;

/** The rules behind the detail screen's jobs: the preview cap, free or bought films, coupon results, comment pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {
	@Before
	public void setUp() {
		// Same preparation as in DetailJobsTest: a running server and no login.
		TestSupport.server();
		AppApplication.getApp().setLoginInfo(null);
	}

	@Test
	public void aFilmToBuyStopsAfterFiveMinutesWithTheBuyHints() {
		// Content 2001 is a film to buy, so the price label shows the purchase text.
		LocalProgramDetailActivity detail = open("2001", "1");
		assertEquals(detail.getString(R.string.purchase), text(detail, R.id.local_content_vip_buy_content));
		// At 290 seconds the film still plays, and the VIP hints are filled in.
		play(Duration.ofSeconds(290));
		assertTrue(player(detail).isPlaying());
		assertTrue(text(detail, R.id.vip_hints_one).contains("开通会员"));
		assertTrue(text(detail, R.id.vip_hints_two).contains("5.0"));
		assertEquals(View.GONE, detail.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
		// Fifteen more seconds brings playback to 305, past the 300-second cap, so the player
		// stops and the timeout layout shows.
		play(Duration.ofSeconds(15));
		assertFalse(player(detail).isPlaying());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
	}

	@Test
	public void freeAndBoughtFilmsPlayPastTheCap() throws Exception {
		LocalProgramDetailActivity free = open("2002", "1");
		play(Duration.ofMinutes(6));
		assertTrue(player(free).isPlaying());
		assertEquals(View.GONE, free.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());

		login(USER);
		CinemaApi.registerCoupon("RULES-2201", "2201");
		// Uses the coupon over plain HTTP before the screen exists, so the screen opens on a film
		// already bought; Result "0" is the server's success.
		assertEquals("0", JSON.parseObject(get("/android/couponuse?UserId=" + USER + "&MovieId=2201&Coupon=RULES-2201")).getString("Result"));
		LocalProgramDetailActivity bought = open("2201", "1");
		assertEquals(bought.getString(R.string.purchased), text(bought, R.id.local_content_vip_buy_content));
		play(Duration.ofMinutes(6));
		assertTrue(player(bought).isPlaying());
		assertEquals(View.GONE, bought.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
	}

	@Test
	public void aWrongOrEmptyCouponLeavesTheFilmUnbought() {
		login(USER);
		CinemaApi.registerCoupon("RULES-2003", "2003");
		LocalProgramDetailActivity detail = open("2101", "1");
		// Two rejected codes: an empty one, and one registered for another film.
		for (String code : new String[] {"", "RULES-2003"}) {
			// Clears earlier toasts so the wait below only sees the toast from this commit.
			ShadowToast.reset();
			detail.LocalTvCinemaQuanOnClick(null);
			shadowOf(Looper.getMainLooper()).idle();
			((EditText) detail.findViewById(R.id.local_tv_cinema_player_pay_quan_input)).setText(code);
			detail.PlayerTvCinemaQuanCommit(null);
			TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			// An empty code is refused with one message and a code for another film with another.
			assertEquals(code.isEmpty() ? "请正确输入观影码!" : "观影码无效", ShadowToast.getTextOfLatestToast());
			assertEquals(detail.getString(R.string.purchase), text(detail, R.id.local_content_vip_buy_content));
		}
		// 0 from the server means this user has not bought the film.
		assertEquals(0, CinemaApi.videoIsBuy(USER, "2101"));
	}

	@Test
	public void commentsComeTwentyAPageUntilTheLast() {
		// Content 2105 has 22 comments in all.
		LocalProgramDetailActivity detail = open("2105", "1");
		ListView comments = (ListView) detail.findViewById(R.id.local_tucao_listview);
		assertEquals(20, comments.getAdapter().getCount());
		// The title count matches the rows loaded, not the total on the server.
		assertEquals(String.format(detail.getString(R.string.tucao_title_nums), "20"), text(detail, R.id.local_tucao_title_nums));
		PullToRefreshScrollView scroll = (PullToRefreshScrollView) detail.findViewById(R.id.local_pull_refresh_scrollview_movie);
		DetailJobsTest.pullUp(scroll);
		// The second page adds the last two comments.
		TestSupport.waitUntil(() -> comments.getAdapter().getCount() == 22);
		assertEquals(String.format(detail.getString(R.string.tucao_title_nums), "22"), text(detail, R.id.local_tucao_title_nums));
		DetailJobsTest.pullUp(scroll);
		// A pull with nothing left shows the load-complete toast and the list keeps its 22 rows.
		assertEquals(detail.getString(R.string.comment_load_complete), ShadowToast.getTextOfLatestToast());
		assertEquals(22, comments.getAdapter().getCount());
	}

	private static String get(String path) throws Exception {
		// The server's base URL plus the path; the stream closes when the block ends.
		try (InputStream in = new URL(ApiServer.start().url + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
