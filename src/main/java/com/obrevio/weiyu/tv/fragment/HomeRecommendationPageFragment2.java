/*
 * Shows one channel's video list in a pull-to-refresh list, first from a JSON array cached in
 * Share and then from the network. Once the fragment is both created and visible, showData runs
 * one time: getDataFromDB starts BuildDataFromDB on any cached array and then calls
 * getChanelDetails. A successful response is parsed in GetDataAnalysisJsonData, which writes the
 * array back to Share. Both tasks hand a message to handler, which switches between the list, an
 * empty view, a fail view and a spinner. The shared fromDB flag decides whether network results
 * and failures reach the screen, and only a pull-down sets it back to false.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.HomeSectionViewAdapterR3;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.lanmerix.sharelibrary.Share;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * The channel name and id come from the arguments read in onCreate. The IndexFragment from the
 * second constructor is passed to the adapter through setMyJumpTab.
 */
public class HomeRecommendationPageFragment2 extends BaseFragment {
	private static final String TAG = "HomeRecommendationPageFragment";
	private PullToRefreshListView mListView;
	private HomeSectionViewAdapterR3 mAdapter;

	private String mStrCatname;//频道名称
	private String mStrCatid;

	private ResponseCommonBean responseCommonBean;

	/**
	 * Holds the task for the latest network response. A new success cancels the previous task,
	 * onPause cancels it, and onStop cancels and drops it.
	 */
	private GetDataAnalysisJsonData mTask = null;

	/**
	 * Set once the views exist. Together with isInit it makes the first load happen exactly once,
	 * after onCreateView, whichever of onResume or setUserVisibleHint(true) comes last.
	 */
	private boolean isCreate = false;

	private boolean isInit;
	private View dataSourceView;
	private RotateLoading rotateloading;
	private View loadFailView;
	private ImageView reload_img;
	/**
	 * Kept across view recreation, so the list, the adapter and the listeners are built only once
	 * per fragment instance.
	 */
	private View rootView;
	private ViewGroup parentView;

	public HomeRecommendationPageFragment2() {
	}

