/*
 * Hands a pager its adapter only once the caller reports it visible, so the adapter builds no
 * pages for a pager that has never been shown.
 */
package com.obrevio.weiyu.tv.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager that takes its adapter only once it is shown. */
public class LazyViewPager extends ViewPager {
	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Calls after the first one with the same adapter do nothing. A false show never removes an
	 * adapter that is already set.
	 */
	public void isVisbleToShow(boolean show, PagerAdapter adapter) {
		if (show && getAdapter() != adapter) {
			setAdapter(adapter);
		}
	}
}
