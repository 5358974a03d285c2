/*
 * Pages the given fragments in order and titles page i with the date of entry i in dates.
 */
package com.obrevio.weiyu.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrevio.weiyu.tv.bean.EpgDateInfo;

import java.util.List;

/**
 * 节目单: one page per day, titled with its date.
 */
public class LivingFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<EpgDateInfo> dates;

	public LivingFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<EpgDateInfo> dates) {
		super(fm);
		this.fragments = fragments;
		this.dates = dates;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from fragments alone. dates therefore needs at least as many entries, or
		// getPageTitle fails on the last pages.
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return dates.get(position).getDate();
	}
}
