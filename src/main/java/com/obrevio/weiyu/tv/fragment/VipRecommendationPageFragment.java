/*
 * Shows one category's recommended videos in a pull-to-refresh list, first from a JSON copy saved
 * in Share and then from the server. Becoming visible starts both loads once per fragment
 * creation. The cached array is parsed by BuildDataFromDB and the server reply by
 * GetDataAnalysisJsonData, and each hands its result to handler as what 2817 (a list), 2821 or 0
 * (the failure view). The fromDB flag is set when a cached copy exists, and it keeps server
 * results and failures off the screen. The server array is still saved for the next open, and a
 * pull-down refresh clears the flag. The root view and its sibling empty and timeout views are
 * built once and reused when the view is recreated.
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
import com.obrevio.weiyu.tv.adapter.VipSectionViewAdapterR;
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
 * 推荐页 fragment
 */
public class VipRecommendationPageFragment extends BaseFragment{

	private final String TAG = getClass().getName();


	private VipSectionViewAdapterR mAdapter;// 数据部分

	/**
	 * Written on GetDataAnalysisJsonData's background thread for each server reply; only getResult
	 * is read, and "0" marks success.
	 */
	private ResponseCommonBean responseCommonBean;
	
	/**
	 * 标签id
	 */
	private String mStrCatid; 
	/**
	 * 标签名称
	 */
	private String mStrCatname;
	
	/**
	 * Fragment 的根布局
	 */
	private View rootView;
	
	/**
	 * 当请求网络数据无返回时显示该界面
	 */
	private View dataSourceView;
	/**
	 *网络超时时显示该界面
	 */
	private View loadFailView;
	private PullToRefreshListView mListView;
	private RotateLoading rotateloading;
	/**
	 * Parent of the list inside rootView; handler adds loadFailView here when a load fails.
	 */
	private ViewGroup parentView;
	private ImageView reload_img;
	/**
	 * Handed to the adapter through setMyJumpTab; stays null when the no-arg constructor is used.
	 */
	private VipIndexFragment indexFragment;

	/**
	 * 对Fragment中的数据进行预加载
	 */
	private boolean isInit;
	
	/**
	 * Parser for the latest server reply; replaced on each reply and cancelled in onPause and
	 * onStop.
	 */
	private GetDataAnalysisJsonData mTask = null;
	/**
	 * Set once the views exist, so showData, which setUserVisibleHint may call earlier, never
	 * touches null views.
	 */
	private boolean isCreate = false;
	/**
	 * True while the displayed list came from the Share cache; while set, server results and
	 * network failures are not shown.
	 */
	boolean fromDB=false;
	
