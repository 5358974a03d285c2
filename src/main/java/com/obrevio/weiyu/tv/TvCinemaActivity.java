/*
 * Shows one film's details with an embedded player. onCreate reads the film id from the intent,
 * and the detail request then starts both the stream URL lookup and the first comment page. The
 * comment reply then hides the spinner and reveals the page. Viewers with neither a purchase nor a
 * discount get a timed preview run by mUIHandler, which pauses at the limit and offers membership,
 * a single purchase or a viewing code sent through doCouponuseSubmit. Collecting, commenting,
 * likes, replies and sharing use popup windows. Each request parses its JSON reply in an AsyncTask
 * that keeps a bean in an activity field and updates views in onPostExecute.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.CommentAdapter;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterA;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterB;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CommentData;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.CommentEntity;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.LocalProgramEntity;
import com.obrevio.weiyu.tv.bean.MyCollectionData;
import com.obrevio.weiyu.tv.bean.RecommendInfoA;
import com.obrevio.weiyu.tv.bean.RecommendInfoB;
import com.obrevio.weiyu.tv.bean.ReqMsg;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.SendMessageEntity;
import com.obrevio.weiyu.tv.bean.VodRealUrlEntity;
import com.obrevio.weiyu.tv.manager.ShareManager;
import com.obrevio.weiyu.tv.manager.WeixinShareManager;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DataTools;
import com.obrevio.weiyu.tv.tool.DateTools;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.ListView_xjnt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

/**
 * Several async tasks write the same activity fields. reqMsg is written by the like and collect
 * tasks, and sendMessageEntity by both the comment and reply tasks. A later reply therefore
 * replaces the bean an earlier one stored, and each onPostExecute reads only its own result code,
 * not those fields.
 */
public class TvCinemaActivity extends BaseActivity {
	private final String TAG = getClass().getName();
	/**
	 * onCreate sets this to "1" unconditionally. It is sent as Sourcetypes with the detail
	 * request, and InitActivity only fires that request when both this and contentid are
	 * non-empty.
	 */
	private String sourcetypes = null;
	/**
	 * Film id taken from the intent: the ListBeanL content id when datatype is 1, the collection
	 * source id when it is 3. It stays null for other types. It keys the detail, comment, collect
	 * and reply requests.
	 */
	private String contentid = null;
	/**
	 * Intent extra parsed with Integer.parseInt in onCreate, so it must be a decimal string when
	 * present. Only the values 1 and 3 fill in contentid.
	 */
	private String datatype = null;
	/**
	 * Single-film price parsed from the detail's mvalue string. It stays 0 when that string is
	 * null or not a number, because SetProgramDetailInfo catches both failures. It is printed into
	 * the second preview hint.
	 */
	private double mValue = 0;
	/**
	 * Mirrors the collect button. Only setCollectView writes it, so the flag and the selected icon
	 * always change together. LocalTvCinemaCollectOnClick reads it to choose between add and
	 * delete.
	 */
	private boolean collectStatus = false;
	/**
	 * Written only by setPurchaceView. It is true when the detail reports a free, cash-bought or
	 * code-bought film, or after a viewing code returns data "OK".
	 */
	private boolean purchaseStatus = false;
	/**
	 * Reset in InitUI and then taken from the detail's discount flag. Together with purchaseStatus
	 * it decides through isFee whether the preview limit applies.
	 */
	private boolean isDiscount =false;
	private RotateLoading rotateloading;
	private TextView localType;
	private TextView localName;
	private TextView localActor;
	private TextView localDirector;
	private TextView locaCcollectContent;
	private ImageButton localCollectIcon;
	private TextView localPurchase;
	private ImageButton localPurchaseIcon;
	private TextView localRecommendTitle;
	private TextView tucaoTitleNums;
	private EditText tvCinemaPayQuanInput;
	private RelativeLayout tvCinemaPayQuanLayout;
	private RelativeLayout tvCinemaPayTimeoutLayout;
	private RelativeLayout contorlRl;
	@Bind(R.id.goumai_layout)
	LinearLayout goumaiLayout;

	private PullToRefreshScrollView pullRefreshScrollView;
	private ListView_xjnt recommendListview;
	private ListView_xjnt tuCaoListView;
	private EditText commentEditText;
	private TextView movieScore;
	
	private RecommendAdapterA recommendAdapterA;
	private RecommendAdapterB recommendAdapterB;
	private CommentAdapter commentAdapter;
	private List<RecommendInfoA> recommendListsA = new ArrayList<RecommendInfoA>();
	private List<RecommendInfoB> recommendListsB = new ArrayList<RecommendInfoB>();
	private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();
	
	private PopupWindow recommendSeeMore;
	private ListView recommendSeeMoreListView;
	private ImageButton recommendSeeMoreClose;
	private RecommendAdapterA recommendSeeMoreAdapterA;
	private RecommendAdapterB recommendSeeMoreAdapterB;
	
	private PopupWindow commentPopupWindow;
	private EditText commentPopupWindowEditText;
	private ImageButton commentPopupWindowSend;

	/**
	 * What the 1-second playback tick uses. Each run re-posts itself, so exactly one pending copy
	 * keeps the preview clock going until a pause, the limit or onDestroy removes it.
	 */
	private final int UI_EVENT_UPDATE_CURRPOSITION = 110;
	
	/**
	 * Comment paging state copied from the server's page, total, allcount and count fields by
	 * SetCommentInfo and SetMoreCommentInfo. A commentTotalPage of 0 means no page has been loaded
	 * yet.
	 */
	private int commentCurPage = 1;
	private int commentTotalPage = 0;
	private int commentCurCount = 0;
	private int commentTotalCount = 0;
	
	/**
	 * Running sum of the per-page counts, shown in the comment title. It is never reset, so two
	 * pages of 20 show 40.
	 */
	private int commentTitleNums = 0;
	/**
	 * Page size sent as Limit with every comment request.
	 */
	private int COMMENT_LIMIT = 20;
	
	private AppApplication appApplication;
	
	private ShareManager shareManager;
	private Platform platform;
	private PopupWindow sharePopupWindow;
	private ImageButton sinaShare;
	private ImageButton weixinShare;
	private ImageButton weixinFriendsShare;
	private ImageButton qqFriendsShare;
	private ImageButton qqZoneShare;
	
	private PopupWindow tuCaoPopupWindow;
	private LinearLayout tucaoPopupWindowZan;
	private ImageButton tucaoPopupWindowZanIcon;
	private TextView tucaoPopupWindowZanText;
	private LinearLayout tucaoPopupWindowReply;
	private ImageButton tucaoPopupWindowReplyIcon;
	private TextView tucaoPopupWindowReplyText;
	private int tuCaoPopupWindowWidth;
	private int tuCaoPopupWindowHeight;
	
	/**
	 * These select which recommend list and adapter InitRecommendData and SetRecommendAdapter work
	 * on: the inline list or the see-more popup list.
	 */
	private static final String RECOMMEND_TYPE_NORMAL = "normal";
	private static final String RECOMMEND_TYPE_SEEMORE = "seemore";
	
	/**
	 * Field chosen by UpdateCommentList: 1000 bumps a comment's like count, 1001 its reply count.
	 */
	private static final int UPDATE_COMMENT_ZAN = 1000;
	private static final int UPDATE_COMMENT_REPLAY = 1001;
	
	private PopupWindow commentReplyPopupWindow;
	private Button commentReplyCancel;
	private Button commentReplySend;
	private EditText commentReplyEditText;
	
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	
	private JjVideoView jjVideoView;
	private TextView mLoadText;
	private View mLoadView;
	private View mLoadBufferView;
	private TextView mLoadBufferTextView;
	
	private LocalProgramEntity localProgramEntity = null;
	private LocalProgramDetail localProgramDetail = null;

	/**
	 * Filled by each playback tick from the video view, in milliseconds.
	 */
	private long duration = 0;
	private long curPosition = 0;
	private RelativeLayout mLayout;
	private int mScreenWidth;
	private int mScreenHeight;
	
	/**
	 * Preview states run by mUIHandler. COMPLETE pauses for good and shows the timeout panel,
	 * PAUSE shows the code entry panel, and START resumes playback and the tick.
	 */
	private final int UI_PREVIEW_COMPLETE = 111;
	
