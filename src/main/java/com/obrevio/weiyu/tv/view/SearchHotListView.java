/*
 * Lets the hot-word ListView grow to the combined height of all its rows, so the enclosing
 * scrolling page does the scrolling rather than the list.
 */
package com.obrevio.weiyu.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The hot-word list: a ListView as tall as all its rows, so it lies in a scrolling page. */
public class SearchHotListView extends ListView {

	public SearchHotListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With AT_MOST and Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry,
		// ListView measures every row and reports their summed height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
