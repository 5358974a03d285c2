/*
 * Drives the player screens end to end in Robolectric against the server that setUp starts. A VR
 * item opened like a home item loads its detail and plays. An episode picked in the detail
 * screen's download popup is fetched by the DownloadManager and then played by
 * LocalPlayerActivity. The share popup sends QQ and WeChat shares. PlayersRulesTest also uses the
 * static helpers open, load and play. Time moves only when play idles the main looper, so every
 * playback position asserted follows from the millis passed to play.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.oblenex.venvy.param.JjVideoView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.http.HttpHandler;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.download.DownloadInfo;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.download.DownloadService;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The player jobs: download an episode and play the file, share, VR playback. */
@RunWith(RobolectricTestRunner.class)
public class PlayersJobsTest {
	@Before
	public void setUp() {
		// Runs before every test so each screen built below has the server to fetch from; the
		// returned handle is not needed in this class.
		TestSupport.server();
	}

	/** Opens a programme as the home items do: datatype "1" and the item as "data". */
	static Intent open(Class<?> screen, String contentid, String videotype, String types) {
		// The item carries only the three fields set here: contentid selects the programme on the
		// server, and videotype and types are passed through as given, e.g.
		// open(VRPlayerActivity.class, "5001", "2", "1").
		ListBeanL item = new ListBeanL();
		item.setContentid(contentid);
		item.setVideotype(videotype);
		item.setTypes(types);
		// Built on the application context, so the intent can exist before any activity does.
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("datatype", "1").putExtra("data", item);
	}

