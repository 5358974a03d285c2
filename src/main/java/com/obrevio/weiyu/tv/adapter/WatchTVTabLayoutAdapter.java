/*
 * Returns a prebuilt fragment for each page and takes each page's title from the channel at the
 * same index. Fragments and channels must be kept in the same order. channels must have at least
 * as many entries as fragments, because fragments alone set the page count.
 */
package com.obrevio.weiyu.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrevio.weiyu.tv.bean.ChannelBeanWatchTV;

import java.util.ArrayList;

/**
 * 直播频道标签页: one page per channel category, titled with its name.
 */
public class WatchTVTabLayoutAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	private ArrayList<ChannelBeanWatchTV> channels;

	public WatchTVTabLayoutAdapter(FragmentManager fm, ArrayList<Fragment> fragments,
			ArrayList<ChannelBeanWatchTV> channels) {
		super(fm);
		this.fragments = fragments;
		this.channels = channels;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An index past the end of channels throws here even when a fragment exists for that page.
		return channels.get(position).getName();
	}
}
