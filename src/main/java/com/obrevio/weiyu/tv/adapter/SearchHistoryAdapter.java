/*
 * Keeps a list of search words, read once from the "search" preferences as a JSON array of
 * strings, and shows each word as a row. saveSearchHistory and clearSearchHistory change the list
 * in memory, write it back with a blocking commit and then redraw. The rows read only the list in
 * memory, and the preferences are not read again after construction.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.SearchMainFragmentActivity;
import com.obrevio.weiyu.tv.bean.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/** The past searches of the older search screen, newest first, kept in the app's preferences. */
public class SearchHistoryAdapter extends BaseAdapter {
	private final Context context;
	private final SharedPreferences prefs;
	private final List<String> list;

	public SearchHistoryAdapter(Context context, int layout, View.OnClickListener listener) {
		this.context = context;
		prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		// A missing key falls back to "[]", so the first run starts with an empty list that later
		// saves can add to.
		list = JSON.parseArray(prefs.getString(SearchMainFragmentActivity.SEARCH_HISTORY, "[]"), String.class);
	}

	public boolean isHistoryEmpity() {
		return list.isEmpty();
	}

	/** Puts the word first; an earlier search of the same word is dropped. */
	public void saveSearchHistory(String word) {
		// remove(Object) drops only the first equal entry, but every save removes before it adds,
		// so each word is held once. E.g. [b, a] followed by saving a gives [a, b].
		list.remove(word);
		list.add(0, word);
		// Writes the whole list again, so the stored order always matches the order of the rows.
		prefs.edit().putString(SearchMainFragmentActivity.SEARCH_HISTORY, JSON.toJSONString(list)).commit();
		notifyDataSetChanged();
	}

	public void clearSearchHistory() {
		list.clear();
		prefs.edit().remove(SearchMainFragmentActivity.SEARCH_HISTORY).commit();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Wraps the word in a new SearchHistory on each call, so two calls for the same position
		// return different objects.
		return new SearchHistory(list.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_word_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_result_maintitle_textview)).setText(list.get(position));
		return convertView;
	}
}