	private final int UI_PREVIEW_PAUSE = 112;
	private final int UI_PREVIEW_START = 113;
	/**
	 * Preview length in milliseconds: 5 * 60 * 1000 = 300000, which is five minutes of playback
	 * position.
	 */
	private final long PREVIEW_MILLIS_LIMIT = 5 * 60 * 1000;
	private UsetMediaContoller usetMediaContoller;
	private TextView vip_hints_one;
	private TextView vip_hints_two;
	private ImageButton share;
	private ImageButton back;
	private WeixinShareManager weixinShareManager;
	private WeixinShareManager.ShareContentWebpage shareContentWebpage;
	private WeixinShareManager.ShareContentPic shareContentPic;
	private WeixinShareManager.ShareContentText shareContentText;
	private MyCollectionData myCollectionData;
	private ListBeanL listBeanL;
	private boolean pressSystemHome = false;
	private boolean shareStatus = false;
	private ReqMsg reqMsg = null;
	/**
	 * Starts at -1 before any tick has run. After that it copies curPosition on each tick.
	 */
	private long seekPosition = -1;
	/**
	 * Purchase code from the detail, one of the PURCHASE_* constants. It is set to PURCHASE_BUY
	 * first and then replaced by the server value. ToastTipBuyed picks its message from it.
	 */
	private int iPurchase = 0;
	@SuppressLint("HandlerLeak")
	Handler mUIHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        switch(msg.what){
	            case UI_EVENT_UPDATE_CURRPOSITION: {
	            	// Sampling the position every second is how the preview is measured. The limit
	            	// is checked against playback position, not wall time, so seeking forward
	            	// reaches it sooner.
	            	curPosition = jjVideoView.getCurrentPosition();
                    duration = jjVideoView.getDuration();
                    seekPosition = curPosition;
                    //已购买或优惠时不显示试看提示
                    if(isFee()){
                    	vip_hints_one.setVisibility(View.GONE);
                    	vip_hints_two.setVisibility(View.GONE);
                    }else{
                    	
                    	vip_hints_one.setText(Html.fromHtml("试看6分钟  继续观看  <font color='#ff6633'>开通会员</font>"));
                    	// The price goes in through %s, so a value of 12.0 appears as 12.0 after
                    	// the link text. The click listeners are re-attached on every tick, each
                    	// time replacing the previous pair.
                    	vip_hints_two.setText(Html.fromHtml(String.format("<font color='#ff6633'>单片购买</font> %s", mValue)));
                        vip_hints_one.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                goToBuyMember();//购买会员
                            }});
                        vip_hints_two.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                PlayerTvCinemaPayBuy(v);//购买
                            }});
                        // At 300000 ms or later, for example a tick reading 300400, the tick asks
                        // for COMPLETE instead of pausing directly.
                        if(curPosition >= PREVIEW_MILLIS_LIMIT){
                            Logger.d(TAG, "curPosition = " + curPosition);
                            mUIHandler.sendEmptyMessage(UI_PREVIEW_COMPLETE);
                            
                        }
                    }
                    // This re-post runs even after COMPLETE was sent just above. COMPLETE is
                    // queued with no delay, so it runs first and its removeMessages call drops
                    // this 1-second copy.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);
	                break;
	            }
	            case UI_PREVIEW_COMPLETE:{
	            	// This stops the tick so it cannot post COMPLETE again while the timeout panel
	            	// is showing.
	            	mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	                if(jjVideoView.isPlaying()){
	                	jjVideoView.pause();
	                    if(usetMediaContoller != null){
	                    	usetMediaContoller.setVisibility(View.GONE);
	                    }
	                }
	                // The timeout panel replaces the code panel. Both are overlays on the paused
	                // player, and only one is visible at a time.
	                tvCinemaPayTimeoutLayout.setVisibility(View.VISIBLE);
	                tvCinemaPayTimeoutLayout.setFocusable(true);
	                tvCinemaPayQuanLayout.setVisibility(View.GONE);
	                break;
	            }
	            case UI_PREVIEW_PAUSE:{	 
	            	// Used when the viewer opens the viewing-code entry. Removing the tick keeps
	            	// the preview clock from advancing while the code panel is open.
	            	mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	                if(jjVideoView.isPlaying()){
	                	jjVideoView.pause();
	                    if(usetMediaContoller != null){
	                    	usetMediaContoller.setVisibility(View.GONE);
	                    }
	                }
	                // Clearing the input means a code typed earlier is never resubmitted by
	                // mistake.
	                tvCinemaPayQuanLayout.setVisibility(View.VISIBLE);
	                tvCinemaPayQuanInput.setText("");
	                break;
	            }
	            case UI_PREVIEW_START:{
	            	// A pending PAUSE is dropped so it cannot undo this resume. Playback restarts
	            	// only when the controller exists; the panel is hidden either way.
	            	mUIHandler.removeMessages(UI_PREVIEW_PAUSE);	                
	                if(usetMediaContoller != null){
	                	jjVideoView.start();
	                    usetMediaContoller.setVisibility(View.VISIBLE);
	                }
	                tvCinemaPayQuanLayout.setVisibility(View.GONE);
	                tvCinemaPayQuanInput.setText("");
	                // The 1-second delay matches the normal tick spacing, so resuming does not
	                // sample a position twice in a row.
	                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);
	                break;
	            }
	        }
	    }
	};

	private CommentEntity commentMoreEntity = null;
	private CommentData commentMoreData = null;
	private CommentDetail commentMoreDetail = null;

	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
			return false;
		}
	};

	private final String VIDEO_TYPE_ORDINARY = "1";

    /**
     * True when either the discount flag or the purchase flag is set. When true the tick hides the
     * preview hints and never enforces the limit.
     */
    private boolean isFee() {
		// 判断是不是付费用户
		return isDiscount || purchaseStatus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appApplication = AppApplication.getApp();
		Logger.d(TAG, "onCreate");
		// datatype says which Parcelable the caller put under "data". Case 1 also reads the
		// "Crumbs" extra. The try blocks catch only NullPointerException, and any failure leaves
		// contentid null.
		datatype = getIntent().getStringExtra("datatype");
		if (datatype != null && datatype.length() > 0){
			switch (Integer.parseInt(datatype)) {
				case 1:
				try {
					listBeanL = getIntent().getParcelableExtra("data");
					crumbsEntity = getIntent().getParcelableExtra("Crumbs");
					if(listBeanL != null){
						contentid = listBeanL.getContentid();
					}
				}catch (NullPointerException e){
					e.printStackTrace();
					Logger.e(e);
				}
				break;
				case 3:
					try {
						myCollectionData = getIntent().getParcelableExtra("data");
						if (myCollectionData != null){
							contentid = myCollectionData.getSource_id();
						}
					}catch (NullPointerException e){
						e.printStackTrace();
						Logger.e(e);
					}
					break;
			}
		} else {
			// finish() only schedules the close. The rest of onCreate still runs, lays out the
			// screen and calls InitActivity with a null contentid, which skips the detail request.
			finish();
		}
		// Fixed source type sent to the detail API. The value does not depend on datatype.
		sourcetypes = "1";
		setContentView(R.layout.activity_local_tv_cinema_detail);
		// The binding has to follow setContentView, because ButterKnife looks up goumaiLayout in
		// the view tree that was just set.
		ButterKnife.bind(this);
		InitActivity();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.d(TAG, "onRestart");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.d(TAG, "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onResume(this);
		Logger.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
        pressSystemHome = true;
		Logger.d(TAG, "onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(TAG, "onDestroy");
		// The tick is removed before playback stops, so a tick already queued cannot read
		// positions from a stopped player.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		jjVideoView.stopPlayback();
		mLoadView.setVisibility(View.VISIBLE);
		jjVideoView.destroyDrawingCache();
	}

	private void InitActivity(){
		// The order matters. The views must exist before listeners are attached and before the
		// player reads its controller views, and the image options must be set before any row
		// loads images.
		InitUI();
		InitListener();
		InitVideoJJ();
		SetPullRefreshScrollView();
		SetImageLoader();

		// Without a film id there is no detail request. The page then stays hidden behind the
		// spinner, because only the detail and comment callbacks reveal it.
		if(sourcetypes != null && contentid != null
		   && !"".equals(sourcetypes) && !"".equals(contentid)){
			AsyncLocalProgramDetailInfo();
        }else{
        	Logger.e(TAG, "sourcetypes or contentid is null !");
        }

		// The score shown comes from whichever intent bean exists, with the list bean first.
		// Without either it shows "0.0".
		if(listBeanL != null){
			setScoreStyle(listBeanL.getFilmmark());
		}else if(myCollectionData != null){
			setScoreStyle(myCollectionData.getMark());
		}else{
			setScoreStyle("0.0");
		}
		
		// Fills the inline recommend list with sample entries until the detail arrives. The detail
		// task repeats the same two calls.
		InitRecommendData(TvCinemaActivity.RECOMMEND_TYPE_NORMAL);
		SetRecommendAdapter(TvCinemaActivity.RECOMMEND_TYPE_NORMAL);
	}
	
	private void SetImageLoader(){
		// Images use a placeholder while loading, for an empty URL and on failure. They are cached
		// on disk but not in memory, and decoded as RGB_565 with in-sample scaling to reduce
		// memory.
		imageLoader = ImageLoader.getInstance();
    	options = new DisplayImageOptions.Builder()
    			.showImageOnLoading(R.drawable.moren)
				.showImageForEmptyUri(R.drawable.moren)
				.showImageOnFail(R.drawable.moren)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.considerExifParams(true) // 照片EXIF信息
				.bitmapConfig(Bitmap.Config.RGB_565) // 图片解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();
	}
	
	/**
	 * The scroll view only pulls from its end (see SetPullRefreshScrollView), so every refresh
	 * comes here as a request for the next comment page.
	 */
	private PullToRefreshBase.OnRefreshListener<ScrollView> pullToRefreshListener = new PullToRefreshBase.OnRefreshListener<ScrollView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			LoadMoreCommentInfo(contentid);
		}
	};
	

	@SuppressWarnings("unchecked")
	private void InitUI(){
		// Starts undiscounted, so the preview hints apply until the detail says otherwise.
		isDiscount = false;
		rotateloading = (RotateLoading)findViewById(R.id.tv_cinema_rotateloading);
		tucaoTitleNums = (TextView)findViewById(R.id.local_tucao_title_nums);
		localRecommendTitle = (TextView)findViewById(R.id.local_recommend_title);
		pullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.local_pull_refresh_scrollview_tv_cinema);
		localType = (TextView)findViewById(R.id.local_tv_cinema_content_detail_type);
		localName = (TextView)findViewById(R.id.local_tv_cinema_content_detail_name);
		localActor = (TextView)findViewById(R.id.local_tv_cinema_content_detail_actor);
		localDirector =  (TextView)findViewById(R.id.local_tv_cinema_content_detail_director);
		localCollectIcon = (ImageButton)findViewById(R.id.local_tv_cinema_collect_icon);
		locaCcollectContent = (TextView)findViewById(R.id.local_tv_cinema_collect_content);
		localPurchaseIcon = (ImageButton)findViewById(R.id.local_tv_cinema_buy_icon);
		localPurchase = (TextView)findViewById(R.id.local_tv_cinema_buy_content);
		recommendListview = (ListView_xjnt)findViewById(R.id.local_tv_cinema_recommend_listview);
		tuCaoListView = (ListView_xjnt)findViewById(R.id.local_tucao_listview);
		commentEditText = (EditText)findViewById(R.id.comment_edittext);
		tvCinemaPayTimeoutLayout = (RelativeLayout)findViewById(R.id.local_tv_cinema_player_pay_timeout_layout);
		tvCinemaPayQuanLayout = (RelativeLayout)findViewById(R.id.local_tv_cinema_player_pay_quan_layout);
		tvCinemaPayQuanInput = (EditText)findViewById(R.id.local_tv_cinema_player_pay_quan_input);
		movieScore = (TextView)findViewById(R.id.local_tv_cinema_content_detail_score_value);
		// Both payment panels start hidden, and the page is invisible (but still laid out) until a
		// detail or comment callback shows it and stops the spinner.
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.GONE);
		pullRefreshScrollView.setVisibility(View.INVISIBLE);
		weixinShareManager = WeixinShareManager.getInstance(this);
		rotateloading.start();
	}
	
	private void InitListener(){
		// Pulling the scroll view loads more comments. Tapping a comment row opens the like/reply
		// popup. Tapping the comment box opens the comment popup.
		pullRefreshScrollView.setOnRefreshListener(pullToRefreshListener);
		recommendListview.setOnItemClickListener(new RecommendListviewOnItemClickListener());
		tuCaoListView.setOnItemClickListener(new TuCaoListviewOnItemClickListener());
		commentEditText.setOnClickListener(new CommentOnClickListener());
	}
	
	private void SetPullRefreshScrollView(){
		// PULL_FROM_END makes only an upward pull at the bottom refresh. Scrolling stays enabled
		// while a page loads.
		pullRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
		pullRefreshScrollView.setMode(Mode.PULL_FROM_END);
	}

	private void goToBuy(){
		Intent intent = null;
		// A login status of "0" means logged in throughout this class. Buying needs both a login
		// and loaded details; without details it shows a toast and returns before any Activity
		// starts.
		if(appApplication.GetLoginStatus().equals("0")){
			if(localProgramDetail != null){
				Logger.e(TAG, "本地->电影信息->" + localProgramDetail.toString());
				intent = new Intent(TvCinemaActivity.this, BuyMovieActivity.class);
				intent.putExtra("data", localProgramDetail);
			}else{
				ToastManager.showToast(TvCinemaActivity.this, "购买信息出错");
				return;
			}
		}else{
			ToastManager.showToast(TvCinemaActivity.this, getString(R.string.please_log_in_first));
			intent = new Intent(TvCinemaActivity.this, LoginActivity.class);
		}
		// A guest is sent to the login screen instead. Both paths use the same slide animation.
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
    private void goToBuyMember(){
        Intent intent = null;
        // Unlike goToBuy, this needs no film details. It only checks that the user is logged in.
        if(appApplication.GetLoginStatus().equals("0")){
            intent = new Intent(TvCinemaActivity.this, BuyTvMemberActivity.class);
        }else{
            ToastManager.showToast(TvCinemaActivity.this, getString(R.string.please_log_in_first));
            intent = new Intent(TvCinemaActivity.this, LoginActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
	private void LoadMoreCommentInfo(String contentid){
		// The PULL_FROM_START branch only logs, since the mode set in SetPullRefreshScrollView
		// never produces it.
		Mode mode = pullRefreshScrollView.getCurrentMode();
		if(mode == Mode.PULL_FROM_START){
			Logger.i(TAG, "下拉刷新出来的数据");
		}else{
			Logger.i(TAG, "上拉加载出来的数据");
			// Choosing the page: with no page loaded it restarts at 1. With page 1 of 3 loaded it
			// asks for page 2. With page 3 of 3 it shows a toast and ends the refresh at once. The
			// server's page reply then updates commentCurPage.
			if(commentTotalPage <= 0){
				commentCurPage = 1;
				AsyncLocalProgramMoreTuCaoInfo(contentid, commentCurPage, COMMENT_LIMIT);
			}else if(commentCurPage < commentTotalPage){
				AsyncLocalProgramMoreTuCaoInfo(contentid, commentCurPage + 1, COMMENT_LIMIT);
			}else if(commentCurPage == commentTotalPage){
				Toast.makeText(TvCinemaActivity.this, getString(R.string.comment_load_complete), Toast.LENGTH_SHORT).show();
				pullRefreshScrollView.onRefreshComplete();
			}
		}
	}
	
	private void AsyncLocalProgramMoreTuCaoInfo(String contentid, int page, int limit){
		HashMap<String, String> mRequestParamsMap = null;
		String status = appApplication.GetLoginStatus();
		// A logged-in user's request carries the authenticated common parameters. Otherwise the
		// anonymous set is used.
		if("0".equals(status)){
			mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        }else{
        	mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
		mRequestParamsMap.put("Contentid", contentid);
		mRequestParamsMap.put("Page", Integer.toString(page));
		mRequestParamsMap.put("Limit", Integer.toString(limit));
		// From "1" matches what the comment post and reply requests send for this screen.
		mRequestParamsMap.put("From", "1");
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().ProgramTuCaoInfo(mRequestParams, new AsyncHttpResponseHandler(){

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
				 // Parsing happens on the callback thread. Mapping to CommentEntity and the result
				 // check are done in the task, and the task's onPostExecute changes the list.
				 JSONObject jsonObject = JSON.parseObject(content);
				 AsyncTaskLocalProgramMoreTuCaoInfo mAsyncTaskLocalProgramMoreTuCaoInfo = new AsyncTaskLocalProgramMoreTuCaoInfo(jsonObject);
				 mAsyncTaskLocalProgramMoreTuCaoInfo.execute();
			}
		});
	}
	
	/**
	 * Handles a load-more reply. It returns 0 for result "0" and for unknown codes, 1 for result
	 * "1", and -1 when mapping gives no entity; -1 falls to default and leaves the refresh state
	 * untouched.
	 */
	private class AsyncTaskLocalProgramMoreTuCaoInfo extends AsyncTask<Void, Void, Integer>{
		private JSONObject jsonObject;
		String seqNo;
		String result;
		String message;
		
		public AsyncTaskLocalProgramMoreTuCaoInfo(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			commentMoreEntity = JSON.toJavaObject(jsonObject, CommentEntity.class);
			if(commentMoreEntity == null){
				return -1;
			}else{
				seqNo = commentMoreEntity.getSeqNo();
				result = commentMoreEntity.getResult();
				message = commentMoreEntity.getMessage();
				if("0".equals(result)){
					return 0;
				}else if("1".equals(result)){
					Logger.e(TAG, "点播(本地)->更多吐槽->Message = " + message);
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i(TAG, "影片(更多)评论更多息获取完成");
				if(commentMoreEntity != null){
					commentMoreData = commentMoreEntity.getData();
					if(commentMoreData != null){
						LoadMoreCommentData(commentMoreData);
						// A new adapter is built over the grown list on every page instead of
						// updating the old one. The next like or reply reads the selected row from
						// this new adapter.
						commentAdapter = new CommentAdapter(commentLists, TvCinemaActivity.this);
						tuCaoListView.setAdapter(commentAdapter);
						commentAdapter.notifyDataSetChanged(0);
					}else{
						Logger.e(TAG, "评论 -> commentMoreData 数据为 Null!");
					}
				}else{
					Logger.e(TAG, "评论 -> commentMoreInfo 数据为 Null!");
				}
				pullRefreshScrollView.onRefreshComplete();
				break;
			case 1:
				pullRefreshScrollView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Appends each comment of the new page to commentLists one by one, after the paging fields are
	 * updated. A null or empty page list is only logged.
	 */
	private void LoadMoreCommentData(CommentData commentMoreData){
		SetMoreCommentInfo(commentMoreData);
		List<CommentDetail> lists = new ArrayList<CommentDetail>();
		lists.clear();
		lists = commentMoreData.getList();
		if(lists != null && !lists.isEmpty()){
			for(int i = 0; i < lists.size(); i++){
				commentLists.add(lists.get(i));
			}
		}else{
			Logger.e(TAG, "评论->加载更多的lists为 null !");
		}	
	}
	
	private void SetMoreCommentInfo(CommentData commentMoreData){
		// All four fields are numeric strings from the server. Integer.valueOf throws
		// NumberFormatException on anything else, and that would escape onPostExecute.
		commentTotalPage = Integer.valueOf(commentMoreData.getTotal());
		commentCurPage = Integer.valueOf(commentMoreData.getPage());
		commentTotalCount = Integer.valueOf(commentMoreData.getAllcount());
		commentCurCount = Integer.valueOf(commentMoreData.getCount());
		// The title counter adds this page's count. After a first page of 20 and a second page of
		// 7 it shows 27.
		commentTitleNums += commentCurCount;
		tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums), Integer.toString(commentTitleNums)));
	}
    private CrumbsEntity crumbsEntity;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			// In portrait, Back stops the player, shows the load view and closes the screen. In
			// landscape, Back only returns to portrait and keeps playing.
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				Logger.d(TAG, "当前为半屏");
				jjVideoView.stopPlayback();
				mLoadView.setVisibility(View.VISIBLE);
				jjVideoView.destroyDrawingCache();
				finish();
			}else{
				Logger.d(TAG, "当前为全屏");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	private void AsyncLocalPlayedTimes(String contentid, String type, String playtime){
		String status = appApplication.GetLoginStatus();
		if("0".equals(status)){
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			mRequestParamsMap.put("Contentid", contentid);
			mRequestParamsMap.put("Types", type);
			mRequestParamsMap.put("playtime", playtime);
			RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
			ApiConnector.instance().ReportPlayedTimes(mRequestParams, new AsyncHttpResponseHandler(){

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
					 AsyncTaskLocalPlayedTimes mAsyncTaskLocalPlayedTimes = new AsyncTaskLocalPlayedTimes(jsonObject);
					 mAsyncTaskLocalPlayedTimes.execute();
				}
				
			});
		}
	}
	
	private class AsyncTaskLocalPlayedTimes extends AsyncTask<Void, Void, Integer>{
		private JSONObject jsonObject;
		String seqNo;
		String result;
		String message;
		
		public AsyncTaskLocalPlayedTimes(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			if(reqMsg == null){
				return -1;
			}else{
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				if("0".equals(result)){
					return 0;
				}else if("1".equals(result)){
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
				case 0:
					Logger.i(TAG, "影片(本地)播放记录上报完成!");
					break;
				default:
					break;
			}
			curPosition = 0;
		}
	}
	public void LocalTvCinemaShareOnClick(View view){
	}
	/**
	 * Toggles the collection: a collected film is deleted, otherwise it is added with type "1". An
	 * empty or null id is only logged.
	 */
	public void LocalTvCinemaCollectOnClick(View view){
		if(collectStatus){
			if(contentid != null && ! "".equals(contentid)){
				AsyncLocalVodDelCollect(contentid);
			}else{
				Logger.e(TAG, "[lovcaldelcollect]source id is null or empty!");
			}
		}else{
			if(contentid != null && ! "".equals(contentid)){
				AsyncLocalVodAddCollect(contentid, "1");
			}else{
				Logger.e(TAG, "[lovcaladdcollect]source id is null or empty!");
			}
		}
	}

    /**
     * A film already bought gets the bought toast. Otherwise the preview pauses and the code entry
     * panel opens through UI_PREVIEW_PAUSE.
     */
    public void LocalTvCinemaQuanOnClick(View view){
		Logger.d(TAG, "使用观影券");
		if(purchaseStatus){
			ToastTipBuyed();
		}else{
			mUIHandler.sendEmptyMessage(UI_PREVIEW_PAUSE);
		}
	}
	/**
	 * PURCHASE_BUY and PURCHASE_BUY_BY_CODE fall through to the cash case. This matters because a
	 * successful code sets purchaseStatus while iPurchase keeps its server value, such as 2. A
	 * code other than 1 to 5 shows nothing.
	 */
	private void ToastTipBuyed() {
        switch (iPurchase){
            case PURCHASE_FREE:
                //免费影片
                ToastManager.showToast(this,getString(R.string.free));
                break;
            case PURCHASE_VIP:
                ToastManager.showToast(this,getString(R.string.free_vip_tip));
                break;
            case PURCHASE_BUY_BY_CODE:
            case PURCHASE_BUY:
                //我已购买
            case PURCHASE_BUY_BY_CASH:
                ToastManager.showToast(this, getString(R.string.purchased));
                break;
        }

    }
    /**
     * The detail button, the player buy button and the preview hint all use the same owned-or-buy
     * rule.
     */
    public void LocalTvCinemaBuyOnClick(View view){
		Logger.d(TAG, "购买");
		if(purchaseStatus){
            ToastTipBuyed();

		}else{
			goToBuy();
		}
	}
	/**
	 * Switches from the timeout panel to the code entry panel with an empty input, without
	 * resuming playback.
	 */
	public void PlayerTvCinemaPayQuan(View view){
		Logger.d(TAG, "播放器=>观影券");
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.VISIBLE);
		tvCinemaPayQuanInput.setText("");
	}
	public void PlayerTvCinemaPayBuy(View view){
		Logger.d(TAG, "播放器=>购买");
		if(purchaseStatus){
            ToastTipBuyed();
		}else{
			goToBuy();
		}
	}
	/**
	 * Both panels are hidden before login is checked. A guest goes to the login screen, and the
	 * player stays paused because no START is sent on that path.
	 */
	public void PlayerTvCinemaQuanCommit(View view){
		Logger.d(TAG, "播放器=>提交");
		Logger.d(TAG, "观影码:" + tvCinemaPayQuanInput.getText().toString());
		tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
		tvCinemaPayQuanLayout.setVisibility(View.GONE);
		String status = appApplication.GetLoginStatus();
		if(status.equals("0")){
			doCouponuseSubmit();
		}else{
			ToastManager.showToast(TvCinemaActivity.this, getString(R.string.please_log_in_first));
			Intent intent = new Intent(TvCinemaActivity.this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
	}
	/**
	 * Leaving the code panel resumes the preview, and START also removes any pending PAUSE.
	 */
	public void PlayerTvCinemaPayQuanExit(View view){
		Logger.d(TAG, "播放器=>观影券=>退出");
		mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
	}

	private int GetRecommendPosition(){
		int aPosition = recommendAdapterB.getItemSelected();
		int bPosition = -1;
		if(recommendSeeMore != null){
			bPosition = recommendSeeMoreAdapterB.getItemSelected();
		}
		int ret = -1;
		if(aPosition < 0 && bPosition < 0){
			ret = -1;
		}else if(bPosition > aPosition){
			ret = bPosition;
		}else{
			ret = aPosition;
		}
		return ret;
	}
	
	/**
	 * The popup is built once, the first time it is needed. On later calls an open one is
	 * dismissed and shown again from the bottom edge.
	 */
	public void LocalTvCinemaRecommendSeeMore(View view){
		RecommendPopupWindowGetInstance();
		recommendSeeMore.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * There is one instance. Dismissing an open window before the caller shows it again keeps
	 * showAtLocation from failing on a window already showing.
	 */
	private void RecommendPopupWindowGetInstance(){
		if(recommendSeeMore != null){
			recommendSeeMore.dismiss();
		}else{
			InitRecommendPopuptWindow();
		}	
	}
	
	/**
	 * The list in this popup is filled with the see-more sample entries when the popup is first
	 * built, not each time it opens.
	 */
	private void InitRecommendPopuptWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(R.layout.recommend_popupwindow_layout, null);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		recommendSeeMoreListView = (ListView)popupWindow.findViewById(R.id.popupwindow_recommend_seemore_listview);
		recommendSeeMoreClose = (ImageButton)popupWindow.findViewById(R.id.popupwindow_recommend_seemore_title_close);
		
		InitRecommendData(RECOMMEND_TYPE_SEEMORE);
		SetRecommendAdapter(RECOMMEND_TYPE_SEEMORE);
		Rect rect = new Rect();
		// A new Rect has bottom 0, so the height is the full screen height. On a 1920-pixel screen
		// the popup is 1920 pixels tall and screen-wide.
		recommendSeeMore = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight - rect.bottom);
		recommendSeeMore.setAnimationStyle(R.style.popupwindow_anim);
		recommendSeeMore.setOutsideTouchable(true);
		recommendSeeMore.setFocusable(true);
		recommendSeeMore.setBackgroundDrawable(new BitmapDrawable());
		recommendSeeMoreClose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				recommendSeeMore.dismiss();
			}});
	}
	
	/**
	 * Same build-once, dismiss-before-reshow pattern as the recommend popup. The first tap creates
	 * the window.
	 */
	private void TuCaoPopupWindowGetInstance(){
		if(tuCaoPopupWindow != null){
			tuCaoPopupWindow.dismiss();
		}else{
			TuCaoInitPopuptWindow();
		}
	}
	
	/**
	 * The like/reply popup is sized to its content. It is measured here so its width and height
	 * can centre it over a tapped row before it is ever shown.
	 */
	private void TuCaoInitPopuptWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(R.layout.tucao_popupwindow_layout, null);
		// An UNSPECIFIED measure lets the content report its natural size. Without it the measured
		// width and height read below would be 0.
		popupWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		tucaoPopupWindowZan = (LinearLayout)popupWindow.findViewById(R.id.tucao_popupwindow_zan);
		tucaoPopupWindowZanIcon = (ImageButton)popupWindow.findViewById(R.id.tucao_popupwindow_zan_icon);
		tucaoPopupWindowZanText = (TextView)popupWindow.findViewById(R.id.tucao_popupwindow_zan_text);
		tucaoPopupWindowReply = (LinearLayout)popupWindow.findViewById(R.id.tucao_popupwindow_reply);
		tucaoPopupWindowReplyIcon = (ImageButton)popupWindow.findViewById(R.id.tucao_popupwindow_reply_icon);
		tucaoPopupWindowReplyText = (TextView)popupWindow.findViewById(R.id.tucao_popupwindow_reply_text);
		tucaoPopupWindowZanIcon.setPressed(false);
		tucaoPopupWindowZanIcon.setSelected(false);
		tucaoPopupWindowReplyIcon.setPressed(false);
		tucaoPopupWindowReplyIcon.setSelected(false);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenWidth = getWindowManager().getDefaultDisplay().getHeight();
		// WRAP_CONTENT matches the measured size stored below. Focusable plus a background
		// drawable let an outside tap or Back close it.
		tuCaoPopupWindow = new PopupWindow(popupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tuCaoPopupWindow.setOutsideTouchable(true);
		tuCaoPopupWindow.setFocusable(true);
		tuCaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		tucaoPopupWindowZan.setOnClickListener(new ZanOnClickListener());
		tucaoPopupWindowReply.setOnClickListener(new ReplyOnClickListener());
		
		tuCaoPopupWindowWidth = tuCaoPopupWindow.getContentView().getMeasuredWidth();
		tuCaoPopupWindowHeight = tuCaoPopupWindow.getContentView().getMeasuredHeight();
	}
	
	/**
	 * Likes go to the row the adapter reports as selected, so the comment-row tap listener must
	 * have run first. The popup closes before anything else happens.
	 */
	private class ZanOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			tucaoPopupWindowZanIcon.setPressed(true);
			if(tuCaoPopupWindow != null){
				tuCaoPopupWindow.dismiss();
			}
			int position = commentAdapter.getItemSelected();
			String status = appApplication.GetLoginStatus();
			if("0".equals(status)){
				// A user id of "0" marks an anonymous comment. It cannot be liked, so no request
				// is sent.
				String user_id = commentLists.get(position).getUser_id();
				if("0".equals(user_id)){
					Toast.makeText(TvCinemaActivity.this, getString(R.string.anonymous_users_cannot_zan), Toast.LENGTH_SHORT).show();
				}else{
					String commentid = commentLists.get(position).getComment_id();
					AsyncLocalCommentZan(commentid);
				}
			}else{
				Toast.makeText(TvCinemaActivity.this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * This checks login again itself, so callers other than the popup get the same guard. The
	 * popup is closed here as well.
	 */
	private void AsyncLocalCommentZan(String commentid){
		String status = appApplication.GetLoginStatus();
		if(tuCaoPopupWindow != null){
			tuCaoPopupWindow.dismiss();
		}
		if("0".equals(status)){
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			mRequestParamsMap.put("Commentid", commentid);
			RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
			ApiConnector.instance().CommentZan(mRequestParams, new AsyncHttpResponseHandler(){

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
					 AsyncTaskLocalCommentZan mAsyncTaskLocalCommentZan = new AsyncTaskLocalCommentZan(jsonObject);
					 mAsyncTaskLocalCommentZan.execute();
				}
			});
		}else{
			Toast.makeText(TvCinemaActivity.this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}
	}
	
	private class AsyncTaskLocalCommentZan extends AsyncTask<Void, Void, Integer>{
		private JSONObject jsonObject;
		String seqNo;
		String result;
		String message;
		
		public AsyncTaskLocalCommentZan(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			if(reqMsg == null){
				return -1;
			}else{
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				if("0".equals(result)){
					return 0;
				}else if("1".equals(result)){
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i(TAG, "影片(本地)评论->点赞完成");
				Toast.makeText(TvCinemaActivity.this, getString(R.string.comment_zan_complete), Toast.LENGTH_SHORT).show();
				int position = commentAdapter.getItemSelected();
				UpdateCommentList(UPDATE_COMMENT_ZAN, position);
				commentAdapter.notifyDataSetChanged(position);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The reply popup opens only for a logged-in user replying to a non-anonymous comment. The
	 * selected row is read again when Send is pressed.
	 */
	private class ReplyOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			tucaoPopupWindowReplyIcon.setPressed(true);
			int position = commentAdapter.getItemSelected();
			String status = appApplication.GetLoginStatus();
			if("0".equals(status)){
				String user_id = commentLists.get(position).getUser_id();
				if("0".equals(user_id)){
					Toast.makeText(TvCinemaActivity.this, getString(R.string.anonymous_users_cannot_reply), Toast.LENGTH_SHORT).show();
				}else{
					CommentReplyPopupWindowGetInstance();
					commentReplyPopupWindow.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
				}
			}else{
				Toast.makeText(TvCinemaActivity.this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
			}			
		}
	}
	
	/**
	 * On the first call it also closes the like/reply popup before building the reply window.
	 * Later calls only dismiss the reply window before it is shown again.
	 */
	private void CommentReplyPopupWindowGetInstance(){
		if(commentReplyPopupWindow != null){
			commentReplyPopupWindow.dismiss();
		}else{
			if(tuCaoPopupWindow != null){
				tuCaoPopupWindow.dismiss();
			}
			InitCommentReplyPopuptWindow();
		}
	}
	
	/**
	 * The count is kept as a string. For example a like count "12" is parsed, raised to 13 and
	 * stored back as "13". A non-numeric count would throw NumberFormatException.
	 */
	public void UpdateCommentList(int type, int position){
		int num = 0;
		switch (type) {
		case UPDATE_COMMENT_ZAN:
			num = Integer.parseInt(commentLists.get(position).getZan()) + 1;
			commentLists.get(position).setZan(Integer.toString(num));
			break;
		case UPDATE_COMMENT_REPLAY:
			num = Integer.parseInt(commentLists.get(position).getComment_count()) + 1;
			commentLists.get(position).setComment_count(Integer.toString(num));
			break;
		default:
			break;
		}
	}
	
	private void InitCommentReplyPopuptWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(R.layout.comment_popupwindow_reply, null);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		commentReplyCancel = (Button)popupWindow.findViewById(R.id.comment_reply_cancel);
		commentReplySend = (Button)popupWindow.findViewById(R.id.comment_reply_send);
		commentReplyEditText = (EditText)popupWindow.findViewById(R.id.comment_reply_edittext);
		Logger.i(TAG, "(width,height) = " + mScreenWidth + "x" + mScreenHeight);
		Rect rect = new Rect();
		// The Rect bottom is 0 here as well, so the reply window covers the full screen size.
		commentReplyPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight - rect.bottom);
		commentReplyPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
		commentReplyPopupWindow.setOutsideTouchable(true);
		commentReplyPopupWindow.setFocusable(true);
		commentReplyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		commentReplyCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				commentReplyPopupWindow.dismiss();
			}});
		
		commentReplySend.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The target comment and its author come from the row the adapter marks as
				// selected when Send is pressed. The text is sent as typed, even when empty.
				int position = commentAdapter.getItemSelected();
				CommentDetail detail = commentLists.get(position);
				String to_id = detail.getComment_id();
				String to_user_id = detail.getUser_id();
				String comment = commentReplyEditText.getText().toString();
				String from = "1";
				AsyncLocalCommentReply(contentid, comment, to_id, to_user_id, from);
			}
		});
	}
	
	/**
	 * Always sends the authenticated common parameters. The reply button only opens after the
	 * login check in ReplyOnClickListener.
	 */
	private void AsyncLocalCommentReply(String contentid, String comment,
				 String to_id, String to_user_id, String from){
		HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
		mRequestParamsMap.put("Contentid", contentid);
		mRequestParamsMap.put("comment", comment);
		mRequestParamsMap.put("to_id", to_id);
		mRequestParamsMap.put("to_user_id", to_user_id);
		mRequestParamsMap.put("From", from);
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().CommentReply(mRequestParams, new AsyncHttpResponseHandler(){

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
				 AsyncTaskLocalCommentReply mAsyncTaskLocalCommentReply = new AsyncTaskLocalCommentReply(jsonObject);
				 mAsyncTaskLocalCommentReply.execute();
			}
		});
	}
	
	private class AsyncTaskLocalCommentReply extends AsyncTask<Void, Void, Integer>{
		private JSONObject jsonObject;
		String seqNo;
		String result;
		String message;
		
		public AsyncTaskLocalCommentReply(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// Shares the sendMessageEntity field with the comment task. A reply finishing just
			// after a comment replaces that bean.
			sendMessageEntity = JSON.toJavaObject(jsonObject, SendMessageEntity.class);
			if(sendMessageEntity == null){
				return -1;
			}else{
				seqNo = sendMessageEntity.getSeqNo();
				result = sendMessageEntity.getResult();
				message = sendMessageEntity.getMessage();
				if("0".equals(result)){
					return 0;
				}else if("1".equals(result)){
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Result 0 closes the popup and raises the selected row's reply count. Result 1 only
			// closes the popup, and a missing bean leaves it open.
			switch (result) {
			case 0:
				Logger.i(TAG, "影片评论->回复完成");
				Toast.makeText(TvCinemaActivity.this, getString(R.string.comment_reply_complete), Toast.LENGTH_SHORT).show();
				if(commentReplyPopupWindow != null){					
					commentReplyPopupWindow.dismiss();
				}
				int position = commentAdapter.getItemSelected();
				UpdateCommentList(UPDATE_COMMENT_REPLAY, position);
				commentAdapter.notifyDataSetChanged(position);
				break;
			case 1:
				if(commentReplyPopupWindow != null){					
					commentReplyPopupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The row is passed to the adapter first, so later like or reply handlers can read it as the
	 * selected item.
	 */
	private class TuCaoListviewOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			commentAdapter.notifyDataSetChanged(position);	
			LinearLayout tucaoReplyLinearLayout = (LinearLayout)view.findViewById(R.id.tucao_item_user_reply);
			int left =  view.getLeft();
			int right = view.getRight();
			int top = view.getTop();
			int bottom = view.getBottom();
			int replyTop = tucaoReplyLinearLayout.getTop();
			int replyBottom = tucaoReplyLinearLayout.getBottom();
			TuCaoPopupWindowGetInstance();
			// Centres the popup on the row. For a 720-pixel row and a 300-pixel popup, xoff = (720
			// - 300) / 2 = 210.
			int xoff = (right - left - tuCaoPopupWindowWidth) / 2;
			// The popup is raised from the row's bottom edge. For a 200-pixel row, a 60-pixel
			// reply area and an 80-pixel popup, yoff = (200 + 60 + 80) / 2 = 170.
			int yoff = (bottom - top + replyBottom - replyTop + tuCaoPopupWindowHeight) / 2;
			// showAsDropDown anchors below the row, so the negative yoff moves the popup up over
			// it.
			tuCaoPopupWindow.showAsDropDown(view, xoff, yoff * (-1));
		}
		
	}
	
	private class RecommendListviewOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
	
	private class CommentOnClickListener implements OnClickListener{
    	@Override
    	public void onClick(View view) {
    		CommentPopupWindowGetInstance();
    		commentPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    		commentPopupWindowEditText.setFocusable(true);
    		commentPopupWindowEditText.setFocusableInTouchMode(true);
    		commentPopupWindowEditText.requestFocus();
    		// The soft keyboard is asked for after 200 ms on a Timer. Showing it at once could
    		// happen before the popup window is attached and its edit box has focus.
    		Timer timer =new  Timer();
      		timer.schedule(new TimerTask()
      		{
    			@Override
    			public void run()
    			{
      				InputMethodManager inputManager=(InputMethodManager)commentPopupWindowEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      				inputManager.showSoftInput(commentPopupWindowEditText,0);
      			}
      		},200);
    	}}
	
	/**
	 * The comment popup is built once. Later taps dismiss it and the click listener shows it
	 * again.
	 */
	private void CommentPopupWindowGetInstance(){
		if(commentPopupWindow != null){
			commentPopupWindow.dismiss();
		}else{
			InitCommentPopuptWindow();
		}
	}
	
	private void InitCommentPopuptWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(R.layout.comment_popupwindow_layout, null);
		mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
		commentPopupWindowEditText = (EditText)popupWindow.findViewById(R.id.popupwindow_comment_edittext);
		commentPopupWindowSend = (ImageButton)popupWindow.findViewById(R.id.popupwindow_comment_send_message);
		commentPopupWindowSend.setOnClickListener(new CommentPopupWindowSendMessage());
		
		Logger.i(TAG, "(width,height) = " + mScreenWidth + "x" + mScreenHeight);
		// Full screen width, with a height that wraps the edit box and send button.
		commentPopupWindow = new PopupWindow(popupWindow, mScreenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		commentPopupWindow.setOutsideTouchable(true);
		commentPopupWindow.setFocusable(true);
		commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	private class CommentPopupWindowSendMessage implements OnClickListener{
		@Override
		public void onClick(View v) {
			String sendMessage = commentPopupWindowEditText.getText().toString();
			// Empty text only shows a toast. Anything else, spaces included, is posted.
			if(sendMessage != null && !"".equals(sendMessage)){
				AsyncLocalCommentSendMessage(contentid, sendMessage);
			}else{								
				Toast.makeText(TvCinemaActivity.this, getString(R.string.please_enter_comments), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Posting works for guests too: the anonymous common parameters are sent when not logged in.
	 */
	private void AsyncLocalCommentSendMessage(String contentid, String comment){
		HashMap<String, String> mRequestParamsMap = null;
		String status = appApplication.GetLoginStatus();
		if("0".equals(status)){
			mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        }else{
        	mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
		mRequestParamsMap.put("Contentid", contentid);
		mRequestParamsMap.put("comment", comment);
		mRequestParamsMap.put("From", "1");
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().CommentSendMessage(mRequestParams, new AsyncHttpResponseHandler(){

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
				 AsyncTaskLocalCommentSendMessage mAsyncTaskLocalCommentSendMessage = new AsyncTaskLocalCommentSendMessage(jsonObject);
				 mAsyncTaskLocalCommentSendMessage.execute();
			}
		});
	}
	private SendMessageEntity sendMessageEntity;
	
	private class AsyncTaskLocalCommentSendMessage extends AsyncTask<Void, Void, Integer>{
		private JSONObject jsonObject;
		String seqNo;
		String result;
		String message;
		
		public AsyncTaskLocalCommentSendMessage(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			sendMessageEntity = JSON.toJavaObject(jsonObject, SendMessageEntity.class);
			if(sendMessageEntity == null){
				return -1;
			}else{
				seqNo = sendMessageEntity.getSeqNo();
				result = sendMessageEntity.getResult();
				message = sendMessageEntity.getMessage();
				if("0".equals(result)){
					return 0;
				}else if("1".equals(result)){
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Only a success result closes the popup and clears the text. Result 1 or a missing
			// bean leaves both in place so the text can be sent again.
			switch (result) {
			case 0:
				Logger.i(TAG, "影片(本地)评论完成");
				Toast.makeText(TvCinemaActivity.this, getString(R.string.comment_complete_waiting_checked), Toast.LENGTH_SHORT).show();
				if(commentPopupWindow != null){					
					commentPopupWindow.dismiss();
				}
                //手动清除输入信息
				commentPopupWindowEditText.setText("");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The local store and the icon are updated before the network call, so a guest's collection is
	 * local only. A logged-in user's server reply can still change the icon back.
	 */
	private void AsyncLocalVodAddCollect(String sourceid, String types){
		String status = appApplication.GetLoginStatus();
		Logger.i(TAG, "[add]login status = " + status);
		addCollectSaveToDB(sourceid, types);
		if("0".equals(status)){
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			mRequestParamsMap.put("Source_id", sourceid);
			mRequestParamsMap.put("Types", types);
			RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
			ApiConnector.instance().VodAddCollect(mRequestParams, new AsyncHttpResponseHandler(){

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
					 AsyncTaskLocalVodAddCollect mAsyncTaskLocalVodAddCollect = new AsyncTaskLocalVodAddCollect(jsonObject);
					 mAsyncTaskLocalVodAddCollect.execute();
				}
			});
		}
	}
	
	/**
	 * Result "0" and unknown codes count as success. Result "1" and a missing bean count as
	 * failure.
	 */
	private class AsyncTaskLocalVodAddCollect extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		
		public AsyncTaskLocalVodAddCollect(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			String seqNo;
			String result;
			String message;
			if(reqMsg == null){
				return false;
			}else{
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				if("0".equals(result)){
					return true;
				}else if("1".equals(result)){
					Logger.d(TAG, "message = " + message);
					return false;
				}else{
					return true;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(TvCinemaActivity.this.getApplicationContext(), getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
			}
			// On failure the optimistic collected icon set by addCollectSaveToDB is turned back
			// off. On success it stays on and a toast confirms.
			setCollectView(result);
		}
	}
	
	private void addCollectSaveToDB(String sourceid, String types){
		String subname = "";
		// This needs localProgramDetail, so collecting before the detail arrives would throw here.
		String thumb = localProgramDetail.getThumb();
		String title = localProgramDetail.getTitle();
		MyCollectionData myCollectionData = new MyCollectionData();
		myCollectionData.setSource_id(sourceid);
		myCollectionData.setSubname(subname);
		myCollectionData.setThumb(thumb);
		myCollectionData.setTitle(title);
		myCollectionData.setTypes(types);
		myCollectionData.setVideotype("1");
		// The mark comes from the launching bean like the score label. Without either bean the
		// saved mark is "10.0", while the label shows "0.0".
		if(listBeanL != null){
			myCollectionData.setMark(listBeanL.getFilmmark());
		}else if(this.myCollectionData != null){
			myCollectionData.setMark(this.myCollectionData.getMark());
		}else{
			myCollectionData.setMark("10.0");
		}
		myCollectionData.setBelongsColumn(2);
		MyCollectionData.saveDataToDB(myCollectionData);
		setCollectView(true);//add
	}
	
	/**
	 * Mirrors the add path: the local record is removed and the icon cleared at once, and
	 * logged-in users then tell the server.
	 */
	private void AsyncLocalVodDelCollect(String sourceids){
		String status = appApplication.GetLoginStatus();
		Logger.i(TAG, "[delete]login status = " + status);
		delCollectSaveToDB(sourceids);
		if("0".equals(status)){
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			mRequestParamsMap.put("Source_ids", sourceids);
			RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
			ApiConnector.instance().VodDelCollect(mRequestParams, new AsyncHttpResponseHandler(){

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
					 AsyncTaskLocalVodDelCollect mAsyncTaskLocalVodDelCollect = new AsyncTaskLocalVodDelCollect(jsonObject);
					 mAsyncTaskLocalVodDelCollect.execute();
				}
			});
		}
	}
	
	private class AsyncTaskLocalVodDelCollect extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		
		public AsyncTaskLocalVodDelCollect(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			String seqNo;
			String result;
			String message;
			if(reqMsg == null){
				return false;
			}else{
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				if("0".equals(result)){
					return true;
				}else if("1".equals(result)){
					return false;
				}else{
					return true;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Toast.makeText(TvCinemaActivity.this.getApplicationContext(), getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
			}
			// The result is inverted. Success keeps the icon off; a server failure turns the
			// collected state back on.
			setCollectView(!result);
		}
	}

	/**
	 * The id is passed as given to MyCollectionData.deleteDataFromDB, and the icon is cleared
	 * right after.
	 */
	private void delCollectSaveToDB(String sourceids){
		MyCollectionData.deleteDataFromDB(sourceids);
		setCollectView(false);
	}
	
	private void AsyncLocalProgramDetailInfo(){
		HashMap<String, String> mRequestParamsMap = null;
		String status = appApplication.GetLoginStatus();
		if("0".equals(status)){
			mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			// A logged-in user's id is sent so the reply can include that user's collect and
			// purchase state for the film.
			mRequestParamsMap.put("UserId", appApplication.getUserinfo().getUser_id());
        }else{
        	mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
		mRequestParamsMap.put("Sourcetypes", sourcetypes);
		mRequestParamsMap.put("Contentid", contentid);
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().ProgramDetailInfo(mRequestParams, new AsyncHttpResponseHandler(){

			// A network failure reveals the page and stops the spinner, because no comment request
			// will follow to do it.
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				rotateloading.setVisibility(View.GONE);
				pullRefreshScrollView.setVisibility(View.VISIBLE);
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
				 AsyncTaskLocalProgramDetailInfo mAsyncTaskLocalProgramDetailInfo = new AsyncTaskLocalProgramDetailInfo(jsonObject);
				 // contentid is passed to execute, so the task's doInBackground can log it as
				 // params[0].
				 mAsyncTaskLocalProgramDetailInfo.execute(contentid);
			}
		});

		
	}

	private void VarietyInitRecommendData(List<LocalDramaDetail> detaillist, String type){
		int listsize = detaillist.size();
		int normalcount = 0;
		if(listsize > 3){
			normalcount = 3;
		}else{
			normalcount = listsize;
		}
		Logger.i(TAG, "list size = " + listsize);
		Logger.i(TAG, "normal count = " + normalcount);
		
		if(RECOMMEND_TYPE_NORMAL.equals(type)){
			recommendListsB.clear();
			for(int i = 0; i < normalcount; i++){
				LocalDramaDetail detail = detaillist.get(i);
				RecommendInfoB list = new RecommendInfoB(i, detail.getThumb(), detail.getVideo(), detail.getTitle(),
						DateTools.getStrTime_ymd(detail.getPublished()), "");
				recommendListsB.add(list);
			}
		}else if(RECOMMEND_TYPE_SEEMORE.equals(type)){
			recommendSeeMorelistsB.clear();
			for(int i = 0; i < listsize; i++){
				LocalDramaDetail detail = detaillist.get(i);
				RecommendInfoB list = new RecommendInfoB(i, detail.getThumb(), detail.getVideo(), detail.getTitle(),
						DateTools.getStrTime_ymd(detail.getPublished()), "");
				recommendSeeMorelistsB.add(list);
			}
		}
	}
	
	private void SetProgramDetailInfo(LocalProgramDetail program){
	    // iPurchase first gets a default. getRealPlayUrl is then called with a user id of "0" and
	    // without waiting for the purchase fields below.
	    iPurchase = PURCHASE_BUY;//初始化购买状态
        getRealPlayUrl(program.getVideo(),"0",program.getContentid(),program.getTitle());
		localName.setText(program.getTitle());
		localType.setText(program.getShow_type());
		localActor.setText(program.getActors());
		localDirector.setText(program.getDirector());
		String collect = program.getCollect();
        iPurchase = program.getVideo_is_buy();
        // Both parse failures are caught. A null or non-numeric mvalue leaves mValue at its
        // previous value, but isDiscount is already set because it is read first.
        try {
            isDiscount = program.isDiscount();
            mValue = Double.parseDouble(program.getMvalue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        setCollectView("1".equals(collect));
		// Only free (1), cash-bought (4) and code-bought (5) count as owned. Codes 2 and 3 show
		// the buy button and keep the preview limit.
		setPurchaceView(iPurchase == PURCHASE_FREE || iPurchase==PURCHASE_BUY_BY_CASH || iPurchase == PURCHASE_BUY_BY_CODE, iPurchase);

	}
    /**
     * Purchase codes shared by the detail reply, the purchase button and ToastTipBuyed.
     */
    private static final int PURCHASE_FREE = 1;
    private static final int PURCHASE_BUY = 2;
    private static final int PURCHASE_VIP = 3;
    private static final int PURCHASE_BUY_BY_CASH= 4;
    private static final int PURCHASE_BUY_BY_CODE= 5;

    /**
     * With b false the code is ignored and the buy label shown. With b true the label is chosen by
     * code, defaulting to the purchased text. Either way purchaseStatus and the icon follow b.
     */
    private void setPurchaceView(boolean b, int code) {
        if(b){
            String tmp = getString(R.string.purchased);
            switch (code){
                case PURCHASE_FREE:
                    //免费影片
                    tmp = getString(R.string.free);
                    break;
                case PURCHASE_VIP:
                    tmp= getString(R.string.free_vip);
                    break;
                //我已购买
                case PURCHASE_BUY_BY_CODE:
                case PURCHASE_BUY_BY_CASH:
                    tmp= getString(R.string.purchased);
            }

            localPurchase.setText(tmp);
            localPurchase.setTextAppearance(this, R.style.detail_operation_content_on);
        }else{
            localPurchase.setText(getString(R.string.purchase));
            localPurchase.setTextAppearance(this, R.style.detail_operation_content_normal);
        }
        purchaseStatus = b;
        localPurchaseIcon.setSelected(b);
    }

	/**
	 * The only writer of collectStatus. The label text, style and icon are updated with it, so
	 * they cannot drift apart.
	 */
	private void setCollectView(boolean b){
		if(b){
			locaCcollectContent.setText(getString(R.string.collected));
			locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
		}else{
			locaCcollectContent.setText(getString(R.string.collect));
			locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_normal);
		}
		collectStatus = b;
		localCollectIcon.setSelected(b);
	}
	
	/**
	 * Parses the detail reply. Result "0" and unrecognised codes count as success. "1" or a null
	 * entity fails, and onPostExecute then only hides the spinner and shows the page.
	 */
	private class AsyncTaskLocalProgramDetailInfo extends AsyncTask<String, Void, Boolean>{
		private JSONObject jsonObject;
		
		public AsyncTaskLocalProgramDetailInfo(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		/**
		 * params[0] is the contentid handed to execute. It appears only in the failure log.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			localProgramEntity = JSON.toJavaObject(jsonObject, LocalProgramEntity.class);
			if(localProgramEntity == null){
				Logger.e(TAG, "电影Json解析出错！");
				return false;
			}else{
				if(localProgramEntity == null){
					return false;
				}else{
					String seqNo = localProgramEntity.getSeqNo();
					String result = localProgramEntity.getResult();
					String message = localProgramEntity.getMessage();
					if("0".equals(result)){
						return true;
					}else if("1".equals(result)){
						Logger.d(TAG, "首页->影片详情(本地-" + params[0] + "),message=[" + message + "]->获取信息失败");
						return false;
					}else{
						return true;
					}
				}
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Logger.i(TAG, "本地详细信息获取完成");
				localProgramDetail = localProgramEntity.getData();
				if(localProgramDetail == null){
					Logger.e(TAG, "本地->电影信息为空 !");
				}else{
					Logger.e(TAG, "本地->电影信息->" + localProgramDetail.toString());
					SetProgramDetailInfo(localProgramDetail);
				}
				InitRecommendData(RECOMMEND_TYPE_NORMAL);
				SetRecommendAdapter(RECOMMEND_TYPE_NORMAL);
				// Leaving the inner list unfocusable keeps the scroll view in charge of scrolling,
				// so the page does not jump to the list when it fills.
				recommendListview.setFocusable(false);//使listview和scrollview可以滑动
				commentCurPage = 1;
				// Sets the page back to 1 before the first comment request. Later load-more
				// requests then page on from the server's reply.
				AsyncLocalProgramTuCaoInfo(contentid, commentCurPage, COMMENT_LIMIT);
			}else{
				rotateloading.setVisibility(View.GONE);
				pullRefreshScrollView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void AsyncLocalProgramRecommendInfo(){
		HashMap<String, String> mRequestParamsMap = null;
		String status = appApplication.GetLoginStatus();
		if("0".equals(status)){
			mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        }else{
        	mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().ProgramRecommendInfo(mRequestParams, new AsyncHttpResponseHandler(){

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
				 AsyncTaskLocalProgramRecommendInfo mAsyncTaskLocalProgramRecommendInfo = new AsyncTaskLocalProgramRecommendInfo(jsonObject);
				 mAsyncTaskLocalProgramRecommendInfo.execute();
			}
		});
	}
	
	private class AsyncTaskLocalProgramRecommendInfo extends AsyncTask<Void, Void, Boolean>{
		private JSONObject jsonObject;
		
		public AsyncTaskLocalProgramRecommendInfo(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Logger.i(TAG, "影片推荐信息获取完成");
				commentCurPage = 1;
				AsyncLocalProgramTuCaoInfo(contentid, commentCurPage, COMMENT_LIMIT);
			}
		}
	}
	
	/**
	 * Loads the first comment page during page setup. A network failure reveals the page here, and
	 * any reply, whatever its code, reveals it in the task's onPostExecute.
	 */
	private void AsyncLocalProgramTuCaoInfo(String contentid, int page, int limit){
		HashMap<String, String> mRequestParamsMap = null;
		String status = appApplication.GetLoginStatus();
		if("0".equals(status)){
			mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        }else{
        	mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
		mRequestParamsMap.put("Contentid", contentid);
		mRequestParamsMap.put("Page", Integer.toString(page));
		mRequestParamsMap.put("Limit", Integer.toString(limit));
		mRequestParamsMap.put("From", "1");
		RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
		ApiConnector.instance().ProgramTuCaoInfo(mRequestParams, new AsyncHttpResponseHandler(){

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				rotateloading.setVisibility(View.GONE);
				pullRefreshScrollView.setVisibility(View.VISIBLE);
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
				 AsyncTaskLocalProgramTuCaoInfo mAsyncTaskLocalProgramTuCaoInfo = new AsyncTaskLocalProgramTuCaoInfo(jsonObject);
				 mAsyncTaskLocalProgramTuCaoInfo.execute();
			}
		});
	}
	
	private CommentEntity commentEntity = null;
	private CommentData commentData = null;
	private CommentDetail commentDetail = null;
	
	private class AsyncTaskLocalProgramTuCaoInfo extends AsyncTask<Void, Void, Integer>{
		private JSONObject jsonObject;
		
		public AsyncTaskLocalProgramTuCaoInfo(JSONObject jsonObject){
			this.jsonObject = jsonObject;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			commentEntity = JSON.toJavaObject(jsonObject, CommentEntity.class);
			if(commentEntity == null){
				return -1;
			}else{
				String seqNo = commentEntity.getSeqNo();
				String result = commentEntity.getResult();
				String message = commentEntity.getMessage();
				if("0".equals(result)){
					return 0;
				}else if("1".equals(result)){
					Logger.e(TAG, "点播(本地)->吐槽->Message = " + message);
					return 1;
				}else{
					return 0;
				}
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i(TAG, "影片评论(本地)信息获取完成");
				commentData = commentEntity.getData();
				if(commentData != null){
					InitCommentData(commentData);
					commentAdapter = new CommentAdapter(commentLists, TvCinemaActivity.this);
					tuCaoListView.setAdapter(commentAdapter);
				}else{
					Logger.e(TAG, "评论 -> commentData 数据为 Null!");
					tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums), Integer.toString(0)));
				}
				
				break;
			case 1:
				tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums), Integer.toString(0)));
				break;
			default:
				break;
			}
			rotateloading.setVisibility(View.GONE);
			pullRefreshScrollView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * After this call commentLists is the server's page list object, not the list that was
	 * cleared, so later appends go into that object. A null list from the server would leave the
	 * field null.
	 */
	private void InitCommentData(CommentData commentData){
		commentLists.clear();
		SetCommentInfo(commentData);
		commentLists = commentData.getList();
	}
	
	/**
	 * Same parsing rules as SetMoreCommentInfo: numeric strings only, with the count added to the
	 * running title total.
	 */
	private void SetCommentInfo(CommentData commentData){
		commentTotalPage = Integer.valueOf(commentData.getTotal());
		commentCurPage = Integer.valueOf(commentData.getPage());
		commentTotalCount = Integer.valueOf(commentData.getAllcount());
		commentCurCount = Integer.valueOf(commentData.getCount());
		commentTitleNums += commentCurCount;
		tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums), Integer.toString(commentTitleNums)));
	}

	
	public List<LocalDramaDetail> GetLocalDramaSeriesLists(LocalDramaDetailSeries program){
		List<LocalDramaDetail> lists = new ArrayList<LocalDramaDetail>();
		lists.clear();
		if(lists == null || lists.isEmpty()){
			Logger.e(TAG, "剧集为空！");
			lists = null;
		}
		return lists;
	}
	
	/**
	 * Each call builds a new adapter over the chosen list. Calling it twice replaces the previous
	 * adapter.
	 */
	public void SetRecommendAdapter(String type){
		if(RECOMMEND_TYPE_NORMAL.equals(type)){
			recommendAdapterA = new RecommendAdapterA(recommendListsA, TvCinemaActivity.this);
			recommendListview.setAdapter(recommendAdapterA);
        }else if(RECOMMEND_TYPE_SEEMORE.equals(type)){
        	recommendSeeMoreAdapterA = new RecommendAdapterA(recommendSeeMorelistsA, TvCinemaActivity.this);
        	recommendSeeMoreListView.setAdapter(recommendSeeMoreAdapterA);
        }
	}
	
	/**
	 * Both types fill their list with fixed sample values and a placeholder poster.
	 */
	public void InitRecommendData(String type){
		if(RECOMMEND_TYPE_NORMAL.equals(type)){
			InitDataRecommendA(R.drawable.test_post, "当幸福来敲门","2015","内地/黄晓明/刘亦菲/郭芙蓉","北京知青陈阵和杨克响应上山下乡","01:11:20");
		}else if(RECOMMEND_TYPE_SEEMORE.equals(type)){
			InitDataSeeMoreRecommendA(R.drawable.test_post, "+电影->查看更多 推荐样式","2015","内地/黄晓明/刘亦菲/郭芙蓉","北京知青陈阵和杨克响应上山下乡","01:11:20");
		}
	}
	
	/**
	 * Adds three entries built from the same arguments, indexed 0 to 2, after clearing the list so
	 * repeated calls do not pile up.
	 */
	private void InitDataRecommendA(int post, String name,String year,String type,String detail,String postInfo){
		recommendListsA.clear();
		for(int i=0;i<3;i++){
			RecommendInfoA list = new RecommendInfoA(i,post, name,year,type,detail,postInfo);
			recommendListsA.add(list);
		}
	}
	
	private void InitDataRecommendB(int post,String name,String updateTime,String postInfo){
		recommendListsB.clear();
		for(int i=0;i<3;i++){
			RecommendInfoB list = new RecommendInfoB(i,"", "", name,updateTime,postInfo);
			recommendListsB.add(list);
		}
	}
	 
	private List<RecommendInfoA> recommendSeeMorelistsA = new ArrayList<RecommendInfoA>();
	private List<RecommendInfoB> recommendSeeMorelistsB = new ArrayList<RecommendInfoB>();
	
	/**
	 * Six entries. Each name is prefixed with its index, so the rows read 0 to 5 followed by the
	 * same text.
	 */
	private void InitDataSeeMoreRecommendA(int post, String name,String year,String type,String detail,String postInfo){
		recommendSeeMorelistsA.clear();
		for(int i=0;i<6;i++){
			RecommendInfoA list = new RecommendInfoA(i,post, i + name,year,type,detail,postInfo);
			recommendSeeMorelistsA.add(list);
		}
	}
	
	private void InitDataSeeMoreRecommendB(int post,String name,String updateTime,String postInfo){
		recommendSeeMorelistsB.clear();
		for(int i=0;i<6;i++){
			RecommendInfoB list = new RecommendInfoB(i,"", "", i + name,updateTime,postInfo);
			recommendSeeMorelistsB.add(list);
		}
	}
	
	/**
	 * Result "0" gives the entity to play. Any other result, or a missing entity, gives null, and
	 * nothing is played.
	 */
	private class AsyncTaskGetRealUrl extends AsyncTask<Void, Void, VodRealUrlEntity>{
		private JSONObject jsonObject;
		private String programName;
		
		public AsyncTaskGetRealUrl(JSONObject jsonObject, String programName){
			this.jsonObject = jsonObject;
			this.programName = programName;
		}
		
		@Override
		protected VodRealUrlEntity doInBackground(Void... params) {
			// The entity is also kept in vodRealUrlEntity, but only the returned value reaches
			// onPostExecute.
			vodRealUrlEntity = JSON.toJavaObject(jsonObject, VodRealUrlEntity.class);
			if(vodRealUrlEntity == null){
				return null;
			}else{
				String seqNo = vodRealUrlEntity.getSeqNo();
				String result = vodRealUrlEntity.getResult();
				String message = vodRealUrlEntity.getMessage();
				if("0".equals(result)){
					return vodRealUrlEntity;
				}else{
					Logger.e(TAG, "message = " + message);
					return null;
				}
			}
		}
		
		@Override
		protected void onPostExecute(VodRealUrlEntity result) {
			super.onPostExecute(result);
			if (result != null){
				PlayFilm(result, programName);
                //播放
			}
			
		}
	}

	private VodRealUrlEntity vodRealUrlEntity = null;
	
	private void PlayFilm(LocalProgramDetail program){
		String url = program.getVideo();
		String userId = AppApplication.getApp().GetUserId();
		String movieId = program.getContentid();
		String name = program.getTitle();

        getRealPlayUrl(url,userId,movieId,name);
	}
	
	/**
	 * Playback is stopped and reset before the new URL is set. Without that, a second stream could
	 * be handed to a view still playing the first.
	 */
	private void PlayFilm(String url, String name){
		jjVideoView.stopPlayback();
		mLoadBufferView.setVisibility(View.GONE);
		jjVideoView.setVideoJjResetState();
		jjVideoView.setVideoJjType(3);
		jjVideoView.setVideoJjTitle(name);
		jjVideoView.setResourceVideo(url);
	}
	
	private void PlayFilm(VodRealUrlEntity vodRealUrlEntity, String name){
		// userRoot decides the preview: 3 and 5 start the position tick right after playback is
		// set up, 1, 2 and 4 play with no limit, and other values play nothing. It must be a
		// decimal string because of parseInt.
		String vodRealUrl = vodRealUrlEntity.getData().getRealUrl();
		String userRoot = vodRealUrlEntity.getData().getUserRoot();
		// 3和5需要开始试看计时
		switch (Integer.parseInt(userRoot)) {
		case 1:
			PlayFilm(vodRealUrl, name);
			break;
		case 2:
			PlayFilm(vodRealUrl, name);
			break;
		case 3:
			PlayFilm(vodRealUrl, name);
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			break;
		case 4:
			PlayFilm(vodRealUrl, name);
			break;
		case 5:
			PlayFilm(vodRealUrl, name);
			mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
			break;
		default:
			break;
		}
	}
	
	private String getNetStatus(){
		String netStatus = null;
		if(NetUtils.isWifi(TvCinemaActivity.this)){
			netStatus = "WiFi";
		}else if(NetUtils.is3G(TvCinemaActivity.this)){
			netStatus = "3G";
		}else if(NetUtils.is2G(TvCinemaActivity.this)){
			netStatus = "2G";
		}
		return netStatus;
	}
	
	/**
	 * Binds the player to its loading overlays and controller and registers its event listeners.
	 * The controller must exist before the hint, share and back views are looked up in it.
	 */
	private void InitVideoJJ(){
		jjVideoView = (JjVideoView) findViewById(R.id.video_jj_video_view);
		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);
		mLoadBufferView = findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);
		usetMediaContoller = new UsetMediaContoller(this);
		jjVideoView.setMediaController(usetMediaContoller);
		mLoadBufferTextView.setTextColor(Color.RED);
		// The preview hints live inside the controller's layout, not the activity's, so they are
		// found through the controller.
		vip_hints_one = (TextView) usetMediaContoller.findViewById(R.id.vip_hints_one);
		vip_hints_two = (TextView) usetMediaContoller.findViewById(R.id.vip_hints_two);
		//点击返回、分享
		if (usetMediaContoller != null){
			share = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_video_share);
			share.setOnClickListener(new shareOnClick());
			// Share is wired up but kept invisible, so its popup can only open if this visibility
			// changes.
			share.setVisibility(View.INVISIBLE);
			back = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_back);
			back.setOnClickListener(new backOnClick());
		}

		// The stream type passed here, 3, is set again in PlayFilm after each reset.
		jjVideoView.scale(1.5f);
		 
		// 缓冲时显示的view
		jjVideoView.setMediaBufferingView(mLoadBufferView);

		// 设置接入平台提供给我们的APPKey
		jjVideoView.setVideoJjAppKey("YOUR_JJ_APP_KEY");
		
		// 大多时候应用场景服用，所以区别一下渠道包名
		jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");
		
		jjVideoView.setVideoJjType(3);

		// 第一层
		mLayout = (RelativeLayout) findViewById(R.id.video_jj_player_root);

		// 第二层
		JjVideoRelativeLayout mJjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.video_jj_layout);

		// 将宝箱图层放到点播之上 最后级别
		mJjVideoRelativeLayout.setJjToFront(mLayout);

		// Of these listeners, only open start, open success and buffer start or complete change
		// any view. They drive the load text, the load overlay and the buffering overlay.
		jjVideoView.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());
		
		//点播开始
		jjVideoView.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());
		
		//点播成功
		jjVideoView.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());
		
		//缓冲开始
		jjVideoView.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());
		
		//缓冲中
		jjVideoView.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
		
		//缓冲完成
		jjVideoView.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());
		jjVideoView.setOnJjSeekCompleteListener(new VideoJJOnJjSeekCompleteListener());
	}
	private class shareOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			SharePopupWindowGetInstance();
			// The share sheet is anchored to the player root at the top edge and covers the screen
			// because it is built MATCH_PARENT.
			sharePopupWindow.showAtLocation(mLayout, Gravity.TOP, 0,0);
		}
	}
	/**
	 * Same portrait/landscape rule as the hardware Back key. Here playback is only stopped if it
	 * is still playing.
	 */
	private class backOnClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ){
				Logger.d(TAG, "当前为半屏");
				if(jjVideoView.isPlaying()){
					jjVideoView.stopPlayback();
					mLoadView.setVisibility(View.VISIBLE);
				}
				finish();
			}else{
				Logger.d(TAG, "当前为全屏");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	private class VideoJJOnJjSeekCompleteListener implements
			OnJjSeekCompleteListener {
		@Override
		public void onJjSeekComplete() {

		}
	}

	/**
	 * Hides the buffering overlay that the buffer-start listener shows.
	 */
	private class VideoJJOnJjBufferCompleteListener implements
			OnJjBufferCompleteListener {
		@Override
		public void onJjBufferCompleteListener(int percent) {
			mLoadBufferView.setVisibility(View.GONE);
		}
	}

	private class VideoJJOnJjBufferingUpdateListener implements
			OnJjBufferingUpdateListener {
		@Override
		public void onJjBufferingUpdate(int percent) {
		}
	}

	private class VideoJJOnJjBufferStartListener implements
			OnJjBufferStartListener {
		@Override
		public void onJjBufferStartListener(int position) {
			mLoadBufferView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opening succeeded, so the first-load overlay that onDestroy and Back show again is hidden.
	 */
	private class VideoJJOnJjOpenSuccessListener implements
			OnJjOpenSuccessListener {
		@Override
		public void onJjOpenSuccess() {
			mLoadView.setVisibility(View.GONE);
			Logger.d(TAG, "width:height = " + jjVideoView.getVideoWidth() + ":" + jjVideoView.getVideoHeight());
		}
	}

	/**
	 * Shows the player's open-progress message in the load overlay.
	 */
	private class VideoJJOnJjOpenStartListener implements OnJjOpenStartListener {
		@Override
		public void onJjOpenStart(String msg) {
			mLoadText.setText(msg);
		}
	}

	private class VideoJJOnJjOutsideLinkClickListener implements
			OnJjOutsideLinkClickListener {
		@Override
		public void onJjOutsideLinkClick(String url) {			
		}

		@Override
		public void onJjOutsideLinkClose() {

		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	    super.onConfigurationChanged(newConfig);
	    // The current resource configuration is checked, not newConfig, and full screen follows
	    // the orientation.
	    if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){ 
	        fullscreen(true);
	    }
	    else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
	        fullscreen(false);
	    }
	}
	
	/**
	 * Going full screen sets FLAG_FULLSCREEN and lets the window draw past the system bars. Going
	 * back clears both, so the two branches undo each other exactly.
	 */
	private void fullscreen(boolean enable) {
	    if (enable) {
	        WindowManager.LayoutParams lp = getWindow().getAttributes();
	        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
	        getWindow().setAttributes(lp);
	        getWindow()
	                .addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    } else {
	        WindowManager.LayoutParams attr = getWindow().getAttributes();
	        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        getWindow().setAttributes(attr);
	        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	    }
	}

	//自有页面提交观影券 请求数据
	private void doCouponuseSubmit() {
		// The keyboard is hidden first, so the toast or spinner that follows is not covered by it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tvCinemaPayQuanInput.getWindowToken(), 0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Without a network the request is skipped and the preview resumes, so the viewer is not
		// left paused.
		if(NetUtils.CheckNetwork(TvCinemaActivity.this)){
	
			CommonRequestParams params = new CommonRequestParams();
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			String uid = appApplication.getUserinfo().getUser_id();
			String movieId = "";
			// When both intent beans exist, the collection id wins because it is checked last.
			if (listBeanL != null){
				movieId = listBeanL.getContentid();
			}
			if (myCollectionData != null){
				movieId = myCollectionData.getSource_id();
			}
			// With no film id or an invalid code, the request is never sent and the preview
			// resumes through START.
			if(movieId.length()==0){
				ToastManager.showToast(TvCinemaActivity.this, "影片信息出错!");
				mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
				return;
			}
			String coupon = tvCinemaPayQuanInput.getText().toString();
			// Codes of 1 to 20 characters are accepted. An empty code or a 21-character one is
			// rejected before any request.
			if(coupon.length()==0||coupon.length()>20){
				ToastManager.showToast(TvCinemaActivity.this, "请正确输入观影码!");
				mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
				return;
			}
			mRequestParamsMap.put("UserId", uid);
			Logger.d(TAG, "UserId="+uid);
			mRequestParamsMap.put("MovieId", movieId);
			Logger.d(TAG, "MovieId="+movieId);
			mRequestParamsMap.put("Coupon", coupon);
			Logger.d(TAG, "Coupon="+coupon);
				RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
				ApiConnector.instance().Couponuse(mRequestParams, new AsyncHttpResponseHandler(){
	
					// This overload receives the HTTP status. Status 0 is treated as a timeout and
					// 5xx as a server error, each turned into a handler message. Other statuses
					// only log and hide the spinner.
					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
						rotateloading.setVisibility(View.GONE);
						Logger.d(TAG,"statusCode = " + statusCode);
						if (headers != null){
							Logger.d(TAG,"headers="+headers.toString());
						}
						if(error != null){
							Logger.d(TAG,"error="+error.toString());
						}
						if(content != null){
							Logger.d(TAG,"content="+content);
						}
						
						if(statusCode == 0){
							Logger.d(TAG, "网络超时");
							handler.obtainMessage(0).sendToTarget();
						}
						if(statusCode >= 500 && statusCode < 600){
							handler.obtainMessage(500).sendToTarget();
						}
					}
	
					// The spinner shows for the whole request: onStart shows it and onFinish hides
					// it, whatever the outcome.
					@Override
					public void onFinish() {
						rotateloading.setVisibility(View.GONE);
						super.onFinish();
						
					}
	
					@Override
					public void onStart() {
						rotateloading.setVisibility(View.VISIBLE);
						super.onStart();
						
					}
	
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Logger.i(TAG,"content = " + content.toString());
						// A new parse task is created for every reply, since an AsyncTask can be
						// executed only once.
						AnalysisJsonData mTask = null;
						if(mTask == null){
							mTask = new AnalysisJsonData(content);
						}
						mTask.execute();
					}
				});
			
		}else{
			Toast.makeText(TvCinemaActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
		}
	}

	//解析Json数据
	private class AnalysisJsonData extends AsyncTask<Void, Void, String> {
		/**
		 * Kept after parsing so the handler can show the server's message on both success and
		 * failure.
		 */
		private ResponseCommonBean mResponseCommonBean;
		private String content;
		private String data;

		public AnalysisJsonData(String content) {
			this.content = content;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		/**
		 * A body of "404" and any parse failure give null. Only result "0" returns the reply's
		 * data field as a string.
		 */
		@Override
		protected String doInBackground(Void... params) {
		
			if(content.equals("404")){
				return null;
			}else {
				try{
					JSONObject mjson = JSONObject.parseObject(content);
					if(mjson !=null){
						Logger.i(TAG, "AnalysisJsonData=" + mjson.toString());
						mResponseCommonBean = new ResponseCommonBean(mjson);
							if(mResponseCommonBean.getResult().equals("0")){
								String dataJson = mjson.getString("data");	
								return dataJson;
							}
						}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// The data string is sent as 2817 and a null as 2821. The parsed bean goes into the
			// Bundle in both cases and may be null.
			Message m = new Message();
			Bundle bundle = new Bundle();
			Logger.d(TAG, "onPostExecute  preExcute");
			bundle.putParcelable("response", mResponseCommonBean);
			if (s != null) {
				m.what = 2817;
				bundle.putString("data",s);
				m.setData(bundle);
				Logger.d(TAG+"onPostExecute");
			} else {
				m.what = 2821;
				m.setData(bundle);
			}
			// handleMessage is called directly, not through the queue, so the result is handled at
			// once on this UI thread.
			handler.handleMessage(m);
			Logger.d(TAG, "onPostExecute");
		}
	}

	/**
	 * 异步任务处理结果
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new  Handler(){
		@Override
		public void handleMessage(Message msg) {
			// 0 is the timeout from the request. 500 comes from a 5xx status. 2817 and 2821 come
			// from AnalysisJsonData.
			switch (msg.what){
				// A timeout shows the network error and resumes the preview, so playback
				// continues.
				case 0:
					ToastManager.showToast(TvCinemaActivity.this, getString(R.string.error_net));
					mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
					break;
				// All failure codes hide the spinner and resume playback. They show the server's
				// message when a bean was parsed and a generic message otherwise.
				case 500:
				case 2820:
				case 2821:
					rotateloading.setVisibility(View.GONE);
					ResponseCommonBean mbean = msg.getData().getParcelable("response");
					if(mbean!=null){
						ToastManager.showToast(TvCinemaActivity.this, mbean.getMessage());
					}else{
						ToastManager.showToast(TvCinemaActivity.this, "提交失败,请稍后再试");
					}
					mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
					break;

				// Only a data value of exactly "OK" marks the film owned, as bought by code.
				// Resuming the preview then hides the hints, because isFee becomes true.
				case 2817:
					try {
						ResponseCommonBean mResponseData = msg.getData().getParcelable("response");
						String responseJson = msg.getData().getString("data");
						Logger.d("responseCommonBean" + "::::::::::::::::::" +mResponseData.toString());
                        rotateloading.setVisibility(View.GONE);

                        setPurchaceView(responseJson.equals("OK"), PURCHASE_BUY_BY_CODE);
                        mUIHandler.sendEmptyMessage(UI_PREVIEW_START);
						tvCinemaPayQuanLayout.setVisibility(View.GONE);
						ToastManager.showToast(TvCinemaActivity.this, mResponseData.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

    /**
     * Asks the server for the playable URL of a stream. The anonymous common parameters are sent
     * together with the user id passed in.
     */
    public void getRealPlayUrl(final String streamingUrl, final String userid, final String movieid,final String moviename){
        // A failed request only calls the superclass, so nothing plays and no error is shown.
        HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        mRequestParamsMap.put("StreamingUrl", streamingUrl);
        mRequestParamsMap.put("UserId", userid);
        mRequestParamsMap.put("MovieId", movieid);
        RequestParams mRequestParams = new RequestParams(mRequestParamsMap);
        ApiConnector.instance().GetVodRealPlayUrl(mRequestParams,new AsyncHttpResponseHandler(){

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
                Logger.i(TAG,"content = " + content.toString());
                JSONObject json_content = JSON.parseObject(content);
                AsyncTaskGetRealUrl mAsyncTaskGetRealUrl = new AsyncTaskGetRealUrl(json_content,moviename);
                mAsyncTaskGetRealUrl.execute();
            }
        });
    }
	
	/**
	 * Built once like the other popups, and dismissed first if it is already open.
	 */
	private void SharePopupWindowGetInstance(){
		if(sharePopupWindow != null){
			sharePopupWindow.dismiss();
		}else{
			InitSharePopupWindow();
		}
	}
	
	private void InitSharePopupWindow(){
		LayoutInflater mLayoutInflater = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow = mLayoutInflater.inflate(R.layout.popupwindow_share, null);
		
		sinaShare = (ImageButton)popupWindow.findViewById(R.id.share_sina);
		weixinShare = (ImageButton)popupWindow.findViewById(R.id.share_weixin);
		weixinFriendsShare = (ImageButton)popupWindow.findViewById(R.id.share_weixin_friends);
		qqFriendsShare = (ImageButton)popupWindow.findViewById(R.id.share_qq_friends);
		qqZoneShare = (ImageButton)popupWindow.findViewById(R.id.share_qq_zone);
		
		// The sheet fills its parent, so an outside tap lands on its own background and closing
		// depends on the buttons or Back.
		sharePopupWindow = new PopupWindow(popupWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		
		//设置弹出窗体的动画效果
		sharePopupWindow.setAnimationStyle(R.style.ShareAnimationPopupWindow);
		//设置弹出窗体可点击
		sharePopupWindow.setOutsideTouchable(true);
		sharePopupWindow.setFocusable(true);
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		// The share manager is created together with the popup, so it exists before any share
		// button can be pressed.
		shareManager = new ShareManager(TvCinemaActivity.this);
		
		sinaShare.setOnClickListener(new LayoutOnClickListener());
		weixinShare.setOnClickListener(new LayoutOnClickListener());
		weixinFriendsShare.setOnClickListener(new LayoutOnClickListener());
		qqFriendsShare.setOnClickListener(new LayoutOnClickListener());
		qqZoneShare.setOnClickListener(new LayoutOnClickListener());
	}
	
	private class LayoutOnClickListener implements OnClickListener{
		private String SHARE_URL = "http://www.video-share.example/share-ul/index.html?a=%s&b=%s&c=%s&d=%s&i=%s&g=%s&v=%s";
		@Override
		public void onClick(View v) {
			// The first switch picks the platform. The two Wechat targets share directly through
			// weixinShareManager, with scene 0 for friends and 1 for moments.
			switch (v.getId()) {
			case R.id.share_sina:
				Logger.i(TAG, "分享->新浪微博");
				platform = ShareSDK.getPlatform(SinaWeibo.NAME);
				platform.SSOSetting(true);
				break;
			case R.id.share_weixin:
				Logger.i(TAG, "分享->微信好友");
				platform = ShareSDK.getPlatform(Wechat.NAME);
				
				shareContentWebpage = weixinShareManager.new ShareContentWebpage(getShareName(), getShareDescription(), 
						getShareUrl(), R.drawable.icon_tip, null);
				// platform is assigned before this line, so getShareUrl reads the newly chosen
				// platform and not the previous one.
				weixinShareManager.shareByWeixin(shareContentWebpage, 0);
				break;
			case R.id.share_weixin_friends:
				Logger.i(TAG, "分享->朋友圈");
				platform = ShareSDK.getPlatform(WechatMoments.NAME);
				
				shareContentWebpage = weixinShareManager.new ShareContentWebpage(getShareName(), getShareDescription(), 
						getShareUrl(), R.drawable.icon_tip, null);
				weixinShareManager.shareByWeixin(shareContentWebpage, 1);
				break;
			case R.id.share_qq_friends:
				Logger.i(TAG, "分享->QQ好友");
				platform = ShareSDK.getPlatform(QQ.NAME);
				break;
			case R.id.share_qq_zone:
				Logger.i(TAG, "分享->QQ空间");
				platform = ShareSDK.getPlatform(QZone.NAME);
				break;
			case R.id.share_copy_link:
				Logger.i(TAG, "复制链接");
				break;
			case R.id.share_forward:
				Logger.i(TAG, "仅转发");
				break;
			}
			
			// SinaWeibo, QQ and QZone share through ShareSDK with the generic content slots.
			// Unused slots get the mStrNull marker.
			switch (v.getId()) {
			case R.id.share_sina:
			case R.id.share_qq_friends:
			case R.id.share_qq_zone:
				shareManager.setShareContent(mStrNull, getShareName(), getShareUrl(), getShareDescription(), 
			 			mStrNull, getSharePicture(), mStrNull, mStrNull, mStrNull, mStrNull, mStrNull, mStrNull, mStrNull);
			 	shareManager.getShareSDK(platform);
			 break;
			}
			
			
			// The sheet closes after every button, including the targets that only log.
			sharePopupWindow.dismiss();
			shareStatus = false;
		}
		
		/**
		 * These getters read localProgramDetail directly, so sharing needs the detail to have
		 * loaded.
		 */
		private String getShareName(){
			return localProgramDetail.getTitle();
		}
		
		private String getShareDescription(){
			return localProgramDetail.getDescription();
		}
		
		private String getSharePicture(){
			return localProgramDetail.getThumb();
		}
		
		/**
		 * The URL comes from ShareManager after it fills the template with type "1", the video's
		 * path after upload_data/, the title and the view count.
		 */
		private String getShareUrl(){
			String mstr2nd = getString(R.string.app_name);
			if(platform.getName().equals(QQ.NAME)){
				mstr2nd = getString(R.string.app_name);
			}else{
				mstr2nd = localProgramDetail.getDescription();
			}
	 		shareManager.formatShareURL(SHARE_URL, "1", getSubURL(localProgramDetail.getDownloadurl()),
	 					localProgramDetail.getTitle(), localProgramDetail.getPv(), "", "");
	 		String shareURL = shareManager.getmStrShareUrl();
					
			Logger.i(TAG, "shareURL:" + shareURL);
			return shareURL;
		}
	}

	/**
	 * Marker string placed in every share slot that this screen does not fill.
	 */
	private String mStrNull = "-null";
	/**
	 * Returns the part of the download URL after upload_data/. For example a URL ending in
	 * upload_data/a/b.mp4 gives a/b.mp4. A null or empty URL gives the fixed base address.
	 */
	private String getSubURL(String url){
		String subUrl = "http://www.video-share.example";
		if(url != null && !url.isEmpty()){
			subUrl = url.split("upload_data/")[1];
		}
		return subUrl;
	}
	
	/**
	 * A null or empty score is shown as "0.0" so the dot search below has a dot to find.
	 */
	private void setScoreStyle(String score){
		if(score == null || score.length() == 0){
			score = "0.0";
		}
		movieScore.setText(score);
		int start = 0;
		// The split falls at the dot. For "8.5", split = 1, so "8" is set at 28 dp and ".5" at 20
		// dp, and the whole string gets the score colour.
		int split = score.indexOf(".");
		int end = score.length();

		Spannable span = new SpannableString(movieScore.getText());
		span.setSpan(new AbsoluteSizeSpan(DataTools.dip2px(TvCinemaActivity.this, 28)), 
					start, split, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new AbsoluteSizeSpan(DataTools.dip2px(TvCinemaActivity.this, 20)), 
				split, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tv_cinema_score_value)), 
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The spans are built on a copy of the plain text that was just set, and this second
		// setText puts the styled version in its place.
		movieScore.setText(span);
	}

}
