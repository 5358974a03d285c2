/*
 * Shows the TV wall categories in a grid and hands a tapped category to the JumpTab given at
 * construction. The root view is inflated and the wall fetched only on the first onCreateView;
 * later calls return the same view. A successful reply replaces the wall list that the adapter and
 * the click handler both read, then refreshes the grid and the empty text.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.app.BaseFragment;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * TV wall tab: the category tiles of /android/videowallwy. A tapped tile goes to the JumpTab
 * (MainActivity), which shows that channel's home tab or its "more videos" page.
 */
@SuppressLint("ValidFragment")
public class TvWallFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "TvWallFragment";
	private FragmentManager fragmentManager;
	private JumpTab jumpTab;
	private View rootView;
	private TextView emptyView;
	/**
	 * A successful reply replaces this list rather than refilling it. The adapter reads the field
	 * on every call, so it sees the new list.
	 */
	private ArrayList<TvWallData> wall = new ArrayList<TvWallData>();
	private WallAdapter adapter = new WallAdapter();

	/**
	 * Needed so the framework can recreate the fragment; built this way, jumpTab stays null and
	 * taps do nothing.
	 */
	public TvWallFragment() {
	}

	public TvWallFragment(FragmentManager fm, JumpTab jumpTab) {
		this.fragmentManager = fm;
		this.jumpTab = jumpTab;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reusing rootView keeps the grid and its loaded data when the view is rebuilt, for
		// example on returning to the tab.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tvwall_fragment, container, false);
			GridView grid = (GridView) rootView.findViewById(R.id.tvwall_grid);
			emptyView = (TextView) rootView.findViewById(R.id.tvwall_empty);
			grid.setAdapter(adapter);
			grid.setOnItemClickListener(this);
			getTvWall();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A View can have only one parent, so the old container must release it before the new one
		// adds it.
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void getTvWall() {
		RequestParams params = new RequestParams(CommonRequestParams.GetCommonRequestParams(false));
		ApiConnector.instance().GetTvWall(params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				Logger.d(TAG, "statusCode = " + statusCode);
				emptyView.setVisibility(View.VISIBLE);
				// getActivity() is null once the fragment is detached, and both getString and the
				// toast need it.
				if (getActivity() != null) {
					// A status of 0 is shown as a time-out; any other status is shown as a server
					// error.
					ToastManager.showToast(getActivity(), getString(statusCode == 0 ? R.string.time_out : R.string.server_error));
				}
			}

			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = JSON.parseObject(content);
					// Only a "0" result replaces the list; any other result, or a parse error,
					// keeps the earlier list.
					if ("0".equals(new ResponseCommonBean(json).getResult())) {
						wall = TvWallData.build(json.getJSONArray("data"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				emptyView.setVisibility(wall.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (jumpTab != null) {
			jumpTab.jumpTab(wall.get(position));
		}
	}

	private class WallAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return wall.size();
		}

		@Override
		public TvWallData getItem(int position) {
			return wall.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvwall_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tvwall_item_name)).setText(wall.get(position).getCatename());
			return convertView;
		}
	}
}
