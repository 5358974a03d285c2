/*
 * Checks the edge rules of the players. A download the server refuses must fail, and a stale file
 * at the target must be overwritten. LocalPlayerActivity must finish itself when it lacks a
 * downloaded item. The VR player must release its wake lock when stopped and start again from zero
 * when shown. Downloads are started directly through the manager on the application context, and
 * the VR test reuses the open, load and play helpers from PlayersJobsTest.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.obrevio.weiyu.tv.download.DownloadInfo;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.download.DownloadService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import server.ApiServer;

/** The rules under the player jobs: how downloads end and resume, what the local player accepts, VR after a pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayersRulesTest {
	/**
	 * Kept so download can build URLs from the server's base url.
	 */
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	/**
	 * Queues a download of the server's vodfile endpoint into target and blocks until it reaches
	 * an end state, then returns the info so the caller can check which one. The file name is
	 * passed both in the URL and as the key given to FileDownLoadStatus.
	 */
	private DownloadInfo download(String file, File target) throws Exception {
		DownloadManager downloads = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
		downloads.addNewDownload(server.url + "/android/vodfile?file=" + file, file, target.getPath(), null, true, false, null);
		DownloadInfo info = downloads.FileDownLoadStatus(file);
		// Waiting on SUCCESS or FAILURE lets a refused download return at once instead of running
		// into the timeout.
		TestSupport.waitUntil(() -> info.getState() == HttpHandler.State.SUCCESS || info.getState() == HttpHandler.State.FAILURE);
		return info;
	}

	@Test
	public void aRefusedDownloadFailsAndAPartFileIsReplacedWhenTheServerSendsTheWhole() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// No file 9999 exists on the server, so the download must fail and leave nothing at the
		// target path.
		File missing = new File(dir, "9999.mp4");
		assertEquals(HttpHandler.State.FAILURE, download("9999.mp4", missing).getState());
		assertFalse(missing.exists());

		File part = new File(dir, "2002.mp4");
		// A six-byte stale file already sits at the target when the download starts.
		Files.write(part.toPath(), "broken".getBytes(StandardCharsets.UTF_8));
		assertEquals(HttpHandler.State.SUCCESS, download("2002.mp4", part).getState());
		byte[] body = Files.readAllBytes(part.toPath());
		// The result is the full 65536 bytes, beginning with the text video 2002, not the stale
		// bytes followed by the rest, so the old content was replaced rather than resumed from.
		assertEquals(64 * 1024, body.length);
		assertTrue(new String(body, 0, 11, StandardCharsets.UTF_8).startsWith("video 2002"));
	}

	@Test
	public void theLocalPlayerClosesWithoutADownloadedItem() {
		// datatype 1 is not the downloaded-item datatype, so create alone must make the activity
		// finish.
		Intent other = new Intent(RuntimeEnvironment.getApplication(), LocalPlayerActivity.class).putExtra("datatype", "1");
		assertTrue(Robolectric.buildActivity(LocalPlayerActivity.class, other).create().get().isFinishing());
		// Copies the first intent and sets datatype to 6 but still sends no data, which must also
		// finish the activity.
		Intent noData = new Intent(other).putExtra("datatype", "6");
		assertTrue(Robolectric.buildActivity(LocalPlayerActivity.class, noData).create().get().isFinishing());
	}

	@Test
	public void vrPlaysAgainWhenTheScreenComesBack() {
		ActivityController<VRPlayerActivity> screen = Robolectric.buildActivity(VRPlayerActivity.class,
				PlayersJobsTest.open(VRPlayerActivity.class, "5002", "2", "1")).setup();
		TextView time = (TextView) screen.get().findViewById(R.id.video_toolbar_time_tv);
		PlayersJobsTest.load(() -> time.getText().toString().endsWith("/00:10:00"));
		PlayersJobsTest.play(4000);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Pause and stop release the lock, and the clock stays at 4 s while 4000 ms pass with the
		// screen away.
		screen.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		PlayersJobsTest.play(4000);
		assertEquals("00:00:04/00:10:00", time.getText().toString());
		// Coming back takes the lock again and the time restarts from 00:00:00, so 2000 ms later
		// it reads 00:00:02, not 00:00:06.
		screen.restart().start().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		TestSupport.waitUntil(() -> time.getText().toString().startsWith("00:00:00/"));
		PlayersJobsTest.play(2000);
		assertEquals("00:00:02/00:10:00", time.getText().toString());
	}
}
