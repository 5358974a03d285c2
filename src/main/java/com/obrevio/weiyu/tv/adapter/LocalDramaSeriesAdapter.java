/*
 * Numbers a series' episodes 1 to n in cells and marks the one at selectedPosition. The
 * package-private constructor lets a subclass use another cell layout, which must still contain
 * drama_series_item_number because getView looks it up. notifyDataSetChanged(int) redraws every
 * cell, so only one stays marked.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;

import java.util.List;

/** The episodes of a series in a row, numbered; the one playing is marked. */
public class LocalDramaSeriesAdapter extends BaseAdapter {
	private final Context context;
	private final List<LocalDramaDetailSeries> lists;
	private final int layout;
	private int selectedPosition = -1;

	public LocalDramaSeriesAdapter(Context context, List<LocalDramaDetailSeries> lists) {
		this(context, lists, R.layout.drama_series_item);
	}

	LocalDramaSeriesAdapter(Context context, List<LocalDramaDetailSeries> lists, int layout) {
		this.context = context;
		this.lists = lists;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** @return the episode playing, -1 before any */
	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void notifyDataSetChanged(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		TextView number = (TextView) convertView.findViewById(R.id.drama_series_item_number);
		// Cells show position + 1, so the first cell reads 1 whatever the episode data holds. The
		// LocalDramaDetailSeries items are never read here.
		number.setText(String.valueOf(position + 1));
		// Only the number view is marked, not the whole cell. It is reset on every bind, so
		// recycled cells drop an old mark.
		number.setSelected(position == selectedPosition);
		return convertView;
	}
}
