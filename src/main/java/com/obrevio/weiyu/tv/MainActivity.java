/*
 * Hosts four screens in a ViewPager driven by a radio-button tab bar. onCreate runs in a fixed
 * order: start the background VIP-list request, build the fragment list, collect the tab buttons,
 * then attach the adapter, since initViewPager and every tab lookup depend on fragments and tabs
 * already being filled. The page index is the shared key: fragments, tabs, the pager and cTab all
 * use 0 to 3 in the order shouye, tvwall, livetv, ziji. Page 2 holds the TV fragment, which is
 * started when selected and stopped otherwise. A full wake lock is held from creation until
 * onDestroy.
 */
package com.obrevio.weiyu.tv;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lidroid.xutils.exception.DbException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obrevio.weiyu.tv.adapter.MyViewPagerAdapter;
import com.obrevio.weiyu.tv.bean.TvWallData;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.download.DownloadService;
import com.obrevio.weiyu.tv.fragment.IndexFragment;
import com.obrevio.weiyu.tv.fragment.IndividualFragment;
import com.obrevio.weiyu.tv.fragment.TvWallFragment;
import com.obrevio.weiyu.tv.fragment.WatchTVIndexFragment;
import com.obrevio.weiyu.tv.minterface.JumpTab;
import com.obrevio.weiyu.tv.minterface.PlayLiving;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.EnScrollbleViewpager;
import com.lanmerix.sharelibrary.Share;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class MainActivity extends FragmentActivity implements
		PlayLiving, JumpTab, OnPageChangeListener {
	private final String TAG = getClass().getName();

	@Bind(R.id.pager)
	EnScrollbleViewpager pager;
	@Bind(R.id.shouye)
	RadioButton shouye;
	@Bind(R.id.tvwall)
	RadioButton tvwall;
	@Bind(R.id.livetv)
	RadioButton livetv;
	@Bind(R.id.ziji) RadioButton ziji;
	@Bind(R.id.tab_menu)
	RadioGroup tabMenu;
	private PagerAdapter mAdapter;
	private ArrayList<Fragment> fragments;

	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	private WatchTVIndexFragment watchTVIndexFragment;
	private IndexFragment indexFragment;
	@Bind(R.id.titleLayout) LinearLayout titleLayout;

	private ArrayList<RadioButton> tabs = new ArrayList<RadioButton>();
	public static Surface mSurface = null;
	private String[] mTitles = new String[] { "首页", "VIP", "天山云VR", "看电视", "个人" };
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Index of the last tab chosen through onClick, or -1 before the first click. Swipes and
	 * jumpTab do not update it.
	 */
	private int cTab = -1;
	private DownloadManager downloadManager;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.new_main_activity);
		// Must run before initTab and initViewPager, which read the bound fields.
		ButterKnife.bind(this);

		// 获取VIP列表
		getVipList();
		// 初始化Fragment
		initFragment();
		// 初始化前4个tab标签
		initTab();
		initViewPager();
		downloadManager = DownloadService.getDownloadManager(this);
		// 友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onDestroy() {
		if (downloadManager != null) {
			try {
				downloadManager.stopAllDownload();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// Releases the lock acquired in initFragment.
		mWakeLock.release();
		super.onDestroy();
	}

	/**
	 * Besides building the fragments, acquires a FULL_WAKE_LOCK that keeps the screen on until
	 * onDestroy. The insertion order fixes the page indices: 0 IndexFragment, 1 TvWallFragment, 2
	 * WatchTVIndexFragment, 3 IndividualFragment.
	 */
	private void initFragment() {
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "mytag");
		mWakeLock.acquire();

		fragments = new ArrayList<Fragment>();
		indexFragment = new IndexFragment(this.getSupportFragmentManager());
		fragments.add(indexFragment);
		fragments.add(new TvWallFragment(this.getSupportFragmentManager(), this));
		watchTVIndexFragment = new WatchTVIndexFragment(this.getSupportFragmentManager());
		fragments.add(watchTVIndexFragment);
		fragments.add(new IndividualFragment());
	}

	/**
	 * The order must match fragments, so that tabs.get(i) is the button for page i.
	 */
	private void initTab() {

		tabs.add(shouye);
		tabs.add(tvwall);
		tabs.add(livetv);
		tabs.add(ziji);
	}

	private void initViewPager() {
		mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setNoScroll(false);
		pager.setAdapter(mAdapter);
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(0);
	}

	/**
	 * resetDefaultLive runs only when livetv is tapped while cTab is 0 or 1. For example, cTab=1
	 * followed by a livetv tap resets it, but cTab of -1, 2 or 3 does not.
	 */
	@OnClick({ R.id.livetv, R.id.tvwall, R.id.shouye,R.id.ziji})
	public void onClick(View v) {
		// 从前两个tab切换到看电视时重置默认直播
		if (v.getId() == R.id.livetv && watchTVIndexFragment != null && cTab < 2 &&cTab>-1) {
			watchTVIndexFragment.resetDefaultLive();
		}
		// Each case records cTab, jumps to the page without animation, and checks its button.
		// onPageSelected checks the button again when the page actually changes.
		switch (v.getId()) {
		case R.id.ziji:
			cTab = 3;
			pager.setCurrentItem(3, false);
			tabs.get(3).setChecked(true);
			break;
		case R.id.shouye:
			cTab = 0;
			pager.setCurrentItem(0, false);
			tabs.get(0).setChecked(true);
			break;
		case R.id.tvwall:
			cTab = 1;
			pager.setCurrentItem(1, false);
			tabs.get(1).setChecked(true);
			break;
		case R.id.livetv:
			cTab = 2;
			pager.setCurrentItem(2, false);
			tabs.get(2).setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Back is always reported as consumed. In landscape with the TV fragment visible it calls
	 * setFullScreen. In portrait two presses within 2000 ms are needed to finish: a press at t=0
	 * shows the toast, a press at t=1500 finishes, and a press at t=2500 would show the toast
	 * again. Menu is swallowed, and other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (watchTVIndexFragment != null
						&& watchTVIndexFragment.isVisible()
						&& getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					watchTVIndexFragment.setFullScreen();
				}
				if (getResources().getConfiguration().orientation ==
						Configuration.ORIENTATION_PORTRAIT) {
					// mExitTime starts at 0, so the first press always passes this check and shows
					// the toast.
					if ((System.currentTimeMillis() - mExitTime) > 2000) {
						Toast.makeText(
								this,
								"\u064a\u06d5\u0646\u06d5 \u0628\u0649\u0631 \u0642\u06d0\u062a\u0649\u0645 \u0628\u0649\u0633\u0649\u067e \u0686\u06d0\u0643\u0649\u0646\u0649\u06ad ",
								Toast.LENGTH_SHORT)
								.show();
						mExitTime = System.currentTimeMillis();
					} else {
						finish();
					}
				}
				break;
			case KeyEvent.KEYCODE_MENU:
				break;
			default:
				bResult = super.onKeyDown(keyCode, event);
				break;
		}
		return bResult;
	}

	private long mExitTime;

	/**
	 * No request code is handled here, so every result falls through to the superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Both PlayLiving methods return false without acting.
	 */
	@Override
	public boolean playLiving(String url) {
		return false;
	}

	@Override
	public boolean enterDetailPage(boolean bEnter) {
		return false;
	}

	/**
	 * num must be 0 to 3, otherwise tabs.get throws IndexOutOfBoundsException.
	 */
	private void setCurrentTab(int num) {
		pager.setCurrentItem(num);
		tabs.get(num).setChecked(true);
	}

	@Override
	public boolean jumpTab(String num) {
		// Integer.parseInt throws NumberFormatException on non-numeric text. The method returns
		// false even after switching.
		setCurrentTab(Integer.parseInt(num));
		return false;
	}

	/**
	 * Only category levels 1 and 2 are handled, by delegating to indexFragment. Page 0 is shown
	 * and true returned only when that fragment accepts the jump, and any other level returns
	 * false.
	 */
	@Override
	public boolean jumpTab(TvWallData tvWallData) {
		boolean bResult = false;

		int clevel = tvWallData.getCateLevel();
		switch (clevel) {
			case 1:
			case 2:
				if (indexFragment != null && indexFragment.jumpTab(tvWallData)) {
					setCurrentTab(0);
					bResult = true;
				}
				break;
		}
		return bResult;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int select) {
		Logger.d("WatchTVIndexFragment", "onPageSelected()");
		tabs.get(select).setChecked(true);
		if (select == 2) {
			watchTVIndexFragment.startTV();
		} else {
			Logger.d("WatchTVIndexFragment","onPageSelected");
			watchTVIndexFragment.stopTV();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Fires the request and returns at once. On success the raw response text is stored under
	 * "viplist" through Share, and failures are only logged. Without a network it shows a toast
	 * instead, and any exception is printed rather than rethrown.
	 */
	private void getVipList() {

		try {
			if (NetUtils.CheckNetwork(this)) {
				HashMap<String, String> mRequestParamsMap = CommonRequestParams
						.GetCommonRequestParams(false);
				RequestParams params = new RequestParams(mRequestParamsMap);

				ApiConnector.instance().GetGoodsList(params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable error, String content) {
								super.onFailure(statusCode, headers, error, content);
								Logger.d(TAG, "statusCode = " + statusCode);
								if (null != headers) {
									Logger.d(TAG, "headers=" + headers.toString());
								}
								if (null != error) {
									Logger.d(TAG, "error=" + error.toString());
								}
								if (null != content) {
									Logger.d(TAG, "content=" + content);
								}

								// A status of 0 means no HTTP response arrived.
								if (statusCode == 0) {
									Logger.d(TAG, "网络超时");
								}
								if (statusCode >= 500 && statusCode < 600) {
									Logger.d(TAG, "服务器错误获取商品列表失败");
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
								Share.putString("viplist", content);
							}

						});
			} else {
				Toast.makeText(MainActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a View visibility constant. Does nothing while tabMenu is null, such as before binding
	 * or after unbind.
	 */
	public void setTabVisiblity(int visiblity){
		if (tabMenu != null){
			tabMenu.setVisibility(visiblity);
		}
	}
}
