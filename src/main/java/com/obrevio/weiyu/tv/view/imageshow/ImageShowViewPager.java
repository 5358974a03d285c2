/*
 * A ViewPager that lets pages swipe only when the current zoomable image allows it. Every touch
 * goes first through handleMotionEvent, which stores the pointer position on a down event and, on
 * move or up, returns the x and y distance from that stored point. Both touch callbacks then check
 * mCurrentView: the event reaches the ViewPager if the pager may scroll, or if the image sits at
 * an edge and the finger moves away from it. mCurrentView must be set before the first touch
 * arrives.
 */
package com.obrevio.weiyu.tv.view.imageshow;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager{
	public TouchImageView mCurrentView;
    public ImageShowViewPager(Context context) {
        super(context);
    }
 
    public ImageShowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    PointF last;
    
	/**
	 * Returns null for any action other than move or up, including down and secondary-pointer
	 * events.
	 */
	private float[] handleMotionEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			last = new PointF(event.getX(0), event.getY(0));
			break;

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			PointF curr = new PointF(event.getX(0), event.getY(0));
			float distanceX = curr.x - last.x;
			float distanceY = curr.y - last.y;
			return new float[] { distanceX, distanceY };
		}
		return null;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// An up event always reaches the ViewPager so it can finish a drag in progress, even when
		// the result below ignores it.
		if ((arg0.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(arg0);
		}
		float[] delta = handleMotionEvent(arg0);
		if (mCurrentView.pagerCanScroll()) {
			return super.onTouchEvent(arg0);
		} else if (delta != null && mCurrentView.onRightSide && delta[0] < 0) {
			return super.onTouchEvent(arg0);
		} else if (delta != null && mCurrentView.onLeftSide && delta[0] > 0) {
			return super.onTouchEvent(arg0);
		} else if (delta == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			return super.onTouchEvent(arg0);
		}

		// Returning false leaves the gesture to the image.
		return false;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Same rules as onTouchEvent, deciding here whether the pager takes the gesture from its
		// child.
		if ((arg0.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(arg0);
		}
		float[] delta = handleMotionEvent(arg0);
		if (mCurrentView.pagerCanScroll()) {
			return super.onInterceptTouchEvent(arg0);
		} else if (delta != null && mCurrentView.onRightSide && delta[0] < 0) {
			return super.onInterceptTouchEvent(arg0);
		} else if (delta != null && mCurrentView.onLeftSide && delta[0] > 0) {
			return super.onInterceptTouchEvent(arg0);
		} else if (delta == null && (mCurrentView.onLeftSide || mCurrentView.onRightSide)) {
			return super.onInterceptTouchEvent(arg0);
		}

		return false;
	}
}
