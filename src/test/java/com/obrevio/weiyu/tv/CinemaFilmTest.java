/*
 * Drives TvCinemaActivity against the test server, opening films by content id the way the home
 * strip does. Every test starts logged out; a test that needs a user logs in as
 * CinemaPurchaseTest.USER. Playback time is simulated by idling the main looper, so the cap checks
 * depend on the clock only. Other tests supply the shared helpers: from DetailJobsTest the popup,
 * pull-up and collection checks, and from CinemaPurchaseTest the login and payment flow.
 */
package com.obrevio.weiyu.tv;

import static com.obrevio.weiyu.tv.DetailJobsTest.collected;
import static com.obrevio.weiyu.tv.DetailJobsTest.latestPopup;
import static com.obrevio.weiyu.tv.DetailJobsTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.MyCollectionData;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.CinemaApi;
import server.DetailApi;

/** The cinema film screen (TvCinemaActivity): play with the 5-minute preview cap, buy, coupon, collect, comments. */
@RunWith(RobolectricTestRunner.class)
public class CinemaFilmTest {
	/**
	 * The same user as the purchase tests is used, so orders and coupons made there go to the same
	 * account on the server.
	 */
	private static final String USER = CinemaPurchaseTest.USER;

	@Before
	public void setUp() {
		TestSupport.server();
		// This clears any login a previous test left in the application.
		AppApplication.getApp().setLoginInfo(null);
	}

