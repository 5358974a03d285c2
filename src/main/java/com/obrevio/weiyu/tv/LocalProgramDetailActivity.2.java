package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import cn.com.oblenex.venvy.param.JjVideoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.ListBeanM;
import com.obrevio.weiyu.tv.bean.ListBeanPR;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.MyCollectionData;
import com.obrevio.weiyu.tv.bean.SearchResultBeanL;
import com.obrevio.weiyu.tv.bean.UserBean;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.download.DownloadService;
import com.obrevio.weiyu.tv.manager.WeixinShareManager;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.HorizontalListView;
import com.obrevio.weiyu.tv.view.ListView_xjnt;

public class LocalProgramDetailActivity extends BaseActivity {

	private Button localQuanBtn;

	private TextView localBriefIntroduction, localPurchase, locaCcollectContent,
			localDownloadContent, localPlayTimes;
	private TextView tucaoTitleNums, dramaSeriesUpdateInfo;
	private TextView localName, localType, localShow, localArea, localActor,
			bfSeeMoreText;
	private ImageView bfSeeMoreIcon, localCollectIcon, localDownloadIcon,
			localPost;

	private View mLoadView;

	private RotateLoading rotateloading;

	private LinearLayout tvBuyLayout;
	private LinearLayout localRecommendLayout;// 相似节目与往期节目父元素布局
	private RelativeLayout tvCinemaRootLayout;
	private RelativeLayout tvCinemaPayTimeoutLayout;
	private RelativeLayout tvCinemaPayQuanLayout;

	private EditText tvCinemaPayQuanInput;
	private EditText commentEditText;

	private TextView localRecommendTitle;// 相似节目与往期节目
	private ListView_xjnt recommendListview;

	private ImageButton localPurchaseIcon;
	private ListView_xjnt tuCaoListView;
	private HorizontalListView dramaSeriesListView;

	private PullToRefreshScrollView pullRefreshScrollView;

	private JjVideoView jjVideoView;

	private String programType = "";
	private String sourcetypes = "";
	private String contentid = "";

	private CrumbsEntity crumbsEntity;
	private LocalProgramDetail localProgramDetail = null;

	private boolean pressSystemHome;
	private boolean purchaseStatus;// true-->已经购买，false-->没有购买
	private boolean isDiscount;
	private int iPurchase; // 1-->免费 3-->vip用户免费 2、4、5-->已购买

	private ListBeanL listBeanL;
	private ListBeanM listBeanM;
	private ListBeanPR listBeanPR;
	private SearchResultBeanL searchResultBeanL;
	private MyCollectionData myCollectionData;
	private String dataType;

	private AppApplication appApplication;
	private DownloadManager downloadManager;
	private WeixinShareManager weixinShareManager;

