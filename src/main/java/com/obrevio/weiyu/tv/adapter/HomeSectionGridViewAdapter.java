/*
 * Turns one VideoBeanL's list into grid cells, each with a poster loaded asynchronously using the
 * shared list options, and a title. The list is read through videoBeanL.getList() on each call
 * rather than copied, so changes to it show after the grid is notified.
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
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.Options;

/** The programmes of one home section as grid cells (poster and title), in the section's list order. */
public class HomeSectionGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private VideoBeanL videoBeanL;

	public HomeSectionGridViewAdapter(Context context, VideoBeanL videoBeanL) {
		this.mContext = context;
		this.videoBeanL = videoBeanL;
	}

	@Override
	public int getCount() {
		// getList() has to return a list here. An empty one gives an empty grid.
		return videoBeanL.getList().size();
	}

	@Override
	public ListBeanL getItem(int position) {
		return videoBeanL.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_section_grid_item, parent, false);
		}
		ListBeanL listBean = getItem(position);
		// Called on every bind, so a recycled cell's image view is pointed at this item's thumb.
		// The loader fills it in when the image is ready.
		ImageLoader.getInstance().displayImage(listBean.getThumb(),
				(ImageView) convertView.findViewById(R.id.home_grid_item_img), Options.getListOptions());
		((TextView) convertView.findViewById(R.id.home_grid_item_title)).setText(listBean.getTitle());
		return convertView;
	}
}
