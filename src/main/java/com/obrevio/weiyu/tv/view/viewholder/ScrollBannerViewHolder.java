package com.obrevio.weiyu.tv.view.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.HomeTopViewPagerAdapterL;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.mylistener.MyPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-scrolling banner. The handler advances the pager every MSG_DELAY ms (3000, which is 3 s).
 * Dragging pauses the advance and returning to idle restarts it; leaving the window stops it.
 */
public class ScrollBannerViewHolder {
	Context mContext;
	ViewPager mViewPager;
	public TextView tv_title;
	public TextView poster_descript;
	public ArrayList<View> dots;
	private static final int POSTER_NUM = 10;
	protected static final int MSG_UPDATE_IMAGE = 1;
	protected static final int MSG_KEEP_SILENT = 2;
	protected static final int MSG_BREAK_SILENT = 3;
	protected static final int MSG_PAGE_CHANGED = 4;
	protected static final long MSG_DELAY = 3000;
	int currentItem = 0;
	HomeTopViewPagerAdapterL imgAdapter;
	public ScrollBannerViewHolder(Context context,View convertView) {
		super();
		this.mContext = context;
		// With a null convertView, every view field stays null, so setViewPager needs a holder
		// built from a real view. DOTS_ID is already filled here, because instance initializers
		// run before the constructor body.
		if (convertView != null) {
			mViewPager = (ViewPager) convertView.findViewById(R.id.vp);
			tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			poster_descript = (TextView)convertView.findViewById(R.id.id_homePage_poster);
			dots = new ArrayList<View>();// 圆点小图标
			for (int k = 0; k < DOTS_ID.length; k++) {
				dots.add(convertView.findViewById(DOTS_ID[k]));
			}
		}
	}
	
	//设置viewpager
	public void setViewPager(View convertView,VideoBeanL videoBeanL) {
		// Setup runs only once per holder. Later calls, even with new data, do nothing once the
		// adapter exists.
		if (imgAdapter == null) {
			onSetIndexDots(convertView,videoBeanL.getList());
			imgAdapter = new HomeTopViewPagerAdapterL(mContext,videoBeanL);
			mViewPager.setAdapter(imgAdapter);
			// Stops parents from taking DOWN and MOVE events. Returning false still lets the pager
			// handle them.
			mViewPager.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility") @Override
				public boolean onTouch(View v, MotionEvent event) {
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
			
			// The advance stops when the banner leaves the window, as when its screen closes, and
			// starts again when it is shown once more. A pager that is shown again but not laid out
			// jumps to its next page without scrolling, and with no scroll's end nothing queues the
			// advance after it: so it is laid out again first.
			mViewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					v.requestLayout();
					startDelayScrollBanner();
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					handler.removeCallbacksAndMessages(null);
				}
			});
			mViewPager.addOnPageChangeListener(new MyPageChangeListener(this,videoBeanL));
			mViewPager.setCurrentItem(0);
			// The first automatic advance happens 3 s after setup.
			handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
		}
	}
	
	public void startDelayScrollBanner(){
		handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
	}
	
	public void startScrollBanner(final int position){
		handler.sendMessage(Message.obtain(handler, MSG_PAGE_CHANGED, position, 0));
	}
	
	/**
	 * DRAGGING sends MSG_KEEP_SILENT, which the handler uses only to cancel the pending advance.
	 * IDLE schedules the next advance.
	 */
	public void judgeStateScrollBanner(int state){
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			handler.sendEmptyMessage(MSG_KEEP_SILENT);
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
			break;

		}
	}
	
	// 切换当前显示的图片
	Handler handler = new Handler() {// 处理信息的handler
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Every message first cancels any pending advance, so at most one MSG_UPDATE_IMAGE is
			// queued at a time.
			if (handler.hasMessages(MSG_UPDATE_IMAGE)) {
				handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:// 更新图片
				currentItem++;
				// With getCount() of 5, currentItem runs 1, 2, 3, 4 and then returns to 0.
				if (currentItem >= imgAdapter.getCount()) {
					currentItem = 0;
				}
				mViewPager.setCurrentItem(currentItem);
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);// 准备下次播放
				break;
			case MSG_BREAK_SILENT:
				handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
				
			case MSG_PAGE_CHANGED:
				// Follows the page the user chose, so the next advance counts on from it.
				currentItem = msg.arg1;
				break;
			default:
				break;
			}
		};
	};
	
	 /** * 初始化轮播上的小点点 */ 
	private void onSetIndexDots(View convertView,List<ListBeanL> adver) {
		// dots is rebuilt from DOTS_ID. An empty list leaves dots empty. Dots past the list size
		// are hidden; for example, 3 items show dots 0 to 2 and hide dots 3 to 9.
		dots.clear();
		int mListSize = adver.size();
		if (mListSize == 0) {
			return;
		}
		for (int i = 0; i < DOTS_ID.length; i++) {
			dots.add(convertView.findViewById(DOTS_ID[i]));
			Logger.d(i + "handler adversize=" + mListSize);
			if (i > mListSize - 1) {
				Logger.d(i + "if i handler adversize=" + mListSize);
				dots.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	 /**
	  * Ten dot ids, read by both the constructor and onSetIndexDots. Banners with more than ten
	  * items have no dot for the extra pages.
	  */
	 public int[] DOTS_ID = { 
			 R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3,
			 R.id.v_dot4, R.id.v_dot5, R.id.v_dot6, R.id.v_dot7,
			 R.id.v_dot8, R.id.v_dot9 }; 
	 
	 
	 
	 
}
