/*
 * Reuses LocalDramaSeriesAdapter's numbering and selection with the grid cell layout, and adds
 * getItemSelected as another name for getSelectedPosition.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;

import java.util.List;

/** All the episodes of a series in the "more" grid, numbered; the one playing is marked. */
public class LocalDramaSeriesGridViewAdapter extends LocalDramaSeriesAdapter {
	public LocalDramaSeriesGridViewAdapter(List<LocalDramaDetailSeries> lists, Context context) {
		super(context, lists, R.layout.drama_series_grid_item);
	}

	/** @return the episode playing, -1 before any */
	public int getItemSelected() {
		return getSelectedPosition();
	}
}