	/**
	 * Android recreates fragments through the no-arg constructor, so after a recreation
	 * indexFragment is null.
	 */
	@SuppressLint("ValidFragment")
	public VipRecommendationPageFragment(VipIndexFragment indexFragment){
		
		this.indexFragment = indexFragment;
		
	}
	public VipRecommendationPageFragment() {

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Reset on every creation so showData performs exactly one initial load for this instance.
		isInit = true;
		try {
			initData();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 数据初始化
	 * @throws SQLException 
	 */
	private void initData() throws SQLException {

		Bundle extras = getArguments();
		// With no arguments bundle both default to empty strings, so the cache key becomes just
		// "videoBeanLList".
		mStrCatname = extras != null ? extras.getString("name") : "";
		mStrCatid =  extras != null ? extras.getString("catid") : "";
		
		Logger.d(TAG, mStrCatname + "的id="+mStrCatid); 
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {

		// Views are built only on the first call; later calls reuse rootView, so the list, adapter
		// and listeners survive the view being destroyed and recreated.
		if (rootView == null) {// 创建界面数据
			
			// Inflated without attaching, so the views can be placed by hand in the list's parent.
			dataSourceView =   inflater.inflate(R.layout.data_source_null, container,false);
			dataSourceView.setVisibility(View.GONE);
			
			loadFailView=   inflater.inflate(R.layout.net_time_out, container,false);
			reload_img = (ImageView)  loadFailView.findViewById(R.id.reload_img);
			
			loadFailView.setVisibility(View.GONE);
			

			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.tuijian_fragment, null);

			mListView = (PullToRefreshListView) rootView
					.findViewById(R.id.mListView);

			rotateloading = (RotateLoading) rootView
					.findViewById(R.id.rotateloading);

			// The empty-data and timeout views are placed as siblings of the list in the list's
			// own parent. loadFailView is added only when a load fails.
			parentView = (ViewGroup)mListView.getParent();
			parentView.addView(dataSourceView);


			// 标签
			TextView item_textview = (TextView) rootView
					.findViewById(R.id.item_textview);

			item_textview.setText(mStrCatname);
			isCreate = true;
			// Listeners are wired once, right after mListView and reload_img exist.
			onListenerInit(null, 0);

		}
		// The spinner restarts each time the view is handed out; handler hides it when a result or
		// failure arrives.
		rotateloading.start();
		// A reused rootView may still sit in the previous container, and a View can have only one
		// parent, so it is detached before being returned.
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
		// Covers a fragment that is already visible when resumed; showData's flags still limit the
		// load to once.
		if (getUserVisibleHint()) {
			showData();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a paused fragment
		// gets no handler call from this task.
		if (mTask != null) {
			mTask.cancel(true);
		}

	}

	@Override
	public void onStop() {

		super.onStop();
		// Dropping the reference lets the next reply start a fresh task instead of cancelling a
		// dead one.
		if (mTask != null) {
			mTask.cancel(true);
			
			mTask = null;
		}
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.d("onDestroyView",mStrCatname+"的channel_id = "+mStrCatid);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "channel_id = "+mStrCatid);
	}

	public void onListenerInit( final ArrayList<VideoBeanL>videoBeanLList, final int dataPos) {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				// 下拉刷新

				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy(true, false)
						.setLastUpdatedLabel(label);

				Logger.d("channel_id:"+mStrCatid+"下拉刷新");
				// Clearing fromDB lets this request's list or failure replace what is shown,
				// cached entries included.
				fromDB=false;
				getChanelDetails(mStrCatid);
				
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
			}

		});
		
		

