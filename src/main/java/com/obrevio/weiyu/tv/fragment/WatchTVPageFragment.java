/*
 * A fragment for one TV channel page. It fetches the channel's program list from the server, turns
 * the JSON into WatchTVBean items in an AsyncTask, and shows them in a pull-to-refresh grid.
 * Results reach the grid through the handler as one of three messages: 2817 carries data, 2818
 * means empty or failed, and 0 means timeout. Each load starts with showData, which runs once when
 * the page becomes visible, or later from a pull-down or a tap on the empty view. Selection
 * highlighting is shared across sibling pages: ResetState callbacks send broadcasts that every
 * registered page's receiver handles against its own adapter.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.LoginActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.WatchTVPageGridViewAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.ChannelBeanWatchTV;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.minterface.ResetState;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class WatchTVPageFragment extends BaseFragment implements ResetState {
	private final String TAG = this.getClass().getName();
	private View rootView;
	private PullToRefreshGridView pull_refresh_grid;
	private GridView mGridView;
	/**
	 * Channel catid. It is sent as the Catid request parameter and used as this page's identity in
	 * selection broadcasts.
	 */
	private String mChanelID;
	private ResponseCommonBean responseCommonBean;
	private AppApplication mApp;
	private RelativeLayout mRelativeLayoutNoData;
	private TextView mTextNoData;
	private ImageView mImageNoData;
	private static String result_json, message;
	// 广播
	private static String ACTION_RESET = "com.obrevio.weiyu.tv.watchtv.reset";
	private static String ACTION_SET = "com.obrevio.weiyu.tv.watchtv.set";
	private static String ACTION_RESET_ALL = "com.obrevio.weiyu.tv.watchtv.resetAll";
	private MyBroadcastReceiver mMyBroadcastReceivernew;
	private boolean mDelFlag = false;
	private RotateLoading rotateloading;
	private WatchTVIndexFragment watchTVIndexFragment;
	private ResetState mResetState;
	/**
	 * Gates setSelector. onCreate sets it true, onDestroy clears it, the adapter's setSelector
	 * return value replaces it, and a RESET_ALL broadcast sets it true again.
	 */
	private boolean setflag;
	private WatchTVPageGridViewAdapter mAdapter;
	/**
	 * isCreate is set once the views exist, and isInit allows exactly one automatic load. showData
	 * needs both to be true.
	 */
	private boolean isCreate = false, isInit;
	private ChannelBeanWatchTV channelBeanWatchTV;
	/**
	 * Cache read for the keys defaultLive and defaultLivepid, to restore the default live
	 * selection on first display.
	 */
	private ACache mACache;
	private WatchTVBean defaultWB;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rotateloading.setVisibility(View.GONE);
			switch (msg.what) {
			// Timeout case. The empty view becomes tappable and re-requests this channel.
			case 0:
				Toast.makeText(getActivity(), getString(R.string.time_out_click), Toast.LENGTH_SHORT).show();
				mGridView.setVisibility(View.VISIBLE);
				mRelativeLayoutNoData.setVisibility(View.VISIBLE);
				mImageNoData.setVisibility(View.VISIBLE);
				mTextNoData.setText(getString(R.string.no_data) + "," + getString(R.string.click_get));
				mRelativeLayoutNoData.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getChanelDetails(mChanelID);
					}
				});
				pull_refresh_grid.onRefreshComplete();
				break;

			// Data case. The first delivery builds the adapter, and later deliveries only refresh
			// it with the new list.
			case 2817:
				Bundle data = msg.getData();
				ArrayList<WatchTVBean> watchTVBeanArrayList = data.getParcelableArrayList("data");
				if (mAdapter == null) {
					mAdapter = new WatchTVPageGridViewAdapter(getActivity(), watchTVBeanArrayList,
							channelBeanWatchTV, WatchTVPageFragment.this);
					mAdapter.setResetState(mResetState);
					mGridView.setAdapter(mAdapter);
					mAdapter.setmPlayLiving(watchTVIndexFragment);
					String live = mACache.getAsString("defaultLive");
					String dpid = mACache.getAsString("defaultLivepid");
					try {
						Logger.d("isDefaultProgram:" + watchTVIndexFragment.isDefaultProgram());
						// The saved selection is restored only if three things hold: the index
						// fragment reports a default program, this channel's id equals the cached
						// defaultLivepid, and a live id is cached. If watchTVIndexFragment or
						// mChanelID is null, the NullPointerException is caught and no selection
						// is made.
						if (watchTVIndexFragment.isDefaultProgram() && mChanelID.equals(dpid)
								&& live != null)
							mAdapter.setSelector(true, live);
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				} else {
					mAdapter.refresh(watchTVBeanArrayList);
				}
				mRelativeLayoutNoData.setVisibility(View.GONE);
				pull_refresh_grid.onRefreshComplete();

				break;

			// Empty or failed case. The text becomes no_data only when the network check fails;
			// otherwise it keeps whatever initView set, such as the login prompt or blank.
			case 2818:

				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();

				mRelativeLayoutNoData.setVisibility(View.VISIBLE);
				mImageNoData.setVisibility(View.VISIBLE);

				if (!NetUtils.CheckNetwork(getActivity())) {
					mTextNoData.setText(getString(R.string.no_data));
				}
				pull_refresh_grid.onRefreshComplete();
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * With this constructor, channel, id and index fragment stay null. A later getChanelDetails
	 * call then hits a NullPointerException on catid, which its catch absorbs.
	 */
	public WatchTVPageFragment() {
	}

	public WatchTVPageFragment(ChannelBeanWatchTV channelBeanWatchTV,
			WatchTVIndexFragment watchTVIndexFragment) {
		this.channelBeanWatchTV = channelBeanWatchTV;
		this.mChanelID = channelBeanWatchTV.getCatid();
		this.watchTVIndexFragment = watchTVIndexFragment;
	}

	public WatchTVPageFragment(ChannelBeanWatchTV channelBeanWatchTV,
			WatchTVIndexFragment watchTVIndexFragment, WatchTVBean defaultBean) {
		this.channelBeanWatchTV = channelBeanWatchTV;
		this.mChanelID = channelBeanWatchTV.getCatid();
		this.watchTVIndexFragment = watchTVIndexFragment;
		defaultWB = defaultBean;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isInit lets the first showData load once. setflag lets the first setSelector take
		// effect.
		isInit = true;
		setflag = true;
		mApp = AppApplication.getApp();
		mResetState = this;
		mACache = ACache.get(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView(inflater, container);
		// initView inflates rootView only once, so a recreated view returns the same instance. It
		// must be detached from its old parent first, because adding a view that still has a
		// parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// register only once; the receiver is released in onDestroy
		if (mMyBroadcastReceivernew == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_RESET);
			intentFilter.addAction(ACTION_SET);
			intentFilter.addAction(ACTION_RESET_ALL);
			mMyBroadcastReceivernew = new MyBroadcastReceiver();
			getActivity().registerReceiver(mMyBroadcastReceivernew, intentFilter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Covers a page that is already visible when it resumes. showData still loads only once
		// per instance.
		if (getUserVisibleHint()) {
			// 加载数据
			showData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing setflag makes later setSelector calls no-ops.
		setflag = false;
		if (mMyBroadcastReceivernew != null) {
			getActivity().unregisterReceiver(mMyBroadcastReceivernew);
			mMyBroadcastReceivernew = null;
		}
	}

	public boolean isSetflag() {
		return setflag;
	}

	public void setSetflag(boolean setflag) {
		this.setflag = setflag;
	}

	@Override
	public void resetSelector(boolean reset) {
		// The broadcast reaches every registered page, this one included. Each receiver skips the
		// sender's own id, so only the other pages clear their selection. Nothing is sent before
		// this page's adapter exists.
		if (mAdapter != null && reset) {
			Intent intent = new Intent();
			intent.setAction(ACTION_RESET);
			intent.putExtra("id", mChanelID);
			intent.putExtra("resetflag", reset);
			getActivity().sendBroadcast(intent);
		}
	}

	@Override
	public void setSelector(boolean select, WatchTVBean watchTVBean) {
		try {
			// Takes effect only while setflag is true. Because the adapter's return value becomes
			// the new setflag, a false result blocks further calls until a RESET_ALL broadcast or
			// setSetflag(true) restores it. A null adapter or bean throws a NullPointerException,
			// which is caught.
			if (setflag && select)
				setflag = mAdapter.setSelector(select, watchTVBean.getLiveid());
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resetAllSelector(boolean reset, WatchTVBean watchTVBean) {
		Logger.d("INTENAL_ACTION_3" + "resetAllSelector");
		// Unlike resetSelector, the broadcast carries the chosen bean. Every receiver, the sender
		// included, clears its selection and then tries to select that bean.
		if (mAdapter != null && reset) {
			Intent intent = new Intent();
			intent.setAction(ACTION_RESET_ALL);
			intent.putExtra("id", mChanelID);
			intent.putExtra("data", watchTVBean);
			intent.putExtra("resetflag", reset);
			getActivity().sendBroadcast(intent);
		}
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		// Only the first call builds the views. Later calls keep the existing rootView and its
		// listeners.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.zhibo_item_fragment, container, false);
			pull_refresh_grid = (PullToRefreshGridView) rootView.findViewById(R.id.pull_refresh_grid);
			mRelativeLayoutNoData = (RelativeLayout) rootView.findViewById(R.id.id_zhibo_rl_nodata);
			mTextNoData = (TextView) rootView.findViewById(R.id.id_zhibo_tv_nodata);
			mImageNoData = (ImageView) rootView.findViewById(R.id.id_zhibo_img_nodata);
			rotateloading = (RotateLoading) rootView.findViewById(R.id.id_rotateloading_watchtv);
			Log.d(TAG, "mChanelID=" + mChanelID);
			// 判断有没有登陆状态
			String loginStatus = mApp.GetLoginStatus();
			// A login status of "1" gets the log-in prompt, and tapping the empty view opens
			// LoginActivity. Any other status hides the image and blanks the text.
			if (loginStatus.equals("1")) {
				Log.d(TAG, "mChanelID=" + mApp.GetLoginStatus());
				mTextNoData.setText(getString(R.string.please_log_in_first));
				mRelativeLayoutNoData.setClickable(true);
				mRelativeLayoutNoData.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loginAction();
					}
				});
			} else {
				mImageNoData.setVisibility(View.INVISIBLE);
				mTextNoData.setText("");
			}

			mGridView = pull_refresh_grid.getRefreshableView();
			mGridView.setFocusable(false);
			pull_refresh_grid.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
					Log.d(TAG + "我的ID", mChanelID);
					getChanelDetails(mChanelID);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
					pull_refresh_grid.onRefreshComplete();
					Toast.makeText(getActivity(), getString(R.string.nomore), Toast.LENGTH_SHORT).show();
				}
			});

			// Pull gestures stay disabled until a successful parse switches the mode to
			// PULL_FROM_START. Pulling up only completes the refresh and shows the no-more toast.
			pull_refresh_grid.setMode(PullToRefreshBase.Mode.DISABLED);
			isCreate = true;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// This can be called before the views exist. showData then does nothing, because isCreate
		// is still false.
		if (isVisibleToUser) {
			// 加载数据
			showData();
		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	private void showData() {
		// Clearing isInit makes this a one-shot initial load. Later reloads come only from
		// pull-down or a tap on the empty view.
		if (isInit && isCreate) {
			isInit = false;
			// 旋转显示
			rotateloading.start();
			mApp.GetLoginStatus();
			getChanelDetails(mChanelID);
		}
	}

	/**
	 * 跳转登陆
	 */
	private void loginAction() {
		// 隐藏提示
		mRelativeLayoutNoData.setVisibility(View.GONE);
		Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
		startActivity(loginIntent);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * 根据频道ID获取相关信息
	 */
	public void getChanelDetails(String catid) {
		String loginStatus = mApp.GetLoginStatus();
		try {
			HashMap<String, String> mRequestParamsMap;
			// Ordinary channels always send the common params without user data, plus Catid. The
			// favourites channel sends no Catid, and includes user data only when the status is
			// non-null and not "1". For example, status "1" gives withUser false.
			if (!catid.equals(WatchTVCollectionPageFragment.CHANNEL_ID_WATCHTV_MY_FAVOURITE)) {
				mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
				mRequestParamsMap.put("Catid", catid);
			} else {
				// 这里需要需要判断下是不是已经处于登陆状态
				boolean withUser = (loginStatus!=null&&(!(loginStatus
						.equals("1")))) ? true : false;
				mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(withUser);
			}
			RequestParams params = new RequestParams(mRequestParamsMap);

			ApiConnector.instance().GetChanelDetailsInterInterface(params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					try {
						// Malformed JSON throws JSONException and is reported as message 2818.
						// Valid JSON is turned into beans off the main thread by the AsyncTask.
						JSONObject mjson = JSONObject.parseObject(response);
						// 解析数据
						new GetDataAnalysisJsonData(mjson).execute();
					} catch (JSONException e) {
						e.printStackTrace();
						handler.obtainMessage(2818).sendToTarget();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					Log.d(TAG, "statusCode = " + statusCode);
					if (headers != null) {
						Log.d(TAG, "headers=" + headers.toString());
					}
					if (error != null) {
						Log.d(TAG, "error=" + error.toString());
					}
					if (content != null) {
						Log.d(TAG, "content=" + content);
					}
					// Only status code 0 is treated as a timeout and shows the tap-to-retry empty
					// view; any other failure shows the empty view.
					if (statusCode == 0) {
						Log.d(TAG, "网络超时");
						handler.obtainMessage(0).sendToTarget();
					} else {
						handler.obtainMessage(2818).sendToTarget();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the bean list off the main thread, then hands it to the handler from onPostExecute on
	 * the main thread.
	 */
	private class GetDataAnalysisJsonData extends AsyncTask<Void, Void, ArrayList<WatchTVBean>> {
		private JSONObject mJsonResponse;

		public GetDataAnalysisJsonData(JSONObject mJsonResponse) {
			this.mJsonResponse = mJsonResponse;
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
		protected ArrayList<WatchTVBean> doInBackground(Void... params) {
			if (mJsonResponse != null) {
				Log.d(TAG, "GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					responseCommonBean = new ResponseCommonBean(mJsonResponse);
					Logger.d(TAG + "responseCommonBean=" + responseCommonBean);
					// Beans are built from data.list only when the response result is "0". Any
					// other result, or an exception while parsing, leads to null.
					if (responseCommonBean.getResult().equals("0")) {
						JSONObject mJSONObjectData = mJsonResponse.getJSONObject("data");
						Logger.d(TAG + "mJSONObjectData" + mJSONObjectData);
						JSONArray mJSONArray = mJSONObjectData.getJSONArray("list");
						Logger.d(TAG + "mJSONArray" + mJSONArray);
						return WatchTVBean.build(mJSONArray);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<WatchTVBean> result) {
			super.onPostExecute(result);
			Logger.d(TAG + "onPostExecute" + "  preExcute");
			// 将解析好的数据传给handle进行处理
			Message message = new Message();
			Bundle bundle = new Bundle();
			// A null or empty list becomes 2818 and leaves pull mode unchanged. A non-empty list
			// becomes 2817 and enables pull-down refresh.
			if (result != null && result.size() > 0) {
				message.what = 2817;
				bundle.putParcelableArrayList("data", result);
				message.setData(bundle);
				// 解析成功后开启下拉刷新
				pull_refresh_grid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				Logger.d(TAG + "onPostExecute");
			} else {
				Logger.d(TAG + "result null");
				message.what = 2818;
				message.setData(bundle);
			}
			// Calls handleMessage directly, so the grid update runs synchronously here instead of
			// being queued.
			handler.handleMessage(message);
		}
	}

	/**
	 * Registered for three actions in onStart. Only ACTION_RESET and ACTION_RESET_ALL are acted on
	 * here.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_RESET)) {
				String id = intent.getStringExtra("id");
				// A missing resetflag counts as true.
				boolean reset = intent.getBooleanExtra("resetflag", true);
				try {
					// The page that sent the broadcast keeps its selection, and every other page
					// clears its own. A page with no adapter yet throws a NullPointerException,
					// which is caught.
					if (!id.equals(mChanelID) && reset)
						mAdapter.resetSelector(reset);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			} else if (action.equals(ACTION_RESET_ALL)) {
				try {
					// Every page, the sender included, clears its adapter's selection. When a bean
					// is attached, setflag is re-armed so setSelector passes the bean's live id to
					// this page's adapter.
					String cid = intent.getStringExtra("id");
					Logger.d("INTENAL_ACTION_3" + mChanelID + "-" + cid);
					WatchTVBean mWatchTVBean = intent.getParcelableExtra("data");
					boolean reset = intent.getBooleanExtra("resetflag", true);
					mAdapter.resetSelector(reset);
					if (mWatchTVBean != null) {
						setflag = true;
						setSelector(true, mWatchTVBean);
					}

				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
