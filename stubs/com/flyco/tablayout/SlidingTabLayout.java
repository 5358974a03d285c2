// Stand-in for FlycoTabLayout's SlidingTabLayout (not served): a scrolling row of tabs titled from the ViewPager adapter's page titles; a tap shows that page and swipes move the selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout mTabs;
	private ViewPager mViewPager;
	private int mCurrentTab;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager adapter's titles. */
	public void notifyDataSetChanged() {
		mTabs.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 8, 24, 8);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrentTab(position);
				}
			});
			mTabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		mCurrentTab = mViewPager.getCurrentItem();
		updateTabs();
	}

	public void setCurrentTab(int currentTab) {
		mCurrentTab = currentTab;
		mViewPager.setCurrentItem(currentTab);
		updateTabs();
	}

	public int getCurrentTab() {
		return mCurrentTab;
	}

	private void updateTabs() {
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			boolean selected = i == mCurrentTab;
			tab.setSelected(selected);
			tab.setTextColor(selected ? Color.WHITE : Color.parseColor("#B0BEC5"));
			tab.setBackgroundColor(selected ? Color.parseColor("#1E88E5") : Color.TRANSPARENT);
		}
		final View tab = mTabs.getChildAt(mCurrentTab);
		if (tab != null) {
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	/**
	 * Empty in this stub, so the selected tab changes only once the page settles and
	 * onPageSelected runs; FlycoTabLayout's SlidingTabLayout tracks the swipe offset here to slide
	 * its indicator and scroll the tab row.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentTab = position;
		updateTabs();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
