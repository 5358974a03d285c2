package com.obrevio.weiyu.tv.widget.dateselector;

/**
 * Wheel item click listener
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method called when an item is clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
