/*
 * Shows one page of live channels as grid cells and tracks at most one highlighted cell through an
 * index into the list. A tap sets that index, redraws the grid, calls the ResetState callback and
 * passes the channel's android_addr to PlayLiving. Either callback is skipped while it is null.
 * setSelector, resetSelector and refresh let a caller move the highlight by liveid or clear it,
 * and refresh keeps the highlight on the same channel when a new list arrives.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.ChannelBeanWatchTV;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.minterface.PlayLiving;
import com.obrevio.weiyu.tv.minterface.ResetState;

import java.util.ArrayList;

/**
 * 直播频道格子: a tap plays the channel through PlayLiving and highlights it; ResetState tells the
 * other pages to drop their highlight.
 */
public class WatchTVPageGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WatchTVBean> list;
	private ChannelBeanWatchTV channelBeanWatchTV;
	private ResetState resetState;
	private PlayLiving mPlayLiving;
	/**
	 * Index of the activated cell in list, or -1 for none. It must be cleared or remapped whenever
	 * list is replaced.
	 */
	private int selected = -1;

	public WatchTVPageGridViewAdapter(Context context, ArrayList<WatchTVBean> list,
			ChannelBeanWatchTV channelBeanWatchTV, ResetState resetState) {
		this(context, list, channelBeanWatchTV);
		this.resetState = resetState;
	}

	public WatchTVPageGridViewAdapter(Context context, ArrayList<WatchTVBean> list,
			ChannelBeanWatchTV channelBeanWatchTV) {
		this.context = context;
		this.list = list;
		this.channelBeanWatchTV = channelBeanWatchTV;
	}

	public void setResetState(ResetState resetState) {
		this.resetState = resetState;
	}

	public void setmPlayLiving(PlayLiving mPlayLiving) {
		this.mPlayLiving = mPlayLiving;
	}

	/** Highlights the channel with this liveid; returns whether this page holds it. */
	public boolean setSelector(boolean select, String liveid) {
		for (int i = 0; i < list.size(); i++) {
			// A false select never matches, so the call returns false and leaves selected as it
			// was. Entries with a null liveid are skipped, and the first match wins.
			if (select && list.get(i).getLiveid() != null && list.get(i).getLiveid().equals(liveid)) {
				selected = i;
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing when reset is false.
	 */
	public void resetSelector(boolean reset) {
		if (reset) {
			selected = -1;
			notifyDataSetChanged();
		}
	}

	public void refresh(ArrayList<WatchTVBean> list) {
		// Takes the liveid of the old highlight before the list is swapped; an index outside the
		// old list counts as none. E.g. old [A, B, C] with selected 1 and new [C, B] gives B's
		// liveid, which setSelector then finds at index 1.
		String liveid = selected >= 0 && selected < this.list.size() ? this.list.get(selected).getLiveid() : null;
		this.list = list;
		// Cleared first, so a channel missing from the new list leaves nothing highlighted instead
		// of an old index that now points at another channel.
		selected = -1;
		setSelector(liveid != null, liveid);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return list == null ? 0 : list.size();
	}

	@Override
	public WatchTVBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zhibo_gridview_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.zhibo_item_name);
		name.setText(list.get(position).getName());
		// Set on every bind, because a recycled cell still carries the activated state of the cell
		// it showed before.
		convertView.setActivated(position == selected);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is rebuilt on every bind and captures the final position, so a
				// recycled cell plays the channel it now shows.
				selected = position;
				notifyDataSetChanged();
				if (resetState != null) {
					// Runs after this page's own selected index is set and the grid is redrawn.
					resetState.resetSelector(true);
				}
				if (mPlayLiving != null) {
					mPlayLiving.playLiving(list.get(position).getAndroid_addr());
				}
			}
		});
		return convertView;
	}
}