	@SuppressLint("HandlerLeak")
	Handler mUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.e("LocalProgramDetailActivity", "onCreate::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_normal_movie_detail);
		appApplication = AppApplication.getApp();
		dataType = getIntent().getStringExtra("datatype");
		if (dataType != null && !"".equals(dataType)) {
			// 根据数据来源取出节目类型与节目id
			switch (Integer.parseInt(dataType)) {
			case 1:
				listBeanL = (ListBeanL) getIntent().getParcelableExtra("data");
				if (listBeanL == null) {
					finish();
					break;
				}
				// programType joins the two fields as strings, so a videotype of "1" and a types
				// value of "2" give "12". The second switch below only accepts 11, 12 or 13.
				programType = listBeanL.getVideotype() + listBeanL.getTypes();
				sourcetypes = "1";
				contentid = listBeanL.getContentid();
				break;
			case 2:
				listBeanM = (ListBeanM) getIntent().getParcelableExtra("data");
				if (listBeanM == null) {
					finish();
					break;
				}
				programType = listBeanM.getVideotype() + listBeanM.getTypes();
				sourcetypes = "1";
				contentid = listBeanM.getContentid();
				break;
			case 3:
				myCollectionData = (MyCollectionData) getIntent().getParcelableExtra("data");
				if (myCollectionData == null) {
					finish();
					break;
				}
				try {
					programType = myCollectionData.getVideotype() + myCollectionData.getTypes();
					sourcetypes = "1";
					contentid = myCollectionData.getSource_id();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			case 4:
				listBeanPR = (ListBeanPR) getIntent().getParcelableExtra("data");
				if (listBeanPR == null) {
					finish();
					break;
				}
				try {
					programType = listBeanPR.getVideotype() + listBeanPR.getTypes();
					sourcetypes = "1";
					contentid = listBeanPR.getContentid();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			case 5:
				searchResultBeanL = (SearchResultBeanL) getIntent().getParcelableExtra("data");
				if (searchResultBeanL == null) {
					finish();
					break;
				}
				try {
					programType = searchResultBeanL.getVideotype() + searchResultBeanL.getType();
					sourcetypes = "1";
					contentid = searchResultBeanL.getContentid();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
				break;
			default:
				finish();
				break;
			}
			// Every failed case above calls finish() and breaks with programType still empty.
			// Returning here keeps Integer.parseInt("") below from throwing a
			// NumberFormatException.
			if (isFinishing()) {
				return;
			}
			Logger.d("LocalProgramDetailActivity", "programType = " + programType);
			Logger.d("LocalProgramDetailActivity", "sourcetypes = " + sourcetypes);
			Logger.d("LocalProgramDetailActivity", "contentid = " + contentid);
			// The layout set earlier is replaced here, so the views found in InitActivity come
			// from this type-specific layout. Any other type finishes without initialising
			// anything.
			switch (Integer.parseInt(programType)) {
			case 11:// 电影
				setContentView(R.layout.activity_local_normal_movie_detail);
				InitActivity();
				break;
			case 12:// 电视剧
				setContentView(R.layout.activity_local_normal_series_detail);
				InitActivity();
				break;
			case 13:// 综艺
				setContentView(R.layout.activity_local_normal_variety_detail);
				InitActivity();
				break;
			default:
				Logger.e("LocalProgramDetailActivity", "本地视频类型出错 (" + programType + ")");
				finish();
				break;
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.e("LocalProgramDetailActivity", "onRestart::");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.e("LocalProgramDetailActivity", "onStart::");
	}

	@Override
	protected void onResume() {
		Logger.e("LocalProgramDetailActivity", "onResume::");
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		Logger.e("LocalProgramDetailActivity", "onPause::");
		super.onPause();
		MobclickAgent.onPause(this);
		// This flag is set on every pause, including ones not caused by the Home key.
		pressSystemHome = true;
	}

	@Override
	protected void onStop() {
		Logger.e("LocalProgramDetailActivity", "onStop::");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.e("LocalProgramDetailActivity", "onDestroy::");
		super.onDestroy();
		// Playback is stopped before the drawing cache is dropped. The load view is shown again so
		// the player area is not left on a stale frame.
		if (jjVideoView != null) {
			jjVideoView.stopPlayback();
			if (mLoadView != null) {
				mLoadView.setVisibility(View.VISIBLE);
			}
			jjVideoView.destroyDrawingCache();
		}
	}

	/**
	 * 已购买、VIP用户或打折时返回 true
	 *
	 * @return true-->可以观看，false-->需要购买
	 */
	private boolean isFee() {
		AppApplication application = AppApplication.getApp();
		UserBean userBean = application.getUserinfo();
		// && binds tighter than ||, so the VIP flag is read only when a user is logged in.
		// Purchase or discount alone is enough.
		return purchaseStatus
				|| userBean != null && userBean.getVip_flag() == 1
				|| isDiscount;
	}

	//=======================【详情->（观影券）按钮】=======================
	public void LocalTvCinemaQuanOnClick(View view) {
		Logger.d("LocalProgramDetailActivity", "使用观影券");
		// A toast replaces the coupon flow when the title is already purchased. Otherwise the
		// handler receives message 112.
		if (purchaseStatus) {
			ToastTipBuyed();
		} else {
			mUIHandler.sendEmptyMessage(112);
		}
	}

	/**
	 * 已购买时的提示
	 */
	private void ToastTipBuyed() {
		// Values of iPurchase other than 1 to 5 show no toast at all.
		switch (iPurchase) {
		case 1:// 免费
			ToastManager.showToast(LocalProgramDetailActivity.this,
					getString(R.string.free));
			break;
		case 2:
		case 4:
		case 5:
			ToastManager.showToast(LocalProgramDetailActivity.this,
					getString(R.string.purchased));
			break;
		case 3:// VIP
			ToastManager.showToast(LocalProgramDetailActivity.this,
					getString(R.string.free_vip_tip));
			break;
		}
	}

	//=======================【详情->购买信息】=======================
	private void goToBuy() {
		Intent intent = null;
		// A login status of "0" means logged in. When logged in but the detail has not loaded yet,
		// only a toast is shown and no page is opened.
		if (appApplication.GetLoginStatus().equals("0")) {
			if (localProgramDetail != null) {
				Logger.e("LocalProgramDetailActivity", "本地->电影信息->" + localProgramDetail.toString());
				intent = new Intent(LocalProgramDetailActivity.this,
						BuyMovieActivity.class);
				intent.putExtra("data", localProgramDetail);
			} else {
				ToastManager.showToast(this, "购买信息出错");
			}
		} else {// 尚未登录
			ToastManager.showToast(LocalProgramDetailActivity.this,
					getString(R.string.please_log_in_first));
			intent = new Intent(LocalProgramDetailActivity.this,
					LoginActivity.class);
		}
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}

	private void goToBuyMember() {
		Intent intent = null;
		// Unlike goToBuy, this always opens a page: the member purchase page when logged in,
		// otherwise the login page.
		if (appApplication.GetLoginStatus().equals("0")) {
			intent = new Intent(LocalProgramDetailActivity.this,
					BuyTvMemberActivity.class);
		} else {// 尚未登录
			ToastManager.showToast(LocalProgramDetailActivity.this,
					getString(R.string.please_log_in_first));
			intent = new Intent(LocalProgramDetailActivity.this,
					LoginActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	//=======================【详情->（购买）按钮】=======================
	public void LocalTvCinemaBuyOnClick(View view) {

		Logger.d("LocalProgramDetailActivity", "购买");
		if (purchaseStatus) {
			ToastTipBuyed();
		} else {
			goToBuy();
		}
	}

	//=======================【播放器->（观影券、购买、提交、退出）按钮】=======================

	/**
	 * 播放器=>观影券
	 * @param view
	 */
	public void PlayerTvCinemaPayQuan(View view) {
		Logger.d("LocalProgramDetailActivity", "播放器=>观影券");
		// The timeout overlay is swapped for the coupon overlay, and the input is cleared so no
		// earlier code is left in it.
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.VISIBLE);
		tvCinemaPayQuanInput.setText("");
	}

	/**
	 * 播放器=>购买
	 * @param view
	 */
	public void PlayerTvCinemaPayBuy(View view) {
		Logger.d("LocalProgramDetailActivity", "播放器=>购买");

		if (purchaseStatus) {
			ToastTipBuyed();
		} else {
			goToBuy();
		}
	}

	public void PlayerTvCinemaQuanCommit(View view) {
		Logger.d("LocalProgramDetailActivity", "播放器=>提交");
		Logger.d("LocalProgramDetailActivity", "观影码:" + tvCinemaPayQuanInput.getText().toString());
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.GONE);
		// Both pay overlays are already hidden at this point. If the user is not logged in, login
		// is opened for a result with request code 10, and the code is not submitted.
		if (appApplication.GetLoginStatus().equals("0")) {
			doCouponuseSubmit();
		} else {// 尚未登录
			ToastManager.showToast(LocalProgramDetailActivity.this,
					getString(R.string.please_log_in_first));
			Intent intent = new Intent(LocalProgramDetailActivity.this,
					LoginActivity.class);
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// This checks the result code, not the request code, so any child activity returning 10
		// re-runs InitActivity. That re-finds the views, restarts the loading animation and
		// fetches the detail again.
		if (resultCode == 10) {
			InitActivity();
		}
	}

	public void PlayerTvCinemaPayQuanExit(View view) {
		Logger.d("LocalProgramDetailActivity", "播放器=>观影券=>退出");
		mUIHandler.sendEmptyMessage(113);
	}

	/**
	 * The order matters: InitUI finds the views that InitListener and SetPullRefreshScrollView
	 * attach to, so it must run first.
	 */
	private void InitActivity() {
		crumbsEntity = (CrumbsEntity) getIntent().getParcelableExtra("Crumbs");
		downloadManager = DownloadService.getDownloadManager(this);
		InitVideoJJ();
		InitUI();
		InitListener();
		SetPullRefreshScrollView();
		InitImageLoader();
		// If either id is empty, no detail is requested, and the page stays on the loading
		// animation with the scroll view invisible.
		if (sourcetypes == null || contentid == null || "".equals(sourcetypes)
				|| "".equals(contentid)) {
			Logger.e("LocalProgramDetailActivity", "sourcetypes or contentid is null !");
		} else {
			AsyncLocalProgramDetailInfo();
		}
	}

	private void InitUI() {

		tvCinemaRootLayout = (RelativeLayout) findViewById(R.id.local_tv_cinema_player_pay_root);
		tvCinemaPayTimeoutLayout = (RelativeLayout) findViewById(R.id.local_tv_cinema_player_pay_timeout_layout);
		tvCinemaPayQuanLayout = (RelativeLayout) findViewById(R.id.local_tv_cinema_player_pay_quan_layout);
		tvCinemaPayQuanInput = (EditText) findViewById(R.id.local_tv_cinema_player_pay_quan_input);

		tvBuyLayout = (LinearLayout) findViewById(R.id.local_content_vip_buy_layout);
		localRecommendLayout = (LinearLayout) findViewById(R.id.local_recommend_layout);
		localRecommendTitle = (TextView) findViewById(R.id.local_recommend_title);
		recommendListview = (ListView_xjnt) findViewById(R.id.local_recommend_listview);
		tucaoTitleNums = (TextView) findViewById(R.id.local_tucao_title_nums);
		tuCaoListView = (ListView_xjnt) findViewById(R.id.local_tucao_listview);
		commentEditText = (EditText) findViewById(R.id.comment_edittext);

		// This is only reached with programType 11, 12 or 13, so rotateloading and
		// pullRefreshScrollView are always assigned before they are used below. A new type needs
		// its own case here, or start() will hit a null.
		switch (Integer.parseInt(programType)) {
		case 11:
			rotateloading = (RotateLoading) findViewById(R.id.movie_rotateloading);
			pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.local_pull_refresh_scrollview_movie);

			// 基本信息
			localName = (TextView) findViewById(R.id.local_movie_name);
			localPost = (ImageView) findViewById(R.id.local_movie_post);
			localPlayTimes = (TextView) findViewById(R.id.local_movie_play_times);
			localType = (TextView) findViewById(R.id.local_movie_type_content);

			localShow = (TextView) findViewById(R.id.local_movie_show_content);
			localBriefIntroduction = (TextView) findViewById(R.id.local_movie_brief_introduction_content);

			// 相似节目
			localRecommendTitle.setText(R.string.recommend_title);
			localRecommendLayout.setVisibility(View.GONE);

			localPurchaseIcon = (ImageButton) findViewById(R.id.local_content_vip_buy_icon);
			localPurchase = (TextView) findViewById(R.id.local_content_vip_buy_content);
			// For movies, the coupon button on the player pay overlay is hidden when that overlay
			// exists in the layout.
			if (tvCinemaRootLayout != null) {
				localQuanBtn = (Button) tvCinemaRootLayout
						.findViewById(R.id.local_tv_cinema_player_pay_timeout_quan);
				localQuanBtn.setVisibility(View.GONE);
			}
			break;
		case 12:
			rotateloading = (RotateLoading) findViewById(R.id.drama_series_rotateloading);
			pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.local_pull_refresh_scrollview_tvshows);

			// 剧集标题
			dramaSeriesUpdateInfo = (TextView) findViewById(R.id.drama_series_title_update_info);
			// 剧集列表
			dramaSeriesListView = (HorizontalListView) findViewById(R.id.drama_series_listView);

			// 基本信息
			localName = (TextView) findViewById(R.id.local_tvshows_name);
			localPost = (ImageView) findViewById(R.id.local_tvshows_post);
			localPlayTimes = (TextView) findViewById(R.id.local_tvshows_play_times);
			localType = (TextView) findViewById(R.id.local_tvshows_type_content);

			localActor = (TextView) findViewById(R.id.local_tvshows_actor_content);
			localBriefIntroduction = (TextView) findViewById(R.id.local_tvshows_brief_introduction_content);

			// 相似节目
			localRecommendTitle.setText(R.string.recommend_title);
			localRecommendLayout.setVisibility(View.GONE);
			// Series and variety layouts hide the purchase bar. Only the movie layout keeps it.
			if (tvBuyLayout != null) {
				tvBuyLayout.setVisibility(View.GONE);
			}
			break;
		case 13:
			rotateloading = (RotateLoading) findViewById(R.id.variety_rotateloading);
			pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.local_pull_refresh_scrollview_variety);

			// 基本信息
			localName = (TextView) findViewById(R.id.local_variety_name);
			localPost = (ImageView) findViewById(R.id.local_variety_post);
			localPlayTimes = (TextView) findViewById(R.id.local_variety_play_times);
			localArea = (TextView) findViewById(R.id.local_variety_area_content);

			localType = (TextView) findViewById(R.id.local_variety_type_content);
			localBriefIntroduction = (TextView) findViewById(R.id.local_variety_brief_introduction_content);

			// 往期节目
			localRecommendTitle.setText(R.string.recommend_past_program);
			localRecommendLayout.setVisibility(View.VISIBLE);

			if (tvBuyLayout != null) {
				tvBuyLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		rotateloading.start();

		bfSeeMoreText = (TextView) findViewById(R.id.local_brief_introduction_see_more_content);
		bfSeeMoreIcon = (ImageView) findViewById(R.id.local_brief_introduction_see_more_icon);

		localCollectIcon = (ImageView) findViewById(R.id.local_collect_icon);
		locaCcollectContent = (TextView) findViewById(R.id.local_collect_content);
		localDownloadIcon = (ImageView) findViewById(R.id.local_download_icon);
		localDownloadContent = (TextView) findViewById(R.id.local_download_content);

		// The content stays invisible and both pay overlays stay hidden until they are shown
		// again.
		pullRefreshScrollView.setVisibility(View.INVISIBLE);
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.GONE);

		weixinShareManager = WeixinShareManager
				.getInstance(LocalProgramDetailActivity.this);

	}

	private void InitListener() {
		pullRefreshScrollView
				.setOnRefreshListener(new ScrollViewOnRefreshListener());

		recommendListview.setOnItemClickListener(new RecommendListviewOnItemClickListener());
		tuCaoListView.setOnItemClickListener(new TuCaoListViewOnItemClickListener());

		// dramaSeriesListView is only found for the series layout (12), so its listener is
		// attached only in that case.
		switch (Integer.parseInt(programType)) {
		case 12:
			dramaSeriesListView
					.setOnItemClickListener(new DramaSeriesOnItemClickListener());
			break;

		}

		commentEditText.setOnClickListener(new CommentOnClickListener());
	}

	//=======================【推荐信息（电影、电视剧、综艺）】=======================
	private class RecommendListviewOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only the variety type (13) reacts to a tap. The movie and series layouts hide this
			// list.
			switch (Integer.parseInt(programType)) {
			case 13: // 综艺
				PlayFilm(localDramaDetail, position);
				recommendAdapterB.notifyDataSetChanged(position);
				// The see-more list is reset with -1 so that no item in it stays highlighted while
				// the main recommend list marks the tapped position.
				if (recommendSeeMore != null)
					recommendSeeMoreAdapterB.notifyDataSetChanged(-1);
				break;
			}
		}
	}

	private class ScrollViewOnRefreshListener implements
			PullToRefreshBase.OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Pulling the scroll view loads more comments for the current contentid instead of
			// reloading the detail.
			LoadMoreCommentInfo(contentid);// 加载更多剧评
		}
	}

	private class DramaSeriesOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The highlight is moved first, then the selected episode is set and played at the
			// same position.
			dramaSeriesAdapter.notifyDataSetChanged(position);
			SetLocalDramSeriesByPosition(dramaDetailSeries, position);
			PlayFilm(localDramaDetail, position);
		}
	}

}
