/*
 * Splits a VideoBeanL's ListBeanL entries into pages of five and serves one
 * HomeTVCinemaViewFragment per page to a ViewPager. The constructor and refresh both rebuild the
 * page list through initFragmentNo. refresh also raises refreshNo so getItemId yields fresh ids.
 * getItemPosition drops fragments that are no longer in the list, so notifyDataSetChanged replaces
 * the old pages.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.fragment.HomeTVCinemaViewFragment;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeTVCinemaViewPagerAdapter extends FragmentPagerAdapter {
	private final String TAG="HomeTVCinemaViewPagerAdapter";
	/**
	 * This adapter's pages; each instance has its own.
	 */
	private List<HomeTVCinemaViewFragment> homeTVCinemaViewFragmentList;
	private List<ListBeanL> advertList;
	private Context context;
	private FragmentManager fm;
	
	private int ftNum;// 页面中fragment的数量
	private int refreshNo;// 刷新次数，刷新后的页面另用item id
	public HomeTVCinemaViewPagerAdapter(Context con, FragmentManager fm,VideoBeanL videoBeanL) {
		super(fm);
		context=con;
		Logger.d(TAG+"constructor");
		this.homeTVCinemaViewFragmentList = new ArrayList<HomeTVCinemaViewFragment>();
		this.fm = fm;
		ftNum = 0;
		advertList = videoBeanL.getList();
		initFragmentNo(advertList);
	}
	private void initFragmentNo(List<ListBeanL> list) {
		// 12 entries give 2 pages and 3 entries give 1. An empty list still yields one empty page.
		ftNum = (list.size() / 5);
		ftNum = (ftNum > 1) ? ftNum : 1;// 至少保留一个fragment
		Logger.d(TAG+"ftNum=" + ftNum);
		// An exception is printed, and the fragments already built stay in the list.
		try {
			// Old fragments leave the list first, so getItemPosition reports them as gone.
			homeTVCinemaViewFragmentList.clear();
			for (int i = 0; i < ftNum; i++) {
				// Each page is a subList view of the given list, and the last page takes the
				// remainder. For 12 entries, page 0 is [0,5) because 7 remain past it, and page 1
				// is [5,12) with 7 entries.
				List<ListBeanL> tmpList = list.subList(i * 5,(list.size() - (i + 1) * 5) >= 5 ? ((i + 1) * 5) : list.size());
				HomeTVCinemaViewFragment homeTVCinemaViewFragment = new HomeTVCinemaViewFragment(context, fm, tmpList);
				homeTVCinemaViewFragmentList.add(i, homeTVCinemaViewFragment);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return ftNum;
	}

	public void refresh(List<ListBeanL> list) {
		this.advertList = list;
		// The count goes up before the rebuild, so the new pages get ids that differ from every
		// earlier page.
		refreshNo++;
		initFragmentNo(list);
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		// A page of the list before refresh goes, so the new list's fragment is shown in its place.
		return homeTVCinemaViewFragmentList.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	/**
	 * For refreshNo 2 and position 1 the id is 2·2^32 + 1 = 8589934593; the position fills the low
	 * 32 bits.
	 */
	@Override
	public long getItemId(int position) {
		// The id names the cached fragment, so a refreshed list's pages need ids of their own.
		return ((long) refreshNo << 32) + position;
	}
	
	@Override
	public HomeTVCinemaViewFragment getItem(int position) {
		Logger.d(TAG+"getItem->position=" + position);
		// Returns the prebuilt fragment for the page; no fragment is created here.
		return homeTVCinemaViewFragmentList != null ? homeTVCinemaViewFragmentList
				.get(position) : null;
	}

	public void isVisibleToShow(boolean b) {
	}

}
