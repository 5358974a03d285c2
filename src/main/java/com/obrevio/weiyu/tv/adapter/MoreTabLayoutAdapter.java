/*
 * Pages the sub-category fragments and titles each page with the category name at the same index.
 * Both lists are held by reference and replaced together by addLast. The count is the shorter
 * list's size, so every page shown has both a fragment and a title.
 */
package com.obrevio.weiyu.tv.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrevio.weiyu.tv.bean.MoreCategoryBean;

import java.util.ArrayList;
import java.util.List;

/** The sub-category pages of MoreVideosActivity; a page's title is its sub-category name. */
public class MoreTabLayoutAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;
	private List<MoreCategoryBean> categories;

	public MoreTabLayoutAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<MoreCategoryBean> categories) {
		super(fm);
		this.fragments = fragments;
		this.categories = categories;
	}

	/** Takes the latest sub-categories and their pages (they replace the ones shown). */
	public void addLast(List<MoreCategoryBean> categories, ArrayList<Fragment> fragments) {
		// No notify happens here. The caller has to call notifyDataSetChanged for the pager to
		// pick up the new pages.
		this.categories = categories;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return Math.min(fragments.size(), categories.size());
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getName();
	}
}
