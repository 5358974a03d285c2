/*
 * Shows the user's favourite TV channels in a pull-to-refresh grid and keeps the highlighted
 * channel in step with other pages that listen for the same broadcasts. getData reads the
 * favourites through WatchTVBean.selectData, wraps the result in a Message and hands it straight
 * to the handler. The handler either builds or refreshes the adapter, or shows the empty-state
 * panel. A load runs once per visibility cycle, and only after initView has inflated the views.
 * Selection changes leave through the ResetState callbacks as broadcasts, and the receiver
 * registered in onStart applies them to this page's adapter.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.WatchTVPageGridViewAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.ChannelBeanWatchTV;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.minterface.ResetState;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;

/**
 * The lint suppression covers the two-argument constructor; channelBeanWatchTV, mChanelID and
 * watchTVIndexFragment are set only there, so the no-argument constructor leaves them null.
 */
@SuppressLint("ValidFragment")
public class WatchTVCollectionPageFragment extends BaseFragment implements
		ResetState {

	private final String TAG = getClass().getName();

	/**
	 * isCreate turns true once initView has inflated the layout; isInit true means a data load is
	 * still owed for the current visibility cycle.
	 */
	private boolean isCreate = false;
	private boolean isInit;

	private View rootView;

	private RelativeLayout mRelativeLayoutNoData;
	private TextView mTextNoData;
	private ImageView mImageNoData;

	private PullToRefreshGridView pull_refresh_grid;
	private GridView mGridView;
	private WatchTVPageGridViewAdapter mAdapter;

	private ChannelBeanWatchTV channelBeanWatchTV;
	private WatchTVBean defaultWB;

	private RotateLoading rotateloading;

	private AppApplication mApp;
	private ACache mACache;
	private String mChanelID;
	static final String CHANNEL_ID_WATCHTV_MY_FAVOURITE = "10000";

	/**
	 * The same action strings are used when sending in resetSelector and resetAllSelector and when
	 * filtering in the receiver, so a change here must keep both sides matching.
	 */
	private static String ACTION_RESET = "com.obrevio.weiyu.tv.watchtv.reset";
	private static String ACTION_SET = "com.obrevio.weiyu.tv.watchtv.set";
	private static String ACTION_RESET_ALL = "com.obrevio.weiyu.tv.watchtv.resetAll";

	private MyBroadcastReceiver mMyBroadcastReceivernew;
	private ResetState mResetState;

	/**
	 * setflag gates setSelector: it is re-armed by ACTION_RESET_ALL, replaced by the adapter's
	 * return value, and cleared in onDestroy.
	 */
	private boolean setflag;

	private WatchTVIndexFragment watchTVIndexFragment;

	public WatchTVCollectionPageFragment() {
	}

	public WatchTVCollectionPageFragment(ChannelBeanWatchTV channelBeanWatchTV,
			WatchTVIndexFragment watchTVIndexFragment) {
		this.channelBeanWatchTV = channelBeanWatchTV;
		// The catid becomes the page identity that the receiver compares with the broadcast's "id"
		// extra.
		mChanelID = channelBeanWatchTV.getCatid();
		this.watchTVIndexFragment=watchTVIndexFragment;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isInit starts true so the first visible showData call triggers a load.
		isInit = true;
		mApp = AppApplication.getApp();
		mResetState = this;
		mACache = ACache.get(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView(inflater, container);
		// rootView is inflated only once and then reused, so it may still be attached to an
		// earlier container; detaching it avoids the IllegalStateException thrown when a view that
		// already has a parent is added again.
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
		
		// setUserVisibleHint can arrive before the views exist, and then showData loads nothing;
		// this call covers the page once it is resumed while visible.
		if (getUserVisibleHint()) {
			showData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setflag=false;
		// The null check together with clearing the field keeps unregisterReceiver from running
		// twice.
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

	private void initView(LayoutInflater inflater, ViewGroup container) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.zhibo_item_fragment, container,
					false);

			pull_refresh_grid = (PullToRefreshGridView) rootView
					.findViewById(R.id.pull_refresh_grid);
			mRelativeLayoutNoData = (RelativeLayout) rootView
					.findViewById(R.id.id_zhibo_rl_nodata);
			mTextNoData = (TextView) rootView
					.findViewById(R.id.id_zhibo_tv_nodata);
			mImageNoData = (ImageView) rootView
					.findViewById(R.id.id_zhibo_img_nodata);

			mGridView = pull_refresh_grid.getRefreshableView();
			// The grid is made non-focusable, so it does not take focus itself.
			mGridView.setFocusable(false);
			// 下拉刷新，上拉加载更多
			pull_refresh_grid
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

						// 下拉刷新
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							Log.d(TAG + "我的ID", mChanelID);
							// A pull-down re-reads the favourites and ignores isInit.
							getData();
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							// There is no paging, so a pull-up ends the refresh at once and only
							// shows the "no more" toast.
							pull_refresh_grid.onRefreshComplete();
							Toast.makeText(getActivity(),
									getString(R.string.nomore),
									Toast.LENGTH_SHORT).show();
						}
					});
			rotateloading = (RotateLoading) rootView
					.findViewById(R.id.id_rotateloading_watchtv);
			isCreate = true;

		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			showData();
		} else {
			// Hiding the page re-arms isInit, so the next time it is shown the favourites are read
			// again.
			isInit = true;

		}
		super.setUserVisibleHint(isVisibleToUser);

	}

	private void showData() {
		// mRelativeLayoutNoData is null until initView runs, which skips the panel update before
		// the view exists.
		if (mRelativeLayoutNoData != null) {
			// An adapter with zero items means the list was emptied earlier, so the panel shows
			// no_collection. A null adapter means nothing has loaded yet and falls to the else
			// branch.
			if ((mAdapter != null && mAdapter.getCount() == 0)) {
				mAdapter.refresh(new ArrayList<WatchTVBean>());
				mTextNoData.setText(getActivity().getString(
						R.string.no_collection));
				mRelativeLayoutNoData.setVisibility(View.VISIBLE);
			} else {

				mRelativeLayoutNoData.setVisibility(View.GONE);
				mGridView.setVisibility(View.VISIBLE);
			}
		}

		// Both flags are needed: isCreate makes sure the views getData touches exist, and clearing
		// isInit limits the load to once per cycle.
		if (isInit && isCreate) {
			isInit = false;

			getData();
		}

	}

	private void getData() {

		Logger.d(TAG + "onPostExecute  preExcute");
		// 收藏列表数据
		Message message = new Message();
		Bundle bundle = new Bundle();
		List<WatchTVBean> data = WatchTVBean.selectData();

		if (data != null && data.size() > 0) {
			message.what = 2817;
			// The cast requires selectData to return an ArrayList, because putParcelableArrayList
			// accepts only that type.
			bundle.putParcelableArrayList("data", (ArrayList<WatchTVBean>) data);
			message.setData(bundle);
			Logger.d(TAG + "onPostExecute");
		} else {
			Logger.d(TAG + "result null");
			message.what = 2818;
			message.setData(bundle);
		}

		// handleMessage is called directly rather than posted, so the UI update runs synchronously
		// on the calling thread. Both callers here run on the main thread.
		handler.handleMessage(message);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both outcomes end the pull-to-refresh state and hide the loading animation.
			pull_refresh_grid.onRefreshComplete();
			rotateloading.setVisibility(View.GONE);
			switch (msg.what) {
			// list has data
			case 2817:

				ArrayList<WatchTVBean> watchTVBeanArrayList = msg.getData()
						.getParcelableArrayList("data");

				// The first data creates the adapter and wires in this fragment as ResetState and
				// the index fragment as the player target; later loads only swap the list.
				if (mAdapter == null) {
					mAdapter = new WatchTVPageGridViewAdapter(getActivity(),
							watchTVBeanArrayList, channelBeanWatchTV);
					mAdapter.setResetState(mResetState);
					mGridView.setAdapter(mAdapter);
					mAdapter.setmPlayLiving(watchTVIndexFragment);
				} else {
					mAdapter.refresh(watchTVBeanArrayList);
				}

				mRelativeLayoutNoData.setVisibility(View.GONE);

				break;

			// no collected channels
			case 2818:

				// The adapter is emptied rather than dropped, which lets showData later see a
				// count of 0.
				if (mAdapter != null) {
					mAdapter.refresh(new ArrayList<WatchTVBean>());
				}

				mRelativeLayoutNoData.setVisibility(View.VISIBLE);
				mGridView.setVisibility(View.GONE);
				mImageNoData.setVisibility(View.VISIBLE);
				mTextNoData.setText(getActivity().getString(
						R.string.no_collection));

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void resetSelector(boolean flag) {
		// Nothing is sent before the adapter exists or when flag is false.
		if (mAdapter != null && flag) {
			Intent intent = new Intent();
			intent.setAction(ACTION_RESET);
			intent.putExtra("id", mChanelID);
			intent.putExtra("resetflag", flag);
			getActivity().sendBroadcast(intent);
		}

	}

	@Override
	public void setSelector(boolean flag, WatchTVBean watchTVBean) {
		try {
			// The adapter's return value replaces setflag, so the selection is applied once until
			// ACTION_RESET_ALL re-arms it.
			if (setflag && flag) {
				setflag = mAdapter.setSelector(flag, watchTVBean.getLiveid());
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void resetAllSelector(boolean flag, WatchTVBean watchTVBean) {
		Logger.d("INTENAL_ACTION_3resetAllSelector");
		if (mAdapter != null && flag) {
			Intent intent = new Intent();
			intent.setAction(ACTION_RESET_ALL);
			intent.putExtra("id", mChanelID);
			intent.putExtra("data", watchTVBean);
			intent.putExtra("resetflag", flag);
			getActivity().sendBroadcast(intent);
		}

	}

	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(ACTION_RESET)) {
				String id = intent.getStringExtra("id");
				boolean flag = intent.getBooleanExtra("resetflag", true);

				try {
					// The page whose catid matches the "id" extra is skipped, so only the other
					// pages clear their selection. A missing "resetflag" extra counts as true.
					if (!id.equals(mChanelID) && flag) {
						mAdapter.resetSelector(flag);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			} else if (action.equals(ACTION_RESET_ALL)) {
				try {
					String cid = intent.getStringExtra("id");
					Logger.d("INTENAL_ACTION_3" + mChanelID + "-" + cid);

					WatchTVBean mWatchTVBean = intent
							.getParcelableExtra("data");
					boolean flag = intent.getBooleanExtra("resetflag", true);
					// ACTION_RESET_ALL has no id filter, so every registered page, including the
					// sender, clears its selection and then reselects the bean's live ID if a bean
					// was sent.
					mAdapter.resetSelector(flag);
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