	@SuppressLint("ValidFragment")
	public HomeRecommendationPageFragment2(IndexFragment indexFragment) {
		this.indexFragment = indexFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isInit = true;
		try {
			// When there are no arguments, name and id are empty strings, so the cache key is just
			// "videoBeanLList" and Catid is sent empty.
			initData();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			dataSourceView = inflater.inflate(R.layout.data_source_null, container, false);
			dataSourceView.setVisibility(View.GONE);

			loadFailView = inflater.inflate(R.layout.net_time_out, container, false);
			reload_img = (ImageView) loadFailView.findViewById(R.id.reload_img);
			loadFailView.setVisibility(View.GONE);

			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.tuijian_fragment, null);
			mListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
			rotateloading = (RotateLoading) rootView.findViewById(R.id.rotateloading);

			// The empty-data view goes into the list's own parent so the handler can show it in
			// the list's place. loadFailView is added there only when a failure is shown.
			parentView = (ViewGroup) mListView.getParent();
			parentView.addView(dataSourceView);

			TextView item_textview = (TextView) rootView.findViewById(R.id.item_textview);
			item_textview.setText(mStrCatname);
			isCreate = true;
			// This needs mListView and reload_img, so it must run after both are found.
			onListenerInit(null, 0);
		}
		// Runs on every call, including reuse; the spinner stays until the handler hides it on the
		// next message.
		rotateloading.start();
		// A reused rootView can still be attached to the previous container. It must be detached
		// first, because returning a view that already has a parent makes the fragment manager's
		// addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// showData itself loads only on its first successful pass, so repeated resumes do not
		// refetch.
		if (getUserVisibleHint()) {
			showData();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// The reference is kept here, so the next success still cancels this task before replacing
		// it.
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != mTask) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.d("onDestroyView", mStrCatname + "的channel_id = " + mStrCatid);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "channel_id = " + mStrCatid);
	}

	private final int VIEW_HEAD_POS_1 = 0x01;

	/**
	 * 设置下拉刷新与重新加载监听
	 */
	public void onListenerInit(final ArrayList<VideoBeanL> videoBeanLList, final int dataPos) {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示上一次刷新时间
				refreshView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(label);
				Logger.d("channel_id:" + mStrCatid + "下拉刷新");
				// Clearing fromDB lets both the fresh result and any failure reach the screen,
				// even when a cached list was loaded before.
				fromDB = false;
				getChanelDetails(mStrCatid);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
			}
		});

		reload_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (loadFailView.getVisibility() == View.VISIBLE) {
					loadFailView.setVisibility(View.GONE);
				}
				// Refetches with the same channel id; reloadData also queues the spinner message
				// and hides the other views.
				reloadData();
			}
		});

	}

	private void initData() throws SQLException {
		Bundle arguments = getArguments();
		mStrCatname = arguments != null ? arguments.getString("name") : "";
		mStrCatid = arguments != null ? arguments.getString("catid") : "";
		Logger.d(TAG, mStrCatname + "的id=" + mStrCatid);

	}

	/**
	 * 获取Json数据
	 *
	 * @param mCatid
	 */
	public void getChanelDetails(String mCatid) {
		Logger.d("channel_id:" + mStrCatid + "getChanelDetails");
		// Starts from the shared request parameters and adds the channel id under Catid.
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		Logger.d(TAG, "getChanelDetails" + mCatid);
		mRequestParamsMap.put("Catid", mCatid);
		RequestParams params = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().GetMainpageInterInterface(params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
				Logger.d(TAG, "statusCode = " + statusCode);
				if (headers != null) {
					Logger.d(TAG, "headers=" + headers.toString());
				}
				if (error != null) {
					Logger.d(TAG, "error=" + error.toString());
				}
				if (content != null) {
					Logger.d(TAG, "content=" + content);
				}
				// Status 0 is a timeout; every failure, an error status too, shows the fail view.
				// The fail view is skipped while a cached list is on screen.
				if (statusCode == 0) {
					Logger.d(TAG, "网络超时");
				}
				if (!fromDB) {
					handler.obtainMessage(0).sendToTarget();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				SimpleDateFormat timeFinish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
				Logger.d("timeFinish=" + timeFinish.format(new Date()));
			}

			@Override
			public void onStart() {
				super.onStart();
				SimpleDateFormat timeBeg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
				Logger.d("timeBeg=" + timeBeg.format(new Date()));

			}

			@Override
			public void onSuccess(String content) {
				SimpleDateFormat timesuccess = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
				Logger.d("timesuccess=" + timesuccess.format(new Date()));
				super.onSuccess(content);
				Logger.d(TAG + "content = " + content.toString());
				JSONObject mjson = null;
				try {
					// Only the top-level parse happens here. GetDataAnalysisJsonData checks the
					// result code and builds the beans.
					mjson = JSONObject.parseObject(content);
					System.out.println("datajson" + content);
					// Both branches start a task with type 10001, the only type doInBackground
					// handles. An older task is cancelled first; a cancelled AsyncTask does not
					// run onPostExecute, so it cannot overwrite the newer list.
					if (mTask == null) {
						mTask = new GetDataAnalysisJsonData(mjson, 10001);
						mTask.execute();
					} else if (mTask != null) {
						mTask.cancel(true);
						mTask = new GetDataAnalysisJsonData(mjson, 10001);
						mTask.execute();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not JSON is a failed load too.
					if (!fromDB) {
						handler.obtainMessage(2821).sendToTarget();
					}
				}
			}
		});
	}

	/*
	 * 网络超时 0 获取数据 2817 数据源为空 2820 网络加载失败 2821 显示加载动画 2822
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				mListView.setEmptyView(dataSourceView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			rotateloading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				mListView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.GONE);
				// The fail view may already be in parentView from an earlier failure. Adding a
				// view that already has a parent throws, so it is removed first.
				parentView.removeView(loadFailView);
				parentView.addView(loadFailView);
				loadFailView.setVisibility(View.VISIBLE);
				break;
			case 2820:
				mListView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.VISIBLE);
				break;
			case 2821:
				mListView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.GONE);
				parentView.removeView(loadFailView);
				parentView.addView(loadFailView);
				loadFailView.setVisibility(View.VISIBLE);
				break;
			case 2817:
				// Only 2817 carries a payload, the bean list under the "data" key of its bundle.
				ArrayList<VideoBeanL> mArrayList = msg.getData().getParcelableArrayList("data");
				onInitSectionView(mArrayList);
				break;
			case 2822:
				rotateloading.setVisibility(View.VISIBLE);
				break;
			}

			if (mListView != null) {
				mListView.onRefreshComplete();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Becomes true once a cached array is found. While true, GetDataAnalysisJsonData still saves
	 * each response to Share but shows neither results nor failures, and onFailure skips the fail
	 * view.
	 */
	boolean fromDB = false;

	private void reloadData() {
		// This is queued rather than handled at once, so the spinner appears after this method
		// returns, before the asynchronous response arrives.
		handler.sendEmptyMessage(2822);
		if (mListView.getVisibility() == View.VISIBLE) {
			mListView.setVisibility(View.GONE);
		}
		if (dataSourceView.getVisibility() == View.VISIBLE) {
			dataSourceView.setVisibility(View.GONE);
		}
		if (loadFailView.getVisibility() == View.VISIBLE) {
			loadFailView.setVisibility(View.GONE);
		}
		getChanelDetails(mStrCatid);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			showData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showData() {
		// isInit is cleared straight away, so later visibility changes only reach the guard and do
		// nothing.
		if (isInit && isCreate) {
			Logger.d("channel_id:" + mStrCatid + "可见,请求网络数据");
			isInit = false;
			loadFailView.setVisibility(View.GONE);
			dataSourceView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			getDataFromDB();
		}

	}

	private void getDataFromDB() {
		// The cache key is the channel id followed by "videoBeanLList"; for catid "12" it is
		// "12videoBeanLList", the same key doInBackground writes.
		String videoBeanLListString = Share.getString(mStrCatid + "videoBeanLList");
		if (videoBeanLListString != null) {
			// Set before the network request, so a response or failure for this first load stays
			// off screen while the cached list is shown.
			fromDB = true;
			JSONArray parseArray = JSONArray.parseArray(videoBeanLListString);
			new BuildDataFromDB(parseArray).execute();
		}
		// Runs whether or not a cache exists. With no cache, fromDB stays false and the network
		// result is what fills the list.
		getChanelDetails(mStrCatid);
	}

	private IndexFragment indexFragment;

	private void onInitSectionView(ArrayList<VideoBeanL> videoBeanLList) {
		loadFailView.setVisibility(View.GONE);
		dataSourceView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		try {
			// The first list creates and attaches the adapter. Every later list, from cache or
			// network, is passed to refresh on that same adapter.
			if (null == mAdapter) {
				mAdapter = new HomeSectionViewAdapterR3(getActivity(), this, videoBeanLList, mStrCatid, mStrCatname);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mAdapter.setMyJumpTab(indexFragment);
			} else {
				mAdapter.refresh(videoBeanLList);
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * 异步解析服务器返回响应数据
	 */
	class GetDataAnalysisJsonData extends AsyncTask<Void, Void, ArrayList<VideoBeanL>> {
		private JSONObject mJsonResponse;

		private int mType;

		public GetDataAnalysisJsonData(JSONObject mJsonResponse, int type) {
			this.mJsonResponse = mJsonResponse;
			this.mType = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected ArrayList<VideoBeanL> doInBackground(Void... params) {
			if (mJsonResponse != null) {
				Logger.d(TAG + "GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					responseCommonBean = new ResponseCommonBean(mJsonResponse);
					// A list comes back only for result "0" with type 10001. Any other result, a
					// missing data array or an exception returns null, which onPostExecute turns
					// into the 2821 fail view.
					if (responseCommonBean.getResult().equals("0")) {
						// 加载返回结果
						if (mType == 10001) {
							JSONArray mJsonResponseJSONArray = mJsonResponse.getJSONArray("data");
							Logger.d(TAG + "GetDataAnalysisJsonData->data->" + mJsonResponseJSONArray.toString());
							// The array is stored before the beans are built, so it is cached even
							// when fromDB keeps it off screen and even if building then fails.
							Share.putString(mStrCatid + "videoBeanLList", mJsonResponseJSONArray.toString());
							return VideoBeanL.build(mJsonResponseJSONArray);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		protected void onPostExecute(ArrayList<VideoBeanL> result) {
			super.onPostExecute(result);
			Logger.d(TAG + "onPostExecute  preExcute");
			// Example: with a cache present, fromDB is true, so this response is only saved. After
			// a pull-down, fromDB is false, and the same path sends 2817 and the adapter
			// refreshes.
			if (!fromDB) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				if (result != null) {
					message.what = 2817;
					bundle.putParcelableArrayList("data", result);
					message.setData(bundle);
					Logger.d(TAG + "onPostExecute");
				} else {
					message.what = 2821;
					message.setData(bundle);
				}
				// Called directly rather than sent, so it runs right away on the UI thread where
				// onPostExecute runs.
				handler.handleMessage(message);
			}
		}

	}

	class BuildDataFromDB extends AsyncTask<Void, Void, ArrayList<VideoBeanL>> {
		private JSONArray mJsonResponse;

		public BuildDataFromDB(JSONArray parseArray) {
			mJsonResponse = parseArray;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected ArrayList<VideoBeanL> doInBackground(Void... params) {
			if (mJsonResponse != null) {
				Logger.d(TAG + "GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					Logger.d(TAG + "GetDataAnalysisJsonData->data->" + mJsonResponse.toString());
					// A cached array that fails to build, or a null array, returns null and
					// produces the 2821 fail view.
					ArrayList<VideoBeanL> build = VideoBeanL.build(mJsonResponse);
					Logger.d("videoBeanLList from to db:::````" + build.size());
					return build;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		/**
		 * Unlike the network task, this shows its result whatever fromDB holds.
		 */
		protected void onPostExecute(ArrayList<VideoBeanL> result) {
			super.onPostExecute(result);
			Logger.d(TAG + "onPostExecute  preExcute");
			Message message = new Message();
			Bundle bundle = new Bundle();
			if (result != null) {
				message.what = 2817;
				bundle.putParcelableArrayList("data", result);
				message.setData(bundle);
				Logger.d(TAG + "onPostExecute");
			} else {
				message.what = 2821;
				message.setData(bundle);
			}
			rotateloading.setVisibility(View.GONE);
			handler.handleMessage(message);
		}
	}

}
