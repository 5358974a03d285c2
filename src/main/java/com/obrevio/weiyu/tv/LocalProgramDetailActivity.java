package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.com.oblenex.venvy.param.JjVideoView;
import cn.com.oblenex.venvy.widget.UsetMediaContoller;
import cn.sharesdk.framework.Platform;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.CommentAdapter;
import com.obrevio.weiyu.tv.adapter.DownloadGridViewAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesGridViewAdapter;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterA;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterB;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CollectDramaSeriesSourceDetail;
import com.obrevio.weiyu.tv.bean.CommentData;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.CommentEntity;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.DownloadPopupWindowInfo;
import com.obrevio.weiyu.tv.bean.ListBeanL;
import com.obrevio.weiyu.tv.bean.ListBeanM;
import com.obrevio.weiyu.tv.bean.ListBeanPR;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalDramaEntity;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.LocalProgramEntity;
import com.obrevio.weiyu.tv.bean.MyCollectionData;
import com.obrevio.weiyu.tv.bean.RecommendInfoA;
import com.obrevio.weiyu.tv.bean.RecommendInfoB;
import com.obrevio.weiyu.tv.bean.ReqMsg;
import com.obrevio.weiyu.tv.bean.ResponseCommonBean;
import com.obrevio.weiyu.tv.bean.SearchResultBeanC;
import com.obrevio.weiyu.tv.bean.SearchResultBeanL;
import com.obrevio.weiyu.tv.bean.SendMessageEntity;
import com.obrevio.weiyu.tv.bean.VodRealUrlEntity;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.manager.ShareManager;
import com.obrevio.weiyu.tv.manager.WeixinShareManager;
import com.obrevio.weiyu.tv.tool.DataCleanManager;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.HorizontalListView;
import com.obrevio.weiyu.tv.view.ListView_xjnt;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a local program or drama. It handles preview-limited playback with pay
 * prompts, downloads of series entries, and the comment, share and recommendation popups. Two
 * handlers drive the UI: mUIHandler for playback and downloads, and handler for request results.
 */
public class LocalProgramDetailActivity extends BaseActivity {

    private static final String TAG = "LocalProgramDetailActivity";

    private static final String DOWN_LOAD_SAVE_PATH = "xjnt_tv";
    private static final String RECOMMEND_TYPE_NORMAL = "normal";
    private static final String RECOMMEND_TYPE_SEEMORE = "seemore";
    // comment reply update
    private static final int UPDATE_COMMENT_ZAN = 1000;
    private static final int UPDATE_COMMENT_REPLAY = 1001;

    private static final int PURCHASE_FREE = 1;
    private static final int PURCHASE_BUY = 2;
    private static final int PURCHASE_VIP = 3;
    private static final int PURCHASE_BUY_BY_CASH = 4;
    private static final int PURCHASE_BUY_BY_CODE = 5;

    private static final int VIDEO_TYPE_NORMAL_MOVIE = 11;//电影
    private static final int VIDEO_TYPE_NORMAL_SERIES = 12;//电视剧
    private static final int VIDEO_TYPE_NORMAL_VARIETY = 13;//综艺

    private CrumbsEntity crumbsEntity;
    private String programType = "";
    private String sourcetypes = "";
    private String contentid = "";

    private ImageButton back;
    /**播放窗口布局**/
    private RelativeLayout mLayout;
    /**视频播放器**/
    private JjVideoView jjVideoView;
    private RelativeLayout contorlRl;
    private ImageButton fullScreen;

    private View mLoadView;
    private View mLoadBufferView;
    private RotateLoading rotateloading;
    private TextView mLoadText;
    private TextView mLoadBufferTextView;

    /**往期播放**/
    private TextView bfSeeMoreText;
    /**往期播放 -- 显示更多**/
    private ImageView bfSeeMoreIcon;
    /**综艺--往期列表**/
    private HorizontalListView dramaSeriesListView;
    private boolean bfSeeMoreStatus = false;

    private ImageView localPost;
    private TextView localName;
    private TextView localArea;
    private TextView localType;
    private TextView localActor;
    private TextView localShow;
    private TextView locaCcollectContent;
    private TextView localDownloadContent;
    private ImageView localCollectIcon;
    private ImageView localDownloadIcon;
    private boolean collectStatus = false;
    private boolean downloadStatus = false;
    private List<RecommendInfoA> recommendListsA = new ArrayList<RecommendInfoA>();
    private List<RecommendInfoB> recommendListsB = new ArrayList<RecommendInfoB>();
    private RecommendAdapterA recommendAdapterA;
    private RecommendAdapterB recommendAdapterB;
    private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();
    private int commentCurPage = 1;
    private int commentTotalPage = 0;
    private int commentCurCount = 0;
    private int commentTotalCount = 0;
    private int commentTitleNums = 0;
    private int COMMENT_LIMIT = 20;