		// UI控制
		reload_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(loadFailView.getVisibility() == View.VISIBLE){
					loadFailView.setVisibility(View.GONE);
				}
				reloadData();

			}
		});

	}
	
	/**
	 * Sends the common parameters plus Catid. The reply body is parsed off the UI thread by
	 * GetDataAnalysisJsonData, and failures reach handler as what 0 unless cached entries are
	 * showing.
	 */
	public void getChanelDetails(final String mCatid){
		Logger.d("channel_id:"+mStrCatid+"getChanelDetails");
		final HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		Logger.d(TAG , "getChanelDetails" + mCatid);
		//获取当前分类的id
		mRequestParamsMap.put("Catid", mCatid);//分类id
		
		final RequestParams requestParamsSec = new RequestParams(
				mRequestParamsMap);
		ApiConnector
				.instance()
				.GetMainpageInterInterface(requestParamsSec, 
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(final int statusCode,
									final Header[] headers,
									final Throwable error, final String content) {
								super.onFailure(statusCode, headers, error,
										content);
								
								Logger.d(TAG,  "statusCode = "+statusCode);
								if(headers != null){
									Logger.d(TAG,  "headers="+headers.toString());
								}
								
								if(error != null){
									Logger.d(TAG,  "error="+error.toString());
								}
								
								if(content != null){
									Logger.d(TAG,  "content="+content);
								}
								
								// statusCode 0 means no HTTP response arrived; it and every other
								// failure, an error status too, show the timeout view.
								if(statusCode == 0){
									Logger.d(TAG, "网络超时");
								}
								// When cached entries are already on screen, a failure leaves
								// them in place instead of switching to the failure view.
								if(!fromDB){
								handler.obtainMessage(0)
										.sendToTarget();
								}
								
							}

							@Override
							public void onFinish() {
								super.onFinish();
								// The start, success and finish timestamps use millisecond
								// precision, so request time can be read from the log.
								SimpleDateFormat timeFinish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
								Logger.d("timeFinish="+timeFinish.format(new Date()));
							}

							@Override
							public void onStart() {
								super.onStart();
								SimpleDateFormat timeBeg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
								Logger.d("timeBeg="+timeBeg.format(new Date()));
							}

							@Override
							public void onSuccess(final String content) {
								SimpleDateFormat timesuccess = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
								Logger.d("timesuccess="+timesuccess.format(new Date()));
								
								super.onSuccess(content);
								Logger.d(TAG+"content = " + content.toString());
								

								try {
									JSONObject mjson = JSONObject
											.parseObject(content);
									System.out.println("datajson" + content);
									// Cancelling a parser that is still running before starting
									// the next keeps an older reply from reaching handler after a
									// newer one.
									if(mTask==null){
										// 10001 is the type that doInBackground requires before it
										// reads the "data" array.
										mTask = new GetDataAnalysisJsonData(mjson, 10001);

										mTask.execute();
									}else if(mTask!=null){
										mTask.cancel(true);
										mTask = new GetDataAnalysisJsonData(mjson, 10001);

										mTask.execute();
									}
								} catch (final JSONException e) {
									e.printStackTrace();
									// A body that is not JSON is a failed load too.
									if(!fromDB){
									handler.obtainMessage(2821)
											.sendToTarget();
									}
								}

							}

						});
	}

	private void reloadData() {
		// Goes through the message queue, so the spinner appears after this method hides the list
		// and status views.
		handler.sendEmptyMessage(2822);
		if(mListView.getVisibility() == View.VISIBLE){
			mListView.setVisibility(View.GONE);
		}
		if(dataSourceView.getVisibility() == View.VISIBLE){
			dataSourceView.setVisibility(View.GONE);
		}
		if(loadFailView.getVisibility() == View.VISIBLE){
			loadFailView.setVisibility(View.GONE);
		}
		getChanelDetails(mStrCatid);

	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {

		// Becoming visible triggers the first load; showData ignores calls made before
		// onCreateView or after that load.
		if (isVisibleToUser) {
			showData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void showData() {
		// Example: setUserVisibleHint(true) arrives before onCreateView, so isCreate is false and
		// nothing happens; onResume then calls again and loads, and isInit becomes false so later
		// visibility changes do not reload.
		if (isInit && isCreate) {

			Logger.d("channel_id:"+mStrCatid+"可见,请求网络数据");
			isInit = false;
			loadFailView.setVisibility(View.GONE);
			dataSourceView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			getDataFromDB();
		}
	}
	/**
	 * 先从db中拿数据，然后去网络数据
	 */
	private void getDataFromDB(){
		// The key is the category id followed by "videoBeanLList", the same key that
		// GetDataAnalysisJsonData writes each successful reply to. The cache parse and the server
		// request run together; with a cache present, only the cached list is displayed until a
		// pull-down.
		String str = Share.getString(mStrCatid+"videoBeanLList");
		if(str!=null) {
            fromDB=true;
            JSONArray jsonArray = JSONArray.parseArray(str);
            new BuildDataFromDB(jsonArray).execute();
        }
			getChanelDetails(mStrCatid);
	}
	/**
	 * 初始化View,创建 Adapter
	 * 
	 * @param videoBeanLList
	 */
	private void onInitSectionView(final ArrayList<VideoBeanL> videoBeanLList) {

		// Reached from handler for what 2817; makes the list the visible view before filling it.
		loadFailView.setVisibility(View.GONE);
		dataSourceView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);

		try {
			
			// Created once with the category id and name and the index fragment for tab jumps;
			// later lists go through refresh.
			if (mAdapter == null) {

				mAdapter = new VipSectionViewAdapterR(getActivity(),VipRecommendationPageFragment.this, videoBeanLList,mStrCatid,mStrCatname);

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
			// Ends any pull-to-refresh in progress so the header collapses after new data is
			// shown.
			mListView.onRefreshComplete();
		}

	}

	private final int VIEW_HEAD_POS_1 = 1;

	/**
	 * Turns the cached JSON array back into VideoBeanL items off the UI thread.
	 */
	class BuildDataFromDB extends AsyncTask<Void, Void, ArrayList<VideoBeanL>> {
		private JSONArray mJsonResponse;

		public BuildDataFromDB(JSONArray arr) {
			mJsonResponse = arr;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(final Void... values) {

			super.onProgressUpdate(values);

		}

		@Override
		protected ArrayList<VideoBeanL> doInBackground(final Void... params) {
			if (mJsonResponse != null) {
				Logger.d(TAG + "GetDataAnalysisJsonData="
						+ mJsonResponse.toString());
				try {
				
						Logger.d(TAG
								+ "GetDataAnalysisJsonData->data->"
								+ mJsonResponse.toString());
						// Any exception from build is caught below and yields null, which handler
						// shows as the failure view.
						ArrayList<VideoBeanL> videoBeanLList = VideoBeanL
								.build(mJsonResponse);
						Logger.d("videoBeanLList from to db:::````"+videoBeanLList.size());
						return videoBeanLList;
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

			return null;

		}

		@Override
		protected void onPostExecute(final ArrayList<VideoBeanL> result) {

			super.onPostExecute(result);

			Logger.d(TAG + "onPostExecute  preExcute");

			// onPostExecute runs on the UI thread, so the message is passed straight to
			// handleMessage instead of through the queue.
			Message message = new Message();
			Bundle bundle = new Bundle();

			// A null result shows the failure view even while the server request is still pending.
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
	/**
	 * Parses a server reply off the UI thread, saves its "data" array to Share and returns it as
	 * VideoBeanL items.
	 */
	class GetDataAnalysisJsonData extends
			AsyncTask<Void, Void, ArrayList<VideoBeanL>> {

		private JSONObject mJsonResponse;

		private int mType;

		public GetDataAnalysisJsonData(final JSONObject mJsonResponse,
				final int type) {
			this.mJsonResponse = mJsonResponse;
			this.mType = type;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected void onProgressUpdate(final Void... values) {

			super.onProgressUpdate(values);

		}

		@Override
		protected ArrayList<VideoBeanL> doInBackground(final Void... params) {
			if (mJsonResponse != null) {
				Logger.d(TAG + "GetDataAnalysisJsonData="
						+ mJsonResponse.toString());
				try {
					// Only result "0" with type 10001 yields a list; any other result, a missing
					// data array or a parse exception returns null, which becomes what 2821.
					responseCommonBean = new ResponseCommonBean(mJsonResponse);
					if (responseCommonBean.getResult().equals("0")
							&& mType == 10001) {// 判断请求网络的类型

						JSONArray mJsonResponseJSONArray = mJsonResponse
								.getJSONArray("data");
						Logger.d(TAG
								+ "GetDataAnalysisJsonData->data->"
								+ mJsonResponseJSONArray.toString());
						// The raw array is saved before the list is built, so the next
						// getDataFromDB sees this reply even when fromDB keeps it off screen now.
						Share.putString(mStrCatid+"videoBeanLList",mJsonResponseJSONArray.toString());
						return VideoBeanL.build(mJsonResponseJSONArray);
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			}

			return null;

		}

		@Override
		protected void onPostExecute(final ArrayList<VideoBeanL> result) {

			super.onPostExecute(result);

			Logger.d(TAG + "onPostExecute  preExcute");
			// With cached entries on screen, a fresh list or a parse failure is dropped here; only
			// a pull-down refresh clears fromDB and lets it through.
			if(!fromDB){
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
			handler.handleMessage(message);
			}
			
		}

	}

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(final Message msg) {
			try {
				mListView.setEmptyView(dataSourceView);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The spinner is hidden before the switch, so case 2822, which shows it, has the last
			// word.
			rotateloading.setVisibility(View.GONE);

			switch (msg.what) {
			case 0: {
				// 网络超时
				mListView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.GONE);
				// Removing first means loadFailView is never added while it already has a parent,
				// which would throw; removeView on a view that is not a child does nothing.
				parentView.removeView(loadFailView);
				parentView.addView(loadFailView);
				loadFailView.setVisibility(View.VISIBLE);
				break;
			}
			case 2817: {
				// 刷新数据
				final Bundle b = msg.getData();
				// The list comes from the "data" parcelable array that both AsyncTasks put in the
				// bundle.
				ArrayList<VideoBeanL> list = b
						.getParcelableArrayList("data");
				
				onInitSectionView(list);
				break;
			}
			case 2820: {
				// 数据源为空
				mListView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.VISIBLE);
				break;
			}
			case 2821: {
				// 无可用数据，显示加载失败界面
				mListView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.GONE);
				// Same steps as case 0, so a parse failure and a network failure look alike.
				parentView.removeView(loadFailView);
				parentView.addView(loadFailView);
				loadFailView.setVisibility(View.VISIBLE);
				break;
			}

			case 2822: {
				// 显示加载动画
				rotateloading.setVisibility(View.VISIBLE);
				break;
			}
			}

			if (mListView != null) {
				// Runs for every message, so a pull-down always ends whether the load succeeded or
				// failed.
				mListView.onRefreshComplete();
			}

			super.handleMessage(msg);
		}
	};

}