	/** The content of a popup window the screen shows. */
	static View popup() {
		// Only the most recently created popup is returned, so after a second click this yields
		// the newer window; the assertion fails at once if that window was dismissed.
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** TestSupport.waitUntil, with room for a slow first load on a busy machine (up to a minute). */
	static void load(BooleanSupplier loaded) {
		// Calls waitUntil at most four times and rethrows the fourth AssertionError; the first
		// three timeouts are swallowed, so the longest wait is four of waitUntil's own limits.
		for (int i = 1; ; i++) {
			try {
				TestSupport.waitUntil(loaded);
				return;
			} catch (AssertionError e) {
				if (i == 4) {
					throw e;
				}
			}
		}
	}

	/**
	 * Advances the paused main looper by the given span and runs every task due in it, so the
	 * playback clock moves by the same amount, e.g. play(5000) takes the shown time from 00:00:00
	 * to 00:00:05.
	 */
	static void play(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void aVrItemFetchesItsDetailAndPlaysWithProgressAndPause() {
		// setup runs create, start and resume, so the detail fetch has already begun when get
		// returns.
		VRPlayerActivity vr = Robolectric.buildActivity(VRPlayerActivity.class, open(VRPlayerActivity.class, "5001", "2", "1")).setup().get();
		SeekBar seek = (SeekBar) vr.findViewById(R.id.video_toolbar_time_seekbar);
		TextView time = (TextView) vr.findViewById(R.id.video_toolbar_time_tv);
		// A max of 10 * 60 * 1000 = 600000 ms means the ten-minute duration has arrived, the sign
		// that the detail is loaded and the video prepared.
		load(() -> seek.getMax() == 10 * 60 * 1000);
		assertEquals(View.GONE, vr.findViewById(R.id.video_imgBuffer).getVisibility());
		assertEquals("00:00:00/00:10:00", time.getText().toString());

		play(5000);
		// Progress is in milliseconds; dividing by 1000 checks whole seconds and tolerates a few
		// milliseconds of drift.
		assertEquals(5, seek.getProgress() / 1000);
		assertEquals("00:00:05/00:10:00", time.getText().toString());

		ToggleButton playPause = (ToggleButton) vr.findViewById(R.id.video_toolbar_btn_playpause);
		// The first click pauses playback, so the time must stay at 5 s through another 5000 ms.
		// The second click resumes it, and 2000 ms more gives 00:00:07, which shows the paused
		// span was not counted.
		playPause.performClick();
		play(5000);
		assertEquals("00:00:05/00:10:00", time.getText().toString());
		playPause.performClick();
		play(2000);
		assertEquals("00:00:07/00:10:00", time.getText().toString());
	}

	@Test
	public void anEpisodeDownloadedFromThePopupPlaysInTheLocalPlayer() throws Exception {
		LocalProgramDetailActivity detail = Robolectric.buildActivity(LocalProgramDetailActivity.class,
				open(LocalProgramDetailActivity.class, "3003", "1", "2")).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.local_tvshows_name);
		load(() -> name.getText().length() > 0);
		((View) detail.findViewById(R.id.local_download_icon).getParent()).performClick();
		// An alert dialog may or may not appear here. If one is shown, its positive button is
		// pressed and the looper idled before the popup is looked up. With none, the popup is
		// expected straight away.
		AlertDialog notOnWifi = ShadowAlertDialog.getLatestAlertDialog();
		if (notOnWifi != null) {
			notOnWifi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		View popup = popup();
		GridView episodes = (GridView) popup.findViewById(R.id.popupwindow_download_gridview);
		// Position 1 is the second episode of the grid; the view argument can be null because only
		// the position and id reach the listener.
		episodes.performItemClick(null, 1, 1);
		popup.findViewById(R.id.popupwindow_download_bottom).performClick();

		DownloadManager downloads = DownloadService.getDownloadManager(detail);
		// Exactly one download must exist and have finished; a leftover download from elsewhere
		// would keep the count check from ever passing.
		TestSupport.waitUntil(() -> downloads.getDownloadInfoListCount() == 1
				&& downloads.getDownloadInfo(0).getState() == HttpHandler.State.SUCCESS);
		DownloadInfo episode = downloads.getDownloadInfo(0);
		assertTrue(episode.getFileName(), episode.getFileName().endsWith(".mp4"));
		// The saved file must be exactly 64 * 1024 = 65536 bytes, so a partial write fails here.
		assertEquals(64 * 1024, new File(episode.getFileSavePath()).length());

		LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class,
				new Intent(detail, LocalPlayerActivity.class).putExtra("datatype", "6").putExtra("data", episode)).setup().get();
		JjVideoView video = (JjVideoView) player.findViewById(R.id.video_jj_video_view);
		// Play starts counting only once the progress layout is gone, which marks the end of
		// preparation.
		TestSupport.waitUntil(() -> player.findViewById(R.id.sdk_ijk_progress_bar_layout).getVisibility() == View.GONE);
		play(3000);
		assertTrue(video.isPlaying());
		assertEquals(3, video.getCurrentPosition() / 1000);
	}

	@Test
	public void aSeriesSharedToQqAndWeChatCarriesItsTitleAndLink() throws Exception {
		LocalProgramDetailActivity detail = Robolectric.buildActivity(LocalProgramDetailActivity.class,
				open(LocalProgramDetailActivity.class, "3003", "1", "2")).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.local_tvshows_name);
		load(() -> name.getText().length() > 0);
		View shareButton = detail.findViewById(R.id.sdk_media_controller_video_share);
		assertEquals(View.VISIBLE, shareButton.getVisibility());
		shareButton.performClick();
		View popup = popup();
		// ShareSDK.shared grows by one entry per share, so the size taken before the click indexes
		// the params this click sent, even if entries were left over from before.
		int before = ShareSDK.shared.size();
		popup.findViewById(R.id.share_qq_friends).performClick();
		// Waits for the toast a completed share shows; its text is compared verbatim.
		TestSupport.waitUntil(() -> ShadowToast.showedToast("مۇۋەپپەقىيەتلىك بولدى"));
		Platform.ShareParams sent = ShareSDK.shared.get(before);
		assertTrue(sent.get("title"), sent.get("title").startsWith("西域往事"));
		assertTrue(sent.get("titleUrl"), sent.get("titleUrl").startsWith("http://www.share.example/share-ul/index.html?a=2&"));

		// The popup variable from the first click is reused, so this relies on the same content
		// view being shown again. The WeChat share passes if the looper runs it without the
		// failure toast.
		shareButton.performClick();
		popup.findViewById(R.id.share_weixin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowToast.showedToast("微信分享失败"));
	}
}
