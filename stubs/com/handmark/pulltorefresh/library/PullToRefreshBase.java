// Stand-in for Handmark's PullToRefresh (not served): a view that wraps a scrollable view and, when it is dragged down at its top (or up at its bottom), shows a loading bar and calls the refresh listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allows(Mode direction) {
			return this == BOTH || this == direction;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The texts of the loading bar. */
	public interface ILoadingLayout {
		void setLastUpdatedLabel(CharSequence label);
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	/**
	 * Pulling both ways is the default in this stub, while Handmark's PullToRefresh defaults to
	 * pulling from the start only, so a caller that never calls setMode also gets pull-up
	 * refreshes here.
	 */
	private Mode mMode = Mode.BOTH;
	private Mode mCurrentMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private CharSequence mLastUpdated;
	private boolean mRefreshing;
	private boolean mScrollingWhileRefreshing = true;
	private float mDownY;
	private Mode mPulling;
	private final int mTouchSlop;
	private final int mThreshold;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mThreshold = (int) (48 * context.getResources().getDisplayMetrics().density);
		mHeader = bar(context);
		mFooter = bar(context);
		mRefreshableView = createRefreshableView(context, attrs);
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView bar(Context context) {
		TextView bar = new TextView(context);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 12, 0, 12);
		bar.setVisibility(GONE);
		return bar;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Children declared inside this view in a layout go into the scrollable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		((ViewGroup) mRefreshableView).addView(child, index, params);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	/** With false, the scrollable view does not scroll while a refresh runs. */
	public final void setScrollingWhileRefreshingEnabled(boolean allow) {
		mScrollingWhileRefreshing = allow;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * Both flags are ignored here, so the label is shown on the header and the footer alike, while
	 * Handmark's library sets it only on the loading layouts the flags select.
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				mLastUpdated = label;
			}
		};
	}

	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return !mScrollingWhileRefreshing;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mPulling = null;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return startsPull(event);
		}
		return false;
	}

	/** Whether the move drags the scrollable view past its top (or bottom) in a direction the mode allows. */
	private boolean startsPull(MotionEvent event) {
		float dy = event.getY() - mDownY;
		if (dy > mTouchSlop && mMode.allows(Mode.PULL_FROM_START) && !mRefreshableView.canScrollVertically(-1)) {
			mPulling = Mode.PULL_FROM_START;
		} else if (dy < -mTouchSlop && mMode.allows(Mode.PULL_FROM_END) && !mRefreshableView.canScrollVertically(1)) {
			mPulling = Mode.PULL_FROM_END;
		}
		return mPulling != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshing) {
			return !mScrollingWhileRefreshing || super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
			mPulling = null;
			return mMode != Mode.DISABLED || super.onTouchEvent(event);
		}
		if (mPulling == null && (event.getAction() != MotionEvent.ACTION_MOVE || !startsPull(event))) {
			return super.onTouchEvent(event);
		}
		float dy = Math.abs(event.getY() - mDownY);
		TextView bar = mPulling == Mode.PULL_FROM_START ? mHeader : mFooter;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			bar.setText(dy >= mThreshold ? "松开刷新" : (mPulling == Mode.PULL_FROM_START ? "下拉刷新" : "上拉加载"));
			bar.setVisibility(VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			if (dy >= mThreshold) {
				refresh(mPulling);
			} else {
				bar.setVisibility(GONE);
			}
			mPulling = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			bar.setVisibility(GONE);
			mPulling = null;
			break;
		}
		return true;
	}

	private void refresh(Mode direction) {
		mRefreshing = true;
		mCurrentMode = direction;
		TextView bar = direction == Mode.PULL_FROM_START ? mHeader : mFooter;
		bar.setText(mLastUpdated == null ? "正在加载..." : "正在加载...\n" + mLastUpdated);
		bar.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onRefresh(this);
		}
		if (mListener2 != null) {
			if (direction == Mode.PULL_FROM_START) {
				mListener2.onPullDownToRefresh(this);
			} else {
				mListener2.onPullUpToRefresh(this);
			}
		}
	}
}
