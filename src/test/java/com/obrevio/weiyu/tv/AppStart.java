/*
 * Starts the test server, takes the launcher activity from the manifest and drives it in a 960 ×
 * 540 dp landscape screen. It records the first screen, opens the first item of the first visible
 * grid in whatever activity that item starts, and clicks every RadioButton in turn. Every record
 * comes from show(), which lets the main looper run, collects visible text and draws the decor
 * view into a PNG named after the activity and step.
 */
package com.obrevio.weiyu.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the server replacement and opens the manifest's launcher activity under Robolectric
 * (the app's host), lets its requests finish, opens the first programme shown and then taps each tab button. For every screen it prints the
 * texts shown and writes a PNG under target/screens/. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class AppStart {
	/**
	 * This is relative to the working directory the test runs in.
	 */
	private final File dir = new File("target/screens");

	@Test
	public void start() throws Exception {
		TestSupport.server();
		dir.mkdirs();
		// The launch intent comes from the manifest's launcher entry, so the test follows
		// whichever activity the app declares.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, resume and visible, so the views are laid out before they
		// are read.
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		show(main, "start");
		List<GridView> grids = new ArrayList<>();
		collect(main.getWindow().getDecorView(), GridView.class, grids);
		for (GridView grid : grids) {
			// Only a grid that is visible and already has children can be clicked. The loop stops
			// after the first one, so at most one item is opened.
			if (grid.isShown() && grid.getChildCount() > 0) {
				// performItemClick goes through the grid's item-click listener, just as a tap
				// does. Any activity it starts is only recorded, so follow() has to build it.
				grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
				follow(main, "item");
				break;
			}
		}
		List<RadioButton> tabs = new ArrayList<>();
		collect(main.getWindow().getDecorView(), RadioButton.class, tabs);
		// Tabs are clicked in view-tree order. Each screenshot is named after the button's
		// resource id entry name.
		for (RadioButton tab : tabs) {
			tab.performClick();
			show(main, main.getResources().getResourceEntryName(tab.getId()));
		}
	}

	/** Opens the screen the app asked for, if any, as the system would. */
	private void follow(Activity from, String name) throws Exception {
		// This takes the most recently recorded start request off the queue. If the click started
		// nothing, no extra screen is made.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next != null) {
			Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			show(Robolectric.buildActivity(screen, next).setup().get(), name);
		}
	}

	private void show(Activity activity, String name) throws Exception {
		// This runs first so pending requests and their replies have reached the views before text
		// and pixels are read.
		settle();
		View root = activity.getWindow().getDecorView();
		List<TextView> texts = new ArrayList<>();
		collect(root, TextView.class, texts);
		StringBuilder shown = new StringBuilder();
		for (TextView text : texts) {
			// Text is kept only if it is shown, has some part on screen and is not empty. Text
			// hidden by a parent or scrolled out of view is skipped.
			if (text.isShown() && text.getGlobalVisibleRect(new Rect()) && text.getText().length() > 0) {
				shown.append(" | ").append(text.getText());
			}
		}
		File png = new File(dir, activity.getClass().getSimpleName() + "-" + name + ".png");
		// The decor view must already be laid out. A zero width or height would make
		// Bitmap.createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREEN " + png.getPath() + shown);
	}

	/** Lets the app's requests and their replies run for a while on the main looper. */
	private static void settle() throws InterruptedException {
		// Forty rounds advance main-looper time by 4 s in total. The 50 ms real sleeps, about 2 s
		// in all, let network threads post their replies in between.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/**
	 * This is a depth-first walk that adds the matching views in layout order, including the start
	 * view itself.
	 */
	private static <T> void collect(View view, Class<T> type, List<T> into) {
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, into);
			}
		}
	}
}
