/*
 * Fills recommendation rows from RecommendInfoA. The poster comes from a drawable resource id, not
 * a URL. Year and type share one text view separated by two spaces, so a year Y and type T show as
 * "Y  T". A null list shows no rows.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.RecommendInfoA;

import java.util.List;

/** Recommended films or series: poster, name, year, type and a line of detail. */
public class RecommendAdapterA extends BaseAdapter {
	private final List<RecommendInfoA> lists;
	private final Context context;

	public RecommendAdapterA(List<RecommendInfoA> lists, Context context) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.recommend_item_a, parent, false);
		}
		// Rows are recycled, so every field is set on each bind; leaving one out would show the
		// previous item's value.
		RecommendInfoA info = lists.get(position);
		((ImageView) convertView.findViewById(R.id.recommend_item_post)).setImageResource(info.getPostRes());
		((TextView) convertView.findViewById(R.id.recommend_item_name)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.recommend_item_year)).setText(info.getYear() + "  " + info.getType());
		((TextView) convertView.findViewById(R.id.recommend_item_detail)).setText(info.getDetail());
		return convertView;
	}
}
