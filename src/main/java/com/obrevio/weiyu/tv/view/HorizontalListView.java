/*
 * Lays out every adapter item in one row, shifted left by a scroll offset, and keeps one selected
 * index. The observer rebuilds all children on any data change, onMeasure gives each child its
 * natural width, and onLayout places them by offset and marks the selected one. Dragging changes
 * offset through scrollBy. Taps, D-pad keys and setSelection change the selection, scroll it into
 * view, and report picks through performItemClick.
 */
package com.obrevio.weiyu.tv.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/** A list laid out left to right (episodes): drag or D-pad left/right to scroll, tap or OK to pick. */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private int selection;
	/**
	 * Pixels the row is scrolled to the left, kept between 0 and the content width that extends
	 * beyond the view.
	 */
	private int offset;
	private float downX, lastX;
	private boolean dragged;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		offset = 0;
		fill();
	}

	/**
	 * Makes a new view for every item, with no reuse, so the cost grows with the item count;
	 * children without layout params get wrap-content width and match-parent height.
	 */
	private void fill() {
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(selection);
	}

	@Override
	public void setSelection(int position) {
		// The child is scrolled fully into view only once the view has a width. With a width of
		// 800, a child ending at 950 scrolls by 150, and one starting at -40 scrolls back by 40.
		selection = position;
		View child = getChildAt(position);
		if (child != null && getWidth() > 0) {
			if (child.getRight() > getWidth()) {
				scrollBy(child.getRight() - getWidth());
			} else if (child.getLeft() < 0) {
				scrollBy(child.getLeft());
			}
		}
		requestLayout();
	}

	private void scrollBy(int dx) {
		// The last child's right edge plus offset gives the row's unscrolled width. offset is
		// clamped between 0 and that width minus the view width; with content 2000, width 800,
		// offset 1100 and dx 300, the result is 1200.
		int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + offset;
		offset = Math.max(0, Math.min(offset + dx, Math.max(0, content - getWidth())));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int h = child.getLayoutParams().height;
			// An unspecified width lets each child take its natural width; a fixed height in its
			// params is used exactly, and other heights follow the parent's height spec.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
							: getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), h));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The height is the tallest child plus padding, limited by the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Starting at the padding minus offset shifts the whole row as it scrolls.
		int x = getPaddingLeft() - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			child.setSelected(i == selection);
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			dragged = false;
			// Consuming DOWN is needed to receive the MOVE and UP events that follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			// A move of more than 10 px from the down point marks a drag, which stays set until
			// the next DOWN. Moving the finger left gives a positive dx, which scrolls the row
			// forward.
			dragged |= Math.abs(event.getX() - downX) > 10;
			scrollBy((int) (lastX - event.getX()));
			lastX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			// Only a touch that never became a drag picks the child under the finger.
			for (int i = 0; !dragged && i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
					pick(i);
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void pick(int position) {
		// The selection is set first, so the click listener already sees the new selection.
		setSelection(position);
		performItemClick(getChildAt(position), position, adapter.getItemId(position));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// At either end the key is not consumed and falls through to the default handling, so
		// focus can move out of the row.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selection > 0) {
			setSelection(selection - 1);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && selection < getChildCount() - 1) {
			setSelection(selection + 1);
			return true;
		} else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) && selection < getChildCount()) {
			pick(selection);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
