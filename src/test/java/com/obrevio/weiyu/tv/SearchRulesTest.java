/*
 * Checks the rules search rests on: hot words come from the ACache while that entry lives, the
 * history keeps eleven distinct words and drops the oldest, and the custom keyboard's shift, mode,
 * delete and cancel keys behave as expected. It also holds helpers that SearchScreenTest uses. ask
 * posts a search form straight to the server. typableWordOfTheCatalogue picks a fragment of a hot
 * title, and pressTyping types it through the app's keyboards by cycling the shift and mode keys.
 * Every key press goes through SearchScreenTest.press, so the activity's own keyboard listener
 * handles it.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.weiyu.tv.bean.SearchHotWords;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import me.kaede.tagview.TagView;

import org.afinal.simplecache.ACache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules search rests on: the server's search, the hot-word cache, the history and the keyboard. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
	/**
	 * Every keyboard layout the search screen switches between; onAKeyboard searches all of them.
	 */
	private static final int[] KEYBOARDS = {R.xml.wy_keyboard1, R.xml.wy_keyboard2, R.xml.qwertys, R.xml.qwerty_large,
			R.xml.symbols};

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** Lets ButterKnife's click debouncer (shared by all screens) take clicks again. */
	@After
	public void tearDown() {
		// Runs the tasks still queued on the main looper after each test.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Sends Search_key and Type as a form body; setDoOutput makes the connection a POST. The JSON
	 * reply is parsed whole, and an empty word is sent as an empty Search_key.
	 */
	static JSONObject ask(String path, String word, String type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().url + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("Search_key=" + URLEncoder.encode(word, StandardCharsets.UTF_8) + "&Type=" + type)
					.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Matches only the first code of each key, and builds every Keyboard afresh from its XML on
	 * each call.
	 */
	static boolean onAKeyboard(char c) {
		Context context = RuntimeEnvironment.getApplication();
		for (int xml : KEYBOARDS) {
			for (Keyboard.Key key : new Keyboard(context, xml).getKeys()) {
				if (key.codes[0] == c) {
					return true;
				}
			}
		}
		return false;
	}

	/** Two or more letters of a hot title that the app's keyboards can type (one if none has two). */
	static String typableWordOfTheCatalogue() throws Exception {
		String best = null;
		for (Object hot : ask("/android/hotvideo", "", "1").getJSONArray("data")) {
			String title = ((JSONObject) hot).getString("title");
			for (int i = 0; i < title.length(); i++) {
				int j = i;
				// A run stops at a space, an untypable letter or the end of the title.
				while (j < title.length() && title.charAt(j) != ' ' && onAKeyboard(title.charAt(j))) {
					j++;
				}
				// The run length j - i is compared with the kept word's length, but the kept word
				// is capped at four letters, so a later run longer than four still replaces it.
				// With a fully typable title abcdef, i = 0 keeps abcd, i = 1 (run 5) replaces it
				// with bcde, and i = 2 (run 4) leaves bcde.
				if (j > i && (best == null || j - i > best.length())) {
					best = title.substring(i, Math.min(j, i + 4));
				}
			}
		}
		assertNotNull("no hot title has a letter the keyboards can type", best);
		return best;
	}

	/**
	 * Like onAKeyboard, but it looks only at the keyboard the view shows now.
	 */
	private static boolean shown(KeyboardView view, int code) {
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				return true;
			}
		}
		return false;
	}

	/** Types one letter, switching keyboards with the shift and mode keys as a user would. */
	static void pressTyping(KeyboardView view, char c) throws Exception {
		// Presses at most eight keys until c is shown. Even tries use shift when the current
		// keyboard has one; odd tries, and keyboards without shift, use mode change. If c never
		// appears, the final press throws from SearchScreenTest.press.
		for (int tries = 0; tries < 8 && !shown(view, c); tries++) {
			SearchScreenTest.press(view, tries % 2 == 0 && shown(view, Keyboard.KEYCODE_SHIFT) ? Keyboard.KEYCODE_SHIFT
					: Keyboard.KEYCODE_MODE_CHANGE);
		}
		SearchScreenTest.press(view, c);
	}

	@Test
	public void hotWordsComeFromTheCacheWhileItHoldsThem() {
		JSONArray cached = new JSONArray();
		cached.add(new JSONObject().fluentPut("title", "cached word"));
		// Stores one word under the cache key the screen reads, with a lifetime of 2 * 24 * 60 *
		// 60 = 172800 seconds.
		ACache.get(RuntimeEnvironment.getApplication()).put("seatchHotResult", cached, 2 * 24 * 60 * 60);
		SearchMainActivity activity = SearchScreenTest.startSearch();
		AdapterView<?> list = activity.findViewById(R.id.hot_words_listview);
		TestSupport.waitUntil(() -> list.getAdapter() != null);
		// A single item shows the list came from the cache alone and no fetched words were added.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("cached word", ((SearchHotWords) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void historyKeepsEachWordOnceAndDropsTheOldestPastEleven() {
		// Eleven words are seeded, the most the history keeps.
		SearchScreenTest.history("[w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10]");
		SearchMainActivity activity = SearchScreenTest.startSearch();
		TagView tags = activity.findViewById(R.id.search_history);
		EditText edit = activity.findViewById(R.id.search_edit);
		// Searching a word that is already present must keep the count at 11, so duplicates are
		// not added.
		edit.setText("w5");
		activity.findViewById(R.id.btn_search).performClick();
		assertEquals(11, tags.getChildCount());
		// Lets the second search click register.
		shadowOf(Looper.getMainLooper()).idle();
		edit.setText("new");
		activity.findViewById(R.id.btn_search).performClick();
		assertEquals(11, tags.getChildCount());
		// Adding new drops the oldest, w0, and appends new at the end, while w5 keeps its old
		// place, so searching an existing word does not move it.
		assertEquals("[w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, new]", ACache.get(activity).getAsString("historyList"));
	}

	@Test
	public void keyboardKeysShiftSwitchDeleteMoveAndHide() throws Exception {
		SearchMainActivity activity = SearchScreenTest.startSearch();
		KeyboardView view = activity.findViewById(R.id.keyboard_view);
		EditText edit = activity.findViewById(R.id.search_edit);
		// Kept to check identity: the second shift and the third mode change must bring back this
		// same Keyboard instance.
		Keyboard small = view.getKeyboard();
		SearchScreenTest.press(view, Keyboard.KEYCODE_SHIFT);
		assertTrue(shown(view, 'گ'));
		SearchScreenTest.press(view, Keyboard.KEYCODE_SHIFT);
		assertSame(small, view.getKeyboard());
		// Mode change cycles through three layouts: first one with q (where shift gives Q), then
		// one with 1, then back to the first.
		SearchScreenTest.press(view, Keyboard.KEYCODE_MODE_CHANGE);
		assertTrue(shown(view, 'q'));
		SearchScreenTest.press(view, Keyboard.KEYCODE_SHIFT);
		assertTrue(shown(view, 'Q'));
		SearchScreenTest.press(view, Keyboard.KEYCODE_MODE_CHANGE);
		assertTrue(shown(view, '1'));
		SearchScreenTest.press(view, Keyboard.KEYCODE_MODE_CHANGE);
		assertSame(small, view.getKeyboard());

		// Three letters are typed and key 57419 pressed; the delete that follows must leave only
		// the first and last letters. Key 57421 must then leave the cursor at 2, the end of the
		// two-letter text.
		SearchScreenTest.typeWithKeyboard(view, "ابت");
		SearchScreenTest.press(view, 57419);
		SearchScreenTest.press(view, Keyboard.KEYCODE_DELETE);
		assertEquals("ات", edit.getText().toString());
		SearchScreenTest.press(view, 57421);
		assertEquals(2, edit.getSelectionStart());
		SearchScreenTest.press(view, Keyboard.KEYCODE_CANCEL);
		assertEquals(View.GONE, view.getVisibility());
	}
}
