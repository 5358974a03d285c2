/*
 * Binds a list of live-programme entries to list rows, one row per entry, and reuses inflated row
 * views through a ViewHolder stored as the view's tag. getView styles each row from the entry's
 * play value and its position, then fills in the start time and name. Every row gets the same
 * detail text.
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
import com.obrevio.weiyu.tv.bean.YunLivingDetailProgram;
import com.obrevio.weiyu.tv.tool.DateTools;

import java.util.List;

/**
 * 云直播详情节目列表适配器类
 * 
 */
public class YunLivingProgramListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and to resolve colour resources while binding.
	 */
	private Context context;
	// 填充数据的list
	private List<YunLivingDetailProgram> lists;

	/**
	 * Keeps the caller's list reference, so edits the caller makes to that list appear once the
	 * adapter is told to refresh.
	 */
	public YunLivingProgramListAdapter(Context context,
			List<YunLivingDetailProgram> lists) {
		this.lists = lists;
		this.context = context;
	}

	/**
	 * 返回item的个数
	 */
	@Override
	public int getCount() {
		// A null list counts as an empty list, so the list view draws no rows instead of failing.
		return lists == null ? 0 : lists.size();
	}

	/**
	 * Returning false makes the list view ask isEnabled for each row. That method is not
	 * overridden here, so BaseAdapter's default answers it.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

  	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id, so ids follow position and are not tied to a
		// particular programme.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		YunLivingDetailProgram program = (YunLivingDetailProgram) getItem(position);
		// Inflation only happens when no recycled view is offered. The holder caches the six child
		// lookups so later rebinds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yunliving_content_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.post = (ImageView) convertView.findViewById(R.id.yunliving_programlist_post);
			viewHolder.startTime = (TextView) convertView.findViewById(R.id.yunliving_programlist_start_time_text);
			viewHolder.programName = (TextView) convertView.findViewById(R.id.yunliving_programlist_program_name_text);
			viewHolder.programDetail = (TextView) convertView.findViewById(R.id.yunliving_programlist_program_detail_text);
			viewHolder.watchPerson = (ImageView)convertView.findViewById(R.id.yunliving_programlist_watch_persons_icon);
			viewHolder.watchStatus = (TextView) convertView.findViewById(R.id.yunliving_programlist_watch_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String play = program.getPlay();
		// Play value "1" gives the row the highlight colour on time and name and the first
		// background image. The watch icon and status are set INVISIBLE, so they still take up
		// layout space.
		if ("1".equals(play)) {
			viewHolder.post.setImageResource(R.drawable.yunzhibo_bg);
			viewHolder.watchPerson.setVisibility(View.INVISIBLE);
			viewHolder.watchStatus.setVisibility(View.INVISIBLE);
			viewHolder.watchStatus.setText("5,784人正在观看");
			viewHolder.startTime.setTextColor(context.getResources().getColor(R.color.layout_color_F95C3B));
			viewHolder.programName.setTextColor(context.getResources().getColor(R.color.layout_color_F95C3B));
		} else if ("2".equals(play)) {
			viewHolder.startTime.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.programName.setTextColor(context.getResources().getColor(R.color.white));
			// For play value "2", only the row at index 1 (the second row) shows the status text.
			// Every other row hides both watch views with GONE.
			if(1==position) {
				viewHolder.watchPerson.setVisibility(View.GONE);
				viewHolder.watchStatus.setVisibility(View.VISIBLE);
				viewHolder.post.setImageResource(R.drawable.yunzhibo_bg01);
				viewHolder.watchStatus.setText("即将播放");
			} else {
				viewHolder.watchPerson.setVisibility(View.GONE);
				viewHolder.watchStatus.setVisibility(View.GONE);
				viewHolder.post.setImageResource(R.drawable.yunzhibo_bg01);
				viewHolder.watchStatus.setText("");
			}
		}
		// Start time, name and detail are set after the play branch, so every row, recycled or
		// new, gets fresh values for these three fields.
		viewHolder.startTime.setText(DateTools.getStrTime_hm(program.getBegintime()));
		viewHolder.programName.setText(program.getName());
		viewHolder.programDetail.setText("暂无简介");
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row. It is attached with setTag and read back
	 * with getTag when a view is recycled.
	 */
	public class ViewHolder {
		ImageView post;
		TextView startTime;
		TextView programName;
		TextView programDetail;
		ImageView watchPerson;
		TextView watchStatus;
	}
}