    private LinearLayout localRecommendLayout;
    private TextView localRecommendTitle;

    private Button localQuanBtn;
    private TextView localBriefIntroduction;
    //screen
    private int mScreenWidth;
    private int mScreenHeight;

    private Platform platform;
    private PullToRefreshScrollView pullRefreshScrollView;
    private SendMessageEntity sendMessageEntity;

    private CommentAdapter commentAdapter;
    private GridView downloadInfoPopupWindowGridView;
    private DownloadGridViewAdapter downloadGridViewAdapter;
    private ListView_xjnt recommendListview;
    private ListView recommendSeeMoreListView;
    private ListView_xjnt tuCaoListView;
    private TextView tucaoTitleNums;
    /**电影动态信息**/
    private TextView localPlayTimes;
    private ImageButton weixinShare;
    private ImageButton weixinFriendsShare;
    private ImageButton sinaShare;
    private ImageButton qqFriendsShare;
    private ImageButton qqZoneShare;

    private WeixinShareManager weixinShareManager;
    private WeixinShareManager.ShareContentText shareContentText;
    private WeixinShareManager.ShareContentPic shareContentPic;
    private WeixinShareManager.ShareContentWebpage shareContentWebpage;

    private PopupWindow commentReplyPopupWindow;
    private EditText commentReplyEditText;
    private Button commentReplySend;

    private ImageButton recommendSeeMoreClose;
    private PopupWindow recommendSeeMore;
    private Button commentReplyCancel;
    private ImageButton downloadInfoPopupWindowClose;
    private PopupWindow downloadInfoPopupWindow;

    private ImageButton localPurchaseIcon;
    private TextView localPurchase;
    private PopupWindow tuCaoPopupWindow;
    private LinearLayout tvBuyLayout;
    private DataCleanManager mDataManager;
    private PopupWindow sharePopupWindow;
    private ShareManager shareManager;
    private List<DownloadPopupWindowInfo> downloadInfoLists = new ArrayList<DownloadPopupWindowInfo>();

    private List<RecommendInfoA> recommendSeeMorelistsA = new ArrayList<RecommendInfoA>();
    private List<RecommendInfoB> recommendSeeMorelistsB = new ArrayList<RecommendInfoB>();

    private List<CollectDramaSeriesSourceDetail> dramaSeriesSeeMoreLists = new ArrayList<CollectDramaSeriesSourceDetail>();
    private DownloadManager downloadManager;
    private RelativeLayout tvCinemaPayQuanLayout;
    private EditText tvCinemaPayQuanInput;
    private RelativeLayout tvCinemaPayTimeoutLayout;
    private PopupWindow dramaSeriesSeeMorePopupWindow;
    private GridView dramaSeriesSeeMorePopupWindowGridView;

    private RecommendAdapterA recommendSeeMoreAdapterA;
    private RecommendAdapterB recommendSeeMoreAdapterB;
    private TextView dramaSeriesUpdateInfo;
    private  ImageButton dramaSeriesPopupWindowClose;
    private LocalDramaSeriesAdapter dramaSeriesAdapter;
    private LocalDramaSeriesGridViewAdapter dramaSeriesSeeMoreGridViewAdapter;

    @SuppressLint("HandlerLeak")
    android.os.Handler mUIHandler;

    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    private PopupWindow commentPopupWindow;
    private EditText commentPopupWindowEditText;
    private ImageButton commentPopupWindowSend;
    private LocalProgramEntity localProgramEntity = null;
    private LocalProgramDetail localProgramDetail = null;

    private LocalDramaEntity localDramaEntity = null;
    private LocalDramaDetail localDramaDetail = null;
    private List<LocalDramaDetailSeries> dramaDetailSeries = null;

    private RelativeLayout tvCinemaRootLayout;

    private EditText commentEditText;
    private ImageButton tucaoPopupWindowZanIcon;
    private ImageButton tucaoPopupWindowReplyIcon;
    private LinearLayout tucaoPopupWindowZan;
    private LinearLayout tucaoPopupWindowReply;

    private CommentEntity commentMoreEntity = null;
    private CommentData commentMoreData = null;
    private CommentDetail commentMoreDetail = null;

    private final String VIDEO_TYPE_ORDINARY = "1";

