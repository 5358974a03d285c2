/*
 * Fills the parent adapter's rows from a JSON array of strings kept under HOT_WORDS in the
 * "search" preferences. The same ArrayList object is passed to the parent and kept here, so
 * initSearchHotWords refills exactly what the rows show. That method does not call
 * notifyDataSetChanged, so its caller must. Save and clear change only the stored array, and the
 * rows follow only after initSearchHotWords runs again.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obrevio.weiyu.tv.SearchMainFragmentActivity;
import com.obrevio.weiyu.tv.bean.SearchHotWords;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words of the older search screen. They are kept in the app's preferences: save and clear
 * change what is kept (they may run on a worker thread), initSearchHotWords shows what is kept.
 */
public class SearchHotWordsAdapter extends SearchHotWordAdapter {
	private final SharedPreferences prefs;
	private final List<SearchHotWords> list;

	public SearchHotWordsAdapter(Context context, int layout, View.OnClickListener listener) {
		// Builds the fresh empty list that this class and the parent then share.
		this(context, new ArrayList<SearchHotWords>());
	}

	/** The list is the one the rows show. */
	private SearchHotWordsAdapter(Context context, ArrayList<SearchHotWords> list) {
		super(context, list);
		this.list = list;
		prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		initSearchHotWords();
	}

	/**
	 * Parses a new list on every call, so a caller may change the result without touching the
	 * stored array or the rows.
	 */
	private synchronized List<String> load() {
		return JSON.parseArray(prefs.getString(SearchMainFragmentActivity.HOT_WORDS, "[]"), String.class);
	}

	public boolean isHotWordsEmpity() {
		// Checks the stored array, not the rows, so it can disagree with getCount until
		// initSearchHotWords runs.
		return load().isEmpty();
	}

	/**
	 * Appends without checking for duplicates, so a word saved twice is stored twice. Load, save
	 * and clear all lock this object, so two saves cannot both read the old array and lose a word.
	 */
	public synchronized void saveSearchHotWords(String word) {
		List<String> words = load();
		words.add(word);
		prefs.edit().putString(SearchMainFragmentActivity.HOT_WORDS, JSON.toJSONString(words)).commit();
	}

	public synchronized void clearHotWords() {
		prefs.edit().remove(SearchMainFragmentActivity.HOT_WORDS).commit();
	}

	public void initSearchHotWords() {
		list.clear();
		for (String word : load()) {
			list.add(new SearchHotWords(word));
		}
	}
}
