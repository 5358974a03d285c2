/*
 * Declares what a wheel's data source provides: an item count, a view for each index or for an
 * empty slot, and registration of data-set observers.
 */
package com.obrevio.weiyu.tv.widget.dateselector;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	int getItemsCount();
	
	View getItem(int index, View convertView, ViewGroup parent);
	
	View getEmptyItem(View convertView, ViewGroup parent);
	
	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
