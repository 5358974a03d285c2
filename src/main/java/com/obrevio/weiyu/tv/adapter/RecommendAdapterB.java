/*
 * Lists past programmes with an asynchronously loaded thumb, a title and an update time, and marks
 * one row as the one playing. The mark is an index set through notifyDataSetChanged(int), which
 * redraws every row; -1 marks none. A null list shows no rows.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.RecommendInfoB;

import java.util.List;

/** The past programmes of a variety show: thumb, title and date; the one playing is marked. */
public class RecommendAdapterB extends BaseAdapter {
	private final List<RecommendInfoB> lists;
	private final Context context;
	private int itemSelected = -1;

	public RecommendAdapterB(List<RecommendInfoB> lists, Context context) {
		this.lists = lists;
		this.context = context;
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

	/** @return the programme playing from this list, -1 for none */
	public int getItemSelected() {
		return itemSelected;
	}

	public void notifyDataSetChanged(int position) {
		itemSelected = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item_b, parent, false);
		}
		RecommendInfoB info = lists.get(position);
		// No display options are passed, unlike the grids that use Options.getListOptions(), so
		// the loader's default options apply.
		ImageLoader.getInstance().displayImage(info.getThumb(), (ImageView) convertView.findViewById(R.id.recommend_item_thumb));
		((TextView) convertView.findViewById(R.id.recommend_item_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.recommend_item_update_time)).setText(info.getUpdateTime());
		// Reset on each bind so a recycled row does not keep the mark of the row it last showed.
		// An index past the end marks nothing.
		convertView.setSelected(position == itemSelected);
		return convertView;
	}
}