    private long duration = 0;
    private long curPosition = 0;
    /**
     * These codes share mUIHandler with DOWNLOAD_DRAMA_SERIES (0x840 = 2112), so they must all
     * stay distinct. 0x6e to 0x71 are 110 to 113.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 0x6e;
    private final int UI_PREVIEW_COMPLETE = 0x6f;
    private final int UI_PREVIEW_PAUSE = 0x70;
    private final int UI_PREVIEW_START = 0x71;
    /**
     * Preview limit in milliseconds: 1000 * 60 * 5 = 300,000 ms. The tick handler compares the
     * player position against this value.
     */
    private final long PREVIEW_MILLIS_LIMIT = 1000 * 60 * 5;//5*60s;
    private final int DOWNLOAD_DRAMA_SERIES = 0x840;
    private TextView vip_hints_one;
    private TextView vip_hints_two;
    private TextView tucaoPopupWindowZanText;
    private TextView tucaoPopupWindowReplyText;
    private int tuCaoPopupWindowWidth;
    private int tuCaoPopupWindowHeight;
    private Button download; // 本地缓存按钮

    /**
     * -1 marks that no playback position has been recorded yet.
     */
    private long seekPosition = -1;
    private boolean pressSystemHome = false;
    private ImageButton share;
    private UsetMediaContoller usetMediaContoller;
    private boolean purchaseStatus = false;
    private boolean isDiscount = false;
    private double mValue = 0;
    private int iPurchase = 0;
    private ReqMsg reqMsg = null;
    private ListBeanL listBeanL = null;
    private ListBeanM listBeanM = null;
    private ListBeanPR listBeanPR = null;
    private SearchResultBeanL searchResultBeanL = null;
    private SearchResultBeanC searchResultBeanC = null;
    private VodRealUrlEntity vodRealUrlEntity;

    private MyCollectionData myCollectionData = null;

    private String dataType = null;

    private String mStrNull = "-null";

    @SuppressLint("HandlerLeak")
    protected Handler handler;

