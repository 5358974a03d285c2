/*
 * Hosts a live-TV screen with a video player above a row of channel tabs, where each tab is a page
 * fragment. The first time the fragment is visible with its view built, it resolves and plays the
 * default live. It then builds the tabs from the channel list cached in Share and refreshes that
 * list from the server. Within this class, playback starts through one chain: getRealPlayUrl sends
 * a stream address to the server, AsyncTaskGetRealUrl parses the reply, and mUIHandler hands the
 * resolved URL to the JjVideoView. Channel lists from the cache or the network reach initFragment
 * through the handler's message codes, and isDefaultProgram decides whether startTV fetches the
 * default live again or only resumes the player.
 */
package com.obrevio.weiyu.tv.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.oblenex.venvy.param.JjVideoRelativeLayout;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.widget.UsetMediaContoller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.MainActivity;
import com.obrevio.weiyu.tv.R;
import com.obrevio.weiyu.tv.adapter.WatchTVTabLayoutAdapter;
import com.obrevio.weiyu.tv.base.BaseFragment;
import com.obrevio.weiyu.tv.bean.ChannelBeanWatchTV;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.LiveDetailDataLive;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.minterface.PlayLiving;
import com.obrevio.weiyu.tv.minterface.ResetState;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.lanmerix.sharelibrary.Share;

import java.util.ArrayList;
import java.util.HashMap;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;

/**
 * ValidFragment is suppressed because the class also has a constructor that takes a
 * FragmentManager.
 */
@SuppressLint("ValidFragment")
public class WatchTVIndexFragment extends BaseFragment implements DialogInterface.OnKeyListener,PlayLiving{
	private final String TAG=getClass().getName();
	/**
	 * Set in onCreate and cleared by the first showData, so the default live and the channel tabs
	 * are loaded once per fragment instance.
	 */
	private boolean isInit;
	private ViewPager pager;
	private ArrayList<Fragment> fragments;

	private boolean pressSystemHome = false;
	/**
	 * Inflated once and reused across onCreateView calls, so the player and the tabs survive the
	 * view being detached and attached again.
	 */
	private View rootview;
	private WatchTVTabLayoutAdapter adapter;
	private SlidingTabLayout indicator;
	private FragmentManager fragmentManager;

