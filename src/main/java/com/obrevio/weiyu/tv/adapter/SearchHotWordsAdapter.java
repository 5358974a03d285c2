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
import com.obrevio.weiyu.tv.bean.SearchHotWords;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words of the older search screen. They are kept in the app's preferences: save and clear
 * change what is kept (they may run on a worker thread), initSearchHotWords shows what is kept.
 */
public class SearchHotWordsAdapter extends BaseAdapter {
	private final Context context;
	private final SharedPreferences prefs;
	private final List<SearchHotWords> list = new ArrayList<SearchHotWords>();

	public SearchHotWordsAdapter(Context context, int layout, View.OnClickListener listener) {
		this.context = context;
		prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		initSearchHotWords();
	}

	private synchronized List<String> load() {
		return JSON.parseArray(prefs.getString(SearchMainFragmentActivity.HOT_WORDS, "[]"), String.class);
	}

	public boolean isHotWordsEmpity() {
		return load().isEmpty();
	}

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

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_hot_word_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_hot_word_rank)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.search_result_maintitle_textview)).setText(list.get(position).getmHotwords());
		return convertView;
	}
}
