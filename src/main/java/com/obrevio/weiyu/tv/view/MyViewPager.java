/*
 * Declares a ViewPager subclass with only the inflation constructor and no overrides, so it
 * behaves exactly as ViewPager does.
 */
package com.obrevio.weiyu.tv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The banner pager of a channel page. */
public class MyViewPager extends ViewPager {
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
