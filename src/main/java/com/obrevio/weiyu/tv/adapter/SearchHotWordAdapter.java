/*
 * Shows a list of SearchHotWords as rows that pair a 1-based rank with the word's title. The list
 * is kept by reference, not copied, so a caller that changes it must then call
 * notifyDataSetChanged for the rows to follow.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.SearchHotWords;

import java.util.ArrayList;

/** The hot words of the search screen, one row each, numbered. */
public class SearchHotWordAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<SearchHotWords> list;

	public SearchHotWordAdapter(Context context, ArrayList<SearchHotWords> list) {
		this.context = context;
		this.list = list;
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
		// A recycled row is reused as it is, and both texts are set on every call so no old rank
		// or title remains; position 0 shows rank "1".
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_hot_word_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.search_hot_word_rank)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.search_result_maintitle_textview)).setText(list.get(position).getTitle());
		return convertView;
	}
}
