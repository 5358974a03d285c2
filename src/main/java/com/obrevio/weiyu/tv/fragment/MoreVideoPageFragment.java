/*
 * Loads and shows one sub-category's programme grid in pages of 20, but only once the page is both
 * created and visible to the user. getChanelList posts the category, page and limit to the
 * channel-list API; page 1 replaces the adapter, later pages are appended, and mPage then holds
 * the next page to ask for. A tap opens the VR player or the detail page with the item and its
 * breadcrumb.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.LocalProgramDetailActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.VRPlayerActivity;
import com.obrevio.weiyu.tv.adapter.MoreVideosCGridViewAdapter;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.VodItemC;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.ToastManager;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * One sub-category page of MoreVideosActivity: a grid of its programmes from /android/channellist,
 * a page at a time (pull up for the next page, pull down to load again from the first).
 */
@SuppressLint("ValidFragment")
public class MoreVideoPageFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String LIMIT = "20";
	private String mCatid;
	private String mCatname;
	private View rootView;
	private PullToRefreshGridView pullRefreshGrid;
	private MoreVideosCGridViewAdapter mAdapter;
	/**
	 * The next page a pull-up asks for. It moves to page + 1 after each successful reply except an
	 * empty later page, so it goes from 1 to 2 after the first load and from 2 to 3 after the
	 * next.
	 */
	private int mPage = 1;
	/**
	 * isInit is set when the fragment is created and cleared by the first load; isCreate is set
	 * once the view exists. Both must be true for showData to load.
	 */
	private boolean isInit, isCreate;

	public MoreVideoPageFragment() {
	}

	public MoreVideoPageFragment(String catid, String name) {
		mCatid = catid;
		mCatname = name;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments, when present, replace the values given to the constructor, so a fragment
		// recreated through the empty constructor still knows its category.
		if (getArguments() != null) {
			mCatid = getArguments().getString("catid");
			mCatname = getArguments().getString("catname");
		}
		isInit = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once and kept. If it is still attached to an earlier parent it is
		// detached before being returned, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.morevideos_item_fragment, container, false);
			pullRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.id_pull_refresh_grid_moreVideos);
			pullRefreshGrid.getRefreshableView().setOnItemClickListener(this);
			pullRefreshGrid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					getChanelList(1);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					getChanelList(mPage);
				}
			});
			isCreate = true;
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// setUserVisibleHint can arrive before the view exists, when showData does nothing; this
		// call covers that case once the fragment resumes while visible.
		if (getUserVisibleHint()) {
			showData();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		}
	}

	private void showData() {
		if (isInit && isCreate) {
			isInit = false;
			getChanelList(1);
		}
	}

	private void getChanelList(final int page) {
		HashMap<String, String> map = CommonRequestParams.GetCommonRequestParams(false);
		map.put("Catid", mCatid);
		map.put("Page", String.valueOf(page));
		map.put("Limit", LIMIT);
		ApiConnector.instance().GetChanelListDetailsInterInterface(new RequestParams(map), new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				// The pull indicator is reset first on both paths so the grid can be pulled again.
				pullRefreshGrid.onRefreshComplete();
				if (getActivity() != null) {
					ToastManager.showToast(getActivity(), getString(statusCode == 0 ? R.string.time_out : R.string.server_error));
				}
			}

			@Override
			public void onSuccess(String content) {
				pullRefreshGrid.onRefreshComplete();
				try {
					JSONObject json = JSON.parseObject(content);
					// "0" is the only success result; any other result shows a data-error toast
					// and changes nothing.
					if (!"0".equals(new ResponseCommonBean(json).getResult())) {
						ToastManager.showToast(getActivity(), getString(R.string.data_error));
						return;
					}
					List<VodItemC> list = JSON.parseArray(json.getJSONObject("data").getString("list"), VodItemC.class);
					// Page 1 builds a new adapter and drops what was shown, so a pull-down starts
					// the list over. A later empty page leaves mPage unchanged, so the next
					// pull-up asks for the same page.
					if (page == 1) {
						mAdapter = new MoreVideosCGridViewAdapter(getActivity(), list, R.layout.morevideos_gridview_item);
						pullRefreshGrid.getRefreshableView().setAdapter(mAdapter);
					} else if (list.isEmpty()) {
						ToastManager.showToast(getActivity(), "没有更多了");
						return;
					} else {
						mAdapter.addLast(list);
					}
					mPage = page + 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VodItemC item = mAdapter.getItem(position);
		// VR and 3D programmes play in the VR player; the others open their detail page.
		boolean vr = "2".equals(item.getVideotype()) || "3".equals(item.getVideotype());
		Intent intent = new Intent(getActivity(), vr ? VRPlayerActivity.class : LocalProgramDetailActivity.class);
		intent.putExtra("datatype", "2");
		intent.putExtra("data", item);
		// The breadcrumb names the on-demand section, this category's id and name, and the
		// programme title.
		intent.putExtra("Crumbs", new CrumbsEntity("点播", mCatid, mCatname, item.getTitle()));
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
