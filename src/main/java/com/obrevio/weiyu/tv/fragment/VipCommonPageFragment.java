/*
 * Shows one category page: a header carousel of poster items with a title and indicator dots,
 * above a pull-to-refresh list of sections. The first time the page is both created and visible,
 * it builds the list from a JSON array cached in Share under the catid plus "videoBeanLList", or
 * fetches it from the network when nothing is cached; pull-down always fetches from the network.
 * Network bodies and cached arrays are parsed on AsyncTasks, whose results go as message codes to
 * handler, which switches between the list, the empty view and the failure view. A scheduled
 * executor, alive between onStart and onStop, advances the shared currentItem and posts page
 * changes to scrollHandler.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.obrevio.weiyu.tv.adapter.HomeSectionViewAdapterL2;
import com.obrevio.weiyu.tv.adapter.HomeTopViewPagerAdapterL;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.VideoBeanL;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.MyViewPager;
import com.lanmerix.sharelibrary.Share;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class VipCommonPageFragment extends BaseFragment {
	/**
	 * Number of indicator dot views looked up in the header; it matches the ten ids in DOTS_ID, so
	 * at most ten posters get a dot.
	 */
	private static final int POSTER_NUM = 10;
	private static final String TAG = "HomeCommonPageFragment";
	private View rootView;
	private View mHeaderView;
	private PullToRefreshListView mListView;
	private HomeSectionViewAdapterL2 mAdapter;
	private String mStrCatname;
	private String mStrCatid;
	private RotateLoading rotateloading;
	private ViewGroup parentView;
	private View dataSourceView, loadFailView;
	private ImageView reload_img;
	/**
	 * Index of the poster page shown, written by MyPageChangeListener on the UI thread and by
	 * ScrollTask on the executor thread.
	 */
	private int currentItem = 0;
	private TextView tv_title, poster_descript;
	private List<View> dots;
	private MyViewPager mTopViewPager;
	private ResponseCommonBean responseCommonBean;
	/**
	 * Parse task for the latest network body; it is cancelled when replaced, on pause and on stop.
	 */
	private GetDataAnalysisJsonData mTask = null;
	/**
	 * isCreate becomes true once the views exist; isInit is set in onCreate and cleared by the
	 * first showData, so the automatic load runs once per fragment instance.
	 */
	private boolean isCreate = false, isInit;
	// 装点点的ImageView数组
	private int[] DOTS_ID = { R.id.v_dot0, R.id.v_dot1, R.id.v_dot2, R.id.v_dot3, R.id.v_dot4, R.id.v_dot5,
			R.id.v_dot6, R.id.v_dot7, R.id.v_dot8, R.id.v_dot9 };

	private HomeTopViewPagerAdapterL headerAdapter;
	/**
	 * Tag passed to MyPageChangeListener to pick the header pager case; it is the constant 1.
	 */
	private final int VIEW_HEAD_POS_1 = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before any view exists; showData also waits for isCreate, so the load starts only
		// once both are true.
		isInit = true;
		try {
			initData();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are built once and reused when the view is created again, so adapters and loaded
		// data survive a view rebuild.
		if (rootView == null) {
			dataSourceView = inflater.inflate(R.layout.data_source_null, container, false);
			dataSourceView.setVisibility(View.GONE);
			loadFailView = inflater.inflate(R.layout.net_time_out, container, false);
			reload_img = (ImageView) loadFailView.findViewById(R.id.reload_img);
			loadFailView.setVisibility(View.GONE);
			rootView = LayoutInflater.from(getActivity()).inflate(R.layout.tuijian_fragment, null);
			mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.active_header, null);
			tv_title = (TextView) mHeaderView.findViewById(R.id.tv_title);
			mTopViewPager = (MyViewPager) mHeaderView.findViewById(R.id.vp);
			dots = new ArrayList<View>();
			// 设置右下角点点
			for (int k = 0; k < POSTER_NUM; k++) {
				dots.add(mHeaderView.findViewById(DOTS_ID[k]));
			}
			mListView = (PullToRefreshListView) rootView.findViewById(R.id.mListView);
			rotateloading = (RotateLoading) rootView.findViewById(R.id.rotateloading);
			// The empty-data view is added as a sibling of the list, so it can serve as the list's
			// empty view and appear in its place.
			parentView = (ViewGroup) mListView.getParent();
			parentView.addView(dataSourceView);
			mListView.getRefreshableView().addHeaderView(mHeaderView);
			// The header stays invisible until onInitSectionView has a poster adapter to show.
			mHeaderView.setVisibility(View.INVISIBLE);
			TextView item_textview = (TextView) rootView.findViewById(R.id.item_textview);
			item_textview.setText(mStrCatname);
			isCreate = true;
			// Sets the pull-down and reload listeners before the first load, so a failed load can
			// be retried; each delivery of data sets them again.
			onSetIndexDots(new ArrayList<VideoBeanL>());
		}
		// The spinner restarts on every view creation; handler hides it on any message except
		// 2822.
		rotateloading.start();

		// A reused rootView may still be attached to the previous container, and Android throws an
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		// A new executor is needed on each start because onStop shuts the previous one down, and a
		// shut-down executor accepts no tasks.
		this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// scrollTask is only set once poster data has been delivered; the first delivery starts it
		// itself, and each later onStart starts it again.
		if (scrollTask != null) {
			// 当Activity显示出来后，每五秒钟切换一次图片显示
			scheduledExecutorService.scheduleAtFixedRate(scrollTask, AD_DELAY_TIME, AD_PERIOD_TIME, TimeUnit.SECONDS);
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// setUserVisibleHint can arrive before the view exists, when showData does nothing; this
		// call covers that case once the page resumes.
		if (getUserVisibleHint()) {
			showData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no parse result
		// reaches the views while paused.
		if (mTask != null) {
			mTask.cancel(true);
		}
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
		// Cleared so the next network success starts a fresh task instead of cancelling a dead
		// one.
		if (mTask != null) {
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


	/**
	 * Called from onSetIndexDots for each delivery that has a poster section; dataPos is that
	 * section's index in videoBeanLList.
	 */
	public void onListenerInit(final ArrayList<VideoBeanL> videoBeanLList, final int dataPos) {
		// Always true, since VIEW_HEAD_POS_1 is the constant 1.
		if (VIEW_HEAD_POS_1 == 1) {
			mTopViewPager.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On down and move the pager asks its parents not to intercept, so the
					// enclosing list does not take over horizontal swipes; returning false lets
					// the pager still handle the event itself.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 通知父控件不要干扰,请求停止<ViewPager去帮我处理触摸的事件
						// 注意，传递的值为true
						((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_MOVE:
						// 通知父控件不要干扰,请求停止<ViewPager去帮我处理触摸的事件
						// 注意，传递的值为true
						((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						break;
					}
					return false;
				}
			});
			// addOnPageChangeListener adds to the listeners already on the pager rather than
			// replacing them.
			mTopViewPager.addOnPageChangeListener(new MyPageChangeListener(VIEW_HEAD_POS_1, videoBeanLList, dataPos));
		}
	}

	/** 顶部广告图翻页监听 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Index of the dot now highlighted; it starts at the first dot.
		 */
		private int oldPosition = 0;
		private ArrayList<VideoBeanL> mlist;
		private ArrayList<ListBeanL> mListBeanLArrayList;
		private int mPos, dataPos;

		public MyPageChangeListener(int pos, ArrayList<VideoBeanL> videoBeanLList, int dataPos) {
			this.mPos = pos;
			this.dataPos = dataPos;
			this.mlist = videoBeanLList;
			// Poster items of section dataPos, indexed by the page position in onPageSelected.
			mListBeanLArrayList = (ArrayList<ListBeanL>) videoBeanLList.get(dataPos).getList();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (mPos) {
			case VIEW_HEAD_POS_1:
				try {
					// Storing the selected page lets the automatic scroll continue from a page the
					// user swiped to.
					currentItem = position;
					tv_title.setText(mListBeanLArrayList.get(position).getTitle());
					System.out.println(
							"position=" + position + ",dataPos=" + dataPos + ",adversize=" + mListBeanLArrayList.size());
					// Moving from page 2 to page 3 sets dot 2 to normal, dot 3 to focused and
					// oldPosition to 3; a position outside the poster list or the dots list is
					// caught below.
					dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
					dots.get(position).setBackgroundResource(R.drawable.dot_focused);
					oldPosition = position;
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				break;

			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * 异步获取数据
	 */

	private class GetDataAnalysisJsonData extends AsyncTask<Void, Void, ArrayList<VideoBeanL>> {
		private JSONObject mJsonResponse;
		/**
		 * Request type; only 10001 yields a list in doInBackground.
		 */
		private int mType;

		public GetDataAnalysisJsonData(JSONObject jsondata, int type) {
			this.mJsonResponse = jsondata;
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
			ArrayList<VideoBeanL> videoBeanLList;
			// A null is returned for a null body, a result other than "0", another type, or any
			// exception while building, and onPostExecute turns null into 2821.
			if (mJsonResponse != null) {
				Log.i(TAG, "GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					// responseCommonBean is a fragment field, written here on the background
					// thread.
					responseCommonBean = new ResponseCommonBean(mJsonResponse);
					if (responseCommonBean.getResult().equals("0") && mType == 10001) {
						// 获取datajson以下的数据
						JSONArray mJsonResponseJSONArray = mJsonResponse.getJSONArray("data");
						// The raw data array is cached under the key getDataFromDB reads, so a
						// later fragment instance can build its list without a request.
						Share.putString(mStrCatid + "videoBeanLList", mJsonResponseJSONArray.toString());
						videoBeanLList = VideoBeanL.build(mJsonResponseJSONArray);
						return videoBeanLList;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoBeanL> result) {
			super.onPostExecute(result);
			Logger.d("HomeCommonPageFragmentonPostExecute  preExcute");
			// fromDB is set by a cache load and cleared only by pull-down, so while it is true
			// network results are dropped here.
			if (!fromDB) {
				Message message = new Message();// 网络请求数据
				Bundle bundle = new Bundle();
				if (result != null) {
					message.what = 2817;
					bundle.putParcelableArrayList("data", result);// 网络请求数据
					message.setData(bundle);
					Logger.d("HomeCommonPageFragmentonPostExecute");
				} else {
					// 如果没有查到数据是网络数据为空
					message.what = 2821;
					message.setData(bundle);
				}
				// handleMessage is called directly rather than sent, so it runs at once on the UI
				// thread where onPostExecute runs.
				handler.handleMessage(message);
			}
		}
	}

	/**
	 * Reads the page name and catid from the arguments; with no arguments both become empty
	 * strings, and a missing key gives null from getString.
	 */
	private void initData() throws SQLException {

		Bundle arguments = getArguments();
		mStrCatname = arguments != null ? arguments.getString("name") : "";
		mStrCatid = arguments != null ? arguments.getString("catid") : "";
		Logger.d("channel_id:Erxiat" + mStrCatid + "getChanelDetails");

		Log.i(TAG, mStrCatname + "的id=" + mStrCatid);

	}

	/**
	 * 推荐界面联网获取数据
	 * 
	 * @param mCatid
	 */
	public void getChanelDetails(String mCatid) {
		Logger.d("channel_id:" + mStrCatid + "getChanelDetails" );
		HashMap<String, String> mRequestParamsMap;
		mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		Log.i(TAG, "getChanelDetails" + mCatid);

		// The category id travels as the "Catid" parameter next to the common request parameters.
		mRequestParamsMap.put("Catid", mCatid);

		RequestParams params = new RequestParams(mRequestParamsMap);
		// The success path parses the body and hands it to a parse task; the failure path goes
		// straight to handler.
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
				// Status 0 means no response at all; every failure, an error status too, sends
				// message 0 and shows the failure view.
				if (statusCode == 0) {
					Logger.d(TAG, "网络超时");
				}
				if (!fromDB)
					handler.obtainMessage(0).sendToTarget();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				SimpleDateFormat sdFinish = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
				Logger.d("timeFinish=" + sdFinish.format(new Date()));
			}

			@Override
			public void onStart() {
				super.onStart();
				SimpleDateFormat sdBeg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
				Logger.d("timeBeg=" + sdBeg.format(new Date()));

			}
			@Override
			public void onSuccess(String content) {
				SimpleDateFormat sdSUC = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
				Logger.d("timesuccess=" + sdSUC.format(new Date())); 
				super.onSuccess(content);
				Logger.d("HomeCommonPageFragmentcontent = " + content.toString());

				// 将content转成文档标准的json格式
				JSONObject mjson = null;
				try {
					mjson = JSONObject.parseObject(content);
					System.out.println("datajson" + content);
					// Any earlier task is cancelled before a new one starts, so only the latest
					// body reaches the views.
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
					if (!fromDB)
						handler.obtainMessage(2821).sendToTarget();
				}

			}

		});
	}

	/**
	 * 重新加载数据
	 */
	private void reloadData() {
		// 2822 is queued rather than handled at once, so the spinner is shown on a later pass of
		// the UI loop, after the views below are hidden.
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
		// Only becoming visible triggers a load; hiding the page does nothing here.
		if (isVisibleToUser) {
			showData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Resets the views to the list state and starts the first load, cache first; the guard makes
	 * later calls no-ops.
	 */
	private void showData() {
		if (isInit && isCreate) {
			Logger.d("channel_id:"+mStrCatid+"可见,请求网络数据");
			isInit = false;
			loadFailView.setVisibility(View.GONE);
			dataSourceView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mTopViewPager.setVisibility(View.VISIBLE);
			getDataFromDB();
		}
	}

	/**
	 * Marks that data came from the cache; network results reach handler only while it is false.
	 */
	boolean fromDB = false;

	private void getDataFromDB() {
		String listVideoString = Share.getString(mStrCatid + "videoBeanLList");
		// When a cache entry exists, the network is not asked until pull-down or reload.
		if (listVideoString != null) {
			fromDB = true;
			JSONArray arr = JSONArray.parseArray(listVideoString);
			new BuildDataFromDB(arr).execute();
		} else {
			getChanelDetails(mStrCatid);
		}
	}

	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				mListView.setEmptyView(dataSourceView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// UI
			rotateloading.setVisibility(View.GONE);
			switch (msg.what) {
			case 2822:// 正在加载网络数据
				rotateloading.setVisibility(View.VISIBLE);
				break;
			case 2817:
				ArrayList<VideoBeanL> videoBeanLList = msg.getData().getParcelableArrayList("data");
				onSetIndexDots(videoBeanLList);
				onSetPosterData(videoBeanLList);
				onInitSectionView(videoBeanLList);
				break;
			case 0:// UI
				// 网络请求失败
				mListView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.GONE);
				// Removing before adding keeps loadFailView a single child of parentView after
				// repeated failures; removeView on a view that is not a child changes nothing.
				parentView.removeView(loadFailView);
				parentView.addView(loadFailView);
				loadFailView.setVisibility(View.VISIBLE);
				break;
			case 2821:// UI
				// 加载数据失败
				mListView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.GONE);
				parentView.removeView(loadFailView);
				parentView.addView(loadFailView);
				loadFailView.setVisibility(View.VISIBLE);
				break;
			case 2820:// 请求加载数据为空
				mListView.setVisibility(View.GONE);
				loadFailView.setVisibility(View.GONE);
				dataSourceView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Ends the pull-down animation on every outcome, success or failure.
			if (mListView != null) {
				mListView.onRefreshComplete();
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 查找索引
	 * 
	 * @param arrList
	 * @param datatype
	 * @return
	 */
	private int doFindDataPos(ArrayList<VideoBeanL> arrList, int datatype) {
		// 查找居中广告图下标。
		int data_pos = -1;
		// Returns the index of the first section whose viewstyle equals the text of resource
		// datatype; with matches at 1 and 3 it returns 1, and an empty list or no match gives -1.
		for (int i = 0; i < arrList.size(); i++) {
			// getActivity() must be non-null here, so this only runs while the fragment is
			// attached.
			if (arrList.get(i).getViewstyle().equals(getActivity().getString(datatype))) {
				data_pos = i;
				break;
			} else {
				data_pos = -1;
			}
		}
		return data_pos;
	}

	/**
	 * 设置底部图片索引和设置广告图
	 */
	private void onSetIndexDots(final ArrayList<VideoBeanL> videoBeanLList) {
		// The dot list is rebuilt from scratch; with no poster section it stays empty.
		dots.clear();
		int dataPos = doFindDataPos(videoBeanLList, R.string.view_style_poster);
		Logger.d(TAG, "currentItem,dataPos" + dataPos);
		if (dataPos != -1) {
			onListenerInit(videoBeanLList, dataPos);
			// With 3 posters, dots 0 to 2 keep their visibility and dots 3 to 9 are set to GONE.
			int mListSize = videoBeanLList.get(dataPos).getList().size();
			int dosSize = DOTS_ID.length;
			Logger.d("currentItem,mListSize:" + mListSize);
			if (mListSize != 0) {
				for (int i = 0; i < dosSize; i++) {
					dots.add(mHeaderView.findViewById(DOTS_ID[i]));
					Logger.d("onSetIndexDotsFor", i + "handler adversize=" + mListSize);
					if (i > mListSize - 1) {
						Logger.d("onSetIndexDotsFor" + i + "if i handler adversize=" + mListSize);
						dots.get(i).setVisibility(View.GONE);
					}
				}
				System.out.print("onSetIndexDots->dots" + dots.size() + ",mListSize" + mListSize);
				// The scroll task is created only when the poster section has items, so the modulo
				// in run never divides by zero. The first one starts at once if the page is started;
				// later ones start with the next onStart.
				boolean firstTask = scrollTask == null;
				scrollTask = new ScrollTask(videoBeanLList, dataPos);
				if (firstTask && scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
					scheduledExecutorService.scheduleAtFixedRate(scrollTask, AD_DELAY_TIME, AD_PERIOD_TIME, TimeUnit.SECONDS);
				}
			}
		}
		// Both listeners are set again on each call, replacing the ones set before.
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullDownToRefresh");
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);
				Logger.d("channel_id:" + mStrCatid+"下拉刷新");
				// Clearing fromDB lets the network result reach handler even after a cached load.
				fromDB = false;
				getChanelDetails(mStrCatid);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("TAG", "onPullUpToRefresh");
			}
		});
		// The reload icon on the failure view retries the network request.
		reload_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadFailView.getVisibility() == View.VISIBLE) {
					loadFailView.setVisibility(View.GONE);
				}
				reloadData();
			}
		});
	}

	/** 设置顶部文字描述 **/
	private void onSetPosterData(ArrayList<VideoBeanL> videoBeanLList) {
		try {
			// The title comes from the first item of the poster section; no poster section, or an
			// empty one, is caught.
			int dataPos = doFindDataPos(videoBeanLList, R.string.view_style_poster);
			tv_title.setText(videoBeanLList.get(dataPos).getList().get(0).getTitle());
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the poster section to the header pager and all sections to the list, then shows the
	 * list.
	 */
	private void onInitSectionView(ArrayList<VideoBeanL> videoBeanLList) {
		int poster_pos = doFindDataPos(videoBeanLList, R.string.view_style_poster);
		if (poster_pos != -1) {
			// The header adapter is created on the first delivery with a poster section and
			// refreshed in place afterwards.
			if (headerAdapter == null) {
				headerAdapter = new HomeTopViewPagerAdapterL(getActivity(), videoBeanLList.get(poster_pos));
				mTopViewPager.setAdapter(headerAdapter);
			} else {
				headerAdapter.refresh(videoBeanLList.get(poster_pos));
			}
		}
		loadFailView.setVisibility(View.GONE);
		dataSourceView.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		// 如果没有海报数据，则隐藏头部视图广告图
		if (headerAdapter != null ) {
			mHeaderView.setVisibility(View.VISIBLE);
		} else {
			mHeaderView.setVisibility(View.GONE);
			// Once removed, the header is not added back to the list anywhere in this class.
			mListView.getRefreshableView().removeHeaderView(mHeaderView);
		}
		try {
			// The section adapter is created once and refreshed with each later delivery.
			if (mAdapter == null) {
				mAdapter = new HomeSectionViewAdapterL2(getActivity(), videoBeanLList, mStrCatid, mStrCatname);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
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
	 * 广告图自动切换Thread
	 */
	private class ScrollTask implements Runnable {
		private ArrayList<VideoBeanL> allDataList;
		private ArrayList<ListBeanL> mListBeanLArrayList;
		private int dataPos;

		public ScrollTask(ArrayList<VideoBeanL> allDataList, int dataPos) {
			this.allDataList = allDataList;
			// The poster list is taken once, so a task keeps the items of the delivery that
			// created it.
			this.mListBeanLArrayList = (ArrayList<ListBeanL>) allDataList.get(dataPos).getList();
			this.dataPos = dataPos;

		}

		public void run() {
			// Locks on the pager object for the read-and-advance of currentItem.
			synchronized (mTopViewPager) {
				System.out.println(
						"currentItem: " + currentItem + "mListBeanLArrayList.size():" + mListBeanLArrayList.size());
				if (mListBeanLArrayList.size() > 0) {
					Logger.d("currentItem>>>>>" + currentItem);
					// This only advances the shared index on the executor thread; the page change
					// is posted to scrollHandler because views must be touched on the UI thread. With 3
					// posters and currentItem 2 the next index is 0.
					currentItem = (currentItem + 1) % mListBeanLArrayList.size();
					Logger.d("currentItem>>>>>" + currentItem);
					scrollHandler.obtainMessage().sendToTarget();

				}
			}
		}

	}

	/**
	 * Bound to the looper of the thread that creates the fragment; setCurrentItem fires
	 * onPageSelected, which updates the title and dots.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mTopViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
		};
	};

	/**
	 * 从缓存数据构建列表
	 */
	class BuildDataFromDB extends AsyncTask<Void, Void, ArrayList<VideoBeanL>> {
		private JSONArray mJsonResponse;

		public BuildDataFromDB(JSONArray jsonArray) {
			this.mJsonResponse = jsonArray;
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
			ArrayList<VideoBeanL> videoBeanLList;
			if (mJsonResponse != null) {
				Logger.d("HomeCommonPageFragmentGetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					Logger.d("HomeCommonPageFragmentGetDataAnalysisJsonData->data->" + mJsonResponse.toString());
					// The cached array goes through the same builder as the network data path.
					videoBeanLList = VideoBeanL.build(mJsonResponse);
					Logger.d("videoBeanLList from to db:::````" + videoBeanLList.size());
					return videoBeanLList;
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<VideoBeanL> result) {
			super.onPostExecute(result);
			Log.i(TAG, "onPostExecute  preExcute");
			Message message = new Message();
			Bundle bundle = new Bundle();
			// Unlike the network task, this result is delivered whatever fromDB holds.
			if (result != null) {
				message.what = 2817;
				bundle.putParcelableArrayList("data", result);
				message.setData(bundle);
				Logger.d("HomeCommonPageFragmentonPostExecute");
			} else {
				// 如果没有查到数据是网络数据为空
				message.what = 2821;
				message.setData(bundle);
			}
			// Called directly, so the views update at once on the UI thread.
			handler.handleMessage(message);
		}
	}

	/**
	 * Replaced in each onStart and shut down in each onStop.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Seconds before the first automatic page change.
	 */
	private static final long AD_DELAY_TIME = 1;// 广告图延时滚动时间
	/**
	 * Seconds between automatic page changes.
	 */
	private static final long AD_PERIOD_TIME = 5;// 广告图滚动间隔时间
	/**
	 * Latest scroll task; null until a delivery has a non-empty poster section.
	 */
	private ScrollTask scrollTask = null;

}
