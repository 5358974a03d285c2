/*
 * Keeps its own copy of the programme list, so later changes to the caller's list do not show.
 * Loaded pages arrive through addLast, which appends and redraws. Each cell loads the thumb_h
 * image asynchronously and shows the title and mark. Cells use whatever layout id was passed in,
 * which must contain the three morevideos_item views.
 */
package com.obrevio.weiyu.tv.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.VodItemC;
import com.obrevio.weiyu.tv.tool.Options;

import java.util.ArrayList;
import java.util.List;

/** The programmes of a "more videos" grid (poster, title, score); each loaded page is added at the end. */
public class MoreVideosCGridViewAdapter extends BaseAdapter {
	private Activity mActivity;
	private List<VodItemC> mList;
	private int mLayout;

	public MoreVideosCGridViewAdapter(Activity activity, List<VodItemC> list, int layout) {
		mActivity = activity;
		// Copied so the grid owns its list. A null list throws here.
		mList = new ArrayList<VodItemC>(list);
		mLayout = layout;
	}

	public void addLast(List<VodItemC> list) {
		// Appends in the order given, so page 2 follows page 1. Duplicates are not removed.
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public VodItemC getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
		}
		VodItemC item = mList.get(position);
		ImageLoader.getInstance().displayImage(item.getThumb_h(),
				(ImageView) convertView.findViewById(R.id.morevideos_item_img), Options.getListOptions());
		((TextView) convertView.findViewById(R.id.morevideos_item_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.morevideos_item_mark)).setText(item.getMark());
		return convertView;
	}
}