	/**
	 * True once tabs are being built from the cached channel list. When it is true, the network
	 * reply only rewrites the cache and no second set of tabs is built.
	 */
	private boolean fromDB=false;
	private CrumbsEntity crumbsEntity;
	
	
	// 处理频道数据请求结果
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// 在这里可以进行UI操作
			switch (msg.what) {

			case 2817:// 频道数据请求成功
			{
				ArrayList<ChannelBeanWatchTV> channelBeanWatchTVArrayList = msg
						.getData().getParcelableArrayList("data");
				// initFragment appends the favourite channel to this list, so the list in the
				// bundle is changed in place.
				initFragment(rootview, channelBeanWatchTVArrayList);
				break;
			}
			case 2818:// 请求失败
			{
				// When the sender put no bean in the bundle, as both channel-list tasks do, this
				// is null and the failure shows no toast.
				ResponseCommonBean responseCommonBean = msg.getData().getParcelable("responseCommonBean");
				if (responseCommonBean != null) {
					Toast.makeText(getActivity(), responseCommonBean.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Parsed on a background thread by GetDefaultLiveAnalysisJsonData and null until that reply
	 * succeeds. initFragment hands it to the pages only if it is already set when the tabs are
	 * built.
	 */
	private WatchTVBean watchTVBeanDefault;
	/**
	 * Receives the default live's id and category id under "defaultLive" and "defaultLivepid"
	 * after each successful default-live parse.
	 */
	private ACache mACache;
	/**
	 * True after the first view is built. showData waits for it, so a visibility hint that arrives
	 * before onCreateView cannot start loading before the views exist.
	 */
	private boolean isCreate=false;

	public WatchTVIndexFragment() {

	}

	/**
	 * The adapter is built on this manager in initFragment; the no-argument constructor leaves it
	 * unset, and the manager this fragment is added to is used instead.
	 */
	public WatchTVIndexFragment(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(TAG,"onCreate");
		isInit = true;
		mACache= ACache.get(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.d(TAG,"onCreateView");
		// Only the first call inflates; later calls return the same tree. InitVideoJJ and any play
		// request from the setters therefore run once per view tree.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.zhibo_main_fragment, container,
					false);
			fragments = new ArrayList<Fragment>();
			InitUI();
			InitVideoJJ();
			
			// Plays a live that was set through the setters before the view existed. PlayFilm
			// reads only the address from this temporary bean and takes the name separately.
			if (androidUrl!=null) {
				LiveDetailDataLive curliveTmp=new LiveDetailDataLive();
				curliveTmp.setAndroid_addr(androidUrl);
				curliveTmp.setLiveid(liveId);
				curliveTmp.setName(name);
				curliveTmp.setThumb(thumb);
				PlayFilm(curliveTmp, name);
			}
			isCreate=true;
		}
		// 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
		ViewGroup parent = (ViewGroup) rootview.getParent();
		if (parent != null) {
			parent.removeView(rootview);
		}
		
		return rootview;
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.d(TAG,"onStart()"); 
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(TAG,"onResume");
		
		// Data loads here only when the fragment is marked visible; otherwise
		// setUserVisibleHint(true) triggers the same load later.
		if (getUserVisibleHint()) {
			showData();
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.d(TAG,"onPause");
		// Playback is stopped rather than paused, and the loading overlay is shown. The next
		// startTV either fetches the default live or calls start on the player.
		if(jjVideoView.isPlaying()) {
			jjVideoView.stopPlayback();
			mLoadView.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onStop() {
		Logger.d(TAG,"onStop()");
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// Resetting the flag here makes the next startTV request the default live again instead of
		// resuming the last chosen channel.
		isDefaultProgram=true;
		super.onDestroyView();
		Logger.d(TAG,"onDestroyView()");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d(TAG,"onDestroy()");
	}
	/**
	 * Starts true, becomes false when playLiving picks a channel, and returns to true in
	 * resetDefaultLive and onDestroyView. startTV reads it to choose between fetching the default
	 * live and resuming the player.
	 */
	private boolean isDefaultProgram=true;
	public boolean isDefaultProgram(){
		return	isDefaultProgram;
	}
	
	/**
	 * Highlights the default live on every tab, and the next startTV plays it again.
	 */
	public void resetDefaultLive(){
		isDefaultProgram=true;
		// adapter and indicator exist only after initFragment has run. Before that, or if the
		// current page does not implement ResetState, the exception is caught and only printed.
		try {
			((ResetState) adapter
					.getItem(indicator.getCurrentTab()))
					.resetAllSelector(true,watchTVBeanDefault);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d("INTENAL_ACTION_3resetDefaultLive");
	}
	
	public WatchTVIndexFragment Instance(){
		return this;
	}
	
	private void showData(){
		// Both flags must hold: isInit means the load has not run yet, and isCreate means the
		// views exist. Clearing isInit first makes every later visibility change skip the load.
		if (isInit&&isCreate) {
			Logger.d("channel_id:zhibo可见,请求网络数据");
			isInit = false;
			
			// isDefaultProgram is true here on the first show, so startTV fetches the default
			// live. The tab load starts next, and the two replies may finish in either order.
			startTV();
			getDataFromDB();
		}
	}
	
	private void getDataFromDB(){
		// Holds the channel JSON array that GetDataAnalysisJsonData saved from the last successful
		// reply; it is null until one has been saved.
		String str=Share.getString("WatchTVIndexFragmentTab");
			if (str!=null) {
				Logger.d("WatchTVIndexFragmentTab", str);
				// Set before either task starts, so the network task sees it whichever task
				// finishes first and leaves the cache-built tabs in place.
				fromDB=true;
				JSONArray jsonArray = JSONArray.parseArray(str);
				new BuildDataFromDB(jsonArray).execute();
				// The network request runs in both branches; on this branch it only refreshes the
				// cache.
				getChanelID();
			}else{
				getChanelID();
			}
	}
	
	/**
	 * 返回倒序排列的新列表
	 * 
	 * @param userChannelList
	 */
	public ArrayList<ChannelBeanWatchTV> reverseList(
			ArrayList<ChannelBeanWatchTV> userChannelList) {
		// Builds a new list and leaves the input as it is. For example, [A, B, C] gives [C, B, A],
		// and an empty list gives an empty list.
		ArrayList<ChannelBeanWatchTV> reversedList = new ArrayList<ChannelBeanWatchTV>();
		for (int i = userChannelList.size() - 1; i >= 0; i--) {
			reversedList.add(userChannelList.get(i));
		}

		return reversedList;
	}

	
	public void startTV(){
		Logger.d(TAG,"startTV()");
		// Does nothing until the player view exists and the fragment is visible.
		if (jjVideoView!=null&&getUserVisibleHint()) {
			if (isDefaultProgram) {
				// On the first show, and after onDestroyView or resetDefaultLive, the default live
				// is resolved from the server again.
				getDefaultUrl();
			}else{
				try {
					// Resumes whatever source the player already holds. If the player throws, the
					// exception is printed and the loading overlay keeps its current visibility.
					jjVideoView.start();
					mLoadView.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	private void getDefaultUrl(){
		// Without a network only a toast is shown, nothing is retried, and isDefaultProgram stays
		// true.
		if(NetUtils.CheckNetwork(getActivity())) {
			 HashMap<String, String> mRequestParamsMap = null;
			 mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
			 
			 RequestParams  params=new RequestParams(mRequestParamsMap);
			 
			 ApiConnector.instance().GetDefaultLive(params,new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, String content) {
					super.onFailure(statusCode, headers, error, content);
					Logger.d(TAG,"statusCode = " + statusCode);
					if (headers!=null) {
						Logger.d(TAG,"headers=" + headers.toString());
					}
					if (error!=null) {
						Logger.d(TAG,"error=" + error.toString());
					}
					if (content!=null) {
						Logger.d(TAG,"content=" + content);
					}
					// A status of 0 means no HTTP response arrived, and it is logged as a timeout.
					if (statusCode == 0) {
						Logger.d(TAG,"网络超时");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Logger.d(TAG, "content = " + content.toString());
					// Parsing runs off the main thread. Its onPostExecute either resolves the
					// stream address or posts the failure code.
					new GetDefaultLiveAnalysisJsonData(content).execute();
				}
			
			});
		}else{
			Toast.makeText(getActivity(), "请检查网络!", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void stopTV(){
		// Pauses rather than stops, so startTV can later resume with start when the current
		// program is not the default.
		if (jjVideoView!=null&&jjVideoView.isPlaying()) {
			jjVideoView.pause();
			Logger.d(TAG,"stopTV()");
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.d(TAG+"setUserVisibleHint:"+isVisibleToUser);
		if (isVisibleToUser) {
			showData();
		} else {
			// Losing visibility pauses playback and shows the loading overlay. The next visible
			// hint calls showData, which does nothing after the first load.
			if (jjVideoView!=null&&jjVideoView.isPlaying()) {
				jjVideoView.pause();
				mLoadView.setVisibility(View.VISIBLE);
			}
		}
	}
	private LinearLayout livingProgramListLayout;
	private RelativeLayout tvCinemaRootLayout;
	private RelativeLayout tvCinemaPayTimeoutLayout;
	private RelativeLayout tvCinemaPayQuanLayout;
	/**
	 * Looks up the tab strip and the three pay layouts; the pay layouts start hidden, and nothing
	 * else in this class shows them.
	 */
	private void InitUI() {
		livingProgramListLayout = (LinearLayout) rootview.findViewById(R.id.living_program_list_layout);
		indicator = (SlidingTabLayout) rootview.findViewById(R.id.zhibo_main_sliding_tab);
		tvCinemaRootLayout = (RelativeLayout) rootview.findViewById(R.id.local_tv_cinema_player_pay_root);
		tvCinemaPayTimeoutLayout = (RelativeLayout) rootview.findViewById(R.id.local_tv_cinema_player_pay_timeout_layout);
		tvCinemaPayQuanLayout = (RelativeLayout) rootview.findViewById(R.id.local_tv_cinema_player_pay_quan_layout);
		tvCinemaRootLayout.setVisibility(View.GONE);
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent keyEvent) {
		boolean isover = false;
		// Only the first KEYCODE_BACK event is handled. Repeats from a held key and all other keys
		// return false and pass on.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
			mLoadBufferTextView.setVisibility(View.GONE);
			if (jjVideoView.isPlaying()) {
				jjVideoView.stopPlayback();
				mLoadView.setVisibility(View.VISIBLE);
			}
			// Stops any playback and then finishes the whole activity, not only the dialog, before
			// consuming the key.
			getActivity().finish();
			isover = true;
		}
		return isover;
	}
	@Override
	public boolean playLiving(String url) {
		try {
			 // Marks the program as one the user chose, so startTV resumes it instead of returning
			 // to the default live.
			 isDefaultProgram=false;
			    jjVideoView.stopPlayback();
			    mLoadView.setVisibility(View.VISIBLE);
				// Stops the current stream and shows the connecting text.
				// VideoJJOnJjOpenStartListener later replaces this text, and
				// VideoJJOnJjOpenSuccessListener hides the overlay.
				mLoadText.setText(getString(R.string.sdk_video_connect_server_text));
				mLoadBufferView.setVisibility(View.GONE);
				jjVideoView.destroyDrawingCache();
				// Passes an empty channel name. Returning true means only that the resolve request
				// was sent, not that the stream played.
				getRealPlayUrl(url,"");
		return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	@Override
	public boolean enterDetailPage(boolean bEnter){
		// Returns false for every argument.
		return false;
		
	}
	
	private void initFragment(View settingLayout,
			ArrayList<ChannelBeanWatchTV> channelBeanWatchTVArrayList) {
		// Clears the old pages so that a repeated call rebuilds the full tab set.
		fragments.clear();// 先清除
		// 添加收藏频道
		ChannelBeanWatchTV channelBeanWatchTV = new ChannelBeanWatchTV();
		channelBeanWatchTV.setCatid(WatchTVCollectionPageFragment.CHANNEL_ID_WATCHTV_MY_FAVOURITE);
		channelBeanWatchTV.setName("مىنىڭ");
		// The favourite entry is appended to the caller's list, and the list is then reversed,
		// which puts the favourite first. For example, server order [A, B] becomes [A, B, Fav] and
		// then [Fav, B, A].
		channelBeanWatchTVArrayList.add(channelBeanWatchTV);
		ArrayList<ChannelBeanWatchTV> reversedChannels = reverseList(channelBeanWatchTVArrayList);

		int count = reversedChannels.size();
		for (int i = 0; i < count; i++) {
			Bundle data = new Bundle();
			data.putString("catid", reversedChannels.get(i)
					.getCatid());
			data.putString("catname", reversedChannels.get(i)
					.getName());
			BaseFragment newfragment=null;
			// The favourite page is recognised by its category id, not by its position.
			if (reversedChannels.get(i).getCatid().equals(WatchTVCollectionPageFragment.CHANNEL_ID_WATCHTV_MY_FAVOURITE)) {
				newfragment=new WatchTVCollectionPageFragment(reversedChannels.get(i),this);
			}else{
				// The default live is passed only if GetDefaultLiveAnalysisJsonData has already
				// parsed it by the time the tabs are built.
				if (watchTVBeanDefault!=null) {
					newfragment=new WatchTVPageFragment(reversedChannels.get(i),this,watchTVBeanDefault);
				}else{
					newfragment=new WatchTVPageFragment(reversedChannels.get(i),this);
				}
			}
			
			// Each page also receives its category id and name as fragment arguments.
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		Logger.d("ZhiBofragment", "fragments=" + fragments.size());
		
		pager = (ViewPager) settingLayout.findViewById(R.id.zhibo_main_pager);
		indicator = (SlidingTabLayout)settingLayout.findViewById(R.id.zhibo_main_sliding_tab);
		// Uses the manager from the constructor when one was given, and otherwise the manager this
		// fragment is attached to.
		adapter = new WatchTVTabLayoutAdapter(fragmentManager != null ? fragmentManager : getFragmentManager(), fragments,reversedChannels);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		indicator.notifyDataSetChanged();
		pager.addOnPageChangeListener(pageListener);
		
		indicator.setVisibility(View.VISIBLE);
		// Selects the last tab, which is the first channel in server order. With [Fav, B, A] that
		// is index 2, channel A.
		indicator.setCurrentTab(reversedChannels.size()-1);
		
		
	}
	
	public void getChanelID(){
		// Called on every first show, whether or not a cached list exists.
		if(NetUtils.CheckNetwork(getActivity())) {
			 HashMap<String, String> mRequestParamsMap = null;
			 mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			 
			 RequestParams  params=new RequestParams(mRequestParamsMap);
			 
			 ApiConnector.instance().GetChanelIdInterInterface(params,new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, String content) {
					super.onFailure(statusCode, headers, error, content);
					Logger.d(TAG,"statusCode = " + statusCode);
					if (headers!=null) {
						Logger.d(TAG,"headers=" + headers.toString());
					}
					if (error!=null) {
						Logger.d(TAG,"error=" + error.toString());
					}
					if (content!=null) {
						Logger.d(TAG,"content=" + content);
					}
					if (statusCode == 0) {
						Logger.d(TAG,"网络超时");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);
					Logger.d(TAG, "content = " + content.toString());
					try {
						// A body that is not a JSON object is caught and logged, so no message
						// reaches the handler in that case.
						JSONObject mjson=JSONObject.parseObject(content);
						new GetDataAnalysisJsonData(mjson).execute();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			
			});
		}else{
			Toast.makeText(getActivity(), "请检查网络!", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Parses the default-live reply in the background, stores watchTVBeanDefault and caches its
	 * ids. Back on the main thread it either resolves the stream or posts failure code 2818.
	 */
	private class GetDefaultLiveAnalysisJsonData extends AsyncTask<Void, Void, WatchTVBean> {

		private String mJsonResponse;
		/**
		 * Shadows the outer responseCommonBean. It stays null when parsing fails before the bean
		 * is built, and then the failure shows no toast.
		 */
		private ResponseCommonBean responseCommonBean;
		public GetDefaultLiveAnalysisJsonData(String json) {
			this.mJsonResponse = json;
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
		protected WatchTVBean doInBackground(Void... params) {
			// A null body, or a body that is exactly 404 apart from surrounding whitespace, counts
			// as a failure without being parsed.
			if (mJsonResponse != null && !mJsonResponse.trim().equals("404")) {
				Logger.d(TAG,"GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					JSONObject jsonObject = JSON.parseObject(mJsonResponse);
					responseCommonBean = new ResponseCommonBean(jsonObject);
					Logger.d(TAG,"responseCommonBean=" + responseCommonBean);
					// Only a result of 0 counts as success; any other result, or any exception,
					// returns null.
					if (responseCommonBean.getResult().equals("0")) {
						String data = jsonObject.getString("data");
						Logger.d(TAG+"mJSONArray"+data);
						watchTVBeanDefault = JSONObject.parseObject(data, WatchTVBean.class);
						// 缓存默认直播的id和分类id
						mACache.put("defaultLive", watchTVBeanDefault.getLiveid());
						mACache.put("defaultLivepid", watchTVBeanDefault.getCatid());
						Logger.d(TAG+"channelBeanWatchTVArrayList"+watchTVBeanDefault.toString());
						return watchTVBeanDefault;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(WatchTVBean watchTVBean) {
			super.onPostExecute(watchTVBean);
			Logger.d(TAG+"onPostExecute  preExcute");
			if (watchTVBean != null) {
				// Starts the resolve chain with the default live's Android address and name.
				getRealPlayUrl(watchTVBean.getAndroid_addr(), watchTVBean.getName());
				Logger.d(TAG+"onPostExecute");
			} else {
				Bundle bundle = new Bundle();
				bundle.putParcelable("responseCommonBean", responseCommonBean);
				Message message = new Message();
				message.setData(bundle);
				message.what = 2818;
				// sendMessage queues the failure, so the toast appears after this callback
				// returns. The channel tasks instead call handleMessage directly.
				handler.sendMessage(message);
				Logger.d(TAG+"result null");
			}
		}
	}
	
	/**
	 * Parses the channel-list reply and saves its data array to Share under the key that
	 * getDataFromDB reads. It builds the tabs only when they were not already built from that
	 * cache.
	 */
	private class GetDataAnalysisJsonData extends AsyncTask<Void, Void, ArrayList<ChannelBeanWatchTV>> {

		private JSONObject mJsonResponse;
		public GetDataAnalysisJsonData(JSONObject json) {
			this.mJsonResponse = json;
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
		protected ArrayList<ChannelBeanWatchTV> doInBackground(Void... params) {
			ArrayList<ChannelBeanWatchTV> channelBeanWatchTVArrayList = null;
			if (mJsonResponse != null) {
				Logger.d(TAG,"GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					// Writes the outer responseCommonBean field, not a field of this task.
					responseCommonBean = new ResponseCommonBean(mJsonResponse);
					Logger.d(TAG,"responseCommonBean=" + responseCommonBean);
					if (responseCommonBean.getResult().equals("0")) {
						JSONArray mJSONArray = mJsonResponse
								.getJSONArray("data");
						Logger.d(TAG+"mJSONArray"+mJSONArray);
						// The cache is written before the fromDB check, so every successful reply
						// refreshes it, even when no tabs are built from that reply.
						Share.putString("WatchTVIndexFragmentTab", mJSONArray.toString());
						// 已用缓存数据建好页面，只更新缓存
						if (fromDB) {
							return null;
						}
						channelBeanWatchTVArrayList = ChannelBeanWatchTV.build(mJSONArray);
						Logger.d(TAG+"channelBeanWatchTVArrayList"+channelBeanWatchTVArrayList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Null on a non-zero result, a missing response object or an exception.
			return channelBeanWatchTVArrayList;
		}
		
		@Override
		protected void onPostExecute(
				ArrayList<ChannelBeanWatchTV> channelBeanWatchTVArrayList) {
			super.onPostExecute(channelBeanWatchTVArrayList);
			Logger.d(TAG+"onPostExecute  preExcute");
			Message message = new Message();
			Bundle bundle = new Bundle();
			if (channelBeanWatchTVArrayList != null) {
				message.what = 2817;
				
				bundle.putParcelableArrayList("data", channelBeanWatchTVArrayList);
				message.setData(bundle);
				// Called directly, so initFragment runs inside this onPostExecute on the main
				// thread.
				handler.handleMessage(message);
			
				Logger.d(TAG+"onPostExecute");
			} else {
				// While cached tabs are shown, a null result is expected and ignored. Otherwise
				// 2818 is sent with an empty bundle, so no toast appears.
				if (!fromDB) {
					Logger.d(TAG+"result null");
					message.what = 2818;
					message.setData(bundle);
					handler.handleMessage(message);
				}
				
			}
		}
		
		
	}
	
	/**
	 * Turns the JSON array cached in Share into channel beans in the background and then builds
	 * the tabs from them.
	 */
	class BuildDataFromDB extends AsyncTask<Void, Void, ArrayList<ChannelBeanWatchTV>> {

		private JSONArray mJsonResponse;
		public BuildDataFromDB(JSONArray json) {
			this.mJsonResponse = json;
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
		protected ArrayList<ChannelBeanWatchTV> doInBackground(Void... params) {
			ArrayList<ChannelBeanWatchTV> channelBeanWatchTVArrayList = null;
			if (mJsonResponse != null) {
				Logger.d(TAG+"GetDataAnalysisJsonData=" + mJsonResponse.toString());
				try {
					Logger.d(TAG+"GetDataAnalysisJsonData->data->" + mJsonResponse.toString());
					// An exception leaves the list null, and the failure branch runs.
					channelBeanWatchTVArrayList = ChannelBeanWatchTV.build(mJsonResponse);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return channelBeanWatchTVArrayList;
		}
		
		@Override
		protected void onPostExecute(
				ArrayList<ChannelBeanWatchTV> channelBeanWatchTVArrayList) {
			super.onPostExecute(channelBeanWatchTVArrayList);
			Log.i(TAG, "onPostExecute  preExcute");
			Message message = new Message();
			Bundle bundle = new Bundle();
			if (channelBeanWatchTVArrayList != null) {
				message.what = 2817;
				
				bundle.putParcelableArrayList("data", channelBeanWatchTVArrayList);
				message.setData(bundle);
				Logger.d(TAG+"onPostExecute");
			} else {
				Logger.d(TAG+"result null");
				message.what = 2818;
				message.setData(bundle);
			}
			// Both branches go through the handler at once. On failure the bundle is empty, so
			// case 2818 shows nothing.
			handler.handleMessage(message);
		
		}
	}
	
	
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the pager and the tab strip on the same page after each selection.
			pager.setCurrentItem(position);
			indicator.setCurrentTab(position);
		}
	};
	
	/**
	 * These four fields are filled through the setters below. onCreateView plays the live when
	 * androidUrl is not null at the time the view is first built.
	 */
	private String liveId=null;
	private String name=null;
	private String androidUrl=null;

	private String thumb=null;
	
	private LiveDetailDataLive curLive=null;
	private ProgressDialog dialog=null;
	
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAndroidUrl() {
		return androidUrl;
	}

	public void setAndroidUrl(String androidUrl) {
		this.androidUrl = androidUrl;
	}

	/**
	 * Resolves a live's stream address through getRealPlayUrl before playing it.
	 */
	protected void PlayFilm(LiveDetailDataLive curlive,String name) {
		getRealPlayUrl(curlive.getAndroid_addr(),name);
	}
	
	/**
	 * Holds the name from the latest getRealPlayUrl call and is read when the resolve reply
	 * arrives. Overlapping requests therefore all play with the last name given.
	 */
	private String pendingName;
	/**
	 * Written by AsyncTaskGetRealUrl from the reply's data field and read back in its
	 * onPostExecute.
	 */
	private String realPlayUrl;
	private ResponseCommonBean responseCommonBean;
	private final int UI_PLAY_FILM = 100;
	public void PlayFilm(String url, String name) {
		// Drops any play request that is still waiting, so of several calls within 50 ms only the
		// last one reaches the player.
		mUIHandler.removeMessages(UI_PLAY_FILM);
		Message msg = new Message();
		msg.what = UI_PLAY_FILM;
		Bundle data = new Bundle();
		data.putString("URL", url);
		data.putString("NAME", name);
		msg.setData(data);
		mUIHandler.sendMessageDelayed(msg, 50);
	}
	@SuppressLint("HandlerLeak")
	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_PLAY_FILM:
				Bundle data = msg.getData();
				String url = data.getString("URL");
				String name = data.getString("NAME");
				Log.i(TAG, "url = " + url);
				Log.i(TAG, "name = " + name);
				// Resets the player and switches it to live mode before handing it the new source.
				jjVideoView.setVideoJjResetState();
				jjVideoView.setVideoJjType(JjVideoView.TYPE_LIVE);
				jjVideoView.setResourceVideo(url);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Checks WiFi, then 3G, then 2G, and returns the first label that matches; if none matches it
	 * keeps the initial label.
	 */
	private String getNetStatus() {
		String status = "未知";
		if (NetUtils.isWifi(getActivity())) {
			status = "WiFi";
		} else if(NetUtils.is3G(getActivity())) {
			status = "3G";
		} else if(NetUtils.is2G(getActivity())) {
			status = "2G";
		}
		return status;
	}
	
	/**
	 * Sends the stream address as StreamingUrl to the real-play-URL service. A failed request, or
	 * a reply that is not a JSON object, leaves the player unchanged.
	 */
	public void getRealPlayUrl(String url,String channelname) {
		pendingName = channelname;
		HashMap<String, String> requestParamsMap = null;
		requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		requestParamsMap.put("StreamingUrl", url);

		RequestParams params = new RequestParams(requestParamsMap);

		ApiConnector.instance().GetRealPlayUrl(params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject jsonObject=JSONObject.parseObject(content);
							new AsyncTaskGetRealUrl(jsonObject).execute();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
	 * Reads SeqNo, Result, Message and data from the reply, and only a Result of 0 leads to
	 * playback.
	 */
	private class AsyncTaskGetRealUrl extends AsyncTask<Void, Void, Boolean> {

		private JSONObject jsonObject;

		public AsyncTaskGetRealUrl(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			String seqno;
			// Stays null when Result is neither 0 nor 1. onPostExecute compares against
			// Boolean.TRUE, so null also means no playback.
			Boolean success = null;
			try {
				seqno = jsonObject.getString("SeqNo");
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.e(TAG, "直播->真实地址->SeqNo 解析失败");
				return false;
			}
			String result;
			try {
				result = jsonObject.getString("Result");
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.e(TAG, "直播->真实地址->Result 解析失败");
				return false;
			}
			String message;
			try {
				message = jsonObject.getString("Message");
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.e(TAG, "直播->真实地址->Message 解析失败");
				return false;
			}
			
			try {
				// Stored in the shared field before Result is checked, so a failed reply also
				// overwrites it.
				realPlayUrl = jsonObject.getString("data");
				Logger.d(TAG, "直播->数据->"+realPlayUrl);
			} catch (JSONException e) {
				e.printStackTrace();
				Logger.e(TAG, "直播->数据->Message 解析失败");
				return false;
			}
			if ("0".equals(result)) {
				success=true;
			}else if ("1".equals(result)) {
				Logger.e(TAG, "message = "+message);
				success= false;
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			super.onPostExecute(result);
			if (Boolean.TRUE.equals(result)) {
				
				// Plays the resolved address with the name that was saved when the request was
				// made.
				PlayFilm(realPlayUrl, pendingName);
			}
		}

	}

	private JjVideoView jjVideoView;
	private View mLoadView;
	private TextView mLoadText;
	private View mLoadBufferView;
	private TextView mLoadBufferTextView;
	private LinearLayout mSystemInfoLayout;
	private ImageButton mControlBtn;
	private ImageButton mDirectionView;
	private TextView mTvTimeDuration;
	private TextView mTvTimeTotal;
	private SeekBar mSeekBar;
	private TextView mTvTimeLine;
	private UsetMediaContoller usetMediaContoller;
	private RelativeLayout mLayout;

	/**
	 * Binds the player views and a UsetMediaContoller, hides the controller's panel, play, time
	 * and seek views, and registers the buffering view and the player's listeners.
	 */
	private void InitVideoJJ() {
		jjVideoView = (JjVideoView) rootview
				.findViewById(R.id.video_jj_video_view);
		mLoadView = rootview.findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) rootview
				.findViewById(R.id.sdk_ijk_progress_bar_text);
		mLoadBufferView = rootview.findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) rootview
				.findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
		usetMediaContoller = new UsetMediaContoller(rootview.getContext());
		jjVideoView.setMediaController(usetMediaContoller);
		mLoadBufferTextView.setTextColor(Color.RED);

		mSystemInfoLayout = (LinearLayout) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_panel);
		mControlBtn = (ImageButton) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_play_pause);
		mDirectionView = (ImageButton) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_direction);
		mTvTimeDuration = (TextView) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_time_current);
		mTvTimeTotal = (TextView) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_time_total);
		mSeekBar = (SeekBar) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_seek);
		mTvTimeLine = (TextView) usetMediaContoller
				.findViewById(R.id.sdk_media_controller_time_line);
		// Each controller lookup is null-checked, and any view that is not found is skipped.
		if (mSystemInfoLayout != null)
			mSystemInfoLayout.setVisibility(View.GONE);
		if (mControlBtn != null)
			mControlBtn.setVisibility(View.INVISIBLE);
		if (mTvTimeDuration != null)
			mTvTimeDuration.setVisibility(View.INVISIBLE);

		if (mTvTimeTotal != null)
			mTvTimeTotal.setVisibility(View.INVISIBLE);
		if (mTvTimeLine != null)
			mTvTimeLine.setVisibility(View.INVISIBLE);
		if (mSeekBar != null)
			mSeekBar.setVisibility(View.INVISIBLE);
		usetMediaContoller.setSeekFalse(true);


		// The buffering view is handed to the player, and the buffer listeners below also toggle
		// its visibility.
		jjVideoView.setMediaBufferingView(mLoadBufferView);
		jjVideoView.setVideoJjAppKey("YOUR_VIDEOJJ_APP_KEY");
		jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");
		jjVideoView.setVideoJjType(JjVideoView.TYPE_LIVE);

		mLayout = (RelativeLayout) rootview
				.findViewById(R.id.video_jj_player_root);
		JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) rootview
				.findViewById(R.id.video_jj_layout);
		mJjVideoRelativeLayout.setJjToFront(mLayout);
		jjVideoView
				.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());
		jjVideoView
				.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());
		jjVideoView
				.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());
		jjVideoView
				.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());
		jjVideoView
				.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
		jjVideoView
				.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());
	}

	private class VideoJJOnJjOutsideLinkClickListener implements
	OnJjOutsideLinkClickListener {
		@Override
		public void onJjOutsideLinkClick(String link) {
			/**
			 * 直播中链接点击事件
			 */
		}

		@Override
		public void onJjOutsideLinkClose() {
			/**
			 * 直播中关闭按钮点击事件
			 */
		}
	}

	private class VideoJJOnJjOpenStartListener implements OnJjOpenStartListener {
		@Override
		public void onJjOpenStart(String str) {
			// Shows the player's own progress text in the loading overlay while the stream opens.
			mLoadText.setText(str);
		}
	}

	private class VideoJJOnJjOpenSuccessListener implements OnJjOpenSuccessListener {
		@Override
		public void onJjOpenSuccess() {
			// Hides the loading overlay that playLiving, onPause and the loss of visibility show.
			mLoadView.setVisibility(View.GONE);
			Logger.d(TAG,"width:height = " + jjVideoView.getVideoWidth() + ":" + jjVideoView.getVideoHeight());
		}
	}

	private class VideoJJOnJjBufferStartListener implements OnJjBufferStartListener {
		@Override
		public void onJjBufferStartListener(int position) {
			/**
			 * 开始缓冲
			 */
			mLoadBufferView.setVisibility(View.VISIBLE);
		}
	}

	private class VideoJJOnJjBufferingUpdateListener implements
	OnJjBufferingUpdateListener {
		@Override
		public void onJjBufferingUpdate(int percent) {
			/**
			 * 缓冲百分比
			 */
		}
	}

	private class VideoJJOnJjBufferCompleteListener implements
	OnJjBufferCompleteListener {
		@Override
		public void onJjBufferCompleteListener(int position) {
			/**
			 * 缓冲完成
			 */
			mLoadBufferView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Landscape calls fullscreen(false), which makes the window fullscreen and hides both tab
		// rows. Portrait calls fullscreen(true), which undoes that, and other orientations change
		// nothing.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen(false);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullscreen(true);
		}
	}
	private void fullscreen(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			// Clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, so the status bar and the normal
			// layout limits return.
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getActivity().getWindow().setAttributes(lp);
			getActivity().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			// Shows this fragment's tab strip and, through the host, the main tabs. The host must
			// be a MainActivity, or the cast throws.
			indicator.setVisibility(View.VISIBLE);
			((MainActivity)getActivity()).setTabVisiblity(View.VISIBLE);
					
		} else {
			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			// Sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and hides both tab rows.
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getActivity().getWindow().setAttributes(lp);
			getActivity().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			indicator.setVisibility(View.GONE);
			((MainActivity)getActivity()).setTabVisiblity(View.GONE);
		}
	}
	/**
	 * Clicks the controller's direction button if it was found, so the change is whatever that
	 * button's click handler does; if the button is missing, nothing happens.
	 */
	public void setFullScreen() {
		if (mDirectionView != null)
			mDirectionView.performClick();
	}
}
