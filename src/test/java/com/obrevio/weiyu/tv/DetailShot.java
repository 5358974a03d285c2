package com.obrevio.weiyu.tv;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class DetailShot {
	@Test
	public void shots() throws Exception {
		TestSupport.server();
		DetailJobsTest.login("1002");
		LocalProgramDetailActivity m = DetailJobsTest.open("2001", "1");
		((com.handmark.pulltorefresh.library.PullToRefreshScrollView) m.findViewById(R.id.local_pull_refresh_scrollview_movie)).getRefreshableView().scrollTo(0, 700);
		shot(m, "movie");
		m.LocalTvCinemaQuanOnClick(null);
		shot(m, "movie2");
		shot(DetailJobsTest.open("3002", "2"), "series");
		LocalProgramDetailActivity v = DetailJobsTest.open("6001", "3");
		shot(v, "variety");
		v.LocalRecommendSeeMore(null);
		DetailJobsTest.latestPopup();
		DetailJobsTest.play(java.time.Duration.ofSeconds(301));
		shot(v, "variety2");
	}

	private void shot(Activity a, String name) throws Exception {
		DetailJobsTest.play(java.time.Duration.ofSeconds(1));
		View root = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File("/tmp/detail/" + name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
