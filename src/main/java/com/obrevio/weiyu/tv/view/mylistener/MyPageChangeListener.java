/*
 * Keeps a pager's dot indicators, and for the scroll banner its title and description, in step
 * with the selected page. Each constructor fills only one holder, and onPageSelected updates
 * whichever holder is non-null. oldPosition lets it reset the previous dot before lighting the new
 * one. For the scroll banner it also reports the new position to the holder and forwards
 * scroll-state changes, so a drag can pause its timer.
 */
package com.obrevio.weiyu.tv.view.mylistener;

import android.support.v4.view.ViewPager;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.view.viewholder.ScrollBannerViewHolder;
import com.obrevio.weiyu.tv.view.viewholder.TVCinemaViewHolder;

import java.util.List;

public class MyPageChangeListener implements ViewPager.OnPageChangeListener{
	/**
	 * The page selected last. It starts at 0, the pager's first page, and is shared by both holder
	 * paths.
	 */
	private int oldPosition = 0;
	private int mPos;
	ScrollBannerViewHolder mScrollBannerViewHolder;
	TVCinemaViewHolder mTVCinemaViewHolder;
	private VideoBeanL videoBeanL;
	private List<ListBeanL> list;
	private int dataPos;
	
	public static final int VIEW_STYLE_NORMAL	= 0x02;
	public static final int VIEW_STYLE_TV_CINEMA	= 0x03;
	public static final int VIEW_STYLE_POST		= 0x01;
	public MyPageChangeListener(int pos) {
		super();
		this.mPos =pos;
	}
	public MyPageChangeListener(ScrollBannerViewHolder scrollBannerViewHolder,VideoBeanL videoBeanL) {
		super();
		this.mScrollBannerViewHolder = scrollBannerViewHolder;
		this.videoBeanL = videoBeanL;
		// The list is read once here and is then indexed by page position in onPageSelected.
		this.list = videoBeanL.getList();
	}
	public MyPageChangeListener(TVCinemaViewHolder tVCinemaViewHolder) {
		super();
		this.mTVCinemaViewHolder = tVCinemaViewHolder;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if(mScrollBannerViewHolder != null) {
			mScrollBannerViewHolder.judgeStateScrollBanner(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if(mScrollBannerViewHolder != null) {
			try {
				// position indexes both list and dots. A position past either one throws
				// IndexOutOfBoundsException, and the catch below prints it, skipping the remaining
				// steps.
				mScrollBannerViewHolder.tv_title.setText(list.get(position).getTitle());
				mScrollBannerViewHolder.poster_descript.setText(list.get(position).getDescription());
				System.out.println("position="+position+"adversize="+list.size());
				mScrollBannerViewHolder.dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				mScrollBannerViewHolder.dots.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
				final int mSize = list.size();
				// The modulo keeps the index inside the list; for example, position 7 with 5 items
				// gives 2.
				mScrollBannerViewHolder.startScrollBanner(position % mSize);
			}catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			
		}
		if (mTVCinemaViewHolder != null) {
			// dots2 holds two views, so this indexing covers pages 0 and 1.
			mTVCinemaViewHolder.dots2.get(oldPosition).setBackgroundResource(R.drawable.dot_gray_normal);
			mTVCinemaViewHolder.dots2.get(position).setBackgroundResource(R.drawable.dot_focused);
				oldPosition = position;
		}
	}
	
	
	
}
