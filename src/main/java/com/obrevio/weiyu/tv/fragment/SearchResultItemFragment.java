/*
 * Shows one tab of search results in a grid. onCreate reads the tab type and the word from the
 * arguments, onCreateView builds the grid and runs the first search, and setSearchText reruns it
 * for a new word. search posts the word and the type with the common parameters and fills mList,
 * which the adapter and the click listener both read by position. Each reply is checked against
 * the word that is current when it arrives, so only the latest search changes the list or the
 * message.
 */
package com.obrevio.weiyu.tv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.VRPlayerActivity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.bean.SearchResultBeanL;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One result tab: the programmes /android/search finds for the word (arguments "Type" and
 * "SearchContent"). A tap opens the programme's detail (datatype "5").
 */
public class SearchResultItemFragment extends Fragment {
	private static final String TAG = "SearchResultItemFragment";
	private int mType;
	private String mSearchContent;
	/**
	 * Shared by the adapter, the click listener and the reply handler; it is cleared when a reply
	 * for the current word arrives and refilled from that reply's "data".
	 */
	private final List<SearchResultBeanL> mList = new ArrayList<SearchResultBeanL>();
	private ResultAdapter mAdapter;
	private TextView mMessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be set before the fragment is created; a missing "Type" reads
		// as 0.
		mType = getArguments().getInt("Type");
		mSearchContent = getArguments().getString("SearchContent");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_result_item_fragment, container, false);
		mMessage = (TextView) view.findViewById(R.id.search_result_message);
		GridView grid = (GridView) view.findViewById(R.id.search_result_gridview);
		mAdapter = new ResultAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// position indexes mList directly, because the adapter shows the items in the same
				// order.
				SearchResultBeanL result = mList.get(position);
				Intent intent;
				// VR and 3D programmes play in the VR player, as from the home tab; the others open their detail page.
				if ("2".equals(result.getVideotype()) || "3".equals(result.getVideotype())) {
					// The player gets a ListBeanL carrying only the content id and the title of
					// the result.
					ListBeanL item = new ListBeanL();
					item.setContentid(result.getContentid());
					item.setTitle(result.getTitle());
					intent = new Intent(getActivity(), VRPlayerActivity.class);
					intent.putExtra("datatype", "1");
					intent.putExtra("data", item);
				} else {
					intent = new Intent(getActivity(), LocalProgramDetailActivity.class);
					intent.putExtra("datatype", "5");
					intent.putExtra("data", result);
				}
				startActivity(intent);
			}
		});
		// mMessage exists from here on, which search() needs. The search uses whatever word the
		// arguments or an earlier setSearchText left in mSearchContent.
		search();
		return view;
	}

	/** Searches the new word (at once when the tab is shown, else when it is). */
	public void setSearchText(String text) {
		mSearchContent = text;
		// mAdapter is set only in onCreateView, so before the view exists the word is just stored,
		// and onCreateView searches it later.
		if (mAdapter != null) {
			search();
		}
	}

	/**
	 * Empties the grid but leaves the message view as it is.
	 */
	public void clearData() {
		mList.clear();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void search() {
		// Captured so the handlers can tell whether a newer word has replaced it; a reply for "a"
		// that arrives after setSearchText("ab") is dropped.
		final String word = mSearchContent;
		mMessage.setText(R.string.search_result_loading);
		mMessage.setVisibility(View.VISIBLE);
		HashMap<String, String> map = CommonRequestParams.GetCommonRequestParams(true);
		map.put("Search_key", word);
		map.put("Type", String.valueOf(mType));
		ApiConnector.instance().SearchAction(new RequestParams(map), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// isAdded() is false once the fragment is detached; a detached fragment's views
				// are no longer shown, so the reply is ignored.
				if (!isAdded() || !word.equals(mSearchContent)) {
					return;
				}
				mList.clear();
				try {
					JSONObject json = JSON.parseObject(content);
					// "0" is the success code; any other result shows the server's "Message" text.
					if ("0".equals(json.getString("Result"))) {
						mList.addAll(JSON.parseArray(json.getString("data"), SearchResultBeanL.class));
						// Set even on success; the visibility check below shows it only when the
						// list came back empty.
						mMessage.setText(R.string.search_result_none);
					} else {
						mMessage.setText(json.getString("Message"));
					}
				} catch (Exception e) {
					// A reply that cannot be parsed leaves the list empty and shows the failure
					// text.
					Logger.e(TAG, "search reply: " + e);
					mMessage.setText(R.string.search_result_failed);
				}
				mMessage.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the old list stays, and the loading message changes to the failure
				// text.
				if (isAdded() && word.equals(mSearchContent)) {
					mMessage.setText(R.string.search_result_failed);
				}
			}
		});
	}

	/**
	 * Plain adapter over mList; getView reuses convertView and only rebinds the title and the
	 * thumbnail.
	 */
	private class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_result_item, parent, false);
			}
			SearchResultBeanL bean = mList.get(position);
			((TextView) convertView.findViewById(R.id.search_result_item_title)).setText(bean.getTitle());
			ImageLoader.getInstance().displayImage(bean.getThumb(),
					(ImageView) convertView.findViewById(R.id.search_result_item_thumb));
			return convertView;
		}
	}
}
