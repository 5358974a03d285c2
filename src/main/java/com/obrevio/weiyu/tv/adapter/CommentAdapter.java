/*
 * Shows comments in a list, one row per CommentDetail, and marks at most one row as selected. The
 * selection is an index held by the adapter and set through notifyDataSetChanged(int). That call
 * also redraws every visible row, so the old mark clears and the new one appears. A null list
 * shows no rows.
 */
package com.obrevio.weiyu.tv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.CommentDetail;

import java.util.List;

/** The comments (吐槽) of a programme: who, when, what (and to whom), with like and reply counts. */
public class CommentAdapter extends BaseAdapter {
	private final List<CommentDetail> lists;
	private final Context context;
	/**
	 * -1 matches no position, so no row is marked until notifyDataSetChanged(int) is called. An
	 * index past the end likewise marks nothing.
	 */
	private int itemSelected = -1;

	public CommentAdapter(List<CommentDetail> lists, Context context) {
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

	/** @return the row last tapped, -1 before any */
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
			convertView = LayoutInflater.from(context).inflate(R.layout.tucao_listview_item, parent, false);
		}
		CommentDetail detail = lists.get(position);
		String name = detail.getUser_name();
		// A non-empty to-user name puts the author and that name into the reply_to format; for
		// example, A replying to B fills it with (A, B). A null or empty to-user name keeps only
		// the author's name.
		if (detail.getTo_user_name() != null && detail.getTo_user_name().length() > 0) {
			name = String.format(context.getString(R.string.tucao_item_reply_to), name, detail.getTo_user_name());
		}
		((TextView) convertView.findViewById(R.id.tucao_item_user_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tucao_item_time)).setText(detail.getPublished());
		((TextView) convertView.findViewById(R.id.tucao_item_content)).setText(detail.getComment());
		((TextView) convertView.findViewById(R.id.tucao_item_zan_nums)).setText(detail.getZan());
		((TextView) convertView.findViewById(R.id.tucao_item_reply_nums)).setText(detail.getComment_count());
		// Set on every bind, not just on inflate, because a recycled row would otherwise keep the
		// selected state of the row it last showed.
		convertView.setSelected(position == itemSelected);
		return convertView;
	}
}
