/*
 * Plays one TV channel and shows an eight-day programme guide in a tabbed pager, running from five
 * days back to two days ahead, with today at index 5. onCreate builds the date tabs, registers a
 * broadcast receiver and requests the guide. When the guide arrives, InitLivingInfo starts today's
 * live item, or falls back to the address from the launching intent. Broadcasts carrying a guide
 * item position then start a replay, switch the live stream, or add or remove a reminder. Every
 * start stores its address and title and resolves them through getRealPlayUrl before the video
 * view gets a source, so onResume can rebuild the view that onPause released. Server calls use the
 * async HTTP client and hand JSON mapping to AsyncTasks, whose results land in shared fields read
 * back in onPostExecute.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.widget.UsetMediaContoller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.LivingFragmentPagerAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.EpgDateInfo;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpg;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpgDate;
import com.obrevio.weiyu.tv.bean.LiveDetailDataEpgDetail;
import com.obrevio.weiyu.tv.bean.LiveDetailDataLive;
import com.obrevio.weiyu.tv.bean.LiveDetailEntity;
import com.obrevio.weiyu.tv.bean.LiveRealUrlEntity;
import com.obrevio.weiyu.tv.bean.ReqMsg;
import com.obrevio.weiyu.tv.bean.WatchTVBean;
import com.obrevio.weiyu.tv.fragment.LivingEpgFragment;
import com.obrevio.weiyu.tv.josn.JsonTools;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DateTools;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most state is held in fields shared by the lifecycle callbacks, the receiver, the handler and
 * the AsyncTasks. Several doInBackground methods write these fields off the UI thread, and their
 * onPostExecute methods read them back on it.
 */
public class LivingActivity extends FragmentActivity {
	
	private final static String TAG = "LivingActivity";
	/**
	 * Intent action the receiver is registered for in InitBaseData. Each broadcast with this
	 * action is handled by LivingPlayerReceiver.
	 */
	private static String LIVING_PLAYER_RECEIVER = "com.obrevio.weiyu.tv.living.player";
	/**
	 * Extra keys read by LivingPlayerReceiver. REMIND_STATUS is a boolean; when true, a reminder
	 * tap deletes the reminder. ITEM_POSITION is an index into the selected day's programme list;
	 * it defaults to -1, which the receiver rejects.
	 */
	private static final String REMIND_STATUS = "RemindStatus";
	private static final String ITEM_POSITION = "ItemPosition";
	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms. The long literals keep the product in long arithmetic,
	 * and multiplying an int loop counter by this value also yields a long.
	 */
	private static final long ONE_DAY_MILLIS = 24L * 60L * 60L * 1000L;	
	
	private LivingPlayerReceiver livingPlayerReceiver = null;
	
	private AppApplication appApplication;
	
	private String liveId = null;
	private String name = null;
	private String androidUrl = null;
	private String thumb = null;
	
	/**
	 * Server-side collection state, set from the responses of the add and delete collect tasks. It
	 * is separate from collClickState, which tracks the local WatchTVBean copy.
	 */
	private boolean collectStatus = false;
	private CrumbsEntity crumbsEntity;
	private WatchTVBean watchTVBean;
	/**
	 * True when the channel is stored locally through WatchTVBean. It is seeded from
	 * WatchTVBean.checkData in InitVideoJJ and flipped by collOnClick.
	 */
	boolean collClickState = false;
	
	private LiveDetailEntity liveDetailEntity = null;
	/**
	 * Channel record from the guide response. Its android address is the base that GetLiveUrl and
	 * GetReplayUrl split and rebuild, so callers pass PlayFilm a copy with a changed address.
	 */
	private LiveDetailDataLive curLive = null;
	/**
	 * One entry per date tab, index-aligned with epgDateLists and epgFragments. InitLivingInfo
	 * replaces this list with the server's list and only goes on when it has exactly 8 entries.
	 */
	private List<LiveDetailDataEpg> allEpgLists = new ArrayList<LiveDetailDataEpg>();
	/**
	 * Guide data of the day whose page was last filled. LivingPlayerReceiver resolves item
	 * positions against this day, so it follows the visible tab.
	 */
	private LiveDetailDataEpg liveDetailEpgDate = null;
	
	private SlidingTabLayout epgIndicator;
	private ViewPager epgViewPager;
	private LivingEpgFragment epgFragmentDate1;
	private LivingEpgFragment epgFragmentDate2;
	private LivingEpgFragment epgFragmentDate3;
	private LivingEpgFragment epgFragmentDate4;
	private LivingEpgFragment epgFragmentDate5;
	private LivingEpgFragment epgFragmentDate6;
	private LivingEpgFragment epgFragmentDate7;
	private LivingEpgFragment epgFragmentDate8;
	
	/**
	 * The eight fragments in tab order. Page i shows allEpgLists.get(i) and is labelled by
	 * epgDateLists.get(i).
	 */
	private List<Fragment> epgFragments = new ArrayList<Fragment>();
	private LivingFragmentPagerAdapter epgAdapter = null;
	/**
	 * Index of the selected date tab. It is -1 until a page is selected or InitLivingInfo sets it
	 * to today. The handler uses it as the day index for selection and reminder updates.
	 */
	private int epgDateNumSel = -1;
	private List<EpgDateInfo> epgDateLists = new ArrayList<EpgDateInfo>();
	/**
	 * Today's index in the date list: InitBaseData adds five past days (indices 0 to 4) before
	 * today.
	 */
	private int EPG_SELECT_TODAY_NUM = 5;
	
	private RelativeLayout tvCinemaRootLayout;
	private RotateLoading rotateloading;
	private LinearLayout livingProgramListLayout;
	
	/**
	 * Date string of the selected tab from DateTools.GetTimeStamp_YMD, refreshed on page change
	 * and on first load. GetReplayUrl puts it into the replay path.
	 */
	private String timesdate = null;
	private ReqMsg reqMsg = null;
	
	/**
	 * Set to 1 when live starts from the guide and to 0 when a replay starts; -1 before either.
	 */
	private int livingStatus = -1;
	