    public LocalProgramDetailActivity() {

        // Both handlers are built in the constructor with the no-argument Handler constructor.
        // They are therefore bound to the Looper of the thread that creates the activity.
        this.mUIHandler = new android.os.Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case UI_EVENT_UPDATE_CURRPOSITION:
                        curPosition = jjVideoView.getCurrentPosition();
                        duration = jjVideoView.getDuration();
                        // Records the last known playback position on every tick. The initial
                        // value of -1 means no position has been recorded yet.
                        seekPosition = curPosition;

                        AppApplication.getApp();
                        // A NullPointerException anywhere in the fee check or the hint setup is
                        // caught here. This keeps the 1 s re-post below from being skipped.
                        try {
                            // If isFee() returns true, the hints are hidden and the preview limit
                            // is not checked on this tick.
                            if (isFee()) {

                                vip_hints_one.setVisibility(View.GONE);
                                vip_hints_two.setVisibility(View.GONE);
                            } else {
                                vip_hints_one.setVisibility(View.VISIBLE);
                                vip_hints_two.setVisibility(View.VISIBLE);
                                vip_hints_one.setText(Html.fromHtml("试看6分钟  " +
                                        "继续观看  <font color='#ff6633'>开通会员</font>"));
                                // mValue is a double formatted with %s, so a price of 5 is shown
                                // as "5.0".
                                vip_hints_two.setText(Html.fromHtml(String.format("<font color='#ff6633'>单片购买</font> %s", mValue)));
                                vip_hints_one.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToBuyMember();
                                       }
                                });
                                vip_hints_two.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlayerTvCinemaPayBuy(v);
                                      }
                                });
                                // preview time used up
                                boolean rentalFlag = curPosition >= PREVIEW_MILLIS_LIMIT;
                                // The limit is inclusive. At a position of exactly 300,000 ms the
                                // preview already counts as used up.
                                if (rentalFlag) {
                                    Logger.d(TAG, "curPosition = " + curPosition);
                                    // Sending PREVIEW_COMPLETE without delay puts it ahead of the
                                    // tick that this same pass re-posts 1000 ms later. So
                                    // PREVIEW_COMPLETE runs first and its removeMessages cancels
                                    // that tick, which ends the polling loop.
                                    mUIHandler.sendEmptyMessage(UI_PREVIEW_COMPLETE);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // The tick always re-posts itself, even after a NullPointerException
                        // above. Polling only stops when UI_PREVIEW_COMPLETE removes the pending
                        // message.
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);//每隔1s更新一次
                        break;
                    case UI_PREVIEW_COMPLETE:
                        // Removing the pending ticks stops position polling while the pay timeout
                        // layout is shown. UI_PREVIEW_START is what starts polling again.
                        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                        if (jjVideoView.isPlaying()) {
                            jjVideoView.pause();
                            if (usetMediaContoller != null) {
                                usetMediaContoller.setVisibility(View.GONE);
                              }
                        }
                        // The timeout layout replaces the coupon layout, so only one of the two
                        // pay panels is visible at a time.
                        tvCinemaPayTimeoutLayout.setVisibility(View.VISIBLE);
                        tvCinemaPayTimeoutLayout.setFocusable(true);
                        tvCinemaPayQuanLayout.setVisibility(View.GONE);
                        break;
                    case UI_PREVIEW_PAUSE:
                        if (jjVideoView.isPlaying()) {
                            jjVideoView.pause();
                            if (usetMediaContoller != null) {
                                usetMediaContoller.setVisibility(View.GONE);
                              }
                        }
                        tvCinemaPayQuanLayout.setVisibility(View.VISIBLE);
                        // The coupon input is cleared each time the panel opens, so earlier text
                        // is never reused.
                        tvCinemaPayQuanInput.setText("");
                        break;
                    // Playback only resumes when the media controller exists. The coupon layout is
                    // still hidden and polling still restarts either way.
                    case UI_PREVIEW_START:
                        if (usetMediaContoller != null) {
                            jjVideoView.start();
                            usetMediaContoller.setVisibility(View.GONE);
                          }
                        tvCinemaPayQuanLayout.setVisibility(View.GONE);
                        tvCinemaPayQuanInput.setText("");
                        // The one-second delay matches the tick interval, so the preview check
                        // resumes from the next position update.
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);
                        break;
                    case DOWNLOAD_DRAMA_SERIES:
                        // Walks every queued entry. Status "1" or "3" starts a download, "2" only
                        // reports the file as already downloaded, and any other status is skipped
                        // without a message.
                        if (downloadInfoLists != null && !downloadInfoLists.isEmpty()) {
                            for (int i = 0; i < downloadInfoLists.size(); i++) {
                                try {
                                    String stauts = downloadInfoLists.get(i).getStatus();
                                    if ("1".equals(stauts) || "3".equals(stauts)) {
                                        final int flag = CreateDownload(downloadInfoLists.get(i).getDownloadUrl(),
                                                downloadInfoLists.get(i).getFileName(),
                                                downloadInfoLists.get(i).getFileSavePath(),
                                                downloadInfoLists.get(i).getPostPath(),
                                                true, false, null);
                                        // A negative result from CreateDownload is treated as
                                        // failure and shown as a toast. Other entries are still
                                        // processed.
                                        if (flag < 0) {
                                            Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error), Toast.LENGTH_SHORT).show();
                                          }
                                    } else if ("2".equals(stauts)) {//已下载
                                        Toast.makeText(LocalProgramDetailActivity.this, downloadInfoLists.get(i).getFileName() + getString(R.string.down_load_complete), Toast.LENGTH_SHORT).show();
                                      }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                  }
                              }
                          }
                        break;
                    default:
                        break;
                  }
            }
        };

        // Handles results posted back from requests, keyed by msg.what. The response beans arrive
        // in the message Bundle under the keys "response" and "data".
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // A what of 0 is reported as a network error. The loading indicator is not
                    // hidden on this path.
                    case 0:
                        ToastManager.showToast(LocalProgramDetailActivity.this, getString(R.string.error_net));
                        break;
                    // These three codes share one failure path. The server message is shown when a
                    // ResponseCommonBean is present, otherwise a fixed message is shown.
                    case 500:
                    case 2820:
                    case 2821:
                        rotateloading.setVisibility(View.GONE);
                        ResponseCommonBean failBean = (ResponseCommonBean) msg.getData().getParcelable("response");
                        if (failBean != null) {
                            ToastManager.showToast(LocalProgramDetailActivity.this, failBean.getMessage());
                            break;
                        }
                        ToastManager.showToast(LocalProgramDetailActivity.this, "提交失败,请稍后再试");
                        break;
                    case 2817:
                        // Any exception in this block, including a missing "response" bean
                        // reaching toString(), is caught. In that case the loading indicator and
                        // the layouts are left as they were.
                        try {
                            ResponseCommonBean responseCommonBean = (ResponseCommonBean) msg.getData().getParcelable("response");
                            String data = (String) (Object) msg.getData().getParcelable("data");
                            Logger.d("responseCommonBean::::::::::::::::::" + responseCommonBean.toString());
                            rotateloading.setVisibility(View.GONE);
                            // Playback resumes one second after success through UI_PREVIEW_START,
                            // which also restarts position polling.
                            mUIHandler.sendEmptyMessageDelayed(UI_PREVIEW_START, 1000);
                            tvCinemaPayTimeoutLayout.setVisibility(View.VISIBLE);
                            tvCinemaPayQuanLayout.setVisibility(View.GONE);
                            ToastManager.showToast(LocalProgramDetailActivity.this, responseCommonBean.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    private CommentEntity commentEntity = null;
    private CommentData commentData = null;
    private CommentDetail commentDetail = null;

}
