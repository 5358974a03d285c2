/*
 * Drives MainActivity under Robolectric on a tall portrait screen, so lists lay out enough rows to
 * be clicked. Each test starts the server and builds the activity, and keeps the home tab's
 * channel pager in channels. Channel pages arrive from the server asynchronously, so the tests
 * first call waitForChannels and then sections. The other helpers click through a banner, read tab
 * titles and count banner turns by stepping the main looper. The tests cover: VIP plans stored at
 * start, switching tabs and exiting on a second back, channel tabs stored in LiteOrm for the next
 * start, what the recommendation page shows and opens, the banner's auto-turning, and the TV wall.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.oblenex.venvy.param.JjVideoView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanmerix.sharelibrary.Share;
import com.obrevio.weiyu.tv.adapter.HomeSectionViewAdapterL;
import com.obrevio.weiyu.tv.adapter.HomeSectionViewAdapterR;
import com.obrevio.weiyu.tv.adapter.HomeTVCinemaViewPagerAdapter;
import com.obrevio.weiyu.tv.adapter.HomeTopViewPagerAdapterC;
import com.obrevio.weiyu.tv.adapter.HomeTopViewPagerAdapterL;
import com.obrevio.weiyu.tv.adapter.TopViewPagerAdapterL;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.HomeCategoryBean;
import com.obrevio.weiyu.tv.bean.ListBeanC;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.bean.VideoBeanC;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.fragment.HomeRecommendationPageFragment2;
import com.obrevio.weiyu.tv.fragment.HomeTVCinemaViewFragment;
import com.obrevio.weiyu.tv.fragment.IndexFragment;
import com.obrevio.weiyu.tv.fragment.VipCommonPageFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ApiServer;

/** The start, the tabs, the home channel tabs and pages, and the TV wall, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1600dp-port-mdpi")
public class HomeMainTest {
	/**
	 * Built fresh in each test's start.
	 */
	private MainActivity main;
	/**
	 * The home tab's pager of channel pages; its adapter is set only once the channels have come
	 * from the server.
	 */
	private ViewPager channels;

	@Before
	public void start() {
		TestSupport.server();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		channels = (ViewPager) main.findViewById(R.id.c_vp_index_pager);
	}

	/** The pages of the home tab once they have come from the server. */
	private void waitForChannels() {
		// Three pages: the server's four channels minus the VR one.
		TestSupport.waitUntil(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 3);
	}

	private Fragment channelPage(int i) {
		return ((FragmentPagerAdapter) channels.getAdapter()).getItem(i);
	}

	/** The rows of the channel page shown, once its sections have arrived. */
	private ListView sections(int i) {
		channels.setCurrentItem(i);
		ListView list = ((PullToRefreshListView) channelPage(i).getView().findViewById(R.id.mListView)).getRefreshableView();
		// At least three laid-out rows are needed before tests read rows 0 to 3; the tall screen
		// qualifier makes this reachable.
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() >= 3);
		return list;
	}

	/** What the banner's first and last pages open, each shown in turn. */
	private List<Object> bannerOpens(ViewPager banner) {
		List<Object> opened = new ArrayList<>();
		// Only the first and last pages are visited, which is enough to show a refresh reached
		// both ends.
		for (int page : new int[] {0, banner.getAdapter().getCount() - 1}) {
			// No smooth scroll, so the page is current at once; the short idle then lets the
			// page's views settle before the click.
			banner.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			banner.getChildAt(0).performClick();
			// Each click must start an activity; its "data" extra is collected and the intent
			// taken off the queue.
			opened.add(shadowOf(main).getNextStartedActivity().getExtras().get("data"));
		}
		return opened;
	}

	private static List<String> tabTitles(View tabLayout) {
		List<String> titles = new ArrayList<>();
		// The tab layout's first child is the strip that holds one TextView per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) tabLayout).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		return titles;
	}

	@Test
	public void startStoresVipPlansAndShowsHomeTab() {
		// Start-up saves the VIP plan reply as a string in Share; it is polled because it arrives
		// off the main thread.
		TestSupport.waitUntil(() -> Share.getString("viplist") != null);
		assertEquals("包月会员", JSON.parseObject(Share.getString("viplist")).getJSONObject("data").getJSONObject("data")
				.getJSONArray("viplist").getJSONObject(0).getString("name"));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Four bottom tabs, starting on the home tab with its radio button checked.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(((RadioButton) main.findViewById(R.id.shouye)).isChecked());
	}

	@Test
	public void tabButtonsAndSwipesSwitchPagesAndBackTwiceExits() {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		main.findViewById(R.id.tvwall).performClick();
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.ziji).performClick();
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// Moving the pager by code also checks the matching radio button, so buttons and swipes
		// stay in step.
		assertTrue(((RadioButton) main.findViewById(R.id.livetv)).isChecked());
		JjVideoView live = (JjVideoView) main.findViewById(R.id.video_jj_video_view);
		// Each poll advances the looper 100 ms, because the live player only starts as posted
		// tasks run.
		TestSupport.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return live.isPlaying();
		});
		pager.setCurrentItem(0);
		assertTrue(((RadioButton) main.findViewById(R.id.shouye)).isChecked());
		// Leaving the live tab stops its player.
		assertFalse(live.isPlaying());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back only warns; the second finishes the activity.
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void channelTabsComeFromServerAndAreKeptForNextStart() {
		waitForChannels();
		View tabLayout = main.findViewById(R.id.c_index_sliding_tab);
		// The VR channel is left out; the strip is right to left and starts on the first channel.
		assertEquals(List.of("电视剧", "电影", "推荐"), tabTitles(tabLayout));
		// The tab strip runs right to left, so the first channel is the last adapter page.
		assertEquals(2, channels.getCurrentItem());
		assertTrue(channelPage(2) instanceof HomeRecommendationPageFragment2);
		assertTrue(channelPage(0) instanceof VipCommonPageFragment);
		((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, channels.getCurrentItem());
		// All four channels, the VR one included, are stored locally even though three are shown.
		TestSupport.waitUntil(() -> AppApplication.getLiteOrm().query(HomeCategoryBean.class).size() == 4);

		// The next start shows the stored tabs at once, in the same order.
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(List.of("电视剧", "电影", "推荐"), tabTitles(next.findViewById(R.id.c_index_sliding_tab)));
		assertEquals("854", AppApplication.getLiteOrm().query(HomeCategoryBean.class).get(0).getCatid());

		// A home tab that the system re-creates (no-argument constructor) builds its pages too.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Made with the no-argument constructor and added to a plain FragmentActivity, as when the
		// system re-creates it; it must still fetch and build its pages.
		IndexFragment again = new IndexFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
		ViewPager pages = (ViewPager) again.getView().findViewById(R.id.c_vp_index_pager);
		TestSupport.waitUntil(() -> pages.getAdapter() != null
				&& ((FragmentPagerAdapter) pages.getAdapter()).getItem(2).getView() != null);

		// A failure whose reply comes after the screen has closed shows nothing and crashes nothing.
		CountDownLatch closed = new CountDownLatch(1);
		// on() returns the handler it replaces, which is put back afterwards so the rest of the
		// test gets the normal channel reply.
		ApiServer.Endpoint channel = TestSupport.server().on("/android/channel", p -> {
			closed.await(5, TimeUnit.SECONDS);
			throw new IllegalStateException("down");
		});
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		closed.countDown();
		// A full second of wall-clock time lets the late failure be delivered; a crash or a dialog
		// on the dead screen would surface here.
		long until = System.currentTimeMillis() + 1000;
		TestSupport.waitUntil(() -> System.currentTimeMillis() > until);
		TestSupport.server().on("/android/channel", channel);

		main.findViewById(R.id.c_ll_search).performClick();
		assertEquals(SearchMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recommendationPageShowsBannerSectionsAndCinemaAndOpensItems() {
		waitForChannels();
		ListView list = sections(2);
		// Four rows: banner, hot films section, another section and the TV cinema strip.
		assertEquals(4, list.getAdapter().getCount());
		// Banner: opens the detail page with the programme and its path.
		View banner = ((ViewPager) list.getChildAt(0).findViewById(R.id.vp)).getChildAt(0);
		banner.performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LocalProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("datatype"));
		assertEquals("2001", ((ListBeanL) detail.getParcelableExtra("data")).getContentid());
		// Besides the programme, the banner passes its path as a "Crumbs" extra.
		assertNotNull(detail.getParcelableExtra("Crumbs"));

		// Section grid: its items in order; a 3D item opens the VR player.
		View section = list.getChildAt(1);
		assertEquals("热门电影", ((TextView) section.findViewById(R.id.item_header_title)).getText().toString());
		GridView grid = (GridView) section.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LocalProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2101", ((ListBeanL) detail.getParcelableExtra("data")).getContentid());
		// The path's first column is the channel's title.
		assertEquals("推荐", ((CrumbsEntity) detail.getParcelableExtra("Crumbs")).getFirstColumn());
		// Position 5 is the 3D item, so the VR player opens instead of the detail screen.
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		detail = shadowOf(main).getNextStartedActivity();
		assertEquals(VRPlayerActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5101", ((ListBeanL) detail.getParcelableExtra("data")).getContentid());

		// TV cinema strip: its five films; a film opens the cinema screen.
		ViewPager cinema = (ViewPager) list.getChildAt(3).findViewById(R.id.id_second_view_vp);
		// The strip fills its pager asynchronously.
		TestSupport.waitUntil(() -> cinema.getChildCount() > 0);
		View films = cinema.getChildAt(0);
		assertEquals("昆仑之巅", ((TextView) films.findViewById(R.id.id_header_second_tv_title_2)).getText().toString());
		// The second cover opens the cinema screen for content 4002.
		films.findViewById(R.id.id_header_second_img_2_cover).performClick();
		Intent film = shadowOf(main).getNextStartedActivity();
		assertEquals(TvCinemaActivity.class.getName(), film.getComponent().getClassName());
		assertEquals("4002", ((ListBeanL) film.getParcelableExtra("data")).getContentid());

		// "More": a home channel switches the tab; another channel opens its "more videos" page.
		section.findViewById(R.id.item_header_layout).performClick();
		// This section belongs to a home channel, so its header only switches to that channel's
		// page.
		assertEquals(1, channels.getCurrentItem());
		list.getChildAt(3).findViewById(R.id.item_header_layout).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreVideosActivity.class.getName(), more.getComponent().getClassName());
		// Datatype "2" is sent when a header opens a channel that is not a home tab.
		assertEquals("2", more.getStringExtra("datatype"));
		assertEquals("857", ((VideoBeanL) more.getParcelableExtra("data")).getJumpid());

		// The cinema strip keeps its pages when another strip is made, and shows the films it is refreshed with.
		HomeTVCinemaViewPagerAdapter strip = (HomeTVCinemaViewPagerAdapter) cinema.getAdapter();
		Fragment firstPage = strip.getItem(0);
		VideoBeanL hits = (VideoBeanL) list.getAdapter().getItem(1);
		// A second adapter built from the same fragment manager must leave the first strip's
		// cached pages alone.
		new HomeTVCinemaViewPagerAdapter(main, main.getSupportFragmentManager(), hits);
		assertSame(firstPage, strip.getItem(0));
		// Refreshing with the first five films changes what the first page shows, and the title of
		// film slot 1 follows.
		strip.refresh(hits.getList().subList(0, 5));
		TestSupport.waitUntil(() -> cinema.getChildCount() > 0 && "雪域快刀".equals(((TextView) cinema.getChildAt(0)
				.findViewById(R.id.id_header_second_tv_title_1)).getText().toString()));

		// The older section rows: a recycled row shows only what its next section has, an empty one nothing.
		VideoBeanL one = new VideoBeanL(), none = new VideoBeanL();
		one.setCatid("854");
		one.setViewstyle("2");
		// One film, hits' third, which has content id 2201; none has no films at all.
		one.setList(new ArrayList<>(hits.getList().subList(2, 3)));
		none.setViewstyle("2");
		for (BaseAdapter rows : List.of(new HomeSectionViewAdapterL(main, new ArrayList<>(List.of(hits, one, none)), "854", "推荐"),
				new HomeSectionViewAdapterR(main, new ArrayList<>(List.of(hits, one, none)), "854", "推荐"))) {
			// Row 0's view is passed as the convert view for row 1, so row 1 must clear what row 0
			// filled in.
			View row = rows.getView(1, rows.getView(0, null, list), list);
			assertEquals("葡萄沟之恋", ((TextView) row.findViewById(R.id.item1_text1)).getText().toString());
			assertEquals("", ((TextView) row.findViewById(R.id.item2_text1)).getText().toString());
			// A slot with no film has no click listener, so performClick returns false and nothing
			// starts.
			assertFalse(row.findViewById(R.id.item2_img_cover).performClick());
			row.findViewById(R.id.item1_img_cover).performClick();
			assertEquals("2201", ((ListBeanL) shadowOf(main).getNextStartedActivity().getParcelableExtra("data")).getContentid());
			// Recycling into the empty section leaves even the first slot blank.
			assertEquals("", ((TextView) rows.getView(2, row, list).findViewById(R.id.item1_text1)).getText().toString());
		}

		// A refreshed banner opens its new programmes, also on the pages it had none for.
		ViewPager posters = (ViewPager) list.getChildAt(0).findViewById(R.id.vp);
		((HomeTopViewPagerAdapterL) posters.getAdapter()).refresh(hits);
		// Six films after the refresh: the first page opens film 0 and the last opens film 5.
		assertEquals(List.of(hits.getList().get(0), hits.getList().get(5)), bannerOpens(posters));
		TopViewPagerAdapterL top = new TopViewPagerAdapterL(main, List.of((VideoBeanL) list.getAdapter().getItem(0)));
		posters.setAdapter(top);
		top.refresh(List.of(hits));
		assertEquals(List.of(hits.getList().get(0), hits.getList().get(5)), bannerOpens(posters));
		VideoBeanC four = new VideoBeanC(), six = new VideoBeanC();
		for (int i = 0; i < 6; i++) {
			six.getList().add(new ListBeanC());
		}
		// four is a subList view of six's list, so both hold the same ListBeanC objects; the
		// refresh adds the pages for films 0 and 1.
		four.setList(six.getList().subList(2, 6));
		HomeTopViewPagerAdapterC older = new HomeTopViewPagerAdapterC(main, List.of(four));
		posters.setAdapter(older);
		older.refresh(List.of(six));
		assertEquals(List.of(six.getList().get(0), six.getList().get(5)), bannerOpens(posters));

		// The banner stops advancing once its page is closed.
		channels.setCurrentItem(0);
		// Page 0 hides the recommendation page, so its banner must stop.
		int shown = posters.getCurrentItem();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(shown, posters.getCurrentItem());
		// A strip page of fewer than five films: an empty slot's cover opens nothing.
		HomeTVCinemaViewFragment short3 = new HomeTVCinemaViewFragment(main, main.getSupportFragmentManager(),
				new ArrayList<>(List.of(new ListBeanL(), new ListBeanL(), new ListBeanL())));
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, short3).commitNow();
		short3.getView().findViewById(R.id.id_header_second_img_5_cover).performClick();
		// With three films the fifth slot is empty; tapping its cover starts nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** How often the banner turns by itself in the given seconds, frames drawn every 100 ms. */
	private int bannerTurns(ViewPager banner, int seconds) {
		int turns = 0;
		// Ten steps of 100 ms per second.
		for (int t = 0; t < seconds * 10; t++) {
			int page = banner.getCurrentItem();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// computeScroll stands in for drawing, which Robolectric does not do, so the pagers'
			// scrollers reach the new page.
			channels.computeScroll();
			banner.computeScroll();
			turns += page == banner.getCurrentItem() ? 0 : 1;
		}
		return turns;
	}

	@Test
	public void bannerGoesOnTurningAfterItsChannelTabIsLeftAndShownAgain() {
		waitForChannels();
		ViewPager banner = (ViewPager) sections(2).getChildAt(0).findViewById(R.id.vp);
		// Two turns in seven seconds while the page is shown.
		assertEquals(2, bannerTurns(banner, 7));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.c_index_sliding_tab)).getChildAt(0);
		tabs.getChildAt(0).performClick();
		// Tab child 0 leaves the recommendation page and the banner stands still.
		assertEquals(0, bannerTurns(banner, 4));
		tabs.getChildAt(2).performClick();
		// Back on it, the banner turns again.
		assertTrue(bannerTurns(banner, 10) >= 2);
	}

	@Test
	public void tvWallTileSelectsHomeTabOrOpensMoreVideos() {
		waitForChannels();
		main.findViewById(R.id.tvwall).performClick();
		GridView wall = (GridView) main.findViewById(R.id.tvwall_grid);
		// Six tiles come from the server; the first is a home channel.
		TestSupport.waitUntil(() -> wall.getAdapter().getCount() == 6);
		assertEquals("电影", ((TvWallData) wall.getAdapter().getItem(0)).getCatename());

		// A null view is enough because the handler reads only the position.
		wall.performItemClick(null, 0, 0);
		assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// A home channel tile goes to the home tab and selects that channel's page, here page 1.
		assertEquals(1, channels.getCurrentItem());

		wall.performItemClick(null, 2, 2);
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(MoreVideosActivity.class.getName(), more.getComponent().getClassName());
		// Other tiles open more videos with datatype "1" and the tile's data.
		assertEquals("1", more.getStringExtra("datatype"));
		assertEquals("8551", ((TvWallData) more.getParcelableExtra("data")).getSndCateid());
	}
}
