/*
 * Drives the search flow across SearchMainActivity, SearchResultActivity, the older
 * SearchMainFragmentActivity and the detail and VR screens, against the server started in setUp
 * and the ACache entries these screens share. Hot words come from the server or the cache. History
 * is stored as a bracketed comma list under historyList. Every search ends by starting a
 * SearchResultActivity that carries mSearchString, which resultScreen checks. SearchRulesTest also
 * uses the static helpers startSearch, history, press, typeWithKeyboard and find.
 */
package com.obrevio.weiyu.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.obrevio.weiyu.tv.bean.SearchHotWords;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.SearchResultBeanL;
import com.obrevio.weiyu.tv.view.MyAlertDialog;

import java.lang.reflect.Method;

import me.kaede.tagview.TagView;

import org.afinal.simplecache.ACache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Search, run from the search screen against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/** Lets ButterKnife's click debouncer (shared by all screens) take clicks again. */
	@After
	public void tearDown() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Built with no extras and fully set up, so the screen reads hot words and history during
	 * setup.
	 */
	static SearchMainActivity startSearch() {
		return Robolectric.buildActivity(SearchMainActivity.class).setup().get();
	}

	static void history(String stored) {
		// Must run before startSearch, since the screen reads the history as it is built; the
		// format is the list text the screen writes back, e.g. [hello, world].
		ACache.get(RuntimeEnvironment.getApplication()).put("historyList", stored);
	}

	/** The intent of the result screen the activity opened last. */
	static Intent resultScreen(Activity activity) {
		// Idles first so a start posted to the looper has happened; getNextStartedActivity also
		// consumes the intent, so a second call needs a new start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Presses a key of the keyboard shown, as the keyboard view reports it. */
	static void press(KeyboardView view, int code) throws Exception {
		// Takes the first key whose first code matches and calls the view's private listener
		// getter by reflection, passing the key's full code array as a tap would; touch handling
		// is bypassed entirely.
		for (Keyboard.Key key : view.getKeyboard().getKeys()) {
			if (key.codes[0] == code) {
				Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
				listener.setAccessible(true);
				((KeyboardView.OnKeyboardActionListener) listener.invoke(view)).onKey(code, key.codes);
				return;
			}
		}
		// Reached when the code is not on the keyboard shown now, so callers must switch layouts
		// first.
		throw new AssertionError("no key " + code + " on the keyboard shown");
	}

	/**
	 * Each char is used as its own key code and no layout switching happens, so every letter must
	 * already be on the keyboard shown; SearchRulesTest.pressTyping switches layouts when needed.
	 */
	static void typeWithKeyboard(KeyboardView view, String word) throws Exception {
		for (char c : word.toCharArray()) {
			press(view, c);
		}
	}

	/**
	 * Depth-first search that returns the first view of the type, with its text matching when text
	 * is given; a non-null text needs a TextView type, or the cast fails.
	 */
	static <T extends View> T find(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void hotWordsAreFetchedCachedShownAndATapSearchesOne() {
		SearchMainActivity activity = startSearch();
		AdapterView<?> list = activity.findViewById(R.id.hot_words_listview);
		TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		String first = ((SearchHotWords) list.getAdapter().getItem(0)).getTitle();
		// The first hot title also becomes the edit box's hint.
		assertEquals(first, ((EditText) activity.findViewById(R.id.search_edit)).getHint().toString());
		// The cached array has the list's size, which shows the fetched words were stored.
		assertEquals(list.getAdapter().getCount(),
				ACache.get(activity).getAsJSONArray("seatchHotResult").size());

		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A real row view is passed so the listener receives a view for position 0.
		list.performItemClick(adapter.getView(0, null, (ViewGroup) list), 0, 0);
		assertEquals(first, resultScreen(activity).getStringExtra("mSearchString"));
		// The tapped word is the only history entry because no history was seeded.
		assertEquals("[" + first + "]", ACache.get(activity).getAsString("historyList"));

		// with no cached words and no answer, the spinner gives way to the no-data message
		ACache.get(activity).remove("seatchHotResult");
		// on returns the endpoint it replaces, and the finally block puts it back so later tests
		// get real hot words; the replacement throws on every request.
		ApiServer.Endpoint hot = TestSupport.server().on("/android/hotvideo", p -> {
			throw new IllegalStateException("down");
		});
		try {
			SearchMainActivity failed = startSearch();
			// Once the no-data message shows, the spinner must be hidden.
			TestSupport.waitUntil(() -> failed.findViewById(R.id.no_data_message).isShown());
			assertFalse(failed.findViewById(R.id.rotateloading).isShown());
		} finally {
			TestSupport.server().on("/android/hotvideo", hot);
		}
	}

	@Test
	public void historyTagsAreShownAndATapSearchesOne() {
		history("[hello, world]");
		SearchMainActivity activity = startSearch();
		TagView tags = activity.findViewById(R.id.search_history);
		// One tag per stored word in stored order, so the second child is world.
		assertEquals(2, tags.getChildCount());
		tags.getChildAt(1).performClick();
		assertEquals("world", resultScreen(activity).getStringExtra("mSearchString"));
	}

	@Test
	public void clearingTheHistoryAsksFirst() {
		history("[hello, world]");
		SearchMainActivity activity = startSearch();
		TagView tags = activity.findViewById(R.id.search_history);
		activity.findViewById(R.id.btn_clear_search_history).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyAlertDialog);
		assertTrue(dialog.isShowing());
		// The button is found by its label, so this depends on the cancel string resource.
		find(dialog.getWindow().getDecorView(), Button.class, activity.getString(R.string.cancel)).performClick();
		assertEquals(2, tags.getChildCount());

		activity.findViewById(R.id.btn_clear_search_history).performClick();
		dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), Button.class, activity.getString(R.string.confirm)).performClick();
		// Confirming removes every tag and the historyList entry itself, not just its contents.
		assertEquals(0, tags.getChildCount());
		assertNull(ACache.get(activity).getAsString("historyList"));
	}

	@Test
	public void aWordTypedOnTheAppKeyboardFindsTheCatalogueTitlesContainingIt() throws Exception {
		SearchMainActivity main = startSearch();
		KeyboardView keyboard = main.findViewById(R.id.keyboard_view);
		// The word comes from the live hot list, so the search is sure to find at least one title.
		String word = SearchRulesTest.typableWordOfTheCatalogue();
		for (char c : word.toCharArray()) {
			SearchRulesTest.pressTyping(keyboard, c);
		}
		main.findViewById(R.id.btn_search).performClick();
		Intent opened = resultScreen(main);
		assertEquals(word, opened.getStringExtra("mSearchString"));

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
		AdapterView<?> grid = result.findViewById(R.id.search_result_gridview);
		TestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Every title must contain the word regardless of case, so only case-insensitive
			// substring matches pass.
			assertTrue(((SearchResultBeanL) grid.getAdapter().getItem(i)).getTitle().toLowerCase().contains(word.toLowerCase()));
		}
	}

	@Test
	public void aTappedResultOpensTheProgrammeDetail() throws Exception {
		// The first hot title is the query, so the first result must be that very title.
		String hot = SearchRulesTest.ask("/android/hotvideo", "", "1").getJSONArray("data").getJSONObject(0).getString("title");
		Intent opened = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("mSearchString", hot);
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
		AdapterView<?> grid = result.findViewById(R.id.search_result_gridview);
		TestSupport.waitUntil(() -> grid.getAdapter().getCount() > 0);
		SearchResultBeanL first = (SearchResultBeanL) grid.getAdapter().getItem(0);
		assertEquals(hot, first.getTitle());
		grid.performItemClick(null, 0, 0);
		Intent detail = shadowOf(result).getNextStartedActivity();
		assertEquals(LocalProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
		// A search result opens the detail with datatype 5 and the result bean itself as data.
		assertEquals("5", detail.getStringExtra("datatype"));
		assertEquals(first.getContentid(), ((SearchResultBeanL) detail.getParcelableExtra("data")).getContentid());
		// The detail screen must accept that intent and stay open.
		assertFalse(Robolectric.buildActivity(LocalProgramDetailActivity.class, detail).setup().get().isFinishing());

		// a VR programme plays in the VR player
		opened = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("mSearchString", "VR");
		result = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
		AdapterView<?> vrGrid = result.findViewById(R.id.search_result_gridview);
		TestSupport.waitUntil(() -> vrGrid.getAdapter().getCount() > 0);
		vrGrid.performItemClick(null, 0, 0);
		Intent vr = shadowOf(result).getNextStartedActivity();
		assertEquals(VRPlayerActivity.class.getName(), vr.getComponent().getClassName());
		assertEquals("1", vr.getStringExtra("datatype"));
		assertEquals(((SearchResultBeanL) vrGrid.getAdapter().getItem(0)).getContentid(), ((ListBeanL) vr.getParcelableExtra("data")).getContentid());
	}

	@Test
	public void theResultScreenRefusesAnEmptyBoxAndSendsANewWordBack() {
		history("[hello]");
		SearchMainActivity main = startSearch();
		// The box is never filled, yet the search button must still open the result screen.
		main.findViewById(R.id.btn_search).performClick();
		Intent opened = resultScreen(main);
		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, opened).setup().get();
		EditText edit = result.findViewById(R.id.search_edit);
		edit.setText("");
		result.findViewById(R.id.btn_search).performClick();
		// On the result screen an empty box shows the input_search_content toast and keeps the
		// screen open.
		assertEquals(result.getString(R.string.input_search_content), ShadowToast.getTextOfLatestToast());
		assertFalse(result.isFinishing());

		// Lets the next click register.
		shadowOf(Looper.getMainLooper()).idle();
		edit.setText("world");
		result.findViewById(R.id.btn_search).performClick();
		// A new word finishes the result screen with result code 1 and the word under the data
		// extra.
		assertTrue(result.isFinishing());
		assertEquals(1, shadowOf(result).getResultCode());
		Intent back = shadowOf(result).getResultIntent();
		assertEquals("world", back.getStringExtra("data"));

		// Handing that result back makes the main screen start a new result screen for the word
		// and append it to the end of the history.
		shadowOf(main).receiveResult(opened, 1, back);
		assertEquals("world", resultScreen(main).getStringExtra("mSearchString"));
		assertNotNull(ACache.get(main).getAsString("historyList"));
		assertTrue(ACache.get(main).getAsString("historyList").endsWith(", world]"));
	}

	@Test
	public void theOlderSearchScreenShowsHotWordsSuggestionsAndResults() {
		ActivityController<SearchMainFragmentActivity> controller = Robolectric.buildActivity(SearchMainFragmentActivity.class).setup();
		SearchMainFragmentActivity activity = controller.get();
		AdapterView<?> hot = activity.findViewById(R.id.hot_words_listview);
		// Waits for a non-empty word, not just a non-empty list, because getmHotwords is the field
		// this screen fills.
		TestSupport.waitUntil(() -> hot.getAdapter().getCount() > 0
				&& !((SearchHotWords) hot.getAdapter().getItem(0)).getmHotwords().isEmpty());
		String word = ((SearchHotWords) hot.getAdapter().getItem(0)).getmHotwords();

		((EditText) activity.findViewById(R.id.search_edit)).setText(word);
		// Setting the text fills the suggestion list, whose first item must be the word itself as
		// a plain string.
		AdapterView<?> tips = activity.findViewById(R.id.acticity_search_list);
		TestSupport.waitUntil(() -> tips.getAdapter().getCount() > 0);
		assertEquals(word, tips.getAdapter().getItem(0));
		tips.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.indicator_search));
		// The grid is looked up afresh each time because it lives in the result fragment and may
		// not exist yet.
		TestSupport.waitUntil(() -> {
			AdapterView<?> grid = activity.findViewById(R.id.search_result_gridview);
			return grid != null && grid.getAdapter().getCount() > 0;
		});
		AdapterView<?> grid = activity.findViewById(R.id.search_result_gridview);
		assertEquals(word, ((SearchResultBeanL) grid.getAdapter().getItem(0)).getTitle());

		// the system rebuilds the screen, and the result fragment with it, after a rotation
		SearchMainFragmentActivity rebuilt = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> rebuiltHot = rebuilt.findViewById(R.id.hot_words_listview);
		TestSupport.waitUntil(() -> rebuiltHot.getAdapter().getCount() > 0);
	}
}
