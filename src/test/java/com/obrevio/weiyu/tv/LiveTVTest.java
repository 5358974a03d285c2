/*
 * Exercises MainActivity's live-TV tab against the local server: channel tabs, the default and
 * picked channel with its highlight, fullscreen on rotation, a failing channel list, the tab
 * cache, and the favourites kept in the app database through WatchTVBean. Playback is judged from
 * the player's state together with the last "url = " line logged under WatchTVIndexFragment's
 * class name. The shared waitUntil here advances the main looper 50 ms per check and is also used
 * by LiveGuideTest. startLiveTab fills the main, pages and live fields, so tests call it or
 * openLiveTab before any grid or playing check.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lanmerix.sharelibrary.Share;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.fragment.WatchTVCollectionPageFragment;
import com.obrevio.weiyu.tv.fragment.WatchTVIndexFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

/** The live tab and its favourites, through MainActivity's page 2. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1600dp-port-mdpi")
public class LiveTVTest {
	/**
	 * Kept so that tests can drive the activity through pause, stop, restart, resume and recreate.
	 */
	private ActivityController<MainActivity> mainController;
	private MainActivity main;
	private ViewPager pages;
	/**
	 * The WatchTVIndexFragment found among the main activity's fragments; playing reads both its
	 * view and its log tag.
	 */
	private WatchTVIndexFragment live;

	/** TestSupport.waitUntil, with the clock running so that delayed messages (the player's 50 ms) arrive. */
	static void waitUntil(BooleanSupplier condition) {
		TestSupport.waitUntil(() -> {
			// Each poll moves the main looper's clock forward 50 ms before testing, so posted and
			// delayed messages run even when nothing else advances time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	@Before
	public void start() {
		// The returned server is not kept. Tests that change an endpoint call TestSupport.server()
		// again.
		TestSupport.server();
		// the database object outlives each test's application
		AppApplication.getLiteOrm().deleteAll(WatchTVBean.class);
	}

	/** Opens the live tab without waiting for its channel reply. */
	private void startLiveTab() {
		mainController = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainController.get();
		// Clicking the livetv view switches MainActivity to the live tab; only after that are the
		// pager and the fragment looked up.
		main.findViewById(R.id.livetv).performClick();
		pages = (ViewPager) main.findViewById(R.id.zhibo_main_pager);
		// If several WatchTVIndexFragment instances are listed, the last one wins.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof WatchTVIndexFragment) {
				live = (WatchTVIndexFragment) f;
			}
		}
	}

	private void openLiveTab() {
		startLiveTab();
		// The pager's adapter is the readiness signal: the wait ends once it is set.
		waitUntil(() -> pages.getAdapter() != null);
	}

	private List<String> tabTitles() {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			titles.add(pages.getAdapter().getPageTitle(i).toString());
		}
		return titles;
	}

	/** The grid of a channel tab, once its channels are shown. */
	private GridView grid(int tab, int count) {
		pages.setCurrentItem(tab);
		waitUntil(() -> ((Fragment) pages.getAdapter().instantiateItem(pages, tab)).getView() != null);
		View page = ((Fragment) pages.getAdapter().instantiateItem(pages, tab)).getView();
		GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Waits on the grid's child views rather than its adapter count, so the cells exist and
		// can be clicked or checked for activation.
		waitUntil(() -> grid.getChildCount() == count);
		return grid;
	}

	private static String name(View item) {
		return ((TextView) item.findViewById(R.id.zhibo_item_name)).getText().toString();
	}

	/** Whether the live player has opened the (signed address of the) stream of this channel. */
	private boolean playing(String liveid) {
		// The view is null when the fragment has none, and that counts as not playing.
		View view = live.getView();
		JjVideoView player = view == null ? null : (JjVideoView) view.findViewById(R.id.video_jj_video_view);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(WatchTVIndexFragment.class.getName());
		String last = null;
		for (ShadowLog.LogItem log : logs) {
			if (log.msg.startsWith("url = ")) {
				last = log.msg;
			}
		}
		// %2F is the URL-encoded slash, so playing("102") needs "%2F102.stream" in the last logged
		// address; a last line for another channel fails the check.
		return player != null && player.isPlaying() && last != null && last.contains("%2F" + liveid + ".stream");
	}

	@Test
	public void channelsPlayDefaultAndPickedChannelWithHighlightAndFullscreen() {
		startLiveTab();
		// turned before the channel reply arrives
		RuntimeEnvironment.setQualifiers("+land");
		// Each qualifier change is followed by an explicit onConfigurationChanged with the
		// resulting configuration, so the fragment handles both turns while its tabs are still
		// missing.
		live.onConfigurationChanged(main.getResources().getConfiguration());
		RuntimeEnvironment.setQualifiers("+port");
		live.onConfigurationChanged(main.getResources().getConfiguration());
		waitUntil(() -> pages.getAdapter() != null);
		assertEquals(List.of("مىنىڭ", "新疆", "卫视", "央视"), tabTitles());
		// The fourth tab is selected first. Its second cell is the default channel, which must
		// play and be highlighted.
		assertEquals(3, pages.getCurrentItem());
		GridView cctv = grid(3, 3);
		assertEquals("新闻频道", name(cctv.getChildAt(1)));
		waitUntil(() -> playing("102"));
		// The progress bar layout must be hidden once the default channel plays.
		assertEquals(View.GONE, main.findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility());
		waitUntil(() -> cctv.getChildAt(1).isActivated());

		// A pick moves the highlight: the picked cell is activated and the default cell no longer
		// is.
		cctv.getChildAt(2).performClick();
		waitUntil(() -> playing("103"));
		assertTrue(cctv.getChildAt(2).isActivated());
		assertFalse(cctv.getChildAt(1).isActivated());

		// a pick on another tab takes the highlight from this one
		GridView xinjiang = grid(1, 3);
		xinjiang.getChildAt(0).performClick();
		waitUntil(() -> playing("301") && !cctv.getChildAt(2).isActivated());
		assertTrue(xinjiang.getChildAt(0).isActivated());

		View player = main.findViewById(R.id.video_jj_layout);
		// In landscape the tabs hide and the window gets FLAG_FULLSCREEN. After a layout pass the
		// player layout must match the decor view's size.
		RuntimeEnvironment.setQualifiers("+land");
		live.onConfigurationChanged(main.getResources().getConfiguration());
		assertEquals(View.GONE, main.findViewById(R.id.zhibo_main_sliding_tab).getVisibility());
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Idling runs the pending layout, so the sizes read below are current.
		shadowOf(Looper.getMainLooper()).idle();
		View window = main.getWindow().getDecorView();
		assertEquals(List.of(window.getWidth(), window.getHeight()), List.of(player.getWidth(), player.getHeight()));
		RuntimeEnvironment.setQualifiers("+port");
		live.onConfigurationChanged(main.getResources().getConfiguration());
		assertEquals(View.VISIBLE, main.findViewById(R.id.zhibo_main_sliding_tab).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		// Back in portrait, the player returns to 220 px high, which at the config's mdpi density
		// is 220 dp.
		assertEquals(220, player.getHeight());

		// a channel list the server fails to give ends the loading and shows the empty view
		ApiServer.Endpoint details = TestSupport.server().on("/android/livelistdetail", p -> {
			throw new IllegalStateException("down");
		});
		// The normal handler is restored in finally, so the endpoint replies normally again even
		// when the wait fails.
		try {
			pages.setCurrentItem(2);
			waitUntil(() -> {
				View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 2)).getView();
				return page != null && page.findViewById(R.id.id_rotateloading_watchtv).getVisibility() == View.GONE
						&& page.findViewById(R.id.id_zhibo_rl_nodata).getVisibility() == View.VISIBLE;
			});
		} finally {
			TestSupport.server().on("/android/livelistdetail", details);
		}
	}

	@Test
	public void comingBackFromTheWallTabPlaysAndHighlightsTheDefaultAgain() {
		openLiveTab();
		GridView cctv = grid(3, 3);
		// Picks a cell other than the default before leaving. On return, the tab must start the
		// default channel again and move the highlight back.
		cctv.getChildAt(0).performClick();
		waitUntil(() -> playing("101"));
		main.findViewById(R.id.tvwall).performClick();
		// Leaving for the wall tab must stop the picked channel.
		waitUntil(() -> !playing("101"));
		main.findViewById(R.id.livetv).performClick();
		waitUntil(() -> playing("102") && cctv.getChildAt(1).isActivated() && !cctv.getChildAt(0).isActivated());

		// leaving the app and coming back registers no second receiver on the pages
		long receivers = receivers();
		// A full pause-to-resume cycle must leave the count of reset receivers as it was.
		mainController.pause().stop().restart().start().resume();
		assertEquals(receivers, receivers());
	}

	/** The receivers registered for the pages' selection reset. */
	private static long receivers() {
		// Counts receivers registered on the application whose filter has the reset action, so a
		// duplicate registration shows as a larger count.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.intentFilter.hasAction("com.obrevio.weiyu.tv.watchtv.reset")).count();
	}

	@Test
	public void tabsComeFromTheCacheAndTheReplyOnlyRefreshesIt() {
		// Seeds the stored tab list with one entry before the tab opens. The shown tabs must be
		// the fixed first tab plus this cached one.
		Share.putString("WatchTVIndexFragmentTab", "[{\"catid\":\"2\",\"name\":\"卫视\"}]");
		openLiveTab();
		assertEquals(List.of("مىنىڭ", "卫视"), tabTitles());
		// The server reply is then written to the same key, yet the pager keeps its two pages.
		waitUntil(() -> Share.getString("WatchTVIndexFragmentTab").contains("央视"));
		assertEquals(2, pages.getAdapter().getCount());
	}

	@Test
	public void favouriteFromTheGuideShowsOnTheFavouritesTabAndGoesWhenRemoved() {
		WatchTVBean hunan = new WatchTVBean();
		hunan.setLiveid("202");
		hunan.setCatid("2");
		hunan.setName("湖南卫视");
		hunan.setAndroid_addr(TestSupport.server().url + "/live/202.stream/playlist.m3u8");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivingActivity.class)
				.putExtra("watchTVBean", hunan).putExtra("LiveId", "202").putExtra("Name", "湖南卫视")
				.putExtra("Android_addr", hunan.getAndroid_addr());
		LivingActivity guide = Robolectric.buildActivity(LivingActivity.class, intent).setup().get();
		ImageView collect = (ImageView) guide.findViewById(R.id.iv_collect);
		// The collect icon starts as collection_img and must turn to collection_img1 once the
		// channel is saved; the size check needs a laid-out view.
		assertEquals(R.drawable.collection_img, shadowOf(collect.getDrawable()).getCreatedFromResId());
		assertTrue(collect.getWidth() > 0 && collect.getHeight() > 0);
		collect.performClick();
		// checkData reports whether the channel is now in the favourites table.
		assertTrue(WatchTVBean.checkData(hunan));
		assertEquals(R.drawable.collection_img1, shadowOf(collect.getDrawable()).getCreatedFromResId());

		openLiveTab();
		// The favourites tab is index 0 and must hold exactly the one saved channel.
		GridView favourites = grid(0, 1);
		assertEquals("湖南卫视", name(favourites.getChildAt(0)));
		favourites.getChildAt(0).performClick();
		waitUntil(() -> playing("202"));

		// A second guide for the same channel, where a collect click removes it.
		guide = Robolectric.buildActivity(LivingActivity.class, intent).setup().get();
		guide.findViewById(R.id.iv_collect).performClick();
		assertFalse(WatchTVBean.checkData(hunan));
		// Switching to tab 1 and back to 0 is how the test makes the favourites page show the
		// change.
		pages.setCurrentItem(1);
		pages.setCurrentItem(0);
		// With no favourites left, the grid hides and the no-data text shows the no_collection
		// string.
		waitUntil(() -> favourites.getVisibility() == View.GONE);
		View page = ((Fragment) pages.getAdapter().instantiateItem(pages, 0)).getView();
		assertEquals(main.getString(R.string.no_collection),
				((TextView) page.findViewById(R.id.id_zhibo_tv_nodata)).getText().toString());

		// coming back to the app keeps the removed channel away
		mainController.pause().stop().restart().start().resume();
		assertEquals(View.GONE, favourites.getVisibility());

		// turning the device rebuilds the tab with its favourites page
		assertTrue(mainController.recreate().get().getSupportFragmentManager().getFragments().stream()
				.anyMatch(f -> f instanceof WatchTVCollectionPageFragment));
	}

	@Test
	public void favouritesKeepEachChannelOnceAndRemoveOnlyTheOneAsked() {
		WatchTVBean a = new WatchTVBean();
		a.setLiveid("101");
		WatchTVBean b = new WatchTVBean();
		b.setLiveid("201");
		// Saving the same liveid twice must still leave a single row for it, so two distinct
		// channels give a size of 2.
		WatchTVBean.saveDataToDB(a);
		WatchTVBean.saveDataToDB(a);
		WatchTVBean.saveDataToDB(b);
		assertEquals(2, WatchTVBean.selectData().size());
		// Deletion is by liveid and must remove only that channel.
		WatchTVBean.deleteDataFromDB("101");
		assertFalse(WatchTVBean.checkData(a));
		assertTrue(WatchTVBean.checkData(b));
		// A null bean must count as not saved.
		assertFalse(WatchTVBean.checkData(null));
	}
}
