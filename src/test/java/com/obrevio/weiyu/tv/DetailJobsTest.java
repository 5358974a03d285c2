/*
 * Drives the programme detail screen under Robolectric, one test per user job, against the local
 * test server. The jobs are: playing a film, episodes of a series, a variety show's past
 * programmes, collecting, comments, buying, coupons, and reporting play time on back. Every test
 * first goes through setUp, which starts the server and logs out, and then opens the screen with
 * open(). open() builds the activity from the intent a home item sends and blocks until the
 * comment list shows and the player plays. Results are checked on views, popups and started
 * intents, and also in the server's DetailApi and CinemaApi state and in rows stored locally.
 * DetailRulesTest reuses the static helpers.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.ListBeanPR;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.MyCollectionData;
import com.obrevio.weiyu.tv.view.HorizontalListView;

import java.time.Duration;
import java.util.Collections;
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

/** The programme detail screen (LocalProgramDetailActivity) as a home item opens it: one test a job. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
	/**
	 * User id given to login and used as the key into the server's per-user collect and history
	 * maps.
	 */
	static final String USER = "1002";

	@Before
	public void setUp() {
		// Must run before any screen is built so its requests reach a server; the null login that
		// follows makes each test start logged out unless it calls login itself.
		TestSupport.server();
		AppApplication.getApp().setLoginInfo(null);
	}

	@Test
	public void filmDetailFillsTheScreenAndPlaysThroughTheRealAddress() {
		// Types "1" marks a film; open has already waited for playback, so the isPlaying check
		// below only confirms the film was not stopped as a paid one.
		LocalProgramDetailActivity detail = open("2004", "1");
		assertEquals("边城风云", text(detail, R.id.local_movie_name));
		assertTrue(text(detail, R.id.local_movie_brief_introduction_content).contains("边城风云"));
		assertEquals(detail.getString(R.string.free), text(detail, R.id.local_content_vip_buy_content));
		assertTrue(player(detail).isPlaying());
		// The click handler is called with a null view, so it must not read its argument;
		// afterwards the see-more label turns to the collapse text.
		detail.LocalBriefIntroductionSeeMore(null);
		assertEquals(detail.getString(R.string.content_detail_info_shouqi), text(detail, R.id.local_brief_introduction_see_more_content));
	}

	@Test
	public void seriesEpisodesPlayFromTheRowAndTheMoreGrid() {
		// Types "2" marks a series, whose title view and episode row differ from a film's.
		LocalProgramDetailActivity detail = open("3002", "2");
		assertEquals("楼兰传奇", text(detail, R.id.local_tvshows_name));
		HorizontalListView row = (HorizontalListView) detail.findViewById(R.id.drama_series_listView);
		int episodes = row.getAdapter().getCount();
		assertTrue(episodes > 1);
		// The first episode is preselected when the screen opens.
		assertTrue(row.getChildAt(0).isSelected());
		// Position 1 is the second episode, so the player title expected below ends in episode 2:
		// positions are zero-based, episode numbers one-based.
		row.performItemClick(row.getChildAt(1), 1, 1);
		waitPlaying(detail, "楼兰传奇 第2集");
		detail.DramaSeriesMoreOnClick(null);
		// latestPopup idles the main looper first, so the popup shown by the click above exists
		// before it is looked up.
		GridView grid = (GridView) latestPopup().getContentView().findViewById(R.id.popupwindow_dramaseries_gridview);
		assertEquals(episodes, grid.getAdapter().getCount());
		// Lays out the grid's children; without it getChildAt returns null and the click below has
		// no view.
		shadowOf(grid).populateItems();
		// The last position, episodes - 1, plays the episode numbered episodes, by the same
		// zero-to-one offset as in the row.
		grid.performItemClick(grid.getChildAt(episodes - 1), episodes - 1, episodes - 1);
		waitPlaying(detail, "楼兰传奇 第" + episodes + "集");
		assertEquals("楼兰传奇 第" + episodes + "集", text(detail, R.id.local_tvshows_name));
		latestPopup().getContentView().findViewById(R.id.popupwindow_drama_series_seemore_title_close).performClick();
		// Gives the row time to update after the popup closes; the row must then have moved its
		// selection to the episode picked in the grid.
		play(Duration.ofMillis(100));
		assertTrue(row.getChildAt(episodes - 1).isSelected());

		// Built without open() because open waits for playback and this content is expected never
		// to play; only the comment list is awaited.
		LocalProgramDetailActivity gone = Robolectric.buildActivity(LocalProgramDetailActivity.class, item("3999", "2")).setup().get();
		TestSupport.waitUntil(() -> gone.findViewById(R.id.local_tucao_listview).isShown());
		gone.DramaSeriesMoreOnClick(null);
		assertFalse(player(gone).isPlaying());
	}

	@Test
	public void varietyShowListsItsPastProgrammesAndPlaysThem() {
		// Types "3" marks a variety show, whose recommend block is titled as past programmes.
		LocalProgramDetailActivity detail = open("6001", "3");
		assertEquals("欢乐麦西来甫", text(detail, R.id.local_variety_name));
		assertEquals(detail.getString(R.string.recommend_past_program), text(detail, R.id.local_recommend_title));
		ListView past = (ListView) detail.findViewById(R.id.local_recommend_listview);
		// The screen's list shows three past programmes, while the see-more popup below lists all
		// eight.
		assertEquals(3, past.getAdapter().getCount());
		shadowOf(past).populateItems();
		shadowOf(past).performItemClick(1);
		waitPlaying(detail, "欢乐麦西来甫 2025年第7期");
		detail.LocalRecommendSeeMore(null);
		ListView all = (ListView) latestPopup().getContentView().findViewById(R.id.popupwindow_recommend_seemore_listview);
		assertEquals(8, all.getAdapter().getCount());
		shadowOf(all).populateItems();
		shadowOf(all).performItemClick(7);
		// Position 7, the last of eight, plays the programme numbered 1, and position 1 of the
		// short list plays number 7, so both lists run from the highest number down.
		waitPlaying(detail, "欢乐麦西来甫 2025年第1期");
	}

	@Test
	public void collectAndUncollect() {
		// Logging in before open matters: collecting needs a user id, and the screen is built with
		// whatever login exists at that time.
		login(USER);
		LocalProgramDetailActivity detail = open("2002", "1");
		View icon = detail.findViewById(R.id.local_collect_icon);
		detail.LocalCollectOnClick(null);
		// getOrDefault covers the moment before the server has made a map for this user; the
		// request runs off the main thread, so the check polls.
		TestSupport.waitUntil(() -> DetailApi.collects.getOrDefault(USER, Collections.emptyMap()).containsKey("2002"));
		assertTrue(icon.isSelected());
		// Besides the server, a local collection row with this content id must exist.
		assertTrue(collected("2002"));
		// A freshly opened screen for the same content starts with the icon selected.
		assertTrue(open("2002", "1").findViewById(R.id.local_collect_icon).isSelected());
		detail.LocalCollectOnClick(null);
		// The user's map surely exists by now, so a plain get is used.
		TestSupport.waitUntil(() -> !DetailApi.collects.get(USER).containsKey("2002"));
		assertFalse(icon.isSelected());
		assertFalse(collected("2002"));
	}

	@Test
	public void commentsListLoadMoreSendLikeAndReply() {
		login(USER);
		LocalProgramDetailActivity detail = open("2007", "1");
		ListView comments = (ListView) detail.findViewById(R.id.local_tucao_listview);
		// The first page of comments holds twenty.
		TestSupport.waitUntil(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 20);
		pullUp((PullToRefreshScrollView) detail.findViewById(R.id.local_pull_refresh_scrollview_movie));
		// Pulling up loads the next page, and the count reaches 25 for this content.
		TestSupport.waitUntil(() -> comments.getAdapter().getCount() == 25);

		detail.findViewById(R.id.comment_edittext).performClick();
		View popup = latestPopup().getContentView();
		// Sending with an empty box is refused with a toast and sends nothing.
		popup.findViewById(R.id.popupwindow_comment_send_message).performClick();
		assertEquals(detail.getString(R.string.please_enter_comments), ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.popupwindow_comment_edittext)).setText("边看边吐槽");
		popup.findViewById(R.id.popupwindow_comment_send_message).performClick();
		// The server keeps its newest comment at index 0.
		TestSupport.waitUntil(() -> "边看边吐槽".equals(DetailApi.comments("2007").get(0).getString("comment")));

		likeAndReplyToTheFirst(detail, comments, "2007", "说得对");
		// The server's newest entry is now the reply, and this is the user name it records as the
		// one replied to.
		assertEquals("aygul", DetailApi.comments("2007").get(0).getString("to_user_name"));
	}

	/**
	 * Likes the first comment shown (the one just sent), then replies to it; the server's list then starts
	 * with the reply, followed by the liked and replied-to comment.
	 */
	static void likeAndReplyToTheFirst(Activity screen, ListView comments, String contentid, String text) {
		// The list's rows must be laid out before a row can be clicked.
		shadowOf(comments).populateItems();
		shadowOf(comments).performItemClick(0);
		// Clicking a row opens an action popup, and its like button is pressed here.
		latestPopup().getContentView().findViewById(R.id.tucao_popupwindow_zan).performClick();
		// Polls for the like-complete toast, because the like request finishes off the main
		// thread.
		TestSupport.waitUntil(() -> screen.getString(R.string.comment_zan_complete).equals(ShadowToast.getTextOfLatestToast()));
		// Checks the server-side like count on the comment at index 1 of the server's list.
		assertEquals("1", DetailApi.comments(contentid).get(1).getString("zan"));

		// The action popup must be opened again for the reply step.
		shadowOf(comments).performItemClick(0);
		latestPopup().getContentView().findViewById(R.id.tucao_popupwindow_reply).performClick();
		// After reply is pressed, the latest popup is the reply editor, not the action popup.
		View reply = latestPopup().getContentView();
		((EditText) reply.findViewById(R.id.comment_reply_edittext)).setText(text);
		reply.findViewById(R.id.comment_reply_send).performClick();
		TestSupport.waitUntil(() -> screen.getString(R.string.comment_reply_complete).equals(ShadowToast.getTextOfLatestToast()));
		// After the reply the replied-to comment sits at index 2 and counts one reply.
		assertEquals("1", DetailApi.comments(contentid).get(2).getString("comment_count"));
	}

	@Test
	public void buyingNeedsALoginThenOpensTheFilmAndMembershipPurchases() {
		LocalProgramDetailActivity detail = open("2003", "1");
		// While logged out, both the buy button and coupon commit start LoginActivity rather than
		// doing their job.
		detail.LocalVipBuyOnClick(null);
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
		detail.PlayerTvCinemaQuanCommit(null);
		// next() takes each started intent off the queue, so every assertion sees the intent of
		// the step just before it.
		assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());

		login(USER);
		// The screen is opened again after logging in, so the second half runs on a screen built
		// with a user.
		detail = open("2003", "1");
		detail.LocalVipBuyOnClick(null);
		Intent buy = next(detail);
		assertEquals(BuyMovieActivity.class.getName(), buy.getComponent().getClassName());
		// The buy screen receives the programme's detail as a serializable "data" extra carrying
		// this content id.
		assertEquals("2003", ((LocalProgramDetail) buy.getSerializableExtra("data")).getContentid());
		play(Duration.ofSeconds(2));
		// The first VIP hint leads to the membership purchase screen.
		detail.findViewById(R.id.vip_hints_one).performClick();
		assertEquals(BuyTvMemberActivity.class.getName(), next(detail).getComponent().getClassName());
	}

	@Test
	public void aRegisteredCouponUnlocksTheFilm() {
		login(USER);
		// The code is registered on the server for this film before the screen opens, so the
		// commit below can succeed.
		CinemaApi.registerCoupon("DETAIL-2005", "2005");
		LocalProgramDetailActivity detail = open("2005", "1");
		detail.LocalTvCinemaQuanOnClick(null);
		// Lets the click's posted work run so the coupon input layout is visible before it is
		// filled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.local_tv_cinema_player_pay_quan_layout).getVisibility());
		((EditText) detail.findViewById(R.id.local_tv_cinema_player_pay_quan_input)).setText("DETAIL-2005");
		detail.PlayerTvCinemaQuanCommit(null);
		// Polls until the price label shows the purchased text, because the coupon check goes to
		// the server.
		TestSupport.waitUntil(() -> detail.getString(R.string.purchased).equals(text(detail, R.id.local_content_vip_buy_content)));
		// The server records this purchase as made by code.
		assertEquals(CinemaApi.BOUGHT_BY_CODE, CinemaApi.videoIsBuy(USER, "2005"));
		// Six minutes is past the five-minute preview cap tested in DetailRulesTest, so a film
		// still playing with no timeout layout shows the coupon unlocked it.
		play(Duration.ofMinutes(6));
		assertTrue(player(detail).isPlaying());
		assertEquals(View.GONE, detail.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout).getVisibility());
	}

	@Test
	public void backReportsThePlayTime() {
		login(USER);
		LocalProgramDetailActivity detail = open("2006", "1");
		// 95 seconds of simulated playback before leaving the screen.
		play(Duration.ofSeconds(95));
		// The back key is sent straight to onKeyDown; this is what makes the screen report play
		// time.
		detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		// Waits for the report to arrive, which happens off the main thread.
		TestSupport.waitUntil(() -> !DetailApi.history.getOrDefault(USER, Collections.emptyList()).isEmpty());
		List<com.alibaba.fastjson.JSONObject> records = DetailApi.history.get(USER);
		assertEquals("2006", records.get(records.size() - 1).getString("Contentid"));
		assertEquals("1", records.get(records.size() - 1).getString("Types"));
		// Play time arrives as a string of whole seconds, at least the 95 played; the last record
		// is read because history may already hold entries.
		assertTrue(Integer.parseInt(records.get(records.size() - 1).getString("playtime")) >= 95);
		// The same programme is also the newest row in the local play record.
		assertEquals("2006", ListBeanPR.selectData().get(ListBeanPR.selectData().size() - 1).getContentid());
	}

	static void login(String userId) {
		// Sets a login reply shaped like the server's, with Result "0" and the user's id; name and
		// token are fixed.
		AppApplication.getApp().setLoginInfo("{\"Result\":\"0\",\"data\":{\"user_id\":\"" + userId
				+ "\",\"user_name\":\"tursun\",\"user_token\":\"t\"}}");
	}

	/** Opens a programme as a home item does (datatype "1", a ListBeanL as "data") and waits until it plays. */
	static LocalProgramDetailActivity open(String contentid, String types) {
		// setup() takes the activity through create, start and resume before the wait begins.
		LocalProgramDetailActivity detail = Robolectric.buildActivity(LocalProgramDetailActivity.class, item(contentid, types)).setup().get();
		// If the first wait times out, the AssertionError is caught and the wait runs once more; a
		// second timeout fails the test.
		try {
			TestSupport.waitUntil(() -> detail.findViewById(R.id.local_tucao_listview).isShown());
		} catch (AssertionError firstRequestOfTheRun) {
			TestSupport.waitUntil(() -> detail.findViewById(R.id.local_tucao_listview).isShown());
		}
		// Callers rely on open() returning only once the programme is playing.
		waitPlaying(detail);
		return detail;
	}

	/** The intent a home item opens a programme with: datatype "1" and a ListBeanL as "data". */
	static Intent item(String contentid, String types) {
		ListBeanL item = new ListBeanL();
		item.setContentid(contentid);
		// Video type "1" is set on every item; only the content id and types vary between tests.
		item.setVideotype("1");
		item.setTypes(types);
		return new Intent(RuntimeEnvironment.getApplication(), LocalProgramDetailActivity.class)
				.putExtra("datatype", "1").putExtra("data", item);
	}

	static void waitPlaying(Activity detail) {
		TestSupport.waitUntil(() -> player(detail).isPlaying());
	}

	/** Lets the programme play on for the given time. */
	static void play(Duration time) {
		// Advances the paused main looper's clock by the duration and runs every task that falls
		// due inside it, which is how playback time passes in these tests.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	static JjVideoView player(Activity activity) {
		return (JjVideoView) activity.findViewById(R.id.video_jj_video_view);
	}

	/** Waits until the programme of this title plays. */
	private static void waitPlaying(Activity detail, String title) {
		// The title is read from the media controller's name view, so the check ties the playing
		// stream to the episode or programme that was picked.
		TestSupport.waitUntil(() -> title.equals(text(detail, R.id.sdk_media_controller_video_name)) && player(detail).isPlaying());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity) {
		// Returns null if no activity was started, and removes what it returns, so each call sees
		// a different intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	static boolean collected(String contentid) {
		// Scans every stored collection row and compares its source id with the content id; an
		// empty table gives false.
		for (MyCollectionData data : MyCollectionData.selectData()) {
			if (contentid.equals(data.getSource_id())) {
				return true;
			}
		}
		return false;
	}

	static PopupWindow latestPopup() {
		// Idles first so a popup shown by a posted task is already registered as the latest.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Drags the pull-to-refresh view up far enough to load more. */
	static void pullUp(PullToRefreshScrollView view) {
		// Scrolls the inner view as far down as it goes, so the drag below counts as pulling up
		// from the end.
		view.getRefreshableView().scrollTo(0, Integer.MAX_VALUE);
		// All four events share one timestamp; only the positions change.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 500 and rises to 100 in two moves, 400 px in all, which is
		// enough for the view to start loading more once it is released.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
	}
}