	@Test
	public void aFilmToBuyPlaysUntilTheCapThenOffersBuyingWhichNeedsALogin() {
		TvCinemaActivity cinema = open("4001");
		assertEquals("胡杨", text(cinema, R.id.local_tv_cinema_content_detail_name));
		assertEquals(cinema.getString(R.string.purchase), text(cinema, R.id.local_tv_cinema_buy_content));
		// After 290 s the film is still under the five-minute cap, so it keeps playing and the pay
		// layout stays hidden.
		play(Duration.ofSeconds(290));
		assertTrue(player(cinema).isPlaying());
		assertEquals(View.GONE, cinema.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
		assertTrue(text(cinema, R.id.vip_hints_one).contains("开通会员"));
		// Another 15 s takes the total to 305 s, past 300 s, so playback stops and the pay layout
		// appears.
		play(Duration.ofSeconds(15));
		assertFalse(player(cinema).isPlaying());
		assertEquals(View.VISIBLE, cinema.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
		cinema.findViewById(R.id.vip_hints_two).performClick();
		// While logged out, the buy hint leads to the login screen instead of a purchase.
		assertEquals(LoginActivity.class.getName(), shadowOf(cinema).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFreeFilmPlaysPastTheCap() {
		TvCinemaActivity cinema = open("2002");
		assertEquals(cinema.getString(R.string.free), text(cinema, R.id.local_tv_cinema_buy_content));
		// Six minutes is well past the cap. A film the server lists as free keeps playing.
		play(Duration.ofMinutes(6));
		assertTrue(player(cinema).isPlaying());
		assertEquals(View.GONE, cinema.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
	}

	@Test
	public void buyingTheFilmEndsUnpaidAndOnceATestMarksItPaidItPlaysPastTheCap() {
		CinemaPurchaseTest.login(USER);
		// Id 9999 is one the server has no film for. This activity is built directly because
		// open() would wait for playback that never starts.
		TvCinemaActivity missing = Robolectric.buildActivity(TvCinemaActivity.class, intent("9999")).setup().get();
		TestSupport.waitUntil(() -> missing.findViewById(R.id.local_pull_refresh_scrollview_tv_cinema).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, missing.findViewById(R.id.tv_cinema_rotateloading).getVisibility());
		missing.findViewById(R.id.local_tv_cinema_buy_icon).performClick();
		assertEquals("购买信息出错", ShadowToast.getTextOfLatestToast());
		// A failed purchase lookup only shows a toast and starts no screen.
		assertNull(shadowOf(missing).getNextStartedActivity());

		TvCinemaActivity cinema = open("4003");
		play(Duration.ofSeconds(2));
		// The first hint offers membership, which goes to BuyTvMemberActivity.
		cinema.findViewById(R.id.vip_hints_one).performClick();
		assertEquals(BuyTvMemberActivity.class.getName(), shadowOf(cinema).getNextStartedActivity().getComponent().getClassName());
		cinema.findViewById(R.id.local_tv_cinema_buy_icon).performClick();
		Intent buy = shadowOf(cinema).getNextStartedActivity();
		// The buy screen receives the film's detail as the "data" extra, and its content id must
		// match the film opened.
		assertEquals("4003", ((LocalProgramDetail) buy.getSerializableExtra("data")).getContentid());
		BuyMovieActivity movie = Robolectric.buildActivity(BuyMovieActivity.class, buy).setup().get();
		assertEquals("远方的雪山", text(movie, R.id.buy_movie_name));
		movie.findViewById(R.id.buy_movie_pay).performClick();
		// The order is created but the pay answer is unpaid, so the result screen reads as
		// pending.
		assertEquals("待支付", CinemaPurchaseTest.payResult(CinemaPurchaseTest.weChatAnswer()));

		List<String> orders = CinemaApi.orderIds(USER);
		// The newest order for the user is marked paid, and the film is reopened so it reads its
		// bought state afresh.
		CinemaApi.markPaid(orders.get(orders.size() - 1));
		cinema = open("4003");
		assertEquals(cinema.getString(R.string.purchased), text(cinema, R.id.local_tv_cinema_buy_content));
		play(Duration.ofMinutes(6));
		assertTrue(player(cinema).isPlaying());
		assertEquals(View.GONE, cinema.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
	}

	@Test
	public void onlyACodeATestRegisteredForTheFilmUnlocksIt() {
		CinemaPurchaseTest.login(USER);
		CinemaApi.registerCoupon("CODE-4005", "4005");
		CinemaApi.registerCoupon("CODE-4004", "4004");
		TvCinemaActivity cinema = open("4004");
		// A made-up code and a real code registered for another film must both be refused. The
		// label stays on the purchase text and playback is not interrupted.
		for (String code : new String[] {"WRONG-CODE", "CODE-4005"}) {
			useCode(cinema, code);
			assertEquals("观影码无效", ShadowToast.getTextOfLatestToast());
			assertEquals(cinema.getString(R.string.purchase), text(cinema, R.id.local_tv_cinema_buy_content));
			assertTrue(player(cinema).isPlaying());
		}
		useCode(cinema, "CODE-4004");
		assertEquals("观影码使用成功", ShadowToast.getTextOfLatestToast());
		assertEquals(cinema.getString(R.string.purchased), text(cinema, R.id.local_tv_cinema_buy_content));
		play(Duration.ofMinutes(6));
		assertTrue(player(cinema).isPlaying());
		assertEquals(View.GONE, cinema.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
		// The server now records the film as bought by code rather than by order.
		assertEquals(CinemaApi.BOUGHT_BY_CODE, CinemaApi.videoIsBuy(USER, "4004"));
	}

	@Test
	public void collectAndUncollectLocallyAndOnTheServer() {
		CinemaPurchaseTest.login(USER);
		TvCinemaActivity cinema = open("4002");
		View collect = cinema.findViewById(R.id.local_tv_cinema_collect_icon);
		collect.performClick();
		TestSupport.waitUntil(() -> cinema.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		// Collecting has to change both the server's collection map and the copy on the device,
		// and the label has to follow.
		assertTrue(DetailApi.collects.get(USER).containsKey("4002"));
		assertTrue(collected("4002"));
		assertEquals(cinema.getString(R.string.collected), text(cinema, R.id.local_tv_cinema_collect_content));
		collect.performClick();
		TestSupport.waitUntil(() -> cinema.getString(R.string.collect_cancel).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(DetailApi.collects.get(USER).containsKey("4002"));
		assertFalse(collected("4002"));
		assertEquals(cinema.getString(R.string.collect), text(cinema, R.id.local_tv_cinema_collect_content));

		MyCollectionData item = new MyCollectionData();
		item.setSource_id("4002");
		item.setMark("9.1");
		// Datatype "3" opens the film from a MyCollectionData entry. Collecting it again stores
		// that entry's mark, 9.1, rather than the 8.5 the strip intent carries.
		TvCinemaActivity fromCollection = open(new Intent(RuntimeEnvironment.getApplication(), TvCinemaActivity.class)
				.putExtra("datatype", "3").putExtra("data", item));
		fromCollection.findViewById(R.id.local_tv_cinema_collect_icon).performClick();
		TestSupport.waitUntil(() -> cinema.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
		// Reading row 0 relies on the earlier uncollect having left this as the only stored entry.
		assertEquals("9.1", MyCollectionData.selectData().get(0).getMark());
	}

	@Test
	public void commentsArePagedAndCanBeSentLikedAndRepliedTo() {
		CinemaPurchaseTest.login(USER);
		TvCinemaActivity cinema = open("2001");
		ListView comments = (ListView) cinema.findViewById(R.id.local_tucao_listview);
		// The first page holds 20 comments. Pulling up loads the rest, and for film 2001 the total
		// comes to 25.
		assertEquals(20, comments.getAdapter().getCount());
		pullUp((PullToRefreshScrollView) cinema.findViewById(R.id.local_pull_refresh_scrollview_tv_cinema));
		TestSupport.waitUntil(() -> comments.getAdapter().getCount() == 25);
		// The title count comes from the tucao_title_nums format string filled with the new total.
		assertEquals(String.format(cinema.getString(R.string.tucao_title_nums), "25"), text(cinema, R.id.local_tucao_title_nums));

		cinema.findViewById(R.id.comment_edittext).performClick();
		View popup = latestPopup().getContentView();
		((EditText) popup.findViewById(R.id.popupwindow_comment_edittext)).setText("好看的电影");
		popup.findViewById(R.id.popupwindow_comment_send_message).performClick();
		// A sent comment must appear first in the server's list for the film.
		TestSupport.waitUntil(() -> "好看的电影".equals(DetailApi.comments("2001").get(0).getString("comment")));

		DetailJobsTest.likeAndReplyToTheFirst(cinema, comments, "2001", "同意");
	}

	/** Opens the film the way the home tab's TV-cinema strip does, and waits for its detail and first comments. */
	private static TvCinemaActivity open(String contentid) {
		// The intent carries datatype "1", a ListBeanL with the content id and mark 8.5, and
		// breadcrumbs for the home TV-cinema strip.
		return open(intent(contentid));
	}

	private static Intent intent(String contentid) {
		ListBeanL item = new ListBeanL();
		item.setContentid(contentid);
		item.setFilmmark("8.5");
		return new Intent(RuntimeEnvironment.getApplication(), TvCinemaActivity.class)
				.putExtra("datatype", "1").putExtra("data", item).putExtra("Crumbs", new CrumbsEntity("推荐", "电视院线", "-", ""));
	}

	private static TvCinemaActivity open(Intent intent) {
		TvCinemaActivity cinema = Robolectric.buildActivity(TvCinemaActivity.class, intent).setup().get();
		// Waiting for both the visible scroll view and a playing player ensures the detail has
		// loaded and playback has begun before the test acts.
		TestSupport.waitUntil(() -> cinema.findViewById(R.id.local_pull_refresh_scrollview_tv_cinema).getVisibility() == View.VISIBLE
				&& player(cinema).isPlaying());
		return cinema;
	}

	/** Lets the film play on for the given time. */
	private static void play(Duration time) {
		// Idling the main looper runs the player's and the activity's timed callbacks as if that
		// much time had passed.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private static void useCode(TvCinemaActivity cinema, String code) {
		// The toast record is reset so the wait below sees this code's toast and not an earlier
		// one.
		ShadowToast.reset();
		// The click handlers are called directly with a null view. They must not need the view
		// they receive.
		cinema.LocalTvCinemaQuanOnClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, cinema.findViewById(R.id.local_tv_cinema_player_pay_quan_layout).getVisibility());
		((EditText) cinema.findViewById(R.id.local_tv_cinema_player_pay_quan_input)).setText(code);
		// Submitting sends the code to the server. The toast it answers with ends the wait.
		cinema.PlayerTvCinemaQuanCommit(null);
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static JjVideoView player(Activity activity) {
		return (JjVideoView) activity.findViewById(R.id.video_jj_video_view);
	}

	private static String text(Activity activity, int id) {
		// The view must be a TextView, and the CharSequence is turned into a String so it can be
		// compared with equals.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
