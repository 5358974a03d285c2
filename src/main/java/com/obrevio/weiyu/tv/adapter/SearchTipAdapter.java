/*
 * An ArrayAdapter of strings whose rows use the search_word_item layout, with each string set into
 * its title TextView; clearSearchTips only empties the adapter's list.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.obrevio.weiyu.tv.R;

/** The search suggestions of the older search screen. */
public class SearchTipAdapter extends ArrayAdapter<String> {

	public SearchTipAdapter(Context context, int layout, View.OnClickListener listener) {
		super(context, R.layout.search_word_item, R.id.search_result_maintitle_textview);
	}

	public void clearSearchTips() {
		clear();
	}
}
