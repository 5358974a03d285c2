/*
 * Draws the download popup's episodes as numbered cells, from a list the caller can swap with
 * updateDownloadList. Status "2" or "3" puts a complete or error label under the number, and any
 * other status leaves it blank. Only status "1" sets the cell's selected state.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.DownloadPopupWindowInfo;

import java.util.List;

/** The episodes of the download popup, numbered, each with its status ("0" none, "1" picked, "2" done, "3" failed). */
public class DownloadGridViewAdapter extends BaseAdapter {
	private List<DownloadPopupWindowInfo> lists;
	private final Context context;

	public DownloadGridViewAdapter(List<DownloadPopupWindowInfo> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	/**
	 * This only swaps the reference. The caller has to call notifyDataSetChanged for the grid to
	 * show the new list.
	 */
	public void updateDownloadList(List<DownloadPopupWindowInfo> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.download_grid_item, parent, false);
		}
		String status = lists.get(position).getStatus();
		((TextView) convertView.findViewById(R.id.download_item_number)).setText(String.valueOf(position + 1));
		TextView state = (TextView) convertView.findViewById(R.id.download_item_status);
		if ("2".equals(status)) {
			state.setText(R.string.down_load_complete);
		} else if ("3".equals(status)) {
			state.setText(R.string.down_load_error);
		} else {
			// Cleared explicitly because a recycled cell could still show the label of the item it
			// held before.
			state.setText("");
		}
		// Recomputed for every cell, so a recycled cell drops a selected mark left over from
		// another item.
		convertView.setSelected("1".equals(status));
		return convertView;
	}
}
