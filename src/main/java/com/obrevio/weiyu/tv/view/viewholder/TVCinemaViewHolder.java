/*
 * Binds the TV cinema row: a LazyViewPager whose pages are fragments in a FragmentManager, plus a
 * header and two page dots. setContentView sets the row up only on the first call that brings a
 * non-empty section. It clears earlier fragments, builds the adapter, hands it to the pager, keeps
 * ancestors from taking the pager's touches and attaches a MyPageChangeListener that moves the
 * dots. Later calls leave the first section in place.
 */
package com.obrevio.weiyu.tv.view.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.HomeTVCinemaViewPagerAdapter;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.LazyViewPager;
import com.obrevio.weiyu.tv.view.mylistener.JumpTabListener;
import com.obrevio.weiyu.tv.view.mylistener.MyPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class TVCinemaViewHolder {
	private Context mContext;
	public LazyViewPager mTVCinemaPager;
	public TextView section_title;
	public TextView section_more;
	public LinearLayout section_ll;
	public ArrayList<View> dots2;
	HomeTVCinemaViewPagerAdapter mTVCinemaAdapter;
	FragmentManager fm;
	/**
	 * View fields are set only when convertView is given.
	 */
	public TVCinemaViewHolder(Context context, FragmentManager fm, View convertView) {
		super();
		this.mContext = context;
		this.fm = fm;
		if (convertView != null) {
			mTVCinemaPager = (LazyViewPager) convertView.findViewById(R.id.id_second_view_vp);
			section_title = (TextView)convertView.findViewById(R.id.id_second_view_tv_title);
			section_more = (TextView)convertView.findViewById(R.id.id_second_view_tv_more);
			section_ll = (LinearLayout) convertView.findViewById(R.id.item_header_layout);
			dots2 = new ArrayList<View>();
			// Only the first two dot ids are looked up, so dots2 always has two entries.
			dots2.add(convertView.findViewById(DOTS_ID[0]));
			dots2.add(convertView.findViewById(DOTS_ID[1]));
		}
	}
	
	public void setContentView(VideoBeanL videoBeanL,JumpTab jumpTab) {
		// A null section or one with an empty list makes the call do nothing.
		if (videoBeanL != null&&!videoBeanL.getList().isEmpty()) {
			// mTVCinemaAdapter also serves as the set-up-once flag.
			if (mTVCinemaAdapter == null) {
				// Runs before the adapter is created, so the adapter receives fm without the old
				// pages.
				removeOldFragment(fm);
				mTVCinemaAdapter = new HomeTVCinemaViewPagerAdapter(mContext, fm, videoBeanL);
				section_title.setText(videoBeanL.getName());
				section_ll.setOnClickListener(new JumpTabListener(mContext,videoBeanL,jumpTab));
				// The adapter reaches the pager only through this call; setAdapter is not called
				// here.
				mTVCinemaPager.isVisbleToShow(true, mTVCinemaAdapter);
				mTVCinemaPager.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility") @Override
					public boolean onTouch(View v, MotionEvent event) {
						// On down and move the pager asks its ancestors not to intercept, so a
						// surrounding scroller does not take over the swipe. Returning false still
						// lets the pager handle the event itself.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
							break;
						case MotionEvent.ACTION_MOVE:
							((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
							break;
						}
						return false;
					}
				});
				mTVCinemaPager.addOnPageChangeListener(new MyPageChangeListener(this));
			}
		}
	}
	
	/**
	 * Removes the pages an earlier cinema row left in the FragmentManager, so the new pager's
	 * pages (same pager id, so the same tags) are created afresh from this row's data.
	 */
	private void removeOldFragment(FragmentManager fm) {
		// getFragments() returns every fragment in fm, not only this pager's pages.
		List<Fragment> oldFragments = fm.getFragments();
		if (!oldFragments.isEmpty()) {
			FragmentTransaction transaction = fm.beginTransaction();
			for (Fragment fragment : oldFragments) {
				transaction.remove(fragment);
			}
			// commitNow runs at once, so the removals finish before the adapter adds its pages.
			// Allowing state loss lets the commit run even after the state has been saved.
			transaction.commitNowAllowingStateLoss();
		}
	}
	
	 /**
	  * The same ids as the banner's dots, of which this holder uses only the first two.
	  */
	 public int[] DOTS_ID = { 
			 R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3,
			 R.id.v_dot4, R.id.v_dot5, R.id.v_dot6, R.id.v_dot7,
			 R.id.v_dot8, R.id.v_dot9 }; 
}