	private View mLoadView;
	private View mLoadBufferView;
	private TextView mLoadText;
	private TextView mLoadBufferTextView;
	private UsetMediaContoller usetMediaContoller;
	private ImageButton back; 
	private ImageButton share;
	private ImageView collectionImageView; 
	private SeekBar seekBar;
	private LinearLayout timeLayout;
	private JjVideoView jjVideoView;
	private RelativeLayout mLayout;
	/**
	 * Message codes for mUpdateEPGHandler. The same values are passed as the type argument of
	 * UpdateAllEpgSelect.
	 */
	private final int UPDATE_EPG_REPLAY = 80; 
	private final int UPDATE_EPG_LIVING = 81;
	private final int UPDATE_EPG_REMIND_ADD = 82;
	private final int UPDATE_EPG_REMIND_DELETE = 83;
	private String restartUrl = null;//onResume 时重新播放
	private String restartName = null;//onResume 时重新播放
	/**
	 * Each message reapplies one flag across allEpgLists for epgDateNumSel and
	 * requestItemPosition, then reloads the selected page. Both fields are read when the message
	 * is handled, not when it was sent.
	 */
	@SuppressLint("HandlerLeak")
	Handler mUpdateEPGHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_EPG_REPLAY:
				Logger.i(TAG, "===UPDATE_EPG_REPLAY===");
				UpdateAllEpgSelect(UPDATE_EPG_REPLAY, epgDateNumSel, requestItemPosition);
				SetViewPagerListViewData(allEpgLists, epgDateNumSel);
				break;
			case UPDATE_EPG_LIVING:
				Logger.i(TAG, "===UPDATE_EPG_LIVING===");
				UpdateAllEpgSelect(UPDATE_EPG_LIVING, epgDateNumSel, requestItemPosition);
				SetViewPagerListViewData(allEpgLists, epgDateNumSel);
				break;
			case UPDATE_EPG_REMIND_ADD:
				Logger.i(TAG, "===UPDATE_EPG_REMIND_ADD===");
				UpdateAllEpgSelect(UPDATE_EPG_REMIND_ADD, epgDateNumSel, requestItemPosition);
				SetViewPagerListViewData(allEpgLists, epgDateNumSel);
				break;
			case UPDATE_EPG_REMIND_DELETE:
				Logger.i(TAG, "===UPDATE_EPG_REMIND_DELETE===");
				UpdateAllEpgSelect(UPDATE_EPG_REMIND_DELETE, epgDateNumSel, requestItemPosition);
				SetViewPagerListViewData(allEpgLists, epgDateNumSel);
				break;
			default:
				break;
			}
		}
	};
	private Animation animation;
	/**
	 * Title for the address being resolved. Only the most recent request's name is held;
	 * AsyncTaskGetRealUrl uses it when any response comes back.
	 */
	String  pendingName;
	/**
	 * The call order matters. InitBaseData fills epgDateLists and registers the receiver. InitUI
	 * finds the pager and tab strip, and InitVideoJJ finds the seek bar and time layout. All of
	 * these must exist before InitViewPager or any PlayFilm call uses them. The guide is requested
	 * only for a non-empty channel id; without one, the pages stay empty and nothing plays.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.e(TAG, "onCreate::");
		super.onCreate(savedInstanceState);
		appApplication = AppApplication.getApp();
		setContentView(R.layout.activity_living_detail);
		InitVideoTracker();
		InitBaseData();
		InitUI();
		InitListener();
		InitVideoJJ();
		InitViewPager(epgDateLists);
		if(liveId != null && !"".equals(liveId)){
			AsyncLivingProgramEpg(liveId);
		}else{
			Logger.e(TAG, "liveId is null !");
		}
		// Only collOnClick starts this animation, and that needs a user tap, so it is loaded
		// before first use.
		animation = AnimationUtils.loadAnimation(this, R.anim.view_hand);
	}
	
	@Override
	protected void onRestart() {
		Logger.e(TAG, "onRestart::");
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Logger.e(TAG, "onStart::");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Logger.e(TAG, "onResume::");
		super.onResume();
		// Analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
		// onPause nulls the view only when it was playing, so a null here means playback was
		// interrupted. The view is rebound from the layout, and the last address stored by
		// PlayFilm or the receiver is resolved again.
		if (jjVideoView == null) {
			InitVideoJJ();
			getRealPlayUrl(restartUrl, restartName);
		}
	}

	@Override
	protected void onPause() {
		Logger.e(TAG, "onPause::");
		super.onPause();
		MobclickAgent.onPause(this);
		// Set on every pause, whether or not the view was released.
		pressSystemHome = true;
		// Only a playing view is released here. After this it is null until onResume rebuilds it.
		if (jjVideoView != null && jjVideoView.isPlaying()) {
			jjVideoView.stopPlayback();
			// Leaves the connecting overlay showing and the buffering view hidden, so the screen
			// is in the loading state when onResume restarts playback.
			mLoadView.setVisibility(View.VISIBLE);
			mLoadBufferView.setVisibility(View.GONE);
			mLoadText.setText(getString(R.string.sdk_video_connect_server_text));
			jjVideoView.destroyDrawingCache();
			jjVideoView.release(true);
			jjVideoView = null;
		}
	}

	@Override
	protected void onStop() {
		Logger.e(TAG, "onStop::");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.e(TAG, "onDestroy::");
		super.onDestroy();
		// The player is released whatever its state, unlike onPause, which only releases a playing
		// view.
		if (jjVideoView != null) {
			if (jjVideoView.isPlaying()) {
				jjVideoView.stopPlayback();
			}
			jjVideoView.destroyDrawingCache();
			jjVideoView.release(true);
			jjVideoView = null;
		}
		// Pairs with the registerReceiver call in InitBaseData, which runs once per onCreate.
		unregisterReceiver(livingPlayerReceiver);
	}

	/**
	 * 初始化
	 */
	private void InitBaseData() {
		// Reads the launch intent: the Crumbs and watchTVBean parcelables, the channel id and
		// name, a fallback android address and a thumbnail. The fallback address plays directly
		// when the guide has no usable live item.
		crumbsEntity = getIntent().getParcelableExtra("Crumbs");
		watchTVBean = getIntent().getParcelableExtra("watchTVBean");
		
		liveId = getIntent().getStringExtra("LiveId");
		name = getIntent().getStringExtra("Name");
		androidUrl = getIntent().getStringExtra("Android_addr");
		thumb = getIntent().getStringExtra("thumb");
		
		Logger.i(TAG, "liveId = " + liveId);
		Logger.i(TAG, "name = " + name);
		Logger.i(TAG, "androidUrl = " + androidUrl);
		Logger.i(TAG, "thumb = " + thumb);
		// Builds eight tabs around T, today's midnight. The first loop adds T-5d down to T-1d, and
		// the second adds T, T+1d and T+2d. For i = 5 the stamp is T - 432,000,000 ms. Each entry
		// keeps a month-day label and the stamp in seconds (ms / 1000) as a decimal string.
		epgDateLists.clear();
		long curTimeStamp = DateTools.getTodayTimeStamp("00:00:00");
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		for(int i = 5; i > 0; i--){
			long timeStamp = curTimeStamp - i * ONE_DAY_MILLIS;
			EpgDateInfo epgDate = new EpgDateInfo(formatter.format(timeStamp), Long.toString(timeStamp / 1000));
			epgDateLists.add(epgDate);
		}
		for(int i = 0; i < 3; i++){
			long timeStamp = curTimeStamp + i * ONE_DAY_MILLIS ;
			EpgDateInfo epgDate = new EpgDateInfo(formatter.format(timeStamp), Long.toString(timeStamp / 1000));
			epgDateLists.add(epgDate);
		}
		// The receiver is registered here and unregistered in onDestroy. Broadcasts therefore
		// reach it during the activity's whole life, including while it is stopped.
		livingPlayerReceiver = new LivingPlayerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LIVING_PLAYER_RECEIVER);
		registerReceiver(livingPlayerReceiver, filter);
	}
	/**
	 * Logs the device model and OS release; nothing else is set up.
	 */
	private void InitVideoTracker()
	{
		Logger.i(TAG, "手机型号: " + Build.MODEL);
		Logger.i(TAG, "系统版本: " + Build.VERSION.RELEASE);
	}
	/**
	 * Creates eight fragments in epgDateLists order. SetViewPagerListViewData maps page i to field
	 * epgFragmentDate(i+1), so the list order and the fields must stay in step. Selecting tab 5
	 * opens today.
	 */
	private void InitViewPager(List<EpgDateInfo> epgDateLists){
		epgFragmentDate1 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate2 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate3 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate4 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate5 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate6 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate7 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragmentDate8 = new LivingEpgFragment(getSupportFragmentManager(), this); 
		epgFragments.add(epgFragmentDate1);
		epgFragments.add(epgFragmentDate2);
		epgFragments.add(epgFragmentDate3);
		epgFragments.add(epgFragmentDate4);
		epgFragments.add(epgFragmentDate5);
		epgFragments.add(epgFragmentDate6);
		epgFragments.add(epgFragmentDate7);
		epgFragments.add(epgFragmentDate8);
		epgAdapter = new LivingFragmentPagerAdapter(getSupportFragmentManager(), epgFragments, epgDateLists);
		epgViewPager.setAdapter(epgAdapter);
		epgIndicator.setViewPager(epgViewPager);
		epgIndicator.setCurrentTab(EPG_SELECT_TODAY_NUM);
	}
	
	/**
	 * 初始化
	 */
	private void InitUI() {
		// Hides the cinema root layout and starts the spinner. The spinner stays until the guide
		// request finishes, whether it succeeds or fails.
		collectStatus = false;
		rotateloading = (RotateLoading)findViewById(R.id.living_rotateloading);
		tvCinemaRootLayout = (RelativeLayout)findViewById(R.id.local_tv_cinema_player_pay_root);
		epgViewPager = (ViewPager)findViewById(R.id.living_viewpager);
		epgIndicator = (SlidingTabLayout)findViewById(R.id.living_tabpage_indicator);
		livingProgramListLayout = (LinearLayout)findViewById(R.id.living_program_list_layout);
		tvCinemaRootLayout.setVisibility(View.GONE);
		rotateloading.start();
	}
	/**
	 * 初始化
	 */
	private void InitListener(){
		// Forwards pager events to the tab strip so the strip follows swipes.
		epgViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				epgIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				epgIndicator.onPageSelected(position);
				// The day index and date string are recorded first because the receiver and
				// GetReplayUrl use them. Pages are filled only once allEpgLists has loaded, so
				// swipes before the guide arrives leave pages empty.
				epgDateNumSel = position;
				timesdate = DateTools.GetTimeStamp_YMD(epgDateLists.get(position).getTimeStamp());
				if(allEpgLists != null && !allEpgLists.isEmpty()){
					SetViewPagerListViewData(allEpgLists, position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				epgIndicator.onPageScrollStateChanged(state);
			}	
		});
	}
	/**
	 * Fills page position with that day's guide, passing 0 as the second argument. It also makes
	 * that day the target of later receiver broadcasts. lists needs at least position+1 entries. A
	 * position outside 0 to 7 clears liveDetailEpgDate, so broadcasts are ignored until a valid
	 * page is filled.
	 */
	public void SetViewPagerListViewData(List<LiveDetailDataEpg> lists, int position){
		switch (position) {
		case 0:
			epgFragmentDate1.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);
			break;
		case 1:
			epgFragmentDate2.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);
			break;
		case 2:
			epgFragmentDate3.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);
			break;
		case 3:
			epgFragmentDate4.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);
			break;
		case 4:
			epgFragmentDate5.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);
	
			break;
		case 5:
			epgFragmentDate6.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);	
			break;
		case 6:
			epgFragmentDate7.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);		
			break;
		case 7:
			epgFragmentDate8.setEpgList(lists.get(position), 0);
			liveDetailEpgDate = lists.get(position);		
			break;
		default:
			Logger.e(TAG, "position = " + position + " is error!");
			liveDetailEpgDate = null;
			break;
		}
	}
	
	/**
	 * Rebuilds the same eight-entry date list as the loops in InitBaseData. Clearing first keeps
	 * the count at eight.
	 */
	@SuppressLint("SimpleDateFormat")
	private void InitEpgDate(){
		epgDateLists.clear();
		long curTimeStamp = DateTools.getTodayTimeStamp("00:00:00");
		SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
		for(int i = 5; i > 0; i--){
			long timeStamp = curTimeStamp - i * ONE_DAY_MILLIS;
			EpgDateInfo epgDate = new EpgDateInfo(formatter.format(timeStamp), Long.toString(timeStamp / 1000));
			epgDateLists.add(epgDate);
		}
		for(int i = 0; i < 3; i++){
			long timeStamp = curTimeStamp + i * ONE_DAY_MILLIS ;
			EpgDateInfo epgDate = new EpgDateInfo(formatter.format(timeStamp), Long.toString(timeStamp / 1000));
			epgDateLists.add(epgDate);
		}
	}

	/**
	 * Handles the back key on its first press, not auto-repeat. Outside landscape it stops
	 * playback and finishes. In landscape it only asks for portrait, which makes
	 * onConfigurationChanged leave fullscreen. The key is consumed in both cases, and other keys
	 * go to the default handling.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
            if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            	Logger.d(TAG, "当前为半屏");
            	jjVideoView.stopPlayback();
        		jjVideoView.destroyDrawingCache();
        		finish();
            } else {
            	Logger.d(TAG, "当前为全屏");
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ret = true; 
		}else{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * 频道收藏事件
	 * @param view
	 */
	public void LivingCollectOnClick(View view){
		// Chooses delete or add from collectStatus. The tasks then set collectStatus from the
		// server's answer, so it reflects the last response rather than the tap.
		if(collectStatus){
			AsyncLivingDeleteCollect(liveId);
		}else{
			AsyncLivingAddCollect(liveId);
		}
	}
	
	/**
	 * Index, within the selected day's list, of the programme last started or tapped. It is -1
	 * until InitLivingInfo or the receiver sets it.
	 */
	private int requestItemPosition = -1;
	/**
	 * 返回节目的类型，是直播播放（1），回放（0），设置提醒（2）
	 * @param liveDetail
	 * @param itemPosition
	 * @return
	 */
	private int GetProgramPlayStatus(LiveDetailDataEpg liveDetail, int itemPosition){
		// Reads the play flag of item requestItemPosition in liveDetailEpgDate; it uses these
		// fields, not its arguments. The receiver, the only caller, sets the fields to the same
		// values first. Null flags and unlisted numbers both give -1.
		int ret = -1;
		if(liveDetailEpgDate == null){
			Logger.e(TAG, "liveDetailEpgDate is null !");
			ret = -1;
		}else if(requestItemPosition < 0){
			Logger.e(TAG, "requestItemPosition < 0!");
			ret = -1;
		}else{
			String status = liveDetailEpgDate.getList().getList().get(requestItemPosition).getPlay();
			if(status == null){
				ret = -1;
			}else{
				switch (Integer.parseInt(status)) {
				case 0://回放
					ret = 0;
					break;
				case 1://直播
					ret = 1;
					break;
				case 2://设置提醒
					ret = 2;
					break;
				default:
					ret = -1;
					break;
				}
			}
		}
		return ret;
	}
	/**
	 * 获取直播url
	 * @param liveDetail
	 * @param position
	 * @param url
	 * @return
	 */
	private String GetLiveUrl(LiveDetailDataEpg liveDetail, int position, String url){
		// For an address of the form P.streamQ, split gives [P, Q]. The result is P.stream +
		// begintime + Q, followed by the DVR query with the start time from
		// DateTools.getStrTime_ymdhms. The address must contain .stream followed by more text, or
		// split[1] does not exist.
		String liveUrlFormat = "%s.stream%s%s?DVR&wowzadvrplayliststart=%s";
		String[] split = url.split(".stream");
		String ret = null;
		if(url == null || liveDetail == null){
			ret = null;
			Logger.e(TAG, "url or liveDetail is null !");
		}else{
			String beginTime = liveDetail.getList().getList().get(position).getBegintime();
			String timestamp = DateTools.getStrTime_ymdhms(beginTime);
			// The logged string and the returned string are built the same way; the local
			// timestamp is only used for logging.
			Logger.i(TAG, "live url = " + String.format(liveUrlFormat, split[0], beginTime, split[1], timestamp));
			ret = String.format(liveUrlFormat, split[0], beginTime, split[1], DateTools.getStrTime_ymdhms(beginTime));
		}
		return ret;
	}
	/**
	 * 获取回放地址
	 * @param liveDetail
	 * @param position
	 * @param url
	 * @return
	 */
	private String GetReplayUrl(LiveDetailDataEpg liveDetail, int position, String url, String timedate){
		String returnUrlFormat = "%s/vod/mp4:%sC%sT%s.mp4/playlist.m3u8";
		String ret = null;
		if(url == null || liveDetail == null){
			ret = null;
			Logger.e(TAG, "url or liveDetail is null !");
		}else{
			String beginTime = liveDetail.getList().getList().get(position).getBegintime();
			
			String channelId = liveDetail.getList().getList().get(position).getChannelid();
			
			Pattern pattern = Pattern.compile("(\\w+://[^/:]+)");
			Matcher matcher = pattern.matcher(url);
			if(!matcher.find()){
				return null;
			}else{
				String serverAdd = matcher.group();
				ret = String.format(returnUrlFormat, serverAdd, timedate, channelId, beginTime);
			}
		}
		return ret;
	}
	/**
	 * 获取播客url
	 * @param liveDetail
	 * @param position
	 * @param url
	 * @return
	 */
	private String GetPlayUrl(LiveDetailDataEpg liveDetail, int position, String url, String timedate){
		// Builds a ranged address from the day's on flag, with S and E the item's begin and end
		// times. "YES" gives P.streamQ&start=S000&end=E000. "NO" also inserts "." + timedate right
		// after ".stream". A missing or empty time or flag, or any other flag value, yields null.
		String[] split = url.split(".stream");
		String ret = null;
		if(liveDetail == null){
			ret = null;
		}else{
			String starttime = liveDetail.getList().getList().get(position).getBegintime();
			String endtime = liveDetail.getList().getList().get(position).getEndtime();
			if(starttime == null || "".equals(starttime)){
				ret = null;
			}else{
				if(endtime == null || "".equals(endtime)){
					ret = null;
				}else{
					String on = liveDetail.getList().getOn();
					if(on == null || "".equals(on)){
						ret = null;
					}else{
						if("YES".equals(on)){//时移可用
							ret = split[0] + ".stream" + split[1] + "&start=" + starttime + "000&end=" + endtime + "000";
						}else if("NO".equals(on)){//时移不可用
							ret = split[0] + ".stream." + timedate + split[1] + "&start=" + starttime + "000&end=" + endtime + "000";
						}else{
							ret = null;
						}
					}
				}
			}
		}
		return ret;
	}
	/**
	 * 添加节目提醒
	 * @param epgId
	 */
	private void AsyncLivingAddRemind(String liveId, String epgId){
		// Login status "0" means logged in, as in AsyncLivingProgramEpg. Any other value,
		// including null, shows the log-in toast and sends nothing.
		String loginStatus = appApplication.GetLoginStatus();
		if(!"0".equals(loginStatus)){
			//未登录
			Toast.makeText(this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}else{
			// Sends the common parameters with the login flag set, plus the channel id and the
			// programme id.
			HashMap<String, String> requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			requestParamsMap.put("LiveId", liveId);
			requestParamsMap.put("EpgId", epgId);
			ApiConnector.instance().LivingAddRemind(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler(){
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
					JSONObject jsonObject = JSON.parseObject(content);
					new AsyncTaskLivingAddRemind(jsonObject).execute();
				}
			});
		}
	}
	/**
	 * Judges the add-reminder response. A null mapping or result "1" fails, and "1" also logs the
	 * message. "0" and any other value, including null, count as success. Success shows a toast
	 * and sends UPDATE_EPG_REMIND_ADD.
	 */
	private class AsyncTaskLivingAddRemind extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		public AsyncTaskLivingAddRemind(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// Writes the shared reqMsg field off the UI thread; all four reminder and collect
			// tasks overwrite this field.
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			if(reqMsg == null){
				return false;
			}
			reqMsg.getSeqNo();
			String result = reqMsg.getResult();
			String message = reqMsg.getMessage();
			if("0".equals(result)){
				return true;
			}else if("1".equals(result)){
				Logger.d(TAG, "message = " + message);
				return false;
			}else{
				return true;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(LivingActivity.this, LivingActivity.this.getString(R.string.living_add_remind_success), Toast.LENGTH_SHORT).show();
				mUpdateEPGHandler.sendEmptyMessage(UPDATE_EPG_REMIND_ADD);
			}else{
				Toast.makeText(LivingActivity.this, LivingActivity.this.getString(R.string.living_add_remind_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 删除节目提醒
	 * @param epgId
	 */
	private void AsyncLivingDeleteRemind(String liveId, String epgId){
		// Uses the same login rule and parameters as AsyncLivingAddRemind, but calls the delete
		// endpoint.
		String loginStatus = appApplication.GetLoginStatus();
		if(!"0".equals(loginStatus)){
			//未登录
			Toast.makeText(this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			requestParamsMap.put("LiveId", liveId);
			requestParamsMap.put("EpgId", epgId);
			ApiConnector.instance().LivingDeleteRemind(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler(){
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
					JSONObject jsonObject = JSON.parseObject(content);
					new AsyncTaskLivingDeleteRemind(jsonObject).execute();
				}
			});
		}
	}
	/**
	 * Applies the same result rules as the add task; success sends UPDATE_EPG_REMIND_DELETE
	 * instead.
	 */
	private class AsyncTaskLivingDeleteRemind extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		public AsyncTaskLivingDeleteRemind(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			if(reqMsg == null){
				return false;
			}
			reqMsg.getSeqNo();
			String result = reqMsg.getResult();
			String message = reqMsg.getMessage();
			if("0".equals(result)){
				return true;
			}else if("1".equals(result)){
				Logger.d(TAG, "message = " + message);
				return false;
			}else{
				return true;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(LivingActivity.this, 
						LivingActivity.this.getString(R.string.living_cancel_remind_success), Toast.LENGTH_SHORT).show();
				mUpdateEPGHandler.sendEmptyMessage(UPDATE_EPG_REMIND_DELETE); 			
			}else{
				Toast.makeText(LivingActivity.this, 
						LivingActivity.this.getString(R.string.living_cancel_remind_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * 直播节目单查询
	 * @param liveId
	 */
	private void AsyncLivingProgramEpg(String liveId){
		// The guide is fetched whether or not the user is logged in; the login status only chooses
		// which common parameter set is sent.
		String loginstatus = appApplication.GetLoginStatus();
		HashMap<String, String> requestParamsMap;
		if("0".equals(loginstatus)){//已登录
			requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
		}else{//未登录
			requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		}
		requestParamsMap.put("LiveId", liveId);
		ApiConnector.instance().LivingEpgProgramDetailInfo(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler(){
			@Override
			public void onFailure(Throwable error, String content) {
				// On failure the spinner gives way to the empty list area and no day is targeted,
				// so receiver broadcasts are ignored.
				super.onFailure(error, content);
				rotateloading.setVisibility(View.GONE);
				livingProgramListLayout.setVisibility(View.VISIBLE);
				liveDetailEpgDate = null;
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
				JSONObject jObject = JSON.parseObject(content);
				new AsyncTaskLivingProgramEpg(jObject).execute();
			}
		});
	}
	/**
	 * Maps the guide through JsonTools, which also receives epgDateLists. Only result "0"
	 * succeeds; "1", empty, null and other values fail with a log. On success InitLivingInfo
	 * starts playback, and either way the spinner is hidden and the list shown.
	 */
	private class AsyncTaskLivingProgramEpg extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		
		public AsyncTaskLivingProgramEpg(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			// Assigned off the UI thread; onPostExecute reads the field back after this returns.
			liveDetailEntity = JsonTools.GetLiveDetailEntity(jsonObject, epgDateLists);
			if(liveDetailEntity == null){
				return false;
			}
			liveDetailEntity.getSeqNo();
			String result = liveDetailEntity.getResult();
			liveDetailEntity.getMessage();
			if("0".equals(result)){
				return true;
			}else if("1".equals(result) || "".equals(result)){
				Logger.e(TAG, "获取 直播->频道节目单详情 失败");
				return false;
			}else{
				Logger.e(TAG, "直播->频道节目单详情->result= " + result + "(未知错误)");
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Logger.i(TAG, "直播节目单(EPG)详情获取成功！");	
				InitLivingInfo(liveDetailEntity);
			}else{
				Logger.e(TAG, "直播节目单(EPG)详情获取失败！");	
			}
			rotateloading.setVisibility(View.GONE);
			livingProgramListLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化EPG数据
	 * @param epgDateLists
	 * @param position
	 */
	public void InitEpgDateData(List<LiveDetailDataEpg> epgDateLists, int position){
		// Handles only position 5, today. It fills the sixth fragment with 1 as the second
		// argument (the page-change path passes 0) and targets that day. Any other position does
		// nothing.
		switch (position) {
		case 5:
			epgFragmentDate6.setEpgList(epgDateLists.get(position), 1);
			liveDetailEpgDate = epgDateLists.get(position);		
			break;
		default:
			break;
		}
	}
	/**
	 * 更新所有的EPG选择状态
	 * @param type
	 * @param datenum
	 * @param itempos
	 */
	public void UpdateAllEpgSelect(int type, int datenum, int itempos){
		// For REPLAY and LIVING, walks every item of every day and marks selStatus "yes" only at
		// (datenum, itempos), "no" elsewhere. So at most one item in all eight days is selected.
		// For the reminder codes, only that one item's remind flag changes, to "1" or "0".
		// Example: datenum 5, itempos 3 with UPDATE_EPG_LIVING selects item 3 of today and
		// deselects all others. A datenum of -1 matches nothing, so a selection update then clears
		// every item.
		if(allEpgLists != null && !allEpgLists.isEmpty()){
			for(int i = 0; i < allEpgLists.size(); i++){
				LiveDetailDataEpg liveDetailDataEpg = allEpgLists.get(i);
				// A day the server sent no programmes for has no list.
				if(liveDetailDataEpg != null && liveDetailDataEpg.getList() != null){
					List<LiveDetailDataEpgDate> detailLists = liveDetailDataEpg.getList().getList();
					if(detailLists != null && !detailLists.isEmpty()){
						for(int j = 0; j < detailLists.size(); j++){
							switch (type) {
							case UPDATE_EPG_REPLAY:
							case UPDATE_EPG_LIVING:
								if(i == datenum && j == itempos){
									allEpgLists.get(i).getList().getList().get(j).setSelStatus("yes");							
								}else{
									allEpgLists.get(i).getList().getList().get(j).setSelStatus("no");	
								}
								break;
							case UPDATE_EPG_REMIND_ADD:
								if(i == datenum && j == itempos){
									allEpgLists.get(i).getList().getList().get(j).setRemind("1");
								}
								break;
							case UPDATE_EPG_REMIND_DELETE:
								if(i == datenum && j == itempos){
									allEpgLists.get(i).getList().getList().get(j).setRemind("0");
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}else{
			Logger.e(TAG, "allEpgLists is null or is empty !");
		}
		
	}
	/**
	 * 获取当前正在直播的节目位置
	 * @param liveDetail
	 * @return itemPosition
	 */
	public int InitItemPosition(LiveDetailDataEpg liveDetail){
		// Returns the index of the first item whose play flag is "1", or -1 when the day has no
		// list or no such item. Example: flags "0", "0", "1", "2" give 2.
		int ret = -1;
		LiveDetailDataEpgDetail liveDetailDataEpgDetail = liveDetail.getList();
		if(liveDetailDataEpgDetail == null){
			ret = -1;
		}else{
			List<LiveDetailDataEpgDate> epgList = liveDetailDataEpgDetail.getList();
			if(epgList != null){
				for(int i = 0; i < epgList.size(); i++){
					if("1".equals(epgList.get(i).getPlay())){
						ret = i;
						break;
					} 
				}
			}else{
				ret = -1;
			}
		}
		return ret;
	}
	/**
	 * 通过该函数，初始化直播的基本信息
	 */
	public void InitLivingInfo(LiveDetailEntity liveDetailEntity){
		// Decides what plays when the guide arrives. With no guide days, the intent's address
		// plays if present, with the seek bar hidden. Otherwise the list must hold exactly 8 days;
		// any other count only logs and nothing plays. Today is then loaded and targeted. A
		// missing count or no live item falls back to the intent's address. Otherwise the live
		// item is selected and a copy of curLive carrying its GetLiveUrl address plays, with the
		// seek bar shown.
		Logger.e(TAG, "if InitLivingInfo 天数错误!");
		// Empties the previous list object before the field is pointed at the server's list.
		allEpgLists.clear();
		curLive = liveDetailEntity.getData().getLive();
		allEpgLists = liveDetailEntity.getData().getList();	
		if(allEpgLists == null || allEpgLists.isEmpty()){
			Logger.i(TAG, "allEpgLists is null!");
			if(androidUrl != null){
				LiveDetailDataLive curliveTmp = new LiveDetailDataLive();
				curliveTmp.setAndroid_addr(androidUrl);
				curliveTmp.setLiveid(liveId);
				curliveTmp.setName(name);
				curliveTmp.setThumb(thumb);
				PlayFilm(curliveTmp, name);
				seekBar.setVisibility(View.INVISIBLE);
			}
		}else{
			if(8 != allEpgLists.size()){
				Logger.e(TAG, "EPG 天数错误!");
			}else{	
				liveDetailEpgDate = allEpgLists.get(EPG_SELECT_TODAY_NUM);
				epgDateNumSel = EPG_SELECT_TODAY_NUM;
				livingStatus = 1;
				InitEpgDateData(allEpgLists, EPG_SELECT_TODAY_NUM);
				timesdate = DateTools.GetTimeStamp_YMD(epgDateLists.get(EPG_SELECT_TODAY_NUM).getTimeStamp());
				requestItemPosition = InitItemPosition(liveDetailEpgDate);
				if(liveDetailEpgDate == null){
					LiveDetailDataLive curliveTmp = new LiveDetailDataLive();
					curliveTmp.setAndroid_addr(androidUrl);
					curliveTmp.setLiveid(liveId);
					curliveTmp.setName(name);
					curliveTmp.setThumb(thumb);
					PlayFilm(curliveTmp, name);
					seekBar.setVisibility(View.INVISIBLE);
				}else{
					String count = liveDetailEpgDate.getCount();
					// A null, empty or "0" count, or no item flagged live, falls back to the
					// intent's address.
					if(count == null || "".equals(count) || "0".equals(count) || -1 == requestItemPosition){
						LiveDetailDataLive curliveTmp = new LiveDetailDataLive();
						curliveTmp.setAndroid_addr(androidUrl);
						curliveTmp.setLiveid(liveId);
						curliveTmp.setName(name);
						curliveTmp.setThumb(thumb);
						PlayFilm(curliveTmp, name);
						seekBar.setVisibility(View.INVISIBLE);
					}else{			
						UpdateAllEpgSelect(UPDATE_EPG_LIVING, epgDateNumSel, requestItemPosition);
						if(curLive != null){
							// A copy is played so that curLive keeps the base address that later
							// GetLiveUrl and GetReplayUrl calls split.
							LiveDetailDataLive tmp = CopyCurrentLive(curLive);
							tmp.setAndroid_addr(GetLiveUrl(liveDetailEpgDate, 
									requestItemPosition, curLive.getAndroid_addr()));
							PlayFilm(tmp, curLive.getName());
							seekBar.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}	
	}
	/**
	 * Copies field by field into a new object; any property not listed here keeps its default in
	 * the copy.
	 */
	private LiveDetailDataLive CopyCurrentLive(LiveDetailDataLive curLive){
		LiveDetailDataLive tmp = new LiveDetailDataLive();
		tmp.setLiveid(curLive.getLiveid());
		tmp.setName(curLive.getName());
		tmp.setCoderate(curLive.getCoderate());
		tmp.setIos_addr(curLive.getIos_addr());
		tmp.setAndroid_addr(curLive.getAndroid_addr());
		tmp.setIpad_addr(curLive.getIpad_addr());
		tmp.setApad_addr(curLive.getApad_addr());
		tmp.setWphone_addr(curLive.getWphone_addr());
		tmp.setThumb(curLive.getThumb());
		tmp.setThumb_fm(curLive.getThumb_fm());
		tmp.setRemarks(curLive.getRemarks());
		tmp.setDescription(curLive.getDescription());
		tmp.setSort(curLive.getSort());
		tmp.setIs_show(curLive.getIs_show());
		tmp.setTsid(curLive.getTsid());
		tmp.setServicesid(curLive.getServicesid());
		tmp.setNetid(curLive.getNetid());
		tmp.setIs_recommend(curLive.getIs_recommend());
		tmp.setIs_hot(curLive.getIs_hot());
		tmp.setRepeat(curLive.getRepeat());
		tmp.setCatid(curLive.getCatid());
		tmp.setIzhen(curLive.getIzhen());
		tmp.setCollect(curLive.getCollect());
		return tmp;
	}
	/**
	 * 添加频道收藏
	 * @param liveId
	 */
	private void AsyncLivingAddCollect(String liveId){
		// Uses the same login rule as the reminder calls and sends only the channel id.
		String loginStatus = appApplication.GetLoginStatus();
		if(!"0".equals(loginStatus)){
			//未登录
			Toast.makeText(this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			requestParamsMap.put("LiveId", liveId);
			ApiConnector.instance().LivingAddCollect(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler(){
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
					JSONObject jsonObject = JSON.parseObject(content);
					new AsyncTaskLivingAddCollect(jsonObject).execute();
				}
			});
		}
	}
	/**
	 * A null mapping or result "1" leaves collectStatus false. Any other result, including null,
	 * shows a toast and sets it true. A failed HTTP request leaves collectStatus unchanged.
	 */
	private class AsyncTaskLivingAddCollect extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		public AsyncTaskLivingAddCollect(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			if(reqMsg == null){
				return false;
			}
			reqMsg.getSeqNo();
			String result = reqMsg.getResult();
			String message = reqMsg.getMessage();
			if("0".equals(result)){
				return true;
			}else if("1".equals(result)){
				Logger.d(TAG, "message = " + message);
				return false;
			}else{
				return true;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(LivingActivity.this.getApplicationContext(), 
						LivingActivity.this.getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
				collectStatus = true;
			}else{
				collectStatus = false;
			}	
		}
	}
	/**
	 * 取消频道收藏
	 * @param liveId
	 */
	private void AsyncLivingDeleteCollect(String liveId){
		String loginStatus = appApplication.GetLoginStatus();
		if(!"0".equals(loginStatus)){
			//未登录
			Toast.makeText(this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			requestParamsMap.put("LiveId", liveId);
			ApiConnector.instance().LivingDeleteCollect(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler(){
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
					JSONObject jsonObject = JSON.parseObject(content);
					new AsyncTaskLivingDeleteCollect(jsonObject).execute();
				}
			});
		}
	}
	/**
	 * Mirrors the add task. Success shows a toast and sets collectStatus false. "1" or a null
	 * mapping sets it true, so the channel counts as still collected.
	 */
	private class AsyncTaskLivingDeleteCollect extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		public AsyncTaskLivingDeleteCollect(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}
		@Override
		protected Boolean doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			if(reqMsg == null){
				return false;
			}
			reqMsg.getSeqNo();
			String result = reqMsg.getResult();
			reqMsg.getMessage();
			if("0".equals(result)){
				return true;
			}else if("1".equals(result)){
				return false;
			}else{
				return true;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(LivingActivity.this.getApplicationContext(), 
						LivingActivity.this.getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
				collectStatus = false;
			}else{
				collectStatus = true;
			}
		}
	}
	/**
	 * The tapped position is checked against the selected day's list before requestItemPosition
	 * changes, so a bad broadcast keeps the previous selection. The item's play flag then picks
	 * replay (0), live (1) or reminder (2). A status of -1 does nothing.
	 */
	private class LivingPlayerReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean remindStatus = intent.getBooleanExtra(REMIND_STATUS, false);
			int itemPosition = intent.getIntExtra(ITEM_POSITION, -1);
			if(liveDetailEpgDate == null || liveDetailEpgDate.getList() == null){
				Logger.e(TAG, "liveDetailEpgDate is null !");
				return;
			}
			List<LiveDetailDataEpgDate> programList = liveDetailEpgDate.getList().getList();
			if(programList == null || itemPosition < 0 || itemPosition >= programList.size()){
				Logger.e(TAG, "itemPosition = " + itemPosition + " is error!");
				return;
			}
			requestItemPosition = itemPosition;
			LiveDetailDataEpgDate chosenProgram = programList.get(requestItemPosition);
			String channelname = chosenProgram.getChannelname();
			String name = chosenProgram.getName();
			int status = GetProgramPlayStatus(liveDetailEpgDate, requestItemPosition);
			String playUrl = null;
			// Resets seekPosition for each tap that passes the checks.
			seekPosition = 0;
			switch (status) {
			// Replay builds its address from curLive's address and the selected tab's date string.
			// A playing view is stopped and the connecting overlay shown before the three-argument
			// PlayFilm starts it, titled with the channel and programme names.
			case 0:
				livingStatus = 0;
				playUrl = GetReplayUrl(liveDetailEpgDate, requestItemPosition, 
						curLive.getAndroid_addr(), timesdate);
				if(playUrl != null && !"".equals(playUrl)){
					Logger.i(TAG, "playUrl = " + playUrl);
					if (jjVideoView.isPlaying()) {
						jjVideoView.stopPlayback();
						mLoadView.setVisibility(View.VISIBLE);
						mLoadBufferView.setVisibility(View.GONE);
						mLoadText.setText(getString(R.string.sdk_video_connect_server_text));
						jjVideoView.destroyDrawingCache();
					}
					PlayFilm(curLive, playUrl, channelname + " " + name);
					mUpdateEPGHandler.sendEmptyMessage(UPDATE_EPG_REPLAY);
				}else{
					Logger.e(TAG, "playUrl is null or is empty !");
				}
				break;
			// Live uses GetLiveUrl, whose address starts at the item's begin time. A copy of
			// curLive carries the new address, and the selection flags update only when curLive
			// exists.
			case 1:
				livingStatus = 1;
				playUrl = GetLiveUrl(liveDetailEpgDate, requestItemPosition, curLive.getAndroid_addr());
				if(playUrl != null && !"".equals(playUrl)){
					Logger.i(TAG, "playUrl = " + playUrl);
					if (jjVideoView.isPlaying()) {
						jjVideoView.stopPlayback();
						mLoadView.setVisibility(View.VISIBLE);
						mLoadBufferView.setVisibility(View.GONE);
						jjVideoView.getDuration();
						mLoadText.setText(getString(R.string.sdk_video_connect_server_text));
						jjVideoView.destroyDrawingCache();
					}
					if(curLive != null){
						LiveDetailDataLive tmp = CopyCurrentLive(curLive);
						tmp.setAndroid_addr(playUrl);
						PlayFilm(tmp, channelname);
						seekBar.setVisibility(View.VISIBLE);
						mUpdateEPGHandler.sendEmptyMessage(UPDATE_EPG_LIVING);
					}
				}else{
					Logger.e(TAG, "playUrl is null or is empty !");
				}
				break;
			// Reminder: a true remindStatus removes the reminder, and false adds it.
			case 2:
				LiveDetailDataEpgDate remindProgram = liveDetailEpgDate.getList().getList().get(requestItemPosition);
				String epgid = remindProgram.getId();
				String loginstatus = appApplication.GetLoginStatus();
				if(!"0".equals(loginstatus)){
					Toast.makeText(LivingActivity.this, LivingActivity.this.getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
				}else{
					// The list flag is changed through the handler before the request is sent. On
					// success the task sends the same message again, which sets the same value.
					if(remindStatus){
						mUpdateEPGHandler.sendEmptyMessage(UPDATE_EPG_REMIND_DELETE); 
						AsyncLivingDeleteRemind(liveId, epgid);
					}else{
						mUpdateEPGHandler.sendEmptyMessage(UPDATE_EPG_REMIND_ADD);
						AsyncLivingAddRemind(liveId, epgid);
					}
				}
			// Case 2 runs on into default, which only breaks.
			default:
				break;
			}
		}
	}

	private  int curPosition = 0;
	/**
	 * The receiver sets this to 0 before it handles each tap.
	 */
	private int seekPosition = -1;
	
	
	//是否按了 Home 键
	private boolean pressSystemHome = false;
	//对话框按返回键时关闭界面
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		// A dialog given this listener finishes the activity on back press. Returning false still
		// lets the dialog handle the key itself.
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
			return false;
		}
	};
	
	 //获取网络类型
    private String getNetStatus() {
    
    	// Checks run in order: Wi-Fi, then 3G, then 2G. The first match wins, and anything else
    	// returns the unknown label.
    	if (NetUtils.isWifi(this)) { 
			return "WiFi";
		} else if (NetUtils.is3G(this)) { 
			return "3G";
		} else if (NetUtils.is2G(this)) { 
			return "2G";
		}else {
			return "未知";
		}
    }
	/**
	 * 直播\点播\回看功能
	 * @param curlive
	 * @param name
	 */
	private void PlayFilm(LiveDetailDataLive curlive, String name){
		// Live start: hides the time layout, stores the address and title for onResume, then
		// resolves the address through getRealPlayUrl.
		timeLayout.setVisibility(View.INVISIBLE);
		restartUrl = curlive.getAndroid_addr();
		restartName = name;
		getRealPlayUrl(curlive.getAndroid_addr(), name);
	}
	/**
	 * 播放
	 * @param curlive
	 * @param name
	 */
	private void PlayFilm(LiveDetailDataLive curlive, String replayUrl, String name){
		// Replay start: shows the seek bar and time layout. Only replayUrl and name are used;
		// curlive is not read.
		seekBar.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.VISIBLE);
		
		restartUrl = replayUrl;
		restartName = name;
		getRealPlayUrl(replayUrl, name);
	}
	/**
	 * 按真实播放地址播放
	 * @param url
	 * @param name
	 */
	public void PlayFilm(String url, String name){
		// Final step of every start, called by AsyncTaskGetRealUrl with the resolved address. The
		// view is reset and set to the live type before the new source goes in. A null or empty
		// address only logs. jjVideoView must be bound when this runs.
		if(url != null && !"".equals(url)){
			Logger.d(TAG, "url = " + url);
			jjVideoView.setVideoJjResetState();
			jjVideoView.setVideoJjType(JjVideoView.TYPE_LIVE);
			jjVideoView.setVideoJjTitle(name);
			jjVideoView.setResourceVideo(url);
		}else{
			Logger.d(TAG, "url is null or empty");
		}
	}
	
	/**
	 * Runs from onCreate and again from onResume after onPause has released the view. seekBar and
	 * timeLayout come from the controller's layout, so both PlayFilm variants depend on this
	 * having run. The collection icon starts in the collected state when watchTVBean is already
	 * stored.
	 */
	private void InitVideoJJ() {
		jjVideoView = (JjVideoView) findViewById(R.id.video_jj_video_view);
		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
        mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
        mLoadBufferView = findViewById(R.id.sdk_load_layout);
        mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
		usetMediaContoller = new UsetMediaContoller(this); 
		jjVideoView.setMediaController(usetMediaContoller);
		mLoadBufferTextView.setTextColor(Color.RED);
		if (usetMediaContoller != null) {
			
			share = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_video_share);
			share.setVisibility(View.INVISIBLE);
			back = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_back);
			back.setOnClickListener(new backOnClick());
			
			collectionImageView = (ImageView) usetMediaContoller.findViewById(R.id.iv_collect);
			collectionImageView.setVisibility(View.VISIBLE);
			collectionImageView.setOnClickListener(new collOnClick());
			if(WatchTVBean.checkData(watchTVBean)){
				collectionImageView.setImageResource(R.drawable.collection_img1);
				collClickState = true;
			}
			seekBar = (SeekBar) usetMediaContoller.findViewById(R.id.sdk_media_controller_seek);
			timeLayout = (LinearLayout) usetMediaContoller.findViewById(R.id.venvy_media_controller_time_layout);
		}
		
		// Applies the SDK settings: scale, the buffering view the SDK toggles, the app key, the
		// package name and the live type. PlayFilm sets the type again after each reset.
		jjVideoView.scale(1.5f);
		jjVideoView.setMediaBufferingView(mLoadBufferView);
		jjVideoView.setVideoJjAppKey("Vkb2maaRx");
		jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");
		jjVideoView.setVideoJjType(JjVideoView.TYPE_LIVE);
		mLayout = (RelativeLayout) findViewById(R.id.video_jj_player_root);
		JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.video_jj_layout);
		// Brings the player root layout to the front inside the SDK's container.
		mJjVideoRelativeLayout.setJjToFront(mLayout);
		// The listeners work in pairs. Open start shows the SDK's text in the connecting overlay,
		// and open success hides it. Buffer start shows the buffering view, and buffer complete
		// hides it. The link, progress and seek callbacks do nothing.
		jjVideoView.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());
		jjVideoView.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());
		jjVideoView.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());
		jjVideoView.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());
		jjVideoView.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
		jjVideoView.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());
		jjVideoView.setOnJjSeekCompleteListener(new VideoJJOnJjSeekCompleteListener());

	}
	
	/** Venvy外链跳转接口回调 **/
	private class VideoJJOnJjOutsideLinkClickListener implements OnJjOutsideLinkClickListener {
		@Override
		public void onJjOutsideLinkClick(String url) {

		}

		@Override
		public void onJjOutsideLinkClose() {

		}
	}
	/** Venvy开始 请求数据 **/
	private class VideoJJOnJjOpenStartListener implements OnJjOpenStartListener {
		@Override
		public void onJjOpenStart(String text) {
			mLoadText.setText(text);
		}
	}
	/** Venvy请求视频成功开 **/
	private class VideoJJOnJjOpenSuccessListener implements OnJjOpenSuccessListener {
		@Override
		public void onJjOpenSuccess() {
			mLoadView.setVisibility(View.GONE);
		}
	}
	/** Venvy视频开始缓冲 **/
	private class VideoJJOnJjBufferStartListener implements OnJjBufferStartListener {
		@Override
		public void onJjBufferStartListener(int value) {
			mLoadBufferView.setVisibility(View.VISIBLE);
		}
	}
	/** Venvy 当前视频缓冲的百分比 **/
	private class VideoJJOnJjBufferingUpdateListener implements OnJjBufferingUpdateListener {
		@Override
		public void onJjBufferingUpdate(int value) {
		}
	}
	/** Venvy视频缓冲完成 **/
	private class VideoJJOnJjBufferCompleteListener implements OnJjBufferCompleteListener {
		@Override
		public void onJjBufferCompleteListener(int value) {
			mLoadBufferView.setVisibility(View.GONE);

		}
	}
	/** Venvy视频完成数据跳到的位置 **/
	private class VideoJJOnJjSeekCompleteListener implements OnJjSeekCompleteListener {
		@Override
		public void onJjSeekComplete() {

		}
	}

	/**
	 * Follows the same rule as the back key in onKeyDown, but stops playback only when it is
	 * playing.
	 */
	private class backOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
            if (getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            	Logger.d(TAG, "当前为半屏");
            	if(jjVideoView.isPlaying()){
            		jjVideoView.stopPlayback();
            	}
            	finish();
            } else {
            	Logger.d(TAG, "当前为全屏");
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

		
		}
	}
	
	/**
	 * Changes only the icon image; collOnClick holds the state and does the storage.
	 */
	public void collected(){ 
		collectionImageView.setImageResource(R.drawable.collection_img1);
	}
	public void disCollect(){ 
		collectionImageView.setImageResource(R.drawable.collection_img);
	}
	/**
	 * Toggles the local collection, independent of the server collect. Adding animates the icon,
	 * shows the collected image and saves watchTVBean. Removing restores the plain image and
	 * deletes by liveid.
	 */
	private class collOnClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(!collClickState){
				collectionImageView.startAnimation(animation); 
				collected();
				collClickState = true;
				WatchTVBean.saveDataToDB(watchTVBean);
			}else{
				disCollect();
				collClickState = false;
				WatchTVBean.deleteDataFromDB(watchTVBean.getLiveid());
			}
		}
	}

	/**
	 * Reads the orientation from the resources' current configuration. Landscape enters
	 * fullscreen, portrait leaves it, and any other value changes nothing.
	 */
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 
			
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			fullscreen(true); 
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			fullscreen(false); 
		}
	} 
	
	/**
	 * Entering fullscreen sets FLAG_FULLSCREEN through the window attributes and adds
	 * FLAG_LAYOUT_NO_LIMITS. Leaving clears both, so repeated calls in the same direction leave
	 * the flags as they are.
	 */
	private void fullscreen(boolean enable) { 
		if (enable) { 
			WindowManager.LayoutParams lp = getWindow().getAttributes(); 
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			getWindow().setAttributes(lp); 
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		} else { 
			WindowManager.LayoutParams lp = getWindow().getAttributes(); 
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			getWindow().setAttributes(lp); 
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS); 
		} 
	} 
	/**
	 * Asks the server to turn a streaming address into a playable one, sending the common
	 * parameters without the login flag. A failed request shows a toast and nothing plays. A
	 * success parses the body and passes it to AsyncTaskGetRealUrl.
	 */
	public void getRealPlayUrl(String url, String  name){
		
		pendingName = name;
		HashMap<String, String> requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		requestParamsMap.put("StreamingUrl", url);
		ApiConnector.instance().GetRealPlayUrl(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler(){
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				Toast.makeText(LivingActivity.this, "获取播放地址失败!", Toast.LENGTH_SHORT).show();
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
				JSONObject jsonObject = JSON.parseObject(content);
				new AsyncTaskGetRealUrl(jsonObject).execute();
			}
		});
	}
	/**
	 * Written in doInBackground and read in onPostExecute of the same task.
	 */
	String realPlayUrl;
	private LiveRealUrlEntity liveUrlEntity = null;
	/**
	 * Only result "0" succeeds, storing data as realPlayUrl. "1" logs the message and fails, as do
	 * other values and a null mapping. On success the address plays under pendingName.
	 */
	private class AsyncTaskGetRealUrl extends AsyncTask<Void, Void, Boolean> {
		private JSONObject jsonObject;

		public AsyncTaskGetRealUrl(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			liveUrlEntity = JSON.toJavaObject(jsonObject, LiveRealUrlEntity.class);
			if (null == liveUrlEntity) {
				return false;
			}
			liveUrlEntity.getSeqNo();
			String result = liveUrlEntity.getResult();
			String message = liveUrlEntity.getMessage();
			if ("0".equals(result)) {
				realPlayUrl = liveUrlEntity.getData();
				return true;
			} else if ("1".equals(result)) {
				Logger.e(TAG, "message = " + message);
			} else {
				return false;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				PlayFilm(realPlayUrl,pendingName);
				
			}
		}
	}
}
