/*
 * Drives a channel page fragment and the more-videos activity in Robolectric against the local
 * ApiServer from TestSupport. Handlers on its endpoints are swapped so that replies fail or come
 * back reordered. Each test builds its screen, then polls with TestSupport.waitUntil until the
 * asynchronous replies have reached the views before it asserts. A synthetic drag made of touch
 * events stands in for the pull gesture in both directions. The helpers for starting the more
 * screen and reading tab labels are shared by its last two tests.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obrevio.weiyu.tv.bean.ListBeanM;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.fragment.HomeRecommendationPageFragment2;
import com.obrevio.weiyu.tv.fragment.VipCommonPageFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** A common channel page (reload after a failure, pull to refresh) and the "more videos" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1600dp-port-mdpi")
public class HomePagesTest {
	/**
	 * Taken from TestSupport.server() before each test. The channel test replaces the
	 * channelsection handler and re-registers the kept one at its end.
	 */
	private ApiServer server;

	@Before
	public void start() {
		server = TestSupport.server();
	}

	/**
	 * Sends a down, two moves and an up at x = 100, 50 ms apart, with event times taken from the
	 * uptime clock. pull(view, 10, 400) drags through y = 205 to 400, a downward pull that the
	 * channel test expects to start a refresh. pull(page, 400, 10) drags upward, which the more
	 * test expects to ask for the next page.
	 */
	private static void pull(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void channelPageReloadsAfterFailureAndRefreshesOnPull() throws Exception {
		// The endpoint this call returns is kept as the normal handler: it is later delegated to
		// for the reordered reply and put back at the end. Meanwhile the failing handler makes the
		// first load show the reload image.
		ApiServer.Endpoint sections = server.on("/android/channelsection", p -> ApiServer.fail("维护中"));

		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VipCommonPageFragment page = new VipCommonPageFragment();
		Bundle args = new Bundle();
		args.putString("name", "电影");
		args.putString("catid", "855");
		page.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		TestSupport.waitUntil(() -> page.getView().findViewById(R.id.reload_img) != null
				&& page.getView().findViewById(R.id.reload_img).isShown());
		View reload = page.getView().findViewById(R.id.reload_img);

		// A server error shows the failure view again.
		server.on("/android/channelsection", p -> {
			throw new IllegalStateException("down");
		});
		// The click hides the reload image at once, before any reply arrives. With the throwing
		// handler in place, the image comes back after the request fails.
		reload.performClick();
		assertFalse(reload.isShown());
		TestSupport.waitUntil(reload::isShown);

		// The poster section comes last from here on; the banner caption is still a poster's title.
		server.on("/android/channelsection", p -> {
			// remove(0) returns the removed entry and add appends it, so the data array keeps its
			// size and only its order changes.
			JSONObject reply = (JSONObject) sections.handle(p);
			reply.getJSONArray("data").add(reply.getJSONArray("data").remove(0));
			return reply;
		});
		// This reload reaches the reordering handler, which calls the kept endpoint with the same
		// params before moving the entry.
		reload.performClick();
		PullToRefreshListView pullList = (PullToRefreshListView) page.getView().findViewById(R.id.mListView);
		ListView list = pullList.getRefreshableView();
		// The banner is the list's header; the other three sections are its rows.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertFalse(reload.isShown());
		// Index 1 is the first row after the header, so after the reorder it holds the section
		// that was second in the normal reply.
		assertEquals("动作片", ((VideoBeanL) list.getAdapter().getItem(1)).getName());

		// Starting at y = 10 puts the touch at the top of the list, and the drag goes 390 px
		// downward.
		pull(pullList, 10, 400);
		assertTrue(pullList.isRefreshing());
		TestSupport.waitUntil(() -> !pullList.isRefreshing());
		// The refresh replaces the rows rather than appending to them, so the count stays at 4.
		assertEquals(4, list.getAdapter().getCount());
		String caption = ((TextView) list.findViewById(R.id.tv_title)).getText().toString();
		// Reads the first tv_title found in the list's view tree and accepts any of three titles,
		// so the check does not depend on which poster the banner shows.
		assertTrue(caption, List.of("边城风云", "邻里一家亲", "天池之约").contains(caption));

		// The recommendation page shows its failure view on a server error too.
		server.on("/android/channelsection", p -> {
			throw new IllegalStateException("down");
		});
		// Added to the same host with the same Bundle, which now carries catid 854, while the
		// section endpoint still throws.
		HomeRecommendationPageFragment2 recommended = new HomeRecommendationPageFragment2();
		args.putString("catid", "854");
		recommended.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recommended).commitNow();
		TestSupport.waitUntil(() -> recommended.getView().findViewById(R.id.reload_img) != null
				&& recommended.getView().findViewById(R.id.reload_img).isShown());
		// Puts the kept handler back so the endpoint replies normally again.
		server.on("/android/channelsection", sections);
	}

	/**
	 * Passes datatype and data as extras along with a fixed catname, which the last test expects
	 * as the screen's title.
	 */
	private MoreVideosActivity startMore(String datatype, android.os.Parcelable data) {
		Intent intent = new Intent().putExtra("datatype", datatype).putExtra("data", data).putExtra("catname", "院线");
		return Robolectric.buildActivity(MoreVideosActivity.class, intent).setup().get();
	}

	/**
	 * Tab labels are taken by position from the children of the SlidingTabLayout's first child and
	 * cast to TextView.
	 */
	private static TextView tab(SlidingTabLayout tabs, int i) {
		return (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
	}

	@Test
	public void moreVideosShowsSubCategoryTabsAndPagedGrids() {
		// A second-level category: first-level id 855 and second-level id 8552, started with
		// datatype "1".
		TvWallData comedy = new TvWallData();
		comedy.setFstCateid("855");
		comedy.setSndCateid("8552");
		comedy.setCateLevel(2);
		MoreVideosActivity more = startMore("1", comedy);
		SlidingTabLayout tabs = (SlidingTabLayout) more.findViewById(R.id.id_more_activity_sliding_tab);
		// Waits for three tab views; the selected tab is then expected to be index 1, not the
		// first.
		TestSupport.waitUntil(() -> tabs.getChildCount() > 0 && ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 3);
		assertEquals("爱情", tab(tabs, 0).getText().toString());
		assertEquals(1, tabs.getCurrentTab());

		ViewPager pager = (ViewPager) more.findViewById(R.id.id_more_activity_pager);
		// Relies on getItem(1) returning the fragment attached to the pager, since only that
		// fragment gets a view.
		TestSupport.waitUntil(() -> ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView() != null);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		GridView grid = ((PullToRefreshGridView) page.findViewById(R.id.id_pull_refresh_grid_moreVideos)).getRefreshableView();
		TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
		// Clicking the first cell must start the detail screen with datatype "2" and the cell's
		// bean as a Parcelable, whose contentid is then checked.
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(more).getNextStartedActivity();
		assertEquals(LocalProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("datatype"));
		assertEquals("2101", ((ListBeanM) detail.getParcelableExtra("data")).getContentid());

		// Pulling up asks for the next page; there is none.
		pull(page, 400, 10);
		TestSupport.waitUntil(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		// The count staying at 5 after the toast shows that the empty next page added no cells.
		assertEquals(5, grid.getAdapter().getCount());

		// Clicking the third tab label must move the pager to the same index.
		tab(tabs, 2).performClick();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void moreFromRecommendationSectionListsItsJumpChannel() {
		// Started with datatype "2". The test expects the tabs of the jump channel 857 rather than
		// those of catid 854.
		VideoBeanL cinema = new VideoBeanL();
		cinema.setCatid("854");
		cinema.setJumpid("857");
		cinema.setName("电视院线");
		MoreVideosActivity more = startMore("2", cinema);
		SlidingTabLayout tabs = (SlidingTabLayout) more.findViewById(R.id.id_more_activity_sliding_tab);
		// Two tab views are expected. The title must be the catname extra rather than the bean's
		// name.
		TestSupport.waitUntil(() -> ((ViewGroup) tabs.getChildAt(0)).getChildCount() == 2);
		assertEquals("院线经典", tab(tabs, 0).getText().toString());
		assertEquals("院线", ((TextView) more.findViewById(R.id.id_moreVideosTitle)).getText().toString());
	}
}
