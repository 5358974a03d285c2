/*
 * Lists one day of a channel's programme guide. setEpgList copies the day's non-null programmes
 * into the list backing the adapter and calls show, which refreshes the list and, on first load,
 * scrolls to the programme on air. Taps are sent as a broadcast carrying the programme's index and
 * whether its reminder is set.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpg;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpgDate;
import com.obrevio.weiyu.tv.tool.DateTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目单的一天: a tap on a programme asks LivingActivity, through its broadcast, to play it (live
 * or replay) or to toggle its reminder.
 */
@SuppressLint("ValidFragment")
public class LivingEpgFragment extends Fragment {
	private static final String LIVING_PLAYER_RECEIVER = "com.obrevio.weiyu.tv.living.player";
	private Context context;
	/**
	 * programs is the null-free copy the adapter shows; dayList is the day's list as received,
	 * used to map a tapped row back to its original index.
	 */
	private List<LiveDetailDataEpgDate> programs = new ArrayList<LiveDetailDataEpgDate>();
	private List<LiveDetailDataEpgDate> dayList;
	private ArrayAdapter<LiveDetailDataEpgDate> adapter;
	private ListView listView;
	private TextView emptyView;
	private int mode;

	public LivingEpgFragment(FragmentManager fm, Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.living_epg_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.living_epg_listview);
		emptyView = (TextView) view.findViewById(R.id.living_epg_empty);
		listView.setEmptyView(emptyView);
		adapter = new ArrayAdapter<LiveDetailDataEpgDate>(context, R.layout.living_epg_item, programs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused, so every text and the activated flag are set again for
				// each position.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.living_epg_item, parent, false);
				}
				LiveDetailDataEpgDate item = getItem(position);
				((TextView) convertView.findViewById(R.id.living_epg_item_time))
						.setText(DateTools.getStrTime_hm(item.getBegintime()));
				((TextView) convertView.findViewById(R.id.living_epg_item_name)).setText(item.getName());
				((TextView) convertView.findViewById(R.id.living_epg_item_status)).setText(statusText(item));
				convertView.setActivated("yes".equals(item.getSelStatus()));
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// For a day list [a, null, b], programs is [a, b]; tapping b at position 1 sends
				// ItemPosition 2, its index in the list the activity holds.
				Intent intent = new Intent(LIVING_PLAYER_RECEIVER);
				// the position in the day's list as the activity holds it
				intent.putExtra("ItemPosition", dayList.indexOf(programs.get(position)));
				intent.putExtra("RemindStatus", "1".equals(programs.get(position).getRemind()));
				context.sendBroadcast(intent);
			}
		});
		// show also runs here because setEpgList may have been called before the view existed,
		// when show returns early on the null adapter.
		show();
		return view;
	}

	/**
	 * @param mode 1: today at first load (the list scrolls to the programme on air), 0: page switch
	 */
	public void setEpgList(LiveDetailDataEpg epg, int mode) {
		this.mode = mode;
		programs.clear();
		// A null epg or a null inner list clears the programme list and leaves dayList null.
		dayList = epg == null || epg.getList() == null ? null : epg.getList().getList();
		if (dayList != null) {
			for (LiveDetailDataEpgDate item : dayList) {
				if (item != null) {
					programs.add(item);
				}
			}
		}
		show();
	}

	private void show() {
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		// Only the first programme whose play is "1" is selected; with none on air, the position
		// stays as it is.
		if (mode == 1) {
			for (int i = 0; i < programs.size(); i++) {
				if ("1".equals(programs.get(i).getPlay())) {
					listView.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * play "1" reads as live and "0" as replay. Any other value, such as an upcoming programme,
	 * shows the reminder state instead, which reads as reminded when remind is "1".
	 */
	private String statusText(LiveDetailDataEpgDate item) {
		if ("1".equals(item.getPlay())) {
			return getString(R.string.living_epg_live);
		} else if ("0".equals(item.getPlay())) {
			return getString(R.string.living_epg_replay);
		}
		return getString("1".equals(item.getRemind()) ? R.string.living_epg_reminded : R.string.living_epg_remind);
	}
}
