/*
 * Shows a local film, series or variety show, plays it with a five-minute preview limit for
 * viewers who have not paid, and handles collecting, downloading, sharing and comments. onCreate
 * builds programType by joining the bean's videotype and types strings, and reads contentid from
 * whichever of five intent beans arrived. It then picks a layout, and InitActivity wires the views
 * and requests the details. AsyncTaskLocalProgramDetailInfo fills the header, starts playback
 * through getRealPlayUrl, and then requests the first comment page, whose result reveals the page.
 * Request callbacks hand parsed JSON to small AsyncTasks, whose onPostExecute updates shared state
 * such as commentLists, collectStatus and purchaseStatus. mUIHandler polls the play position every
 * second to enforce the preview, handler reports viewing-code results, and each popup is built on
 * first use and shown again on later taps.
 */
package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;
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
import com.obrevio.weiyu.tv.bean.UserBean;
import com.obrevio.weiyu.tv.bean.VodRealUrlEntity;
import com.obrevio.weiyu.tv.download.DownloadInfo;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.download.DownloadService;
import com.obrevio.weiyu.tv.manager.ShareManager;
import com.obrevio.weiyu.tv.manager.WeixinShareManager;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.AppUtils;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DataCleanManager;
import com.obrevio.weiyu.tv.tool.DateTools;
import com.obrevio.weiyu.tv.tool.FileUtils;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.ToastManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.HorizontalListView;
import com.obrevio.weiyu.tv.view.ListView_xjnt;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.http.Header;

/**
 * Detail screen for a local program or drama. It handles preview-limited playback with pay
 * prompts, downloads of series entries, and the comment, share and recommendation popups. Two
 * handlers drive the UI: mUIHandler for playback and downloads, and handler for request results.
 *
 * Detail screen for a local program (film, series or variety). The Set*Detail methods fill the
 * shared header views, and the fields below hold comment paging state and the recommendation
 * lists.
 *
 * Detail screen for a local program. It plays either a single film from localProgramDetail or
 * episodes from localDramaDetail, and it also handles collecting, sharing and comments.
 * programType chooses which of those objects the collection code reads.
 *
 * 本地影片详情
 *
 */
@SuppressWarnings("deprecation")
public class LocalProgramDetailActivity extends BaseActivity {

    private static final String TAG = "LocalProgramDetailActivity";

    private static final String DOWN_LOAD_SAVE_PATH = "xjnt_tv";
    /**
     * Mode strings for the recommendation lists: "normal" feeds the inline list and "seemore"
     * feeds the popup list. VarietyInitRecommendData, InitRecommendData and SetRecommendAdapter
     * compare against the same literals, so adding a mode means changing all three.
     */
    private static final String RECOMMEND_TYPE_NORMAL = "normal";
    private static final String RECOMMEND_TYPE_SEEMORE = "seemore";
    // comment reply update
    private static final int UPDATE_COMMENT_ZAN = 1000;
    /**
     * Together with UPDATE_COMMENT_ZAN just above, this key tells UpdateCommentList which counter
     * of one comment to raise by one: the reply count here, and the like count for ZAN.
     */
    private static final int UPDATE_COMMENT_REPLAY = 1001;

    /**
     * Purchase codes as returned by getVideo_is_buy and kept in iPurchase. SetNormalMovieDetail
     * treats 1, 3, 4 and 5 as watchable and 2 as still to be bought. ToastTipBuyed and
     * setPurchaceView choose their text from the same numbers.
     */
    private static final int PURCHASE_FREE = 1;
    private static final int PURCHASE_BUY = 2;
    private static final int PURCHASE_VIP = 3;
    private static final int PURCHASE_BUY_BY_CASH = 4;
    private static final int PURCHASE_BUY_BY_CODE = 5;

    /**
     * Values of programType. It is the videotype string followed by the types string, so videotype
     * "1" with types "3" gives "13", a variety show. Most branches switch on
     * Integer.parseInt(programType) and write these numbers out as literals.
     */
    private static final int VIDEO_TYPE_NORMAL_MOVIE = 11;//电影
    private static final int VIDEO_TYPE_NORMAL_SERIES = 12;//电视剧
    private static final int VIDEO_TYPE_NORMAL_VARIETY = 13;//综艺

    /**
     * Breadcrumb from the "Crumbs" extra, read in InitActivity. When it is present,
     * GS_InitVideoInfo joins its three column names and the program name with slashes.
     */
    private CrumbsEntity crumbsEntity;
    /**
     * Stays empty until onCreate fills it. Many methods call Integer.parseInt on it, which throws
     * on an empty string, so they may only run after onCreate has reached InitActivity.
     */
    private String programType = "";
    /**
     * Always set to "1" in onCreate and sent as the Sourcetypes parameter of the detail request.
     */
    private String sourcetypes = "";
    /**
     * Program id taken from the intent bean. It keys the detail and comment requests, collecting,
     * play-time reports, comment posts and replies.
     */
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
    /**
     * True while the brief introduction is expanded. LocalBriefIntroductionSeeMore flips it on
     * each tap.
     */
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
    /**
     * Whether the program counts as collected. LocalCollectOnClick removes it when true and adds
     * it when false. The value comes from the detail's collect flag, then from the local database
     * save or delete, and finally from the server result tasks, which may revert it.
     */
    private boolean collectStatus = false;
    private boolean downloadStatus = false;
    private List<RecommendInfoA> recommendListsA = new ArrayList<RecommendInfoA>();
    private List<RecommendInfoB> recommendListsB = new ArrayList<RecommendInfoB>();
    private RecommendAdapterA recommendAdapterA;
    private RecommendAdapterB recommendAdapterB;
    /**
     * Comments shown in tuCaoListView. The first page replaces this reference with the server's
     * list, and later pages are appended to it. Positions from commentAdapter.getItemSelected()
     * index into this list when liking or replying.
     */
    private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();
    /**
     * Paging state copied from each comment response: the current page (counting from 1), the
     * total number of pages and the item counts. commentTitleNums is the running sum of per-page
     * counts and is shown in the comment title.
     */
    private int commentCurPage = 1;
    private int commentTotalPage = 0;
    private int commentCurCount = 0;
    private int commentTotalCount = 0;
    private int commentTitleNums = 0;
    /**
     * Page size sent as the Limit parameter of both comment requests.
     */
    private int COMMENT_LIMIT = 20;

    private LinearLayout localRecommendLayout;
    private TextView localRecommendTitle;

    private Button localQuanBtn;
    private TextView localBriefIntroduction;
    //screen
    private int mScreenWidth;
    /**
     * Screen size, read again each time a popup is built. Full-width popups use mScreenWidth, and
     * the tall ones use mScreenHeight minus the bottom edge of the player layout.
     */
    private int mScreenHeight;

    /**
     * Share platform chosen by the first switch in LayoutOnClickListener. getShareDescription and
     * getShareUrl read its name, so it has to be assigned before either of them is called.
     */
    private Platform platform;
    private PullToRefreshScrollView pullRefreshScrollView;
    /**
     * Parsed reply or new-comment response, written in the background by the two comment tasks.
     */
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
    /**
     * One entry per episode, built by InitDownloadInfo. Status "0" means not chosen, "1" chosen,
     * "2" already downloaded and "3" unfinished. Taps in the download grid switch between 0 and 1,
     * and DOWNLOAD_DRAMA_SERIES downloads the entries marked 1 or 3.
     */
    private List<DownloadPopupWindowInfo> downloadInfoLists = new ArrayList<DownloadPopupWindowInfo>();

    /**
     * Rows for the see-more recommendation popup. A rows serve films and series, and B rows serve
     * variety shows.
     */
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
    /**
     * Adapter of the horizontal episode list. Its getSelectedPosition() picks the episode used for
     * play records, collecting and sharing, and a negative value makes those fall back to the
     * first episode.
     */
    private LocalDramaSeriesAdapter dramaSeriesAdapter;
    private LocalDramaSeriesGridViewAdapter dramaSeriesSeeMoreGridViewAdapter;

    /**
     * Main-thread handler for preview gating and downloads, built in the constructor.
     * UI_EVENT_UPDATE_CURRPOSITION posts itself again each second, and that repeat forms the
     * play-position polling loop.
     */
    @SuppressLint("HandlerLeak")
    android.os.Handler mUIHandler;

    /**
     * Created in InitImageLoader before the detail request is sent, so it exists by the time
     * detail results draw the poster.
     */
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;

    private PopupWindow commentPopupWindow;
    private EditText commentPopupWindowEditText;
    private ImageButton commentPopupWindowSend;
    private LocalProgramEntity localProgramEntity = null;
    /**
     * Film detail, set only when programType is 11. Buying, film sharing and single-film playback
     * read it.
     */
    private LocalProgramDetail localProgramDetail = null;

    private LocalDramaEntity localDramaEntity = null;
    /**
     * Series or variety detail, set for programType 12 and 13. dramaDetailSeries holds its episode
     * list, or null when that list is missing or empty.
     */
    private LocalDramaDetail localDramaDetail = null;
    private List<LocalDramaDetailSeries> dramaDetailSeries = null;

    private RelativeLayout tvCinemaRootLayout;

    private EditText commentEditText;
    private ImageButton tucaoPopupWindowZanIcon;
    private ImageButton tucaoPopupWindowReplyIcon;
    private LinearLayout tucaoPopupWindowZan;
    private LinearLayout tucaoPopupWindowReply;

    /**
     * Result of the latest load-more comment request, kept apart from commentEntity, which the
     * first page uses.
     */
    private CommentEntity commentMoreEntity = null;
    private CommentData commentMoreData = null;
    private CommentDetail commentMoreDetail = null;

    private final String VIDEO_TYPE_ORDINARY = "1";

    /**
     * Position and length of the current video in milliseconds, refreshed on each poll tick.
     */
    private long duration = 0;
    private long curPosition = 0;
    /**
     * Handler message codes. In decimal they are 110 to 113, and some callers send the decimal
     * values: 110 starts the poll, 112 pauses for viewing-code entry and 113 resumes playback.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 0x6e;
    private final int UI_PREVIEW_COMPLETE = 0x6f;
    private final int UI_PREVIEW_PAUSE = 0x70;
    private final int UI_PREVIEW_START = 0x71;
    /**
     * Preview length for viewers who have not paid: 1000 * 60 * 5 = 300000 ms, compared with
     * curPosition on each tick.
     */
    private final long PREVIEW_MILLIS_LIMIT = 1000 * 60 * 5;//5*60s;
    /**
     * Message that starts the downloads chosen in the download popup.
     */
    private final int DOWNLOAD_DRAMA_SERIES = 0x840;
    /**
     * Preview hints inside the media controller layout. They show, with buy links, while isFee()
     * returns false.
     */
    private TextView vip_hints_one;
    private TextView vip_hints_two;
    private TextView tucaoPopupWindowZanText;
    private TextView tucaoPopupWindowReplyText;
    /**
     * Measured size of the comment action popup, used to centre it over the tapped comment.
     */
    private int tuCaoPopupWindowWidth;
    private int tuCaoPopupWindowHeight;
    private Button download; // 本地缓存按钮

    /**
     * Last polled position, or -1 before the first tick.
     */
    private long seekPosition = -1;
    private boolean pressSystemHome = false;
    private ImageButton share;
    private UsetMediaContoller usetMediaContoller;
    /**
     * True once the title counts as watchable. isFee() reads it and setPurchaceView writes it.
     */
    private boolean purchaseStatus = false;
    /**
     * Discount flag from the detail. isFee() counts it as watchable, and InitVideoJJ uses it to
     * decide whether films show the share button.
     */
    private boolean isDiscount = false;
    /**
     * Single-title price parsed from the detail's mvalue. The preview hint prints it with %s, so
     * 6.0 appears as "6.0". A failed parse leaves the previous value, which starts at 0.
     */
    private double mValue = 0;
    /**
     * Raw purchase code from the detail. ToastTipBuyed chooses its message from it.
     */
    private int iPurchase = 0;
    /**
     * Shared parse result. The collect, like and play-record tasks each overwrite it in their
     * background step.
     */
    private ReqMsg reqMsg = null;
    /**
     * Beans read from the intent's "data" extra. onCreate fills only the one that matches
     * datatype.
     */
    private ListBeanL listBeanL = null;
    private ListBeanM listBeanM = null;
    private ListBeanPR listBeanPR = null;
    private SearchResultBeanL searchResultBeanL = null;
    private SearchResultBeanC searchResultBeanC = null;
    /**
     * Real play URL response, written by AsyncTaskGetRealUrl in the background.
     */
    private VodRealUrlEntity vodRealUrlEntity;

    /**
     * Collection entry used when the screen is opened with datatype 3. doCouponuseSubmit prefers
     * its source id as the movie id.
     */
    private MyCollectionData myCollectionData = null;

    /**
     * The "datatype" extra as a string. The values "1" to "5" choose which bean type onCreate
     * reads.
     */
    private String dataType = null;

    /**
     * Filler passed to ShareManager.setShareContent for every share field this screen does not
     * fill.
     */
    private String mStrNull = "-null";

    /**
     * Handler for the results of viewing-code submission, built in the constructor.
     */
    @SuppressLint("HandlerLeak")
    protected Handler handler;
    /**
     * 应用全局类对象
     */
    private AppApplication appApplication;

    /**
     * Both handlers are created here rather than in onCreate. The framework constructs activities
     * on the main thread, so their messages run on the main looper.
     */
    public LocalProgramDetailActivity() {

        this.mUIHandler = new android.os.Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case UI_EVENT_UPDATE_CURRPOSITION:
                        // Each tick reads position and length, then decides whether the preview
                        // hints show and whether the free preview is used up.
                        curPosition = jjVideoView.getCurrentPosition();
                        duration = jjVideoView.getDuration();
                        seekPosition = curPosition;

                        AppApplication.getApp();
                        try {
                            // A buyer, a VIP or a discounted title sees no hints and is never
                            // stopped.
                            if (isFee()) {

                                vip_hints_one.setVisibility(View.GONE);
                                vip_hints_two.setVisibility(View.GONE);
                            } else {
                                vip_hints_one.setVisibility(View.VISIBLE);
                                vip_hints_two.setVisibility(View.VISIBLE);
                                // Html.fromHtml renders the coloured span. The click listeners are
                                // set again on each tick, and each call replaces the previous
                                // listener.
                                vip_hints_one.setText(Html.fromHtml("试看6分钟  " +
                                        "继续观看  <font color='#ff6633'>开通会员</font>"));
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
                                // Example: at a polled position of 300000 ms this is true and the
                                // paywall message is queued. At 299000 ms the next tick checks
                                // again.
                                if (rentalFlag) {
                                    Logger.d(TAG, "curPosition = " + curPosition);
                                    mUIHandler.sendEmptyMessage(UI_PREVIEW_COMPLETE);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Keeps the loop going. UI_PREVIEW_COMPLETE, if it was queued above, is
                        // handled before this delayed tick fires and removes it, so the loop
                        // stops.
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);//每隔1s更新一次
                        break;
                    case UI_PREVIEW_COMPLETE:
                        // Cancels the pending tick so the paywall stays up. Only UI_PREVIEW_START
                        // schedules a new tick.
                        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                        if (jjVideoView.isPlaying()) {
                            jjVideoView.pause();
                            if (usetMediaContoller != null) {
                                usetMediaContoller.setVisibility(View.GONE);
                              }
                        }
                        // Shows the time-out overlay with its buy and viewing-code choices, and
                        // hides the code entry.
                        tvCinemaPayTimeoutLayout.setVisibility(View.VISIBLE);
                        tvCinemaPayTimeoutLayout.setFocusable(true);
                        tvCinemaPayQuanLayout.setVisibility(View.GONE);
                        break;
                    // Reached by 112 from LocalTvCinemaQuanOnClick. It stops playback and opens
                    // viewing-code entry with an empty field.
                    case UI_PREVIEW_PAUSE:
                        if (jjVideoView.isPlaying()) {
                            jjVideoView.pause();
                            if (usetMediaContoller != null) {
                                usetMediaContoller.setVisibility(View.GONE);
                              }
                        }
                        tvCinemaPayQuanLayout.setVisibility(View.VISIBLE);
                        tvCinemaPayQuanInput.setText("");
                        break;
                    // Reached by 113 from PlayerTvCinemaPayQuanExit, and one second after a
                    // successful code submission. Playback starts only when the controller exists,
                    // but the poll restarts either way.
                    case UI_PREVIEW_START:
                        if (usetMediaContoller != null) {
                            jjVideoView.start();
                            usetMediaContoller.setVisibility(View.GONE);
                          }
                        tvCinemaPayQuanLayout.setVisibility(View.GONE);
                        tvCinemaPayQuanInput.setText("");
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 1000);
                        break;
                    // Runs on the main thread after the download popup's button is tapped.
                    case DOWNLOAD_DRAMA_SERIES:
                        if (downloadInfoLists != null && !downloadInfoLists.isEmpty()) {
                            for (int i = 0; i < downloadInfoLists.size(); i++) {
                                try {
                                    String stauts = downloadInfoLists.get(i).getStatus();
                                    // Chosen ("1") and unfinished ("3") entries go through
                                    // CreateDownload, which adds new tasks and resumes failed or
                                    // cancelled ones. Finished entries ("2") only get a toast, and
                                    // unchosen entries ("0") are skipped.
                                    if ("1".equals(stauts) || "3".equals(stauts)) {
                                        final int flag = CreateDownload(downloadInfoLists.get(i).getDownloadUrl(),
                                                downloadInfoLists.get(i).getFileName(),
                                                downloadInfoLists.get(i).getFileSavePath(),
                                                downloadInfoLists.get(i).getPostPath(),
                                                true, false, null);
                                        // A negative flag means missing or empty arguments, or a
                                        // stored task whose list position could not be found for
                                        // resuming.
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

        // Handles the viewing-code flow. AnalysisJsonData calls handleMessage directly, and the
        // request callbacks send 0 or 500.
        this.handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Sent when the code request fails with status 0.
                    case 0:
                        ToastManager.showToast(LocalProgramDetailActivity.this, getString(R.string.error_net));
                        break;
                    // Server errors (500) and responses without data (2821) hide the spinner and
                    // show the server's message, or a fixed text when no response bean was built.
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
                    // Successful code submission.
                    case 2817:
                        try {
                            ResponseCommonBean responseCommonBean = (ResponseCommonBean) msg.getData().getParcelable("response");
                            String data = msg.getData().getString("data");
                            Logger.d("responseCommonBean::::::::::::::::::" + responseCommonBean.toString());
                            rotateloading.setVisibility(View.GONE);
                            // The title counts as bought by code only when the data string is "OK".
                            setPurchaceView("OK".equals(data), PURCHASE_BUY_BY_CODE);
                            // Resumes playback one second later through UI_PREVIEW_START.
                            mUIHandler.sendEmptyMessageDelayed(UI_PREVIEW_START, 1000);
                            tvCinemaPayTimeoutLayout.setVisibility(View.GONE);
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

	/**
	 * Reads the launching bean, derives programType, sourcetypes and contentid, then chooses a
	 * layout. Every unusable input ends in finish().
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.e("LocalProgramDetailActivity", "onCreate::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_normal_movie_detail);
		appApplication = AppApplication.getApp();
		dataType = getIntent().getStringExtra("datatype");
		// A missing or empty datatype finishes at once. Integer.parseInt throws on non-numeric
		// text, and nothing here catches that.
		if (dataType != null && !"".equals(dataType)) {
			// 根据数据来源取出节目类型与节目id
			switch (Integer.parseInt(dataType)) {
			case 1:
				listBeanL = getIntent().getParcelableExtra("data");
				if (listBeanL == null) {
					finish();
					break;
				}
				// Example: videotype "1" and types "2" join to "12", which selects the series
				// layout below.
				programType = listBeanL.getVideotype() + listBeanL.getTypes();
				sourcetypes = "1";
				contentid = listBeanL.getContentid();
				break;
			case 2:
				listBeanM = getIntent().getParcelableExtra("data");
				if (listBeanM == null) {
					finish();
					break;
				}
				programType = listBeanM.getVideotype() + listBeanM.getTypes();
				sourcetypes = "1";
				contentid = listBeanM.getContentid();
				break;
			case 3:
				myCollectionData = getIntent().getParcelableExtra("data");
				if (myCollectionData == null) {
					finish();
					break;
				}
				// Collection and play-record beans are read inside a try block, and any getter
				// exception finishes the activity.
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
				listBeanPR = getIntent().getParcelableExtra("data");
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
				searchResultBeanL = getIntent().getParcelableExtra("data");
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
			// finish() only schedules the close. Without this return, the empty programType would
			// reach Integer.parseInt and throw.
			if (isFinishing()) {
				return;
			}
			Logger.d("LocalProgramDetailActivity", "programType = " + programType);
			Logger.d("LocalProgramDetailActivity", "sourcetypes = " + sourcetypes);
			Logger.d("LocalProgramDetailActivity", "contentid = " + contentid);
			// Only 11, 12 and 13 load a layout and call InitActivity. Any other type is logged and
			// the screen closes.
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
		// Starts the analytics session that onPause ends.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		Logger.e("LocalProgramDetailActivity", "onPause::");
		super.onPause();
		MobclickAgent.onPause(this);
		// Set on every pause. Nothing in this class resets it.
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
		// Stops the player only if InitVideoJJ ran. An early finish in onCreate leaves jjVideoView
		// null.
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
		// && binds tighter than ||, so for a null user the VIP test is skipped instead of
		// throwing. Example: not bought, VIP flag 1 and no discount gives true.
		AppApplication application = AppApplication.getApp();
		UserBean userBean = application.getUserinfo();
		return purchaseStatus
				|| userBean != null && userBean.getVip_flag() == 1
				|| isDiscount;
	}

	//=======================【详情->（观影券）按钮】=======================
	public void LocalTvCinemaQuanOnClick(View view) {
		Logger.d("LocalProgramDetailActivity", "使用观影券");
		// Owners get a toast. Everyone else triggers 112, UI_PREVIEW_PAUSE, which pauses the
		// player and opens viewing-code entry.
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
		// A code of 0 or above 5 shows nothing.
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
		// A login status of "0" means logged in. Only the film detail can be bought here; without
		// it a toast is shown and no screen opens.
		Intent intent = null;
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

	/**
	 * Opens membership purchase, or the login screen for guests. Unlike goToBuy, it always starts
	 * an activity.
	 */
	private void goToBuyMember() {
		Intent intent = null;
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
		// Switches from the time-out overlay to the code entry and clears the field.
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
		// The overlays are hidden before the login check. Guests get LoginActivity for a result,
		// and onActivityResult reacts to result code 10.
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
		// This tests resultCode, not requestCode. A result of 10 runs InitActivity again, which
		// requests the details and purchase state anew.
		if (resultCode == 10) {
			InitActivity();
		}
	}

	public void PlayerTvCinemaPayQuanExit(View view) {
		Logger.d("LocalProgramDetailActivity", "播放器=>观影券=>退出");
		// 113 is UI_PREVIEW_START. It hides the code entry, resumes playback and restarts the
		// poll.
		mUIHandler.sendEmptyMessage(113);
	}

	/**
	 * The order matters. InitVideoJJ sets mLayout and the player views. InitUI looks up the
	 * type-specific views that InitListener and SetPullRefreshScrollView use. The image loader
	 * must exist before the detail response arrives.
	 */
	private void InitActivity() {
		crumbsEntity = getIntent().getParcelableExtra("Crumbs");
		downloadManager = DownloadService.getDownloadManager(this);
		InitVideoJJ();
		InitUI();
		InitListener();
		SetPullRefreshScrollView();
		InitImageLoader();
		// With an empty id, no request is made: the error is logged and the spinner keeps running.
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

		// Each layout uses its own view ids, so the header views are looked up per type. For any
		// other type, rotateloading and pullRefreshScrollView stay null.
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
			// Films hide the viewing-code button in the player overlay.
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
			// Series and variety layouts hide the buy row.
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
		// The spinner runs until the comment request finishes or the detail request fails.
		rotateloading.start();

		bfSeeMoreText = (TextView) findViewById(R.id.local_brief_introduction_see_more_content);
		bfSeeMoreIcon = (ImageView) findViewById(R.id.local_brief_introduction_see_more_icon);

		localCollectIcon = (ImageView) findViewById(R.id.local_collect_icon);
		locaCcollectContent = (TextView) findViewById(R.id.local_collect_content);
		localDownloadIcon = (ImageView) findViewById(R.id.local_download_icon);
		localDownloadContent = (TextView) findViewById(R.id.local_download_content);

		// The scroll view stays hidden until the same point.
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

		// Only the series layout has the horizontal episode list.
		switch (Integer.parseInt(programType)) {
		case 12:
			dramaSeriesListView
					.setOnItemClickListener(new DramaSeriesOnItemClickListener());
			break;

		}

		commentEditText.setOnClickListener(new CommentOnClickListener());
	}

    private void InitImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Memory caching is off and disk caching is on. RGB_565 uses two bytes per pixel instead
        // of four, and IN_SAMPLE_INT decodes images reduced by an integer factor.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren).showImageOnFail(R.drawable.moren).cacheInMemory(false)
                .cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Set the pull-refresh and load more status.
     */
    private void SetPullRefreshScrollView() {
        pullRefreshScrollView.setScrollingWhileRefreshingEnabled(true);
        // Only pulls at the bottom trigger a refresh, so onRefresh always means loading more
        // comments.
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    /**
     * Load more comment information.
     * 
     */
    private void LoadMoreCommentInfo(String contentid) {
        PullToRefreshBase.Mode mode = pullRefreshScrollView.getCurrentMode();
        // The pull-from-start branch only logs, since that mode is never enabled here.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            Logger.d("LocalProgramDetailActivity", "下拉刷新出来的数据");
        } else {
            Logger.d("LocalProgramDetailActivity", "上拉加载出来的数据");
            // When no paging is known yet, loading starts again at page 1.
            if (commentTotalPage <= 0) {
                commentCurPage = 1;
                AsyncLocalProgramMoreTuCaoInfo(contentid, commentCurPage, COMMENT_LIMIT);
            } else {
                // Example: with page 2 of 5 loaded, page 3 is requested. commentCurPage itself
                // changes only when the response arrives.
                if (commentCurPage < commentTotalPage) {
                    AsyncLocalProgramMoreTuCaoInfo(contentid, (commentCurPage + 1), COMMENT_LIMIT);
                } else if (commentCurPage == commentTotalPage) {
                    // On the last page, only a toast shows and the pull indicator is released.
                    Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.comment_load_complete), Toast.LENGTH_SHORT).show();
                    pullRefreshScrollView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * Get more comment information.
     * 
     */
    private void AsyncLocalProgramMoreTuCaoInfo(String contentid, int page, int limit) {
        HashMap<String, String> requestParamsMap;
        String loginstatus = appApplication.GetLoginStatus();
        // Logged-in users send the common parameters built with true; guests send those built with
        // false.
        if (("0").equals(loginstatus)) {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        } else {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
        requestParamsMap.put("Contentid", contentid);
        requestParamsMap.put("Page", Integer.toString(page));
        requestParamsMap.put("Limit", Integer.toString(limit));
        requestParamsMap.put("From", "1");
        ApiConnector.instance().ProgramTuCaoInfo(new RequestParams(requestParamsMap),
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
                        // JSON parsing happens here on the main thread, and the task only maps the
                        // result to the entity.
                        JSONObject jsonObject = JSON.parseObject(content);
                        new AsyncTaskLocalProgramMoreTuCaoInfo(jsonObject).execute();
                    }
                });
    }

    /**
     * Load more comment data.
     * 
     * @param commentMoreData
     */
    private void LoadMoreCommentData(CommentData commentMoreData) {
        // Paging is updated before the new items are appended. A null or empty page only logs and
        // leaves the list unchanged.
        SetMoreCommentInfo(commentMoreData);
        List<CommentDetail> lists = new ArrayList<CommentDetail>();
        lists.clear();
        lists = commentMoreData.getList();
        if (lists != null && !lists.isEmpty()) {
            for (int i = 0; i < lists.size(); i++) {
                commentLists.add(lists.get(i));
            }
        } else {
            Logger.e("LocalProgramDetailActivity", "评论->加载更多的lists为 null !");
        }
    }

    /**
     * Set the more comment data.
     * 
     * @param commentMoreData
     */
    private void SetMoreCommentInfo(CommentData commentMoreData) {
        // Integer.valueOf throws NumberFormatException on a null or non-numeric field.
        commentTotalPage = Integer.valueOf(commentMoreData.getTotal());
        commentCurPage = Integer.valueOf(commentMoreData.getPage());
        commentTotalCount = Integer.valueOf(commentMoreData.getAllcount());
        commentCurCount = Integer.valueOf(commentMoreData.getCount());

        // Example: a first page of 20 followed by a page of 7 shows 27 in the title.
        commentTitleNums = commentTitleNums + commentCurCount;
        tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums),
                Integer.toString(commentTitleNums)));
    }

    /**
     * On back: leaves full screen, or reports the play time and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back is always consumed. Other keys get the default handling.
        boolean bRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When not in landscape, back reports the position and closes the screen. In landscape
            // it only rotates to portrait.
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.d("LocalProgramDetailActivity", "当前为半屏");
                switch (Integer.parseInt(programType)) {
                    case 11:
                        if (jjVideoView.isPlaying()) {
                            // Type "1", "2" or "3" matches film, series or variety. The position
                            // is sent in whole seconds, so 95500 ms becomes "95".
                            AsyncLocalPlayedTimes(contentid, "1",
                                    Long.toString(jjVideoView.getCurrentPosition() / 1000L));
                        }
                        break;
                    case 12:
                        if (jjVideoView.isPlaying()) {
                            AsyncLocalPlayedTimes(contentid, "2",
                                    Long.toString(jjVideoView.getCurrentPosition() / 1000L));
                        }
                        break;
                    case 13:
                        if (jjVideoView.isPlaying()) {
                            AsyncLocalPlayedTimes(contentid, "3",
                                    Long.toString(jjVideoView.getCurrentPosition() / 1000L));
                        }
                        break;
                    default:
                        break;
                }
                // Playback is stopped whether or not it was playing, unlike the player's own back
                // button.
                jjVideoView.stopPlayback();
                mLoadView.setVisibility(View.VISIBLE);
                jjVideoView.destroyDrawingCache();
                finish();
            } else {
                Logger.d("LocalProgramDetailActivity", "当前为全屏");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            bRet = super.onKeyDown(keyCode, msg);
        }
        return bRet;
    }

    /**
     * Asynchronous play time is reported.
     * 
     * @param contentid
     * @param type
     * @param playtime
     */
    private void AsyncLocalPlayedTimes(String contentid, String type, String playtime) {
        HashMap<String, String> requestParamsMap;
        String loginstatus = appApplication.GetLoginStatus();

        // Add to the playrecord table when user to watch programs.
        playedTimeSaveToDB(contentid, type, playtime);

        // The local play record is saved for every user; only logged-in users also report to the
        // server.
        if (("0").equals(loginstatus)) {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
            requestParamsMap.put("Contentid", contentid);
            requestParamsMap.put("Types", type);
            requestParamsMap.put("playtime", playtime);
            ApiConnector.instance().ReportPlayedTimes(new RequestParams(requestParamsMap),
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
                            JSONObject jsonObject = JSON.parseObject(content);
                            new AsyncTaskLocalPlayedTimes(jsonObject).execute();
                        }

                    });
        }
    }

    /**
     * Play time, watch program, and save to database.
     * 
     * @param contentid
     * @param type
     * @param playtime
     */
    private void playedTimeSaveToDB(String contentid, String type, String playtime) {
        // Builds a play record, taking the title and thumbnail from a source chosen by
        // programType.
        ListBeanPR listBeanPR = new ListBeanPR();
        listBeanPR.setContentid(contentid);
        listBeanPR.setTypes(type);
        listBeanPR.setVideotype("1");
        listBeanPR.setPlaytime(playtime);
        listBeanPR.setBelongsColumn(3);
        int position;
        switch (Integer.parseInt(programType)) {
            case 11:
                listBeanPR.setTitle(localProgramDetail.getTitle());
                listBeanPR.setThumb_h(localProgramDetail.getThumb());
                break;
            case 12:
                // Series use the selected episode, or the first one when nothing is selected.
                position = dramaSeriesAdapter.getSelectedPosition();
                if (position < 0) {
                    listBeanPR.setTitle(dramaDetailSeries.get(0).getTitle());
                    listBeanPR.setThumb_h(dramaDetailSeries.get(0).getThumb());
                } else {
                    listBeanPR.setTitle(dramaDetailSeries.get(position).getTitle());
                    listBeanPR.setThumb_h(dramaDetailSeries.get(position).getThumb());
                }
                break;
            case 13:
                // Variety shows store the show's own title and thumbnail.
                position = GetRecommendPosition();
                listBeanPR.setTitle(localDramaDetail.getTitle());
                listBeanPR.setThumb_h(localDramaDetail.getThumb());
                break;
            default:
                break;
        }
        ListBeanPR.saveDataToDB(listBeanPR);
    }

    /**
     * Returns the larger selected position of the two recommend lists, or -1
     * when nothing is selected.
     * 
     * @return
     */
    private int GetRecommendPosition() {
        // recommendAdapterB exists only after the variety recommendations are set. Example: inline
        // -1 and popup 4 give 4; inline 2 with no popup gives 2; both -1 give -1.
        int aPosition = recommendAdapterB.getItemSelected();
        int bPosition;
        int ret;
        if (recommendSeeMore != null) {
            bPosition = recommendSeeMoreAdapterB.getItemSelected();
        } else {
            bPosition = -1;
        }
        if (aPosition < 0 && bPosition < 0) {
            ret = -1;
        } else {
            if (bPosition > aPosition) {
                ret = bPosition;
            } else {
                ret = aPosition;
            }
        }
        return ret;
    }

    /**
     * Add or cancel collection.
     * 
     * @param view
     */
    public void LocalCollectOnClick(View view) {
        // The current state decides: a collected program is removed, otherwise it is added with
        // its type code.
        if (collectStatus) {
            // The collection status is true, cancel the collection.
            if ((contentid != null) && (!"".equals(contentid))) {
                AsyncLocalVodDelCollect(contentid);
            } else {
                Logger.d("LocalProgramDetailActivity", "[ LocalCollect]source id is null or empty!");
            }
        } else {
            // The collection status is false, Adding a collection.
            if ((contentid != null) && (!"".equals(contentid))) {
                // Type codes "1", "2" and "3" follow film, series and variety, as in the play-time
                // report.
                switch (Integer.parseInt(programType)) {
                    case 11:
                        AsyncLocalVodAddCollect(contentid, "1");
                        break;
                    case 12:
                        AsyncLocalVodAddCollect(contentid, "2");
                        break;
                    case 13:
                        AsyncLocalVodAddCollect(contentid, "3");
                        break;
                    default:
                        break;
                }
            } else {
                Logger.d("LocalProgramDetailActivity", "[ LocalCollect]source id is null or empty!");
            }
        }
    }

    /**
     * Starts the download directly on Wi-Fi, otherwise asks the user first.
     * 
     * @param view
     */
    public void LocalDownloadOnClick(View view) throws DbException {
        // On Wi-Fi the download starts at once; otherwise a dialog asks first. Failures on either
        // path end in the same error toast.
        if (NetUtils.isWifi(this)) {
            try {
                DownLoadProgram();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.down_load_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.moren);
            builder.setTitle(getString(R.string.down_load_dialog_title));
            builder.setMessage(getString(R.string.down_load_dialog_message));
            builder.setPositiveButton(getString(R.string.down_load_dialog_positive_button_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                DownLoadProgram();
                            } catch (DbException e) {
                                e.printStackTrace();
                                Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            builder.setNegativeButton(getString(R.string.down_load_dialog_positive_button_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * Create download tasks: a single program directly, series through the
     * download popup window.
     * 
     * @throws Exception
     */
    private void DownLoadProgram() throws Exception {
        // Films start one download directly. Series and variety open the episode popup, where the
        // entries are chosen.
        String url = null;
        String filename = null;
        String target = null;
        String folder = FileUtils.CreateFolder(getApplicationContext(), "xjnt_tv");
        String postpath = null;
        mDataManager = new DataCleanManager();

        switch (Integer.parseInt(programType)) {
            case 11:
                if (localProgramDetail != null) {
                    url = localProgramDetail.getDownloadurl();
                    // Example: a url ending in "/a.mp4" with title "T" gives filename "T.mp4" and
                    // target folder + "/T.mp4". A url with no dot makes subSequence throw, and the
                    // caller catches it.
                    String suffix = url.subSequence(url.lastIndexOf("."), url.length()).toString();
                    filename = localProgramDetail.getTitle() + suffix;
                    target = folder + "/" + filename;
                    postpath = localProgramDetail.getThumb();
                }
                // With no film detail, url stays null and CreateDownload returns -1, so the error
                // toast shows.
                if (CreateDownload(url, filename, target, postpath, true, false, null) < 0) {
                    Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case 12:
            case 13:
                DwnloadPopupWindowGetInstance();
                downloadInfoPopupWindow.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the download popup window if it exists, otherwise creates it.
     */
    private void DwnloadPopupWindowGetInstance() {
        // Dismissing here lets the caller's showAtLocation work on a window that is no longer
        // showing.
        if (downloadInfoPopupWindow != null) {
            downloadInfoPopupWindow.dismiss();
        } else {
            InitDownloadPopuptWindow();
        }
    }

    /**
     * Create the download popup window.
     */
    private void InitDownloadPopuptWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupWindow = layoutInflater.inflate(R.layout.download_popupwindow_layout, null);
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        downloadInfoPopupWindowGridView = (GridView) popupWindow
                .findViewById(R.id.popupwindow_download_gridview);
        downloadInfoPopupWindowClose = (ImageButton) popupWindow
                .findViewById(R.id.popupwindow_download_seemore_title_close);
        download = (Button) popupWindow.findViewById(R.id.popupwindow_download_bottom);

        downloadInfoPopupWindowGridView.setOnItemClickListener(new DownloadPopupWindowOnItemClickListener());
        download.setOnClickListener(new DownloadOnClickListener());

        // The grid gets an adapter only if InitDownloadInfo has already filled the list. The
        // window itself is built only once.
        if (downloadInfoLists != null && !downloadInfoLists.isEmpty()) {
            downloadGridViewAdapter = new DownloadGridViewAdapter(downloadInfoLists, this);
            downloadInfoPopupWindowGridView.setAdapter(downloadGridViewAdapter);
        } else {
            Logger.e("LocalProgramDetailActivity", "本地->电视剧下载列表为空!");
        }

        // The window fills the screen below the layout.
        Rect rect = new Rect();
        // Example: a 1920-pixel-tall screen with the player ending at 700 gives a popup 1220
        // pixels tall, covering everything below the player.
        mLayout.getGlobalVisibleRect(rect);
        downloadInfoPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight - rect.bottom);

        downloadInfoPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
        downloadInfoPopupWindow.setOutsideTouchable(true);
        downloadInfoPopupWindow.setFocusable(true);
        downloadInfoPopupWindow.setTouchable(true);

        // On older Android versions, PopupWindow needs a background drawable before outside
        // touches and the back key dismiss it.
        downloadInfoPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        downloadInfoPopupWindow.update();

        downloadInfoPopupWindowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadInfoPopupWindow.dismiss();
            }
        });
    }

    /**
     * Toggles between not selected ("0") and waiting ("1"); downloaded ("2")
     * and downloading ("3") stay unchanged.
     * 
     * @param position
     */
    private void UpdateDownloadInfo(int position) {
        // Unknown statuses reset to "0".
        String status = downloadInfoLists.get(position).getStatus();
        if ("0".equals(status)) {
            downloadInfoLists.get(position).setStatus("1");
        } else if ("1".equals(status)) {
            downloadInfoLists.get(position).setStatus("0");
        } else if ("2".equals(status)) {
            downloadInfoLists.get(position).setStatus("2");
        } else if ("3".equals(status)) {
            downloadInfoLists.get(position).setStatus("3");
        } else {
            downloadInfoLists.get(position).setStatus("0");
        }
    }

    /**
     * Query the stored download status of a file.
     * 
     * @param filename Local save name
     * @return -1 invalid name, 0 no record, 2 finished, 3 not finished.
     */
    private int GetFilmDownloadStatus(String filename) {
        // A database error leaves downloadInfo null, which is reported as 0, as if no record
        // existed.
        DownloadInfo downloadInfo = null;
        int ret;
        if (filename != null && !"".equals(filename)) {
            try {
                downloadInfo = downloadManager.FileDownLoadStatus(filename);
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (downloadInfo == null) {
                ret = 0;
            } else {
                HttpHandler.State state = downloadInfo.getState();
                // Waiting, running, failed and cancelled all count as unfinished (3), so
                // InitDownloadInfo marks them for resuming.
                switch (state) {
                    case WAITING:
                    case STARTED:
                    case LOADING:
                    case FAILURE:
                    case CANCELLED:
                        ret = 3;
                        break;
                    case SUCCESS:
                        ret = 2;
                        break;
                    default:
                        ret = 0;
                        break;
                }
            }
        } else {
            ret = -1;
        }
        return ret;
    }
	
	
	
	
	/**
	 * 创建下载任务
	 * @param url
	 * @param filename
	 * @param target
	 * @param postPath
	 * @param autoResume
	 * @param autoRename
	 * @param callback
	 * @return  1  已经存在该任务
	 *          0  新添加下载任务
	 *         -1  参数为null，或已有任务无法恢复下载
	 *         -2  参数为空字符串
	 * @throws DbException
	 */
	private int CreateDownload(
			String url,
			String filename,
			String target,
			String postPath,
			boolean autoResume,
			boolean autoRename,
			RequestCallBack<File> callback				
			)throws DbException{
		// Example: a new filename adds a task and returns 0. A stored task that failed is resumed
		// and returns 1.
		int retValue = 0;
		
		if(url == null||filename == null||target == null){
			return -1;
		}

		if("".equals(url)||"".equals(filename)||"".equals(target)){
			return -2;
		}
		
		// The stored task is looked up by filename alone.
		DownloadInfo downloadInfo = downloadManager.FileDownLoadStatus(filename);
		if(downloadInfo==null){//新添加下载任务
			retValue = 0;
			downloadManager.addNewDownload(url, filename, target, postPath, autoResume, autoRename, callback);
			Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_start)+filename, Toast.LENGTH_SHORT).show();
		}else{//已经存在该任务
			retValue = 1;
			// Index in the manager's list. resumeDownload needs it, and a negative index makes the
			// method return -1.
			int position = downloadManager.getPositionOfList(downloadInfo);
			HttpHandler.State state = downloadInfo.getState();
			switch(state){
			case WAITING:
				Logger.i("LocalProgramDetailActivity", "download is  WAITING ");
				Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_waiting), Toast.LENGTH_SHORT).show();
				break;
			case STARTED:
				Logger.i("LocalProgramDetailActivity", "download is  STARTED ");
				break;
			case LOADING:
				Logger.i("LocalProgramDetailActivity", "download is  LOADING ");
				Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_loading)+filename, Toast.LENGTH_SHORT).show();
				break;
			case FAILURE:
				Logger.i("LocalProgramDetailActivity", "download is  FAILURE ");
				if(position>=0){
					Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error_continue)+filename, Toast.LENGTH_SHORT).show();
					downloadManager.resumeDownload(position, null);
				}else{
					retValue = -1;
				}
				break;
			case CANCELLED:
				Logger.i("LocalProgramDetailActivity", "download is  CANCELLED ");
				if(position>=0){
					Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_break_continue)+filename, Toast.LENGTH_SHORT).show();
					downloadManager.resumeDownload(position, null);
				}else{
					retValue = -1;
				}
				break;
			case SUCCESS:
				Logger.i("LocalProgramDetailActivity", "download is  SUCCESS ");
				break;
			default:
				break;
			}
		}

		
		return retValue;	
	}


	public void LocalBriefIntroductionSeeMore(View v){
			
		// Expanding sets the line count to what the text currently has; collapsing returns to two
		// lines.
		if(!bfSeeMoreStatus){
			Logger.d("LocalProgramDetailActivity", "简介->查看更多");
		    bfSeeMoreStatus = true;
		    
		    bfSeeMoreText.setText(getResources().getString(R.string.content_detail_info_shouqi));
		    localBriefIntroduction.setLines(localBriefIntroduction.getLineCount());
		    bfSeeMoreIcon.setImageResource(R.drawable.bf_shouqi_icon);
		    
		}else{
			Logger.d("LocalProgramDetailActivity", "简介->收起");
			bfSeeMoreStatus = false;
			
			bfSeeMoreText.setText(getResources().getString(R.string.content_detail_info_see_more));
			bfSeeMoreIcon.setImageResource(R.drawable.bf_zhankai_icon);
			localBriefIntroduction.setLines(2);
			
		}
		
		
	}
	
	public void LocalRecommendSeeMore(View v){
		// The helper dismisses an existing window so showAtLocation can show it again.
		RecommendPopupWindowGetInstance();
		recommendSeeMore.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
		
	}
	
	private void RecommendPopupWindowGetInstance(){
		
		if(recommendSeeMore!=null){
			recommendSeeMore.dismiss();
		}else{
			InitRecommendPopuptWindow();
		}
		
	}
	
	
	/**
	 * 点击查看更多时初始化界面
	 */
	private void InitRecommendPopuptWindow()
	{
		// Only variety shows get data here, with every episode as a see-more row. Other types get
		// a list view without an adapter.
		View view = ((LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.recommend_popupwindow_layout, null);
		
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		recommendSeeMoreListView = (ListView) view.findViewById(R.id.popupwindow_recommend_seemore_listview);		
		recommendSeeMoreClose = (ImageButton) view.findViewById(R.id.popupwindow_recommend_seemore_title_close);
		
		switch(Integer.parseInt(programType)){
		case 13:
			VarietyInitRecommendData(dramaDetailSeries, "seemore");
			SetRecommendAdapter(programType, "seemore");
			break;
		default:
			break;
		}
				
		
		
		// The popup fills the screen below the player, as the download popup does.
		Rect mRect = new Rect();
		mLayout.getGlobalVisibleRect(mRect);
		
		// 实例化一个PopupWindow
		recommendSeeMore = new PopupWindow(view, mScreenWidth,
				mScreenHeight-mRect.bottom); 
		recommendSeeMore.setAnimationStyle(R.style.popupwindow_anim);
		recommendSeeMore.setOutsideTouchable(true);
		recommendSeeMore.setFocusable(true);
		recommendSeeMore.setBackgroundDrawable(new BitmapDrawable());

		recommendSeeMoreClose.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				recommendSeeMore.dismiss();
			}
			
		});
		
		recommendSeeMoreListView.setOnItemClickListener(new RecommendSeeMoreListviewOnItemClickListener());
					
	}
		
	private void TuCaoPopupWindowGetInstance(){
		
		// Same reuse pattern: an existing window is dismissed, otherwise it is built.
		if(tuCaoPopupWindow!=null){
			tuCaoPopupWindow.dismiss();
		}else{
			TuCaoInitPopupWindow();
		}
		
	}
	/**
	 * 评论按钮点击时弹出popupwindow，初始化界面
	 */
	private void TuCaoInitPopupWindow()
	{
		View view = ((LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.tucao_popupwindow_layout, null);
		// Measured with UNSPECIFIED so its natural size is known before it is first shown. The tap
		// listener uses that size to centre it.
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		
				
		tucaoPopupWindowZan = (LinearLayout) view.findViewById(R.id.tucao_popupwindow_zan);		
		tucaoPopupWindowZanIcon = (ImageButton) view.findViewById(R.id.tucao_popupwindow_zan_icon);
		tucaoPopupWindowZanText = (TextView) view.findViewById(R.id.tucao_popupwindow_zan_text);
		
		tucaoPopupWindowReply = (LinearLayout) view.findViewById(R.id.tucao_popupwindow_reply);		
		tucaoPopupWindowReplyIcon = (ImageButton) view.findViewById(R.id.tucao_popupwindow_reply_icon);
		tucaoPopupWindowReplyText = (TextView) view.findViewById(R.id.tucao_popupwindow_reply_text);

		
		// Both icons start neither pressed nor selected; the click listeners mark them pressed.
		tucaoPopupWindowZanIcon.setPressed(false);
		tucaoPopupWindowZanIcon.setSelected(false);
		
		tucaoPopupWindowReplyIcon.setPressed(false);
		tucaoPopupWindowReplyIcon.setSelected(false);
		
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
				
		// 实例化一个PopupWindow
		tuCaoPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT); 
				
		tuCaoPopupWindow.setOutsideTouchable(true);
		tuCaoPopupWindow.setFocusable(true);
		tuCaoPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		
		tucaoPopupWindowZan.setOnClickListener(new ZanOnClickListener());
		tucaoPopupWindowReply.setOnClickListener(new ReplyOnClickListener());
		
		// Stored once, because the window is built only once.
		tuCaoPopupWindowWidth = tuCaoPopupWindow.getContentView().getMeasuredWidth();
		tuCaoPopupWindowHeight = tuCaoPopupWindow.getContentView().getMeasuredHeight();

	}

	private void AsyncLocalCommentZan(String commentid, final int position){
		
		String isLogin = appApplication.GetLoginStatus();
		
		//隐藏pop
		if(tuCaoPopupWindow!=null){
			// The action popup closes before the login check, so it closes for guests too.
			tuCaoPopupWindow.dismiss();
		}
		
		// Only login status "0" may like. The position goes to the task so the count rises on the
		// comment that was tapped.
		if(!"0".equals(isLogin)){
			Toast.makeText(this, getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> requestParamsMap = 
					CommonRequestParams.GetCommonRequestParams(true);
			requestParamsMap.put("Commentid", commentid);
			ApiConnector.instance().CommentZan(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {
					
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
						new AsyncTaskLocalCommentZan(jsonObject, position).execute();
					}
					
			});
		}
				
		
	}
	
	
	private void CommentReplyPopupWindowGetInstance(){
		
		// An existing reply window is only dismissed here; ReplyOnClickListener shows it right
		// afterwards.
		if(commentReplyPopupWindow!=null){
			commentReplyPopupWindow.dismiss();
		}else{
			if(tuCaoPopupWindow!=null){
				tuCaoPopupWindow.dismiss();
			}
			InitCommentReplyPopupWindow();
		}
		
	}
	

	/**
	 * 更新评论列表
	 * @param key 1000 点赞成功，1001 回复成功
	 * @param position
	 */
	public void UpdateCommentList(int key, int position){
		
		// Counts are strings, so "4" becomes "5". A non-numeric count throws
		// NumberFormatException.
		switch(key){
			case UPDATE_COMMENT_REPLAY:
				int replay = Integer.parseInt(commentLists.get(position).getComment_count());
				commentLists.get(position).setComment_count(Integer.toString(replay+1));
				break;
			case UPDATE_COMMENT_ZAN:
				int zan = Integer.parseInt(commentLists.get(position).getZan());
				commentLists.get(position).setZan(Integer.toString(zan+1));
				break;
			default:
				break;
		}	
			
	}
	
	
	
	
	private void InitCommentReplyPopupWindow()
	{
		View view = ((LayoutInflater) this.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.comment_popupwindow_reply, null);
		
		mScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mScreenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		
		commentReplyCancel = (Button) view.findViewById(R.id.comment_reply_cancel);
		commentReplySend = (Button) view.findViewById(R.id.comment_reply_send);
		commentReplyEditText = (EditText)view.findViewById(R.id.comment_reply_edittext);
		
		Logger.i("LocalProgramDetailActivity", "(width,height) = "+mScreenWidth+"x"+mScreenHeight);
		
		// Full width, reaching from the player's bottom edge to the bottom of the screen.
		Rect mRect = new Rect();
		mLayout.getGlobalVisibleRect(mRect);
		// 实例化一个PopupWindow
		commentReplyPopupWindow = new PopupWindow(view, mScreenWidth,
				mScreenHeight-mRect.bottom); 
		commentReplyPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
		commentReplyPopupWindow.setOutsideTouchable(true);
		commentReplyPopupWindow.setFocusable(true);
		commentReplyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		
		commentReplyCancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				commentReplyPopupWindow.dismiss();
				
			}
			
		});
		
		commentReplySend.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Replies go to the comment currently selected in the adapter, chosen when a
				// comment was tapped. Its comment id and author id become to_id and to_user_id.
				int position = commentAdapter.getItemSelected();
				CommentDetail list = commentLists.get(position);
				String to_id = list.getComment_id();
				String to_user_id = list.getUser_id();
				String comment = commentReplyEditText.getText().toString();
				String from = "1";
								
				AsyncLocalCommentReply(contentid,comment,to_id,to_user_id,from);
				
				
			}
			
		});
				
		
	}
	
	
	private void AsyncLocalCommentReply(String contentid, String comment,String to_id,String to_user_id,String from){
		
		// Always uses the logged-in parameters. The reply button can only be reached after
		// ReplyOnClickListener has checked the login.
		HashMap<String, String> requestParamsMap = 
				CommonRequestParams.GetCommonRequestParams(true);			
		requestParamsMap.put("Contentid", contentid);
		requestParamsMap.put("comment", comment);
		requestParamsMap.put("to_id", to_id);
		requestParamsMap.put("to_user_id", to_user_id);
		requestParamsMap.put("From", from);
		ApiConnector.instance().CommentReply(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {
				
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
					new AsyncTaskLocalCommentReply(jsonObject).execute();
				}	
		});	
		
				
	}
	
	
	private void AsyncLocalProgramDetailInfo(){
		
		String isLogin = appApplication.GetLoginStatus();
		HashMap<String, String> requestParamsMap;
		// Logged-in users send their session parameters; guests send the plain set.
		if("0".equals(isLogin)){
			requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
		}else{
			requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
		}
		

		requestParamsMap.put("Sourcetypes", sourcetypes);
		requestParamsMap.put("Contentid", contentid);
		ApiConnector.instance().ProgramDetailInfo(new RequestParams(requestParamsMap), new AsyncHttpResponseHandler() {
				
				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// On failure the spinner is hidden and the empty page is shown. No comments
					// are requested.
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
					
					// programType is passed to the task so its background step knows which entity
					// type to parse.
					new AsyncTaskLocalProgramDetailInfo(jsonObject).execute(programType);			
				}
		});
		
				
	}
	/**
	 * 初始化下载信息
	 */
	public void InitDownloadInfo(List<LocalDramaDetailSeries> lists){
		
		// Rebuilds downloadInfoLists from the episode list. The index i of each entry matches the
		// episode's index.
		String url = null;
		String filename = null;
		String target = null;
		String postPath = null;
		String status=null;
		
		/*
		 * 文件保存到文件夹
		 */
		String folder = FileUtils.CreateFolder(getApplicationContext(), "xjnt_tv");
		Logger.d("LocalProgramDetailActivity", "save folder = "+folder);
				
		// Cleared first so a repeated detail load does not duplicate entries. An empty list leaves
		// it empty.
		downloadInfoLists.clear();
		
		if (lists == null || lists.isEmpty()) {
			return ;
		} else {
			for (int i = 0; i < lists.size(); i++) {
				
				switch(Integer.parseInt(programType)){
				case 12:
				case 13:
					url = lists.get(i).getDownloadurl();				
					if(url!=null){
						// Same naming as film downloads: the title plus the url's suffix from its
						// last dot.
						String suffix = url.subSequence(url.lastIndexOf("."), url.length()).toString();
						filename = lists.get(i).getTitle()+suffix;
						target = folder+"/"+filename;
						// A title that would resolve outside the download folder, such as one
						// containing "../", gets no target, and CreateDownload then refuses the
						// entry.
						if(!isInsideFolder(String.valueOf(folder), target)){
							target = null;
						}
						// The thumbnail comes from dramaDetailSeries at the same index, which is
						// the list passed in when the detail task calls this method.
						postPath = dramaDetailSeries.get(i).getThumb();
					} else {
						filename = null;
						target = null;
						postPath = null;
						status = null;
					}
					
					//是否未下载、下载失败、已经下载完成
					switch(GetFilmDownloadStatus(filename)){
					// When filename is null the lookup returns -1, so status keeps the null set
					// above.
					case 0:
						status = "0";
						break;
					case 2:
						status = "2";
						break;
					case 3:
						status = "3";
						break;
					default:
						break;
				    }
					
					break;
				default:
					break;
				}
							
				DownloadPopupWindowInfo list = new DownloadPopupWindowInfo(i,url,filename,target,postPath,status);
				downloadInfoLists.add(list);
			}
		}	
	}	

	/**
	 * Example: folder "/sd/xjnt_tv" and target "/sd/xjnt_tv/../x.mp4" resolve to "/sd/x.mp4",
	 * which lies outside, so the result is false. An IOException also gives false.
	 */
	private static boolean isInsideFolder(String folder, String target) {
		try {
			String base = new File(folder).getCanonicalPath();
			String path = new File(target).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/sd/xjnt_tv2" from passing as inside
			// "/sd/xjnt_tv".
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 由剧集列表生成推荐数据："normal" 取前三项，"seemore" 取全部
	 */
	private void VarietyInitRecommendData(List<LocalDramaDetailSeries> detaillist,String type) {
		// Example: 5 episodes give 3 normal rows and 5 see-more rows; 2 episodes give 2 of each.
		// Row i is episode i, so click positions map straight to episodes.
		int listSize = detaillist.size();
		int normalCount = listSize;
		
		if(listSize>3){
			normalCount = 3;
		}
					
		Logger.d("LocalProgramDetailActivity", "list size = "+listSize);			
		Logger.d("LocalProgramDetailActivity", "normal count = "+normalCount);
		
		if("normal".equals(type)){
		
			recommendListsB.clear();
			
			for(int i=0;i<normalCount;i++){
				LocalDramaDetailSeries detail = detaillist.get(i);
			
				RecommendInfoB list = new RecommendInfoB(i,detail.getThumb(),detail.getVideo(),
						detail.getTitle(),DateTools.getStrTime_ymd(detail.getPublished()),"");
							
				recommendListsB.add(list);
			}
			
		}else if("seemore".equals(type)){
			
			recommendSeeMorelistsB.clear();
			
			for(int i=0;i<listSize;i++){
				LocalDramaDetailSeries detail = detaillist.get(i);
				
				RecommendInfoB list = new RecommendInfoB(i,detail.getThumb(),detail.getVideo(),
						detail.getTitle(),DateTools.getStrTime_ymd(detail.getPublished()),"");
				
				recommendSeeMorelistsB.add(list);
			}
			
		}
		
	}	

    private void SetNormalMovieDetail(LocalProgramDetail program) {
        // iPurchase is overwritten further down with the server's code.
        iPurchase = 2;
        localName.setText(program.getTitle());
        imageLoader.displayImage(program.getThumb(), localPost, options);
        localPlayTimes.setText(program.getPv());
        localType.setText(program.getShow_type());
        localShow.setText("");
        localBriefIntroduction.setText(program.getDirector());
        try {
            // A missing detail or an unparsable price is caught, and the previous discount and
            // price are kept.
            isDiscount = localProgramDetail.isDiscount();
            mValue = Double.parseDouble(localProgramDetail.getMvalue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        /* 是否收藏字段 */
        if ("1".equals(program.getCollect())) {
            // Only a collect value of "1" marks the program collected; other values leave the
            // current state.
            collectStatus = true;
            localCollectIcon.setSelected(true);
            locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
        }
        // Example: code 2 gives false, so the label reads as not bought and the preview limit
        // applies.
        iPurchase = program.getVideo_is_buy();
        // The flag is true only for purchase codes 1, 3, 4 and 5. The raw code is passed as well.
        setPurchaceView(iPurchase == 1 || iPurchase == 4 || iPurchase == 3 || iPurchase == 5 ? true : false,
                iPurchase);
    }

    private void SetNormalSeriesDetail(LocalDramaDetail dramaDetail) {
        try {
            // Price and discount are read from localProgramDetail. When it is null, the
            // NullPointerException is caught and both keep their values.
            isDiscount = localProgramDetail.getDiscountflag().equals("1") ? true : false;
            mValue = Double.parseDouble(localProgramDetail.getMvalue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String videoNum = dramaDetail.getVideonum();
        String allVideoNum = dramaDetail.getAllvideonum();
        // Example: "38" of "38" shows the complete-series text, while "25" of "38" fills the
        // update template with both numbers.
        if (videoNum.equals(allVideoNum)) {
            dramaSeriesUpdateInfo.setText(allVideoNum + getString(R.string.drama_series_all));
        } else {
            dramaSeriesUpdateInfo.setText(String.format(getResources().getString(
                    R.string.drama_series_title_update_info), videoNum, allVideoNum));
        }
        localName.setText(dramaDetail.getListname());
        imageLoader.displayImage(dramaDetail.getThumb(), localPost, options);
        localType.setText(dramaDetail.getShow_type());
        localActor.setText(dramaDetail.getActors());
        localBriefIntroduction.setText(dramaDetail.getDirector());
        localPlayTimes.setText(dramaDetail.getPv());
        /* 是否收藏字段 */
        if ("1".equals(dramaDetail.getCollect())) {
            collectStatus = true;
            localCollectIcon.setSelected(true);
            locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
        }
    }

    private void SetNormalVarietyDetail(LocalDramaDetail dramaDetail) {
        localName.setText(dramaDetail.getListname());
        imageLoader.displayImage(dramaDetail.getThumb(), localPost, options);
        try {
            isDiscount = localProgramDetail.getDiscountflag().equals("1") ? true : false;
            mValue = Double.parseDouble(localProgramDetail.getMvalue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The play count, type and introduction come from the show itself, and the area text is
        // cleared.
        localPlayTimes.setText(dramaDetail.getPv());
        localArea.setText("");
        localType.setText(dramaDetail.getShow_type());
        localBriefIntroduction.setText(dramaDetail.getDirector());
        /* 是否收藏字段 */
        if ("1".equals(dramaDetail.getCollect())) {
            collectStatus = true;
            localCollectIcon.setSelected(true);
            locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
        }
    }

    /**
     * Requests recommendations. The result task then fills the fixed rows through
     * InitRecommendData.
     */
    private void AsyncLocalProgramRecommendInfo() {
        String loginstatus = appApplication.GetLoginStatus();
        HashMap<String, String> requestParamsMap;
        if ("0".equals(loginstatus)) {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        } else {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
        ApiConnector.instance().ProgramRecommendInfo(new RequestParams(requestParamsMap),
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
                        JSONObject jsonObject = JSON.parseObject(content);
                        new AsyncTaskLocalProgramRecommendInfo(jsonObject).execute();
                    }
                });
    }

    private void AsyncLocalProgramTuCaoInfo(String contentid, int page, int limit) {
        String loginStatus = appApplication.GetLoginStatus();
        HashMap<String, String> requestParamsMap;
        if ("0".equals(loginStatus)) {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        } else {
            requestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }
        requestParamsMap.put("Contentid", contentid);
        requestParamsMap.put("Page", Integer.toString(page));
        requestParamsMap.put("Limit", Integer.toString(limit));
        requestParamsMap.put("From", "1");
        ApiConnector.instance().ProgramTuCaoInfo(new RequestParams(requestParamsMap),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A failed comment request still hides the spinner and reveals the page.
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
                        new AsyncTaskLocalProgramTuCaoInfo(jsonObject).execute();
                    }
                });
    }

    /**
     * Finds the episode named by the detail's own contentid. Example: a contentid equal to the
     * third item's returns 2; no match or missing data returns -1.
     */
    private int GetDramaSeriesPosition(LocalDramaDetail dramaseries) {
        int cur = -1;
        if (dramaseries == null) {
            return cur;
        }
        String contentId = dramaseries.getContentid();
        if (contentId == null) {
            return cur;
        }
        List<LocalDramaDetailSeries> lists = dramaseries.getList();
        if (lists == null || lists.isEmpty()) {
            return cur;
        }
        for (int i = 0; i < lists.size(); i++) {
            if (contentId.equals(lists.get(i).getContentid())) {
                cur = i;
                break;
            }
        }
        return cur;
    }

    private class AsyncTaskLocalProgramRecommendInfo extends
            AsyncTask<Void, Void, Boolean> {

        private JSONObject jsonObject;

        public AsyncTaskLocalProgramRecommendInfo(JSONObject jsonObject) {
            this.jsonObject = jsonObject;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // There is no background work: the rows are fixed values filled in onPostExecute.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Log.i("LocalProgramDetailActivity", "影片推荐信息获取完成");
                InitRecommendData(programType, "normal");
                SetRecommendAdapter(programType, "normal");
            }
        }
    }

    private void InitCommentData(CommentData commentData) {
        // Clears the old list, then takes the server's list as the new commentLists; the caller
        // builds a fresh adapter on it.
        commentLists.clear();
        SetCommentInfo(commentData);
        commentLists = commentData.getList();
    }

    private void SetCommentInfo(CommentData commentData) {
        // Same parsing as SetMoreCommentInfo. commentTitleNums is added to here, never reset.
        commentTotalPage = Integer.valueOf(commentData.getTotal());
        commentCurPage = Integer.valueOf(commentData.getPage());
        commentTotalCount = Integer.valueOf(commentData.getAllcount());
        commentCurCount = Integer.valueOf(commentData.getCount());
        // 吐槽总数按每页条数累加
        commentTitleNums += commentCurCount;
        tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums),
                Integer.toString(commentTitleNums)));
    }

    /**
     * 功能：获取电视剧中分集的信息
     **/
    public List<LocalDramaDetailSeries> GetLocalDramaDetailSeries(
            LocalDramaDetail program) {
        // Returns null for an empty episode list, so callers test for null before use.
        List<LocalDramaDetailSeries> lists = new ArrayList<LocalDramaDetailSeries>();
        lists.clear();
        lists = program.getList();
        if (lists == null || lists.isEmpty()) {
            Logger.e("LocalProgramDetailActivity", "剧集为空！");
            lists = null;
        }
        return lists;
    }

    public void SetDramaSeriesAdapter(List<LocalDramaDetailSeries> lists) {
        // A new adapter replaces any earlier one, along with its selection.
        dramaSeriesAdapter = new LocalDramaSeriesAdapter(getApplicationContext(), lists);
        dramaSeriesListView.setAdapter(dramaSeriesAdapter);
    }

    private void SetLocalDramSeriesByPosition(List<LocalDramaDetailSeries> programs, int position) {
        // The header views switch to the chosen episode. A null entry only logs.
        LocalDramaDetailSeries program = programs.get(position);
        if (program == null) {
            Logger.e("LocalProgramDetailActivity", "本地->电视剧节目信息获取失败!");
        } else {
            localName.setText(program.getTitle());
            imageLoader.displayImage(program.getThumb(), localPost, options);
            localPlayTimes.setText(program.getPv());
            localType.setText(program.getShow_type());
            localActor.setText(program.getActors());
            localBriefIntroduction.setText(program.getDirector());
        }
    }

    public void SetRecommendAdapter(String programType, String type) {
        // Films and series use A rows; variety shows use B rows. The "seemore" branch needs
        // recommendSeeMoreListView, which InitRecommendPopuptWindow creates.
        switch (Integer.parseInt(programType)) {
            case 11:
            case 12:
                if ("normal".equals(type)) {
                    recommendAdapterA = new RecommendAdapterA(recommendListsA, LocalProgramDetailActivity.this);
                    recommendListview.setAdapter(recommendAdapterA);
                } else if ("seemore".equals(type)) {
                    recommendSeeMoreAdapterA = new RecommendAdapterA(recommendSeeMorelistsA, LocalProgramDetailActivity.this);
                    recommendSeeMoreListView.setAdapter(recommendSeeMoreAdapterA);
                }
                break;
            case 13:
                if ("normal".equals(type)) {
                    recommendAdapterB = new RecommendAdapterB(recommendListsB, LocalProgramDetailActivity.this);
                    recommendListview.setAdapter(recommendAdapterB);
                } else if ("seemore".equals(type)) {
                    recommendSeeMoreAdapterB = new RecommendAdapterB(recommendSeeMorelistsB, LocalProgramDetailActivity.this);
                    recommendSeeMoreListView.setAdapter(recommendSeeMoreAdapterB);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能：内容推荐项初始化
     **/
    public void InitRecommendData(String programType, String type) {
        // Fills the lists with fixed rows rather than server data. onPostExecute of
        // AsyncTaskLocalProgramRecommendInfo calls it.
        switch (Integer.parseInt(programType)) {
            case 11:
                if ("normal".equals(type)) {
                    InitDataRecommendA(R.drawable.test_post, "当幸福来敲门", "2015", "内地/黄晓明/刘亦菲/郭芙蓉", "北京知青陈阵和杨克响应上山下乡", "01:11:20");
                } else if ("seemore".equals(type)) {
                    InitDataSeeMoreRecommendA(R.drawable.test_post, "+电影->查看更多 推荐样式", "2015",
                            "内地/黄晓明/刘亦菲/郭芙蓉", "北京知青陈阵和杨克响应上山下乡", "01:11:20");
                }
                break;
            case 12:
                if ("normal".equals(type))
                    InitDataRecommendA(R.drawable.test_post, "神雕侠侣", "2015", "内地/黄晓明/刘亦菲/郭芙蓉",
                            "北京知青陈阵和杨克响应上山下乡",
                            "更新至25集/共38集");
                else if ("seemore".equals(type)) {
                    InitDataSeeMoreRecommendA(R.drawable.test_post, "+电视剧->查看更多  推荐样式", "2015",
                            "内地/黄晓明/刘亦菲/郭芙蓉", "北京知青陈阵和杨克响应上山下乡",
                            "更新至25集/共38集");
                }
                break;
            case 13:
                if ("normal".equals(type))
                    InitDataRecommendB(R.drawable.test_post, "奔跑吧,兄弟！", "2015.04.01", "01:20:10");
                else if ("seemore".equals(type)) {
                    InitDataSeeMoreRecommendB(R.drawable.test_post, "+综艺->查看更多  推荐样式", "2015.04.01", "01:20:10");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 功能： 影片推荐数据初始化
     **/
    private void InitDataRecommendA(int post, String name, String year, String type,
                                    String detail, String postInfo) {
        recommendListsA.clear();
        // Three identical rows with indices 0 to 2.
        for (int i = 0; i < 3; ++i) {
            RecommendInfoA list = null;
            list = new RecommendInfoA(i, post, name, year, type, detail, postInfo);
            recommendListsA.add(list);
        }
    }

    /**
     * 功能： 综艺推荐数据初始化
     **/
    private void InitDataRecommendB(int post, String name, String updateTime, String postInfo) {
        recommendListsB.clear();
        // Three rows with empty image and video fields.
        for (int i = 0; i < 3; ++i) {
            RecommendInfoB list = null;
            list = new RecommendInfoB(i, "", "", name, updateTime, postInfo);
            recommendListsB.add(list);
        }
    }

    private void InitDataSeeMoreRecommendA(int post, String name, String year, String type,
                                           String detail, String postInfo) {
        recommendSeeMorelistsA.clear();
        for (int i = 0; i < 6; ++i) {
            RecommendInfoA list = null;
            // Six rows whose names are the index followed by the given name, so they run from "0"
            // plus the name to "5" plus the name.
            list = new RecommendInfoA(i, post, (i + name), year, type, detail, postInfo);
            recommendSeeMorelistsA.add(list);
        }
    }

    /**
     * 功能： 查看更多-综艺推荐数据初始化
     **/
    private void InitDataSeeMoreRecommendB(int post, String name, String updateTime, String postInfo) {
        recommendSeeMorelistsB.clear();
        for (int i = 0; i < 6; ++i) {
            RecommendInfoB list = null;
            list = new RecommendInfoB(i, "", "", (i + name), updateTime, postInfo);
            recommendSeeMorelistsB.add(list);
        }
    }

    private void CommentPopupWindowGetInstance() {
        // Same reuse pattern as the other popups.
        if (commentPopupWindow != null) {
            commentPopupWindow.dismiss();
        } else {
            InitCommentPopupWindow();
        }
    }

    private void InitCommentPopupWindow() {
        View popupWindow = ((LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_popupwindow_layout, null);

        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        commentPopupWindowEditText = (EditText) popupWindow
                .findViewById(R.id.popupwindow_comment_edittext);
        commentPopupWindowSend = (ImageButton) popupWindow
                .findViewById(R.id.popupwindow_comment_send_message);
        commentPopupWindowSend.setOnClickListener(new CommentPopupWindowSendMessage());
        Logger.i("LocalProgramDetailActivity", "(width,height) = " + mScreenWidth + "x" + mScreenHeight);
        // Full width and only as tall as its content; CommentOnClickListener shows it at the
        // bottom.
        commentPopupWindow = new PopupWindow(popupWindow, mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        commentPopupWindow.setOutsideTouchable(true);
        commentPopupWindow.setFocusable(true);
        commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }
    
    
    private void AsyncLocalCommentSendMessage(String Contentid, String comment) {
        HashMap<String, String> commonRequestParamsMap = null;

        String login_status = appApplication.GetLoginStatus();
        if ("0".equals(login_status)) {
            commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        } else {
            commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }

        // From "1" is sent with every comment and reply request on this screen.
        commonRequestParamsMap.put("Contentid", Contentid);
        commonRequestParamsMap.put("comment", comment);
        commonRequestParamsMap.put("From", "1");

        RequestParams params = new RequestParams(commonRequestParamsMap);
        ApiConnector.instance().CommentSendMessage(params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject result = JSON.parseObject(content);
                new AsyncTaskLocalCommentSendMessage(result).execute();
            }
        });
    }

    /**
     * The popup is built once there are episodes. A second tap dismisses the existing window and
     * then shows it again at the bottom of the scroll view. Without episodes nothing is shown.
     */
    public void DramaSeriesMoreOnClick(View v) {
        DramaSeriesPopupWindowGetInstance();
        if (dramaSeriesSeeMoreGridViewAdapter == null) {
            return;
        }
        dramaSeriesSeeMorePopupWindow.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
        dramaSeriesSeeMoreGridViewAdapter.notifyDataSetChanged(-1);
    }
    
    /**
     * If the window already exists with its episode grid it is dismissed so the following
     * showAtLocation can show it again. Otherwise it is built here.
     */
    private void DramaSeriesPopupWindowGetInstance() {
        // The window is rebuilt until an episode adapter exists, so a window built before the
        // episodes arrived is replaced on a later tap.
        if (dramaSeriesSeeMorePopupWindow != null && dramaSeriesSeeMoreGridViewAdapter != null) {
            dramaSeriesSeeMorePopupWindow.dismiss();
        } else {
        	InitDramaSeriesPopupWindow();
        }
    }
    
    private void InitDramaSeriesPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dramaSeriesPopupWindowLayout = inflater.inflate(R.layout.drama_series_popupwindow_layout, null);

        Display display = getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();  // 屏幕的宽度
        mScreenHeight = display.getHeight();

        dramaSeriesSeeMorePopupWindowGridView = (GridView) dramaSeriesPopupWindowLayout.findViewById(R.id.popupwindow_dramaseries_gridview);
        dramaSeriesPopupWindowClose = (ImageButton)dramaSeriesPopupWindowLayout.findViewById(R.id.popupwindow_drama_series_seemore_title_close);

        //剧集列表适配器,剧集列表添加数据源
        if ((dramaDetailSeries != null) && (!dramaDetailSeries.isEmpty())) {
            // The grid shares dramaDetailSeries with the horizontal episode list.
            dramaSeriesSeeMoreGridViewAdapter = new LocalDramaSeriesGridViewAdapter(dramaDetailSeries, this.getApplicationContext());
            dramaSeriesSeeMorePopupWindowGridView.setAdapter(dramaSeriesSeeMoreGridViewAdapter);
        } else {
            Logger.e("LocalProgramDetailActivity", "本地->电视剧剧集信息为空!");
        }
        dramaSeriesSeeMorePopupWindowGridView.setOnItemClickListener(new DramaSeriesPopupWindowOnItemClickListener());

        Rect rect = new Rect();
        mLayout.getGlobalVisibleRect(rect);
        // The value is the bottom edge of the player layout, so the popup covers the area below
        // the player.
        int titleBarHeight = rect.bottom;
        dramaSeriesSeeMorePopupWindow = new PopupWindow(dramaSeriesPopupWindowLayout, mScreenWidth, mScreenHeight - titleBarHeight);
        dramaSeriesSeeMorePopupWindow.setAnimationStyle(R.style.popupwindow_anim);
        dramaSeriesSeeMorePopupWindow.setOutsideTouchable(true);
        dramaSeriesSeeMorePopupWindow.setFocusable(true);
        dramaSeriesSeeMorePopupWindow.setTouchable(true);
        dramaSeriesSeeMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        dramaSeriesSeeMorePopupWindow.update();
        
        dramaSeriesPopupWindowClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dramaSeriesSeeMorePopupWindow.dismiss();
                // After closing, the horizontal list scrolls to the episode selected in the grid.
                int depressedPosition = dramaSeriesSeeMoreGridViewAdapter.getItemSelected();
                dramaSeriesListView.setSelection(depressedPosition);
            }
        });
    }

    private void AsyncLocalVodAddCollect(String Source_id, String Types) {
        HashMap<String, String> commonRequestParamsMap = null;

        String login_status = appApplication.GetLoginStatus();
        // The local collection is saved and the icon marked before any network call, so guests
        // collect locally only. Logged-in users also send the server request, whose result may
        // revert the icon.
        addCollectSaveToDB(Source_id, Types);
        if ("0".equals(login_status)) {
            commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
            commonRequestParamsMap.put("Source_id", Source_id);
            commonRequestParamsMap.put("Types", Types);

            RequestParams params = new RequestParams(commonRequestParamsMap);
            ApiConnector.instance().VodAddCollect(params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    JSONObject result = JSON.parseObject(content);
                    new AsyncTaskLocalVodAddCollect(result).execute();
                }
            });
        }
    }

    private void addCollectSaveToDB(String local_Id, String localTypes) {
        String imagePath = null;
        String imagePathSub = null;
        String ch_title = null;
        int position = 0;

        // Series use the selected episode, or the first one. Variety shows use the selected
        // recommendation row as an episode index, or the whole show when no row is selected.
        switch (Integer.parseInt(programType)) {
            case 11:
                imagePathSub = "";
                imagePath = localProgramDetail.getThumb();
                ch_title = localProgramDetail.getTitle();
                break;
            case 12:
                position = dramaSeriesAdapter.getSelectedPosition();
                if (position < 0) {
                    imagePathSub = "";
                    imagePath = localDramaDetail.getList().get(0).getThumb();
                    ch_title = localDramaDetail.getList().get(0).getTitle();
                } else {
                    imagePathSub = "";
                    imagePath = localDramaDetail.getList().get(position).getThumb();
                    ch_title = localDramaDetail.getList().get(position).getTitle();
                }
                break;
            case 13:
                position = GetRecommendPosition();
                if (position < 0) {
                    imagePathSub = "";
                    imagePath = localDramaDetail.getThumb();
                    ch_title = localDramaDetail.getTitle();
                } else {
                    imagePathSub = "";
                    imagePath = localDramaDetail.getList().get(position).getThumb();
                    ch_title = localDramaDetail.getList().get(position).getTitle();
                }
                break;
            default:
                break;
        }
        // Passes an empty sub-image path, followed by fixed trailing arguments.
        MyCollectionData.saveDataToDB(local_Id, imagePathSub, imagePath, ch_title, localTypes, "1", 3);
        collectStatus = true;
        localCollectIcon.setSelected(true);
        locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
    }

    private void AsyncLocalVodDelCollect(String source_ids) {
        HashMap<String, String> commonRequestParamsMap = null;

        String login_status = appApplication.GetLoginStatus();
        // Same order as adding: the local delete and icon update come first, then the server
        // request for logged-in users.
        delCollectSaveToDB(source_ids);
        if ("0".equals(login_status)) {
            commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
            commonRequestParamsMap.put("Source_ids", source_ids);

            RequestParams params = new RequestParams(commonRequestParamsMap);
            ApiConnector.instance().VodDelCollect(params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    JSONObject result = JSON.parseObject(content);
                    new AsyncTaskLocalVodDelCollect(result).execute();
                }
            });
        }
    }

    private void delCollectSaveToDB(String local_Id) {
        MyCollectionData.deleteDataFromDB(local_Id);
        collectStatus = false;
        localCollectIcon.setSelected(false);
        locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_normal);
    }

    private void PlayFilm(LocalDramaDetail dramaSeries, int selectPosition) {
        String video_url = "";
        String movie_id = "";
        String movie_name = "";
        GS_InitVideoInfo(dramaSeries, selectPosition);
        String user_id = AppApplication.getApp().GetUserId();
        // Guests are sent as user id "0".
        if (null == user_id) {
            user_id = "0";
        }

        // -1 plays the show's own video, as variety shows do; any other value plays that episode.
        if (-1 == selectPosition) {
            video_url = dramaSeries.getVideo();
            movie_id = dramaSeries.getContentid();
            movie_name = dramaSeries.getTitle();
        } else {
            video_url = dramaSeries.getList().get(selectPosition).getVideo();
            movie_id = dramaSeries.getList().get(selectPosition).getContentid();
            movie_name = dramaSeries.getList().get(selectPosition).getTitle();
        }
        // Playback starts only after the server returns the real URL.
        getRealPlayUrl(video_url, user_id, movie_id, movie_name);
    }

    private void PlayFilm(LocalProgramDetail programDetail) {
        String user_id = AppApplication.getApp().GetUserId();
        if (null == user_id) {
            user_id = "0";
        }
        String movie_id = programDetail.getContentid();
        GS_InitVideoInfo(programDetail);
        String video_url = programDetail.getVideo();
        getRealPlayUrl(video_url, user_id, movie_id, programDetail.getTitle());
    }

    private void PlayFilm(String url, String title) {
        // Stops the current video and shows the loading view. VideoJJOnJjOpenSuccessListener hides
        // the view once the stream opens.
        jjVideoView.stopPlayback();
        mLoadText.setText(getString(R.string.sdk_video_connect_server_text));
        mLoadBufferView.setVisibility(View.GONE);

        jjVideoView.destroyDrawingCache();
        jjVideoView.setVideoJjType(3);
        jjVideoView.setVideoJjTitle(title);
        jjVideoView.setVideoJjResetState();
        jjVideoView.setResourceVideo(url);
        mLoadView.setVisibility(View.VISIBLE);
        Logger.d("LocalProgramDetailActivity", "Width:Height" + jjVideoView.getVideoWidth() + jjVideoView.getVideoHeight());
    }

    private void PlayFilm(VodRealUrlEntity vodRealUrlEntity, String title) {
        String realUrl = vodRealUrlEntity.getData().getRealUrl();
        String userRoot = vodRealUrlEntity.getData().getUserRoot();
        Logger.d("LocalProgramDetailActivity", "vodRealUrl = " + realUrl);
        Logger.d("LocalProgramDetailActivity", "userRoot = " + userRoot);

        // userRoot selects the path. Values 1 to 5 all play the URL, and 3 and 5 also send 110
        // (UI_EVENT_UPDATE_CURRPOSITION) to start the preview poll. Any other value plays nothing,
        // and a non-numeric value throws.
        switch (Integer.parseInt(userRoot)) {
            case 1:
                PlayFilm(realUrl,title);
                break;
            case 2:
                PlayFilm(realUrl,title);
                break;
            case 3:
                PlayFilm(realUrl,title);
                mUIHandler.sendEmptyMessage(110);
                break;
            case 4:
                PlayFilm(realUrl,title);
                break;
            case 5:
                PlayFilm(realUrl,title);
                mUIHandler.sendEmptyMessage(110);
                break;
            default:
                break;
        }
    }

    private void GS_InitVideoInfo(LocalProgramDetail value) {
        String ID = "";
        String seriesName = "";
        String subName = "";
        String imageUrl = "";
        String programName = "";
        String userID = "";
        String version = "";
        String netStyle = "Wifi";

        ////ID构成格式为:一级栏目/二级栏目/三级栏目/影片名称
        if (null != crumbsEntity) {
            ID = crumbsEntity.getFirstColumn() + "/" + crumbsEntity.getSecondColumn() + "/" +
                    crumbsEntity.getThirdColumn() + "/" + crumbsEntity.getProgramName();
        }

        seriesName = value.getContentid();
        subName = value.getTitle();
        imageUrl = value.getTitle();
        programName = value.getVideo();
        userID = "" + AppUtils.getApplicationName(this);
        version = AppUtils.getApplicationName(this) + "_" + AppUtils.getVersionCode(this);
        netStyle = getNetStatus();

        switch (Integer.parseInt(programType)) {
            default:
                if ((null != seriesName) && ("".equals(seriesName))) {
                }
                break;
        }
    }

    private void GS_InitVideoInfo(LocalDramaDetail dramaSeries, int selectPosition) {
        String ID = "";
        String seriesName = "";
        String subName = "";
        String imageUrl = "";
        String programName = "";
        String userID = "";
        String version = "";
        String netStyle = "Wifi";

        if (-1 == selectPosition) {
            seriesName = "" + dramaSeries.getContentid();
            subName = dramaSeries.getTitle();
            imageUrl = dramaSeries.getTitle();
            programName = dramaSeries.getVideo();

        } else {
            seriesName = dramaSeries.getList().get(selectPosition).getContentid();
            subName = dramaSeries.getList().get(selectPosition).getTitle();
            imageUrl = dramaSeries.getList().get(selectPosition).getTitle();
            programName = dramaSeries.getList().get(selectPosition).getVideo();
        }
        ////ID构成格式为:一级栏目/二级栏目/三级栏目/影片名称
        if (null != crumbsEntity) {
            ID = crumbsEntity.getFirstColumn() + "/" + crumbsEntity.getSecondColumn() + "/" + crumbsEntity.getThirdColumn() + "/" + crumbsEntity.getProgramName();
        }
        seriesName = "";
        userID = "" + AppUtils.getApplicationName(this);
        version = AppUtils.getApplicationName(this) + "_" + AppUtils.getVersionCode(this);
        netStyle = getNetStatus();

        switch (Integer.parseInt(programType)) {
            default:
                break;
        }
    }

    private String getNetStatus() {
        // Returns null when none of the three network tests match.
        if (NetUtils.isWifi(this)) {
            return "WiFi";
        } else if (NetUtils.is3G(this)) {
            return "3G";
        } else if (NetUtils.is2G(this)) {
            return "2G";
        }
        return null;
    }

    public void getRealPlayUrl(String streamingUrl, String userId, String movieId,final String programName) {
        // The real-URL request always uses the guest parameter set; the user id travels in UserId.
        HashMap<String, String> commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);

        commonRequestParamsMap.put("StreamingUrl", streamingUrl);
        commonRequestParamsMap.put("UserId", userId);
        commonRequestParamsMap.put("MovieId", movieId);

        RequestParams params = new RequestParams(commonRequestParamsMap);
        ApiConnector.instance().GetVodRealPlayUrl(params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failure only shows a toast, and the loading view stays up.
                ToastManager.showToast(LocalProgramDetailActivity.this, getString(R.string.error_net));
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("LocalProgramDetailActivity","content = " + content.toString());
                JSONObject result = JSON.parseObject(content);
                new AsyncTaskGetRealUrl(result,programName).execute();
            }
        });
    }


    private void SharePopupWindowGetInstance() {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            InitSharePopupWindow();
        }
    }


    private void InitSharePopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_share = inflater.inflate(R.layout.popupwindow_share, null);
        sinaShare = (ImageButton) layout_share.findViewById(R.id.share_sina);
        weixinShare = (ImageButton) layout_share.findViewById(R.id.share_weixin);
        weixinFriendsShare = (ImageButton) layout_share.findViewById(R.id.share_weixin_friends);
        qqFriendsShare = (ImageButton) layout_share.findViewById(R.id.share_qq_friends);
        qqZoneShare = (ImageButton) layout_share.findViewById(R.id.share_qq_zone);
        // Covers the whole screen and is shown at the top of the player layout.
        sharePopupWindow = new PopupWindow(layout_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setAnimationStyle(R.style.ShareAnimationPopupWindow);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // ShareManager is created with the popup, so it exists only after the first share tap.
        shareManager = new ShareManager(LocalProgramDetailActivity.this);
        sinaShare.setOnClickListener(new LayoutOnClickListener());
        weixinShare.setOnClickListener(new LayoutOnClickListener());
        weixinFriendsShare.setOnClickListener(new LayoutOnClickListener());
        qqFriendsShare.setOnClickListener(new LayoutOnClickListener());
        qqZoneShare.setOnClickListener(new LayoutOnClickListener());
    }

    private String getSubURL(String value) {
        String url = "http://www.tv-station.example";
        // Example: "a/upload_data/v/a.mp4" gives "v/a.mp4". Without the marker, the fixed default
        // is returned.
        if ((null != value) && (!value.isEmpty())) {
            String[] imageArray = value.split("upload_data/");
            // Keep the default when the path has no "upload_data/" part
            if (imageArray.length > 1) {
                // Only the text between the first marker and any second marker is kept.
                url = imageArray[1];
            }
        }
        return url;
    }

	private class backOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				/**
				 * 如果退出，必须先保存当前视频的当前位置，以便下次播放
				 */
				Logger.d("LocalProgramDetailActivity", "当前为半屏");

				// Same play-time report as the back key, sent only while playing.
				switch (Integer.parseInt(programType)) {
				case 11:
					if (jjVideoView.isPlaying()) {
						AsyncLocalPlayedTimes(contentid, "1", Long.toString(jjVideoView.getCurrentPosition() / 1000L));
					}
					break;
				case 12:
					if (jjVideoView.isPlaying()) {
						AsyncLocalPlayedTimes(contentid, "2", Long.toString(jjVideoView.getCurrentPosition() / 1000L));
					}
					break;
				case 13:
					if (jjVideoView.isPlaying()) {
						AsyncLocalPlayedTimes(contentid, "3", Long.toString(jjVideoView.getCurrentPosition() / 1000L));
					}
					break;
				default:
					break;
				}

				// Here playback is stopped only if it was playing.
				if (jjVideoView.isPlaying()) {
					jjVideoView.stopPlayback();
					mLoadView.setVisibility(View.VISIBLE);
				}
				LocalProgramDetailActivity.this.finish();
			} else {
				Logger.d("LocalProgramDetailActivity", "当前为全屏");
				// In landscape the button only returns to portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	private class shareOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SharePopupWindowGetInstance();
			// Shown on each tap after the helper has dismissed any showing instance.
			sharePopupWindow.showAtLocation(mLayout, Gravity.TOP, 0, 0);
		}
	}

	private class VideoJJOnJjOutsideLinkClickListener implements OnJjOutsideLinkClickListener {

		@Override
		public void onJjOutsideLinkClick(String outsideLink) {

		}

		@Override
		public void onJjOutsideLinkClose() {

		}
	}

	/**
	 * JJ sdk监听
	 */
	private class VideoJJOnJjOpenStartListener implements OnJjOpenStartListener {

		@Override
		public void onJjOpenStart(String msg) {
			// Shows the SDK's progress text while the stream opens.
			mLoadText.setText(msg);
		}
	}

	private class VideoJJOnJjOpenSuccessListener implements OnJjOpenSuccessListener {

		@Override
		public void onJjOpenSuccess() {
			// Hides the loading view that PlayFilm(String, String) showed.
			mLoadView.setVisibility(View.GONE);

			Logger.d("LocalProgramDetailActivity", "width:height = " + jjVideoView.getVideoWidth() + ":" + jjVideoView.getVideoHeight());
		}
	}

	private class VideoJJOnJjBufferStartListener implements OnJjBufferStartListener {

		@Override
		public void onJjBufferStartListener(int position) {
			// The buffer view stays up until the matching complete callback.
			mLoadBufferView.setVisibility(View.VISIBLE);
		}
	}

	private class VideoJJOnJjBufferingUpdateListener implements OnJjBufferingUpdateListener {

		@Override
		public void onJjBufferingUpdate(int percent) {

		}
	}

	private class VideoJJOnJjBufferCompleteListener implements OnJjBufferCompleteListener {

		@Override
		public void onJjBufferCompleteListener(int position) {
			mLoadBufferView.setVisibility(View.GONE);
			// The controls are refreshed only while the controller is visible.
			if (null != usetMediaContoller && usetMediaContoller.getVisibility() == View.VISIBLE) {
				usetMediaContoller.setControlVisible();
			}
		}
	}

	private class VideoJJOnJjSeekCompleteListener implements OnJjSeekCompleteListener {

		@Override
		public void onJjSeekComplete() {
		}

	}

	/**
	 * 初始化JJ sdk
	 */
	private void InitVideoJJ() {
		// Called from InitActivity before InitUI, so mLayout exists for every popup's height
		// calculation.
		jjVideoView = (JjVideoView) findViewById(R.id.video_jj_video_view);
		mLoadView = findViewById(R.id.sdk_ijk_progress_bar_layout);
		mLoadText = (TextView) findViewById(R.id.sdk_ijk_progress_bar_text);

		mLoadBufferView = findViewById(R.id.sdk_load_layout);
		mLoadBufferTextView = (TextView) findViewById(R.id.sdk_sdk_ijk_load_buffer_text);

		usetMediaContoller = new UsetMediaContoller(this); // 添加视频控制条

		jjVideoView.setMediaController(usetMediaContoller);

		contorlRl = (RelativeLayout) usetMediaContoller.findViewById(R.id.sdk_media_controller1);

		mLoadBufferTextView.setTextColor(Color.RED);

		vip_hints_one = (TextView) usetMediaContoller.findViewById(R.id.vip_hints_one);
		vip_hints_two = (TextView) usetMediaContoller.findViewById(R.id.vip_hints_two);

		// On the first call no detail has arrived, so purchaseStatus and isDiscount are still
		// false and only a VIP hides the hints here. The poll re-evaluates this every second.
		if (isFee()) {
			vip_hints_one.setVisibility(View.GONE);
			vip_hints_two.setVisibility(View.GONE);
		} else {
			vip_hints_one.setVisibility(View.VISIBLE);
			vip_hints_two.setVisibility(View.VISIBLE);
		}
		/**
		 * 视频缩放比例
		 */
		jjVideoView.scale(1.5F);

		if (null != usetMediaContoller) {
			share = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_video_share);
			share.setOnClickListener(new shareOnClick());

			try {
				// Films show the share button only when discounted. On the first call isDiscount
				// is still false, so it changes only when InitActivity runs again after a detail
				// has loaded.
				if (Integer.parseInt(programType) == 11) {
					if (isDiscount) {
						share.setVisibility(View.VISIBLE);
					} else {
						share.setVisibility(View.INVISIBLE);
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			back = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_back);
			back.setOnClickListener(new backOnClick());

			fullScreen = (ImageButton) usetMediaContoller.findViewById(R.id.sdk_media_controller_direction);
		}

		// The buffer view is handed to the player, and the buffer listeners toggle it as well.
		jjVideoView.setMediaBufferingView(mLoadBufferView); // 缓冲播放加载视图
		jjVideoView.setVideoJjAppKey("YOUR_JJ_APP_KEY");// 嘉嘉悦设置初始化key
		jjVideoView.setVideoJjPageName("com.obrevio.weiyu.tv");// 嘉嘉悦包名
		jjVideoView.setVideoJjType(3);

		mLayout = (RelativeLayout) findViewById(R.id.video_jj_player_root);
		JjVideoRelativeLayout jjVideoRelativeLayout = (JjVideoRelativeLayout) findViewById(R.id.video_jj_layout);
		// Brings the player root to the front of the SDK's layout.
		jjVideoRelativeLayout.setJjToFront(mLayout);

		jjVideoView.setOnJjOutsideLinkClickListener(new VideoJJOnJjOutsideLinkClickListener());
		jjVideoView.setOnJjOpenStart(new VideoJJOnJjOpenStartListener());
		jjVideoView.setOnJjOpenSuccess(new VideoJJOnJjOpenSuccessListener());

		/**
		 * JJ监听
		 */
		jjVideoView.setOnJjBufferStart(new VideoJJOnJjBufferStartListener());
		jjVideoView.setOnJjBufferingUpdateListener(new VideoJJOnJjBufferingUpdateListener());
		jjVideoView.setOnJjBufferComplete(new VideoJJOnJjBufferCompleteListener());
		jjVideoView.setOnJjSeekCompleteListener(new VideoJJOnJjSeekCompleteListener());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rotation drives full screen: landscape adds the flags, and portrait clears them.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			fullscreen(false);
		}
	}

	/**
	 * 切换全屏显示
	 * 
	 * @param enable 是否全屏
	 */
	private void fullscreen(boolean enable) {
		if (enable) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
			// extend past the screen decorations.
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

	private class AnalysisJsonData extends AsyncTask<Void, Void, String> {

		/**
		 * Raw response text. The value "404" is treated as no response.
		 */
		private String content;
		private String data;
		private ResponseCommonBean mResponseCommonBean;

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

		@Override
		protected String doInBackground(Void... params) {
			/**
			 * 使用fastjson解析json字符串
			 */
			if (!content.equals("404")) {
				JSONObject mjson;
				try {
					mjson = JSONObject.parseObject(content);
					if (null != mjson) {
						Logger.i("LocalProgramDetailActivity", "AnalysisJsonData=" + mjson.toString());
						mResponseCommonBean = new ResponseCommonBean(mjson);
						// Only result "0" yields the data string. Any other result or a parse
						// error leaves data null.
						if (mResponseCommonBean.getResult().equals("0")) {
							data = mjson.getString("data");
							return data;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			Message message = new Message();
			Bundle bundle = new Bundle();
			Logger.d("LocalProgramDetailActivity", "onPostExecute" + "  preExcute");
			bundle.putParcelable("response", mResponseCommonBean);
			// The response bean goes into the bundle in both cases, and it is null when parsing
			// failed before the bean was built.
			if (null != result) {
				message.what = 2817;
				bundle.putString("data", result);
				message.setData(bundle);
				Logger.d("LocalProgramDetailActivity" + "onPostExecute");
			} else {
				message.what = 2821;
				message.setData(bundle);
			}

			// Called directly rather than sent, so the handler runs at once within this
			// main-thread callback.
			handler.handleMessage(message);

			Logger.d("LocalProgramDetailActivity", "onPostExecute");
		}
	}

	/**
	 * 优惠码提交
	 */
	private void doCouponuseSubmit() {
		// Offline, only a toast is shown and no request is made.
		if (NetUtils.CheckNetwork(this)) {
			new CommonRequestParams();
			/**
			 * 通用请求参数
			 */
			HashMap<String, String> mRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
			/**
			 * 用户id
			 */
			String uid = appApplication.getUserinfo().getUser_id();

			/**
			 * 节目id
			 */
			String movieId = "";
			// The movie id comes from the first list bean or from the collection entry, and the
			// collection entry wins when both are set. Other launch types leave it empty, which
			// stops here with a toast.
			if (null != listBeanL) {
				movieId = listBeanL.getContentid();
			}

			if (null != myCollectionData) {
				movieId = myCollectionData.getSource_id();
			}
			/**
			 * 影片Id不能为空
			 */
			if (movieId.length() == 0) {
				ToastManager.showToast(this, "影片信息出错!");
				return;
			}

			/**
			 * 优惠码
			 */
			String coupon = tvCinemaPayQuanInput.getText().toString();
			// Codes must be 1 to 20 characters long, so a 21-character entry is rejected before
			// any request.
			if (coupon.length() == 0 || coupon.length() > 20) {
				ToastManager.showToast(this, "请正确输入观影码!");
				return;
			}

			mRequestParamsMap.put("UserId", uid);
			Logger.d("LocalProgramDetailActivity", "UserId=" + uid);

			mRequestParamsMap.put("MovieId", movieId);
			Logger.d("LocalProgramDetailActivity", "MovieId=" + movieId);

			mRequestParamsMap.put("Coupon", coupon);
			Logger.d("LocalProgramDetailActivity", "Coupon=" + coupon);

			RequestParams params = new RequestParams(mRequestParamsMap);

			/**
			 * 优惠码使用
			 */
			ApiConnector.instance().Couponuse(params, new AsyncHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
					super.onFailure(statusCode, headers, error, content);
					rotateloading.setVisibility(View.GONE);
					Logger.d("LocalProgramDetailActivity", "statusCode = " + statusCode);

					if (headers != null) {
						Logger.d("LocalProgramDetailActivity", "headers=" + headers.toString());
					}
					if (error != null) {
						Logger.d("LocalProgramDetailActivity", "error=" + error.toString());
					}
					if (content != null) {
						Logger.d("LocalProgramDetailActivity", "content=" + content);
					}
					// Status 0 is treated as a time-out and sent as message 0.
					if (statusCode == 0) {
						Logger.d("LocalProgramDetailActivity", "网络超时");
						handler.obtainMessage(0).sendToTarget();
					}
					// Any 5xx status sends 500; other statuses only log.
					if (statusCode >= 500 && statusCode < 600) {
						handler.obtainMessage(500).sendToTarget();
					}
				}

				@Override
				public void onFinish() {
					rotateloading.setVisibility(View.GONE);
					super.onFinish();
				}

				@Override
				public void onStart() {
					// The spinner shows for the lifetime of the request, and onFinish hides it.
					rotateloading.setVisibility(View.VISIBLE);
					super.onStart();
				}

				@Override
				public void onSuccess(String content) {
					super.onSuccess(content);

					/**
					 * 数据返回
					 */
					Logger.i("LocalProgramDetailActivity", "content = " + content.toString());
					/* 启动异步任务 */
					if (null == null) {
						// Parsing runs in AnalysisJsonData, which reports to handler.
						AnalysisJsonData mTask = new AnalysisJsonData(content);
						mTask.execute();
					}

				}

			});
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	private void setPurchaceView(boolean b, int code) {
		// b decides watchability and code only the label: with b true, 1 shows the free text, 3
		// the VIP text and any other code the bought text.
		if (b) {
			// 已购买。
			String tmp = this.getString(R.string.purchased);
			switch (code) {
			case 1:// 免费
				tmp = this.getString(R.string.free);
				break;
			case 3:// vip免费
				tmp = this.getString(R.string.free_vip);
				break;
			case 4:
			case 5:
				tmp = this.getString(R.string.purchased);
				break;
			default:
				break;
			}
			localPurchase.setText(tmp);
			localPurchase.setTextAppearance(this, R.style.detail_operation_content_on);
		} else {
			// 未购买
			localPurchase.setText(this.getString(R.string.purchase));
			localPurchase.setTextAppearance(this, R.style.detail_operation_content_normal);
		}
		// Stored after the label, so isFee() and the buy buttons see the new state from now on.
		purchaseStatus = b;
		localPurchaseIcon.setSelected(b);
	}

	public void LocalVipBuyOnClick(View view) {
		Logger.d("LocalProgramDetailActivity", "按钮=>购买");
		if (purchaseStatus) {
			ToastTipBuyed();
		} else {
			goToBuy();
		}

	}
   private class LayoutOnClickListener implements View.OnClickListener{
        /**
         * Template with seven %s slots that ShareManager.formatShareURL fills.
         */
        private String SHARE_URL = "http://www.share.example/share-ul/index.html?a=%s&b=%s&c=%s&d=%s&i=%s&g=%s&v=%s";

        @Override
        public void onClick(View v) {
            // Parsed once for the getters below.
            int type = Integer.parseInt(programType);
            // The first switch picks the platform. The two WeChat cases share right away through
            // WeixinShareManager, with 0 for a friend and 1 for moments.
            switch (v.getId()) {
                case R.id.share_sina:   //新浪微博
                    Logger.i("LocalProgramDetailActivity","分享->新浪微博");
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.SSOSetting(true);
                    break;
                case R.id.share_weixin :    //微信好友
                    Logger.i("LocalProgramDetailActivity","分享->微信好友");
                    platform = ShareSDK.getPlatform(Wechat.NAME);
                    shareContentWebpage = weixinShareManager.new ShareContentWebpage(getShareName(type),getShareDescription(type),getShareUrl(type),R.drawable.icon_tip,null);
                    weixinShareManager.shareByWeixin(shareContentWebpage,0);
                    break;
                case R.id.share_weixin_friends:    //微信朋友圈
                    Logger.i("LocalProgramDetailActivity", "分享->朋友圈");
                    platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    shareContentWebpage = weixinShareManager.new ShareContentWebpage(getShareName(type), getShareDescription(type), getShareUrl(type),R.drawable.icon_tip,null);
                    weixinShareManager.shareByWeixin(shareContentWebpage,1);
                    break;
                case R.id.share_qq_friends:   //QQ好友
                    Logger.i("LocalProgramDetailActivity", "分享->QQ好友");
                    platform = ShareSDK.getPlatform(QQ.NAME);
                    break;
                case R.id.share_qq_zone:    //QQ空间
                    Logger.i("LocalProgramDetailActivity", "分享->QQ空间");
                    platform = ShareSDK.getPlatform(QZone.NAME);
                    break;
            }
            // The second switch sends Sina and QQ shares through ShareSDK. The Sina text joins the
            // title with the share URL cut before "&_c".
            switch (v.getId()) {
                case R.id.share_sina :
                    shareManager.setShareContent(mStrNull, getShareName(type),
                            getShareUrl(type),
                            "@DemoChannel[视频:"+getShareName(type)+"]"+getShareUrl(type).split("&_c")[0]+"(来自于"+getString(R.string.app_name)+"-中文-客户端)",
                            mStrNull,
                            getSharePicture(type), mStrNull, mStrNull, mStrNull,mStrNull,mStrNull,mStrNull,mStrNull);
                    /* 新浪微博逻辑调用 */
                    shareManager.getShareSDK(platform);
                    break;
                case R.id.share_qq_friends:
                case R.id.share_qq_zone:
                    shareManager.setShareContent(mStrNull, getShareName(type),getShareUrl(type),getShareDescription(type),mStrNull,getSharePicture(type),mStrNull, mStrNull,mStrNull,mStrNull,mStrNull,mStrNull,mStrNull);
                    shareManager.getShareSDK(platform);
                    break;
            }
            // The popup closes after every tap, whether or not anything was shared.
            sharePopupWindow.dismiss();
        }

        /**
         * 根据不同的业务场景获取分享标题
         */
        private String getShareName(int type) {
            // Same selection rule as play records: the selected series episode or the first one,
            // and the selected variety row or the whole show.
            String sharename = "";
            switch (type) {
                case 11:
                    sharename = localProgramDetail.getTitle();
                    break;
                case 12:
                    int mPostion = dramaSeriesAdapter.getSelectedPosition();
                    if (mPostion < 0) {
                        sharename = localDramaDetail.getList().get(0).getTitle();
                    } else {
                        sharename = localDramaDetail.getList().get(mPostion).getTitle();
                    }
                    break;
                case 13:
                    int position = GetRecommendPosition();
                    if (position < 0) {
                        sharename = localDramaDetail.getTitle();
                    } else {
                        sharename = localDramaDetail.getList().get(position).getTitle();
                    }
                    break;
            }
            return sharename;
        }

        /**
         * 根据不同的业务场景获取分享描述信息
         */
        private String getShareDescription(int type) {
            String shareDescripton = "";
            // QQ gets a fixed description. Other platforms get the director field of the same item
            // that getShareName picks.
            if (platform.getName().equals(QQ.NAME)) {
                shareDescripton = "DemoVideo";
            } else {
                switch (Integer.parseInt(programType)) {
                    case 11:
                        shareDescripton = localProgramDetail.getDirector();
                        break;
                    case 12:
                        int position = dramaSeriesAdapter.getSelectedPosition();
                        if(position < 0){
                            shareDescripton = localDramaDetail.getList().get(0).getDirector();
                        }else{
                            shareDescripton = localDramaDetail.getList().get(position).getDirector();
                        }
                        break;
                    case 13:
                        int postion = GetRecommendPosition();
                        if (postion < 0) {
                            shareDescripton = localDramaDetail.getDirector();
                        } else {
                            shareDescripton = localDramaDetail.getList().get(postion).getDirector();
                        }
                        break;
                }
            }
            return shareDescripton;
        }

        private String getSharePicture(int type) {
            String sharePicture = "";
            switch (Integer.parseInt(programType)) {
                case 11:
                    sharePicture = localProgramDetail.getThumb();
                    break;
                case 12:
                    int position = dramaSeriesAdapter.getSelectedPosition();
                    if (position < 0) {
                        sharePicture = localDramaDetail.getList().get(0).getThumb();
                    } else {
                        sharePicture = localDramaDetail.getList().get(position).getThumb();
                    }
                    break;
                case 13:
                    int position1 = GetRecommendPosition();
                    if (position1 < 0) {
                        sharePicture = localDramaDetail.getThumb();
                    } else {
                        sharePicture = localDramaDetail.getList().get(position1).getThumb();
                    }
                    break;
            }
            return sharePicture;
        }

        private String getShareUrl(int type) {
            // formatShareURL stores its result inside shareManager, so getmStrShareUrl must follow
            // it directly. Type "1" is sent for films and "2" for series and variety.
            String shareUrl = "";
            switch(Integer.parseInt(programType)){
                case 11:
                    String mStrDirector = "";
                    if (!platform.getName().equals(QQ.NAME)) {
                        mStrDirector = localProgramDetail.getDirector();
                    }
                    shareManager.formatShareURL(SHARE_URL, "1", getSubURL(localProgramDetail.getDownloadurl()),
                            localProgramDetail.getTitle(), localProgramDetail.getPv(),"", "");
                    shareUrl =  shareManager.getmStrShareUrl();
                    break;
                case 12:
                    LocalDramaDetailSeries Mseries = null;
                    String mStrDirector2 = "";
                    int mPostion = dramaSeriesAdapter.getSelectedPosition();
                    if (mPostion < 0) {
                        Mseries = localDramaDetail.getList().get(0);
                    } else {
                        Mseries = localDramaDetail.getList().get(mPostion);
                    }
                    if (!platform.getName().equals(QQ.NAME)) {
                        mStrDirector2 = Mseries.getDirector();
                    }
                    // Series add the total episode count as the last value.
                    shareManager.formatShareURL(SHARE_URL, "2", getSubURL(Mseries.getDownloadurl()), Mseries.getTitle(),
                            Mseries.getPv(), "",localDramaDetail.getAllvideonum());
                    shareUrl = shareManager.getmStrShareUrl();
                    break;
                case 13:
                    LocalDramaDetailSeries Mseries2 = null;
                    String mStrDirector3 = "";
                    int position = GetRecommendPosition();
                    if (position < 0) {
                        if (!platform.getName().equals(QQ.NAME)) {
                            mStrDirector3 = localDramaDetail.getDirector();
                        }
                        shareManager.formatShareURL(SHARE_URL, "2", getSubURL(localDramaDetail.getDownloadurl()), localDramaDetail.getTitle(),
                                localDramaDetail.getPv(), "", localDramaDetail.getAllvideonum());
                        shareUrl = shareManager.getmStrShareUrl();
                    } else {
                        Mseries2 = localDramaDetail.getList().get(position);
                        if (!platform.getName().equals(QQ.NAME)) {
                            mStrDirector3 = Mseries2.getDirector();
                        }
                        shareManager.formatShareURL(SHARE_URL, "2",
                                getSubURL(Mseries2.getDownloadurl()), Mseries2.getTitle(),
                                Mseries2.getPv(), "", localDramaDetail.getAllvideonum());
                        shareUrl = shareManager.getmStrShareUrl();
                    }
                    break;
            }
            return shareUrl;
        }
    }
    // 加入收藏(点播)
    private class AsyncTaskLocalVodAddCollect extends AsyncTask<Void, Void, Boolean> {

        private JSONObject jsonObject;

        public AsyncTaskLocalVodAddCollect(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Result "1" means failure; "0" and any other value count as success.
            boolean executeSuccessed = true;

            reqMsg = JSON.toJavaObject(this.jsonObject, ReqMsg.class);
            if (reqMsg == null) {
                executeSuccessed = false;
            } else {
                reqMsg.getSeqNo();
                String result = reqMsg.getResult();
                String message = reqMsg.getMessage();
                if ("0".equals(result)) {// Add collect success.

                } else if ("1".equals(result)) {
                    executeSuccessed = false;

                    Logger.d("LocalProgramDetailActivity", "message = " + message);
                } else {

                }
            }

            return executeSuccessed;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            // Success confirms the collected state with a toast. Failure reverts to not collected
            // and undoes the earlier local icon update.
            if (aBoolean) {
                Toast.makeText(getApplicationContext(), getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                collectStatus = true;
                localCollectIcon.setSelected(true);
                locaCcollectContent.setTextAppearance(LocalProgramDetailActivity.this, R.style.detail_operation_content_on);
            } else {
                collectStatus = false;
                localCollectIcon.setSelected(false);
                locaCcollectContent.setTextAppearance(LocalProgramDetailActivity.this, R.style.detail_operation_content_normal);
            }
        }
    }

    // 取消收藏(点播)
    private class AsyncTaskLocalVodDelCollect extends AsyncTask<Void, Void, Boolean> {

        private JSONObject jsonObject;

        public AsyncTaskLocalVodDelCollect(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean executeSuccessed = true;

            reqMsg = JSON.toJavaObject(this.jsonObject, ReqMsg.class);
            if (reqMsg == null) {
                executeSuccessed = false;
            } else {
                reqMsg.getSeqNo();
                String result = reqMsg.getResult();
                final String message = reqMsg.getMessage();
                if ("0".equals(result)) {// Delete collect success.

                } else if ("1".equals(result)) {
                    // The server message is toasted on the UI thread, since this code runs in the
                    // background.
                    executeSuccessed = false;
                    // Toast 只能在主线程显示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {

                }
            }

            return executeSuccessed;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Success confirms removal with a toast; failure shows the collected state again.
            if (result) {
                Toast.makeText(getApplicationContext(), getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                collectStatus = false;
                localCollectIcon.setSelected(false);
                locaCcollectContent.setTextAppearance(LocalProgramDetailActivity.this, R.style.detail_operation_content_normal);
            } else {
                collectStatus = true;
                localCollectIcon.setSelected(true);
                locaCcollectContent.setTextAppearance(LocalProgramDetailActivity.this, R.style.detail_operation_content_on);
            }
        }
    }

    /**
     * 剧集弹窗点击监听器
     */
    private class DramaSeriesPopupWindowOnItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Highlights the episode in both the grid and the horizontal list, shows its details and
         * plays it. The popup stays open.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            /**
             * 更新弹窗剧集的选中状态
             */
            dramaSeriesSeeMoreGridViewAdapter.notifyDataSetChanged(position);
            /**
             * 更新剧集列表状态
             */
            dramaSeriesAdapter.notifyDataSetChanged(position);
            /** 更新数据源 */
            SetLocalDramSeriesByPosition(dramaDetailSeries,position);
            /** 播放所选剧集 */
            PlayFilm(localDramaDetail, position);
        }

    }

    /** 根据请求的相应url返回的响应进行播放 **/
    private class AsyncTaskGetRealUrl extends AsyncTask<Void, Void, VodRealUrlEntity> {

        private JSONObject jsonObject;

        private String programName;

        public AsyncTaskGetRealUrl(JSONObject jsonObject, String name) {
            this.jsonObject = jsonObject;
            this.programName = name;
        }

        @Override
        protected VodRealUrlEntity doInBackground(Void... voids) {
            /** 将json对象转换成VodRealUrlEntity实体类 */
            vodRealUrlEntity = JSON.toJavaObject(this.jsonObject, VodRealUrlEntity.class);
            // A null parse returns null. Only result "0" returns the entity; other results log and
            // return null.
            if (vodRealUrlEntity == null) {
                vodRealUrlEntity = null;
            } else {
                vodRealUrlEntity.getSeqNo();
                String result = vodRealUrlEntity.getResult();
                String message = vodRealUrlEntity.getMessage();
                if ("0".equals(result)) {
                    /** 返回正常 */
                    return vodRealUrlEntity;
                } else {
                    Logger.e("LocalProgramDetailActivity", "message = " + message);
                    return null;
                }
            }
            return vodRealUrlEntity;
        }

        @Override
        protected void onPostExecute(VodRealUrlEntity vodRealUrlEntity) {
            super.onPostExecute(vodRealUrlEntity);
            // Nothing plays when the lookup failed.
            if (vodRealUrlEntity == null) {
                return;
            }
            /** 调用方法播放 */
            PlayFilm(vodRealUrlEntity, programName);
        }
    }

	private class ReplyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			tucaoPopupWindowReplyIcon.setPressed(true);

			// Uses the comment selected when its row was tapped.
			int position = commentAdapter.getItemSelected();

			String loginStatus = appApplication.GetLoginStatus();
			if ("0".equals(loginStatus)) {
				String userId = commentLists.get(position).getUser_id();
				// User id "0" marks an anonymous comment, which cannot be replied to.
				if ("0".equals(userId)) {
					Toast.makeText(LocalProgramDetailActivity.this,
							getString(R.string.anonymous_users_cannot_reply),
							Toast.LENGTH_SHORT).show();
				} else {
					CommentReplyPopupWindowGetInstance();
					commentReplyPopupWindow.showAtLocation(
							pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
				}
			} else {
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.please_log_in_first),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	private class AsyncTaskLocalCommentReply extends
			AsyncTask<Void, Void, Integer> {

		String seqNo;
		String result;
		String message;
		private JSONObject jsonObject;

		public AsyncTaskLocalCommentReply(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			sendMessageEntity = JSON.toJavaObject(jsonObject,
					SendMessageEntity.class);
			// Returns -1 on a parse failure, 1 for result "1", and 0 for "0" or any other result.
			if (sendMessageEntity == null) {
				return -1; // error
			}

			seqNo = sendMessageEntity.getSeqNo();
			result = sendMessageEntity.getResult();
			message = sendMessageEntity.getMessage();
			if ("0".equals(result)) {
				return 0;
			} else if ("1".equals(result)) {
				return 1;
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i("LocalProgramDetailActivity", "影片评论->回复完成");
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.comment_reply_complete),
						Toast.LENGTH_SHORT).show();
				if (commentReplyPopupWindow != null) {
					commentReplyPopupWindow.dismiss();
				}

				// Adds one to the selected comment's reply count and redraws it as selected.
				int position = commentAdapter.getItemSelected();
				UpdateCommentList(UPDATE_COMMENT_REPLAY, position);
				commentAdapter.notifyDataSetChanged(position);
				break;
			case 1:
				if (commentReplyPopupWindow != null) {
					commentReplyPopupWindow.dismiss();
				}
				break;
			default:
				break;
			}
		}

	}

	private class CommentOnClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {

			CommentPopupWindowGetInstance();
			// Shows at the bottom, anchored to the tapped input field, and moves focus into the
			// popup's own field.
			commentPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			commentPopupWindowEditText.setFocusable(true);
			commentPopupWindowEditText.setFocusableInTouchMode(true);
			commentPopupWindowEditText.requestFocus();

			// The keyboard is requested 200 ms later, on a Timer thread, after the popup has been
			// shown.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) commentPopupWindowEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(commentPopupWindowEditText, 0);
				}
			}, 200);

		}

	}

	private class CommentPopupWindowSendMessage implements OnClickListener {

		@Override
		public void onClick(View v) {
			String sendMessage = commentPopupWindowEditText.getText()
					.toString();
			// Empty input only shows a prompt.
			if (sendMessage != null && !"".equals(sendMessage)) {
				AsyncLocalCommentSendMessage(contentid, sendMessage);
			} else {
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.please_enter_comments),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class AsyncTaskLocalCommentSendMessage extends
			AsyncTask<Void, Void, Integer> {

		String seqNo;
		String result;
		String message;
		private JSONObject jsonObject;

		public AsyncTaskLocalCommentSendMessage(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			sendMessageEntity = JSON.toJavaObject(jsonObject,
					SendMessageEntity.class);
			if (sendMessageEntity == null) {
				return -1; // error
			}

			seqNo = sendMessageEntity.getSeqNo();
			result = sendMessageEntity.getResult();
			message = sendMessageEntity.getMessage();
			if ("0".equals(result)) {
				return 0;
			} else if ("1".equals(result)) {
				return 1;
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Success closes and clears the popup; the new comment is not added to commentLists.
			switch (result) {
			case 0:
				Logger.i("LocalProgramDetailActivity", "影片(本地)评论完成");
				Toast.makeText(LocalProgramDetailActivity.this,
						getString(R.string.comment_complete_waiting_checked),
						Toast.LENGTH_SHORT).show();
				if (commentPopupWindow != null) {
					commentPopupWindow.dismiss();
				}
				commentPopupWindowEditText.setText("");
				break;
			default:
				break;
			}
		}

	}

	private class AsyncTaskLocalProgramTuCaoInfo extends
			AsyncTask<Void, Void, Integer> {

		private JSONObject jsonObject;

		public AsyncTaskLocalProgramTuCaoInfo(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Writes the shared commentEntity field, which onPostExecute reads.
			commentEntity = JSON.toJavaObject(jsonObject, CommentEntity.class);
			if (commentEntity == null) {
				return -1; // error
			}

			commentEntity.getSeqNo();
			String result = commentEntity.getResult();
			String message = commentEntity.getMessage();

			// Result "1" means no comments. "0" and other results go on to read the data.
			if ("0".equals(result)) {
				return 0;
			} else if ("1".equals(result)) {
				Logger.e("LocalProgramDetailActivity", "点播(本地)->吐槽->Message = "
						+ message);
				return 1; // 无评论数据
			} else {
				return 0;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			case 0:
				Logger.i("LocalProgramDetailActivity", "影片评论(本地)信息获取完成");
				// A new adapter is built on the new list so the view follows the replaced
				// reference.
				commentData = commentEntity.getData();
				if (commentData != null) {
					InitCommentData(commentData);
					commentAdapter = new CommentAdapter(commentLists,
							LocalProgramDetailActivity.this);
					tuCaoListView.setAdapter(commentAdapter);
				} else {
					Logger.e("LocalProgramDetailActivity", "评论 -> commentData 数据为 Null!");
					tucaoTitleNums.setText(String.format(
							getResources().getString(R.string.tucao_title_nums),
							Integer.toString(0)));
				}
				break;
			case 1:
				tucaoTitleNums.setText(String.format(
						getResources().getString(R.string.tucao_title_nums),
						Integer.toString(0)));
				break;
			default:
				break;
			}
			// Runs for every outcome, -1 included. On the success path, this is where the detail
			// page first becomes visible.
			rotateloading.setVisibility(View.GONE);
			pullRefreshScrollView.setVisibility(View.VISIBLE);
		}

	}

	private class AsyncTaskLocalProgramDetailInfo extends
			AsyncTask<String, Void, Boolean> {

		private JSONObject jsonObject;

		public AsyncTaskLocalProgramDetailInfo(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		@Override
		protected Boolean doInBackground(String... params) {

			// The type comes from execute(programType).
			if (params[0] == null || "".equals(params[0])) {
				Logger.e("LocalProgramDetailActivity", "AsyncTask 本地视频源出错!");
				return false;
			} else {
				// Films parse as LocalProgramEntity, series and variety as LocalDramaEntity. Any
				// other type still returns true with nothing parsed.
				switch (Integer.parseInt(params[0])) {
				case 11:
					localProgramEntity = JSON.toJavaObject(jsonObject,
							LocalProgramEntity.class);
					if (localProgramEntity == null) {
						Logger.e("LocalProgramDetailActivity", "电影Json解析出错！");
						return false;
					}
					break;
				case 12:
					localDramaEntity = JSON.toJavaObject(jsonObject,
							LocalDramaEntity.class);
					if (localDramaEntity == null) {
						Logger.e("LocalProgramDetailActivity", "电视剧Json解析出错！");
						return false;
					}
					break;
				case 13:
					localDramaEntity = JSON.toJavaObject(jsonObject,
							LocalDramaEntity.class);
					if (localDramaEntity == null) {
						Logger.e("LocalProgramDetailActivity", "综艺Json解析出错！");
						return false;
					}
					break;
				default:
					break;
				}
				return true;
			}

		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				Logger.i("LocalProgramDetailActivity", "本地详细信息获取完成");
				// The first switch stores the detail and fills the header; the second starts
				// playback.
				switch (Integer.parseInt(programType)) {
				case 11: // 电影
					localProgramDetail = localProgramEntity.getData();
					if (localProgramDetail == null) {
						Logger.e("LocalProgramDetailActivity", "本地->电影信息为空 !");
					} else {
						SetNormalMovieDetail(localProgramDetail);
					}
					break;
				case 12: // 电视剧
					localDramaDetail = localDramaEntity.getData();
					if (localDramaDetail == null) {
						Logger.e("LocalProgramDetailActivity", "本地->电视剧信息为空 !");
					} else {
						// Series need episodes for the adapter, header and downloads. Without
						// episodes, none of these is set.
						dramaDetailSeries = GetLocalDramaDetailSeries(localDramaDetail);
						if (dramaDetailSeries == null
								|| dramaDetailSeries.isEmpty()) {
							Logger.e("LocalProgramDetailActivity", "本地->电视剧无剧集信息 !");
						} else {
							SetDramaSeriesAdapter(dramaDetailSeries);
							SetNormalSeriesDetail(localDramaDetail);
							InitDownloadInfo(dramaDetailSeries);
						}
					}
					break;
				case 13: // 综艺
					localDramaDetail = localDramaEntity.getData();
					if (localDramaDetail == null) {
						Logger.e("LocalProgramDetailActivity", "本地->综艺信息为空 !");
					} else {
						// Variety details are shown even when the episode list is empty, while
						// drama details are set only when episodes exist.
						SetNormalVarietyDetail(localDramaDetail);
						dramaDetailSeries = GetLocalDramaDetailSeries(localDramaDetail);
						if (dramaDetailSeries == null
								|| dramaDetailSeries.isEmpty()) {
							Logger.e("LocalProgramDetailActivity", "本地->综艺无列表信息 !");
						} else {
							// The inline recommendations here are the first three episodes.
							VarietyInitRecommendData(dramaDetailSeries, "normal");
							SetRecommendAdapter(programType, "normal");
							InitDownloadInfo(dramaDetailSeries);
						}
					}
					break;
				default:
					break;
				}
				// Playback runs only after the first switch, because case 12 relies on
				// dramaDetailSeries and dramaSeriesAdapter being set there. A missing detail, or a
				// series without episodes, plays nothing.
				switch (Integer.parseInt(programType)) {
				// Films play their own video.
				case 11:
					if (localProgramDetail != null) {
						PlayFilm(localProgramDetail);
					}
					break;
				case 12:
					if (localDramaDetail == null || dramaDetailSeries == null
							|| dramaDetailSeries.isEmpty()) {
						break;
					}
					int position = GetDramaSeriesPosition(localDramaDetail);
					// A negative position, or one not below the list size, falls back to the
					// first episode, which is both highlighted and played.
					if (position < 0
							|| position >= dramaDetailSeries.size()) {
						dramaSeriesAdapter.notifyDataSetChanged(0);
						PlayFilm(localDramaDetail, 0); // 播放电视剧(本地)
					} else {
						dramaSeriesAdapter.notifyDataSetChanged(position);
						PlayFilm(localDramaDetail, position); // 播放电视剧(本地)
					}
					break;
				case 13:
					// Variety shows play the show's own video, with position -1.
					if (localDramaDetail != null) {
						PlayFilm(localDramaDetail, -1); // 播放综艺节目
					}
					break;
				default:
					break;
				}

				recommendListview.setFocusable(false);
				// Comments always restart at page 1 and are fetched only after the details
				// succeed. On failure the spinner is hidden and the scroll view shown instead.
				commentCurPage = 1;
				AsyncLocalProgramTuCaoInfo(contentid, commentCurPage,
						COMMENT_LIMIT); // 吐槽信息获取
			} else {
				// After a failed parse, the page is revealed without comments.
				rotateloading.setVisibility(View.GONE);
				pullRefreshScrollView.setVisibility(View.VISIBLE);
			}
		}

	}
	
	private class AsyncTaskLocalCommentZan extends AsyncTask<Void ,Void ,Integer>{
		String seqNo = "";
		String result = "";
		String message = "" ;
		private JSONObject jsonObject = null ;
		private int position;
		
        public AsyncTaskLocalCommentZan(JSONObject jsonObject, int position) {
        	this.jsonObject = jsonObject ;
        	this.position = position;
        }
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			// Result "0" is success. Anything else, unknown codes included, counts as failure (1).
			reqMsg = JSON.toJavaObject(jsonObject,  ReqMsg.class);
			
			if (reqMsg == null) {
				return -1;
			} else {
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				
				if ("0".equals(result)) {
					return 0;
				} else if ("1".equals(result)) {
					return 1;
				} else {
					return 1;
				}
			}
		}
		
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            switch (result) {
            case 0:   // 影片（本地）评论->点赞成功!
            	Logger.i("LocalProgramDetailActivity", "影片(本地)评论->已点赞");
            	
            	Toast.makeText(LocalProgramDetailActivity.this , getString(R.string.comment_zan_complete), Toast.LENGTH_SHORT).show();
            	// The position is the one liked, taken when the like was clicked; the selection
            	// stays on whatever item is selected now.
            	UpdateCommentList(UPDATE_COMMENT_ZAN, position);
            	commentAdapter.notifyDataSetChanged(commentAdapter.getItemSelected());
            	break;
            default:
            	break;
            }
		}
	}
	
	/**
	 * 点赞
	 *
	 */
	private class ZanOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			tucaoPopupWindowZanIcon.setPressed(true);
			// 执行点赞处理 ---- start
			if (tuCaoPopupWindow != null) {
				// The popup closes before any check is made.
				tuCaoPopupWindow.dismiss();
			}
			
			// Position of the tapped comment, set by TuCaoListViewOnItemClickListener.
			int position = commentAdapter.getItemSelected();
			String loginStatus = appApplication.GetLoginStatus();
			
			if ("0".equals(loginStatus)) { // 已登录
				String userId = commentLists.get(position).getUser_id();
				
				if ("0".equals(userId)) { // 匿名用户？无法点赞！
					Toast.makeText(LocalProgramDetailActivity.this , getString(R.string.anonymous_users_cannot_zan), Toast.LENGTH_SHORT).show();
				} else {
					String commentId = commentLists.get(position).getComment_id();
			    	 // 执行点赞处理 !
					AsyncLocalCommentZan(commentId, position);
				}
			} else {
				Toast.makeText(LocalProgramDetailActivity.this , getString(R.string.please_log_in_first), Toast.LENGTH_SHORT).show();
			}
			// 执行点赞处理 ---- end
		}
	}
	
	/**
	 * 吐槽内容ListView -- 点击事件监听
	 *
	 */
	private class TuCaoListViewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 吐槽PopWindow显示
			commentAdapter.notifyDataSetChanged(position);

			// The popup's geometry comes from the tapped row and its reply area.
			LinearLayout tucaoReplyLinearLayout = (LinearLayout) view.findViewById(R.id.tucao_item_user_reply);
			int left = view.getLeft();
			int right = view.getRight();
			int top = view.getTop();
			int bottom = view.getBottom();
			int tucaoReplyTop = tucaoReplyLinearLayout.getTop();
			int tucaoReplyBottom = tucaoReplyLinearLayout.getBottom();

			TuCaoPopupWindowGetInstance();
			// Example: a 1080-pixel-wide row and a 400-pixel-wide popup give x_off 340, which
			// centres the popup.
			int x_off = ((right - left) - tuCaoPopupWindowWidth) / 2;

			// The negated value lifts the popup from below the row. Example: row 300, reply area
			// 60 and popup 100 give y_off 230, so the popup's top sits 230 pixels above the row's
			// bottom.
			int y_off = ((bottom - top) + (tucaoReplyBottom - tucaoReplyTop) + tuCaoPopupWindowHeight) / 2;
			tuCaoPopupWindow.showAsDropDown(view, x_off, (y_off * -1));
		}
	}

	/**
	 * 影片推荐内容（查看更多）ListView -- 点击事件监听
	 *
	 */
	private class RecommendSeeMoreListviewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (Integer.parseInt(programType)) {
				case 13:
					// See-more row i is episode i, so position indexes the episode list directly;
					// the inline list's selection is cleared.
					PlayFilm(localDramaDetail, position);

					recommendSeeMoreAdapterB.notifyDataSetChanged(position);
					recommendAdapterB.notifyDataSetChanged(-1);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 影片推荐内容ListView -- 点击事件监听
	 *
	 */
	private class RecommendListviewOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (Integer.parseInt(programType)) {
				case 13:
					// The inline rows are the first three episodes, so position is also the
					// episode index.
					PlayFilm(localDramaDetail, position);
					recommendAdapterB.notifyDataSetChanged(position);

					// The see-more adapter exists only once the popup has been built.
					if (recommendSeeMore != null) {
						recommendSeeMoreAdapterB.notifyDataSetChanged(-1);
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 影片剧集ListView -- 点击事件监听
	 *
	 */
	private class DramaSeriesOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Selection, header and playback all follow the tapped episode.
			dramaSeriesAdapter.notifyDataSetChanged(position);
			SetLocalDramSeriesByPosition(dramaDetailSeries, position);
			PlayFilm(localDramaDetail , position);
		}
	}
	
	/**
	 * 下载ListView -- 点击事件监听
	 */
	private class DownloadPopupWindowOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggles the chosen state, then hands the list back to the adapter and redraws.
			UpdateDownloadInfo(position);
			downloadGridViewAdapter.updateDownloadList(downloadInfoLists);
			downloadGridViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 下载 -> 图标
	 * 
	 *   下载信息PopupWindow正在显示时先关闭，再通知界面处理
	 *
	 */
	private class DownloadOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The popup closes first; the downloads run when the handler processes the message.
			if (downloadInfoPopupWindow.isShowing()) {
				downloadInfoPopupWindow.dismiss();
			} 
			
			mUIHandler.sendEmptyMessage(DOWNLOAD_DRAMA_SERIES);
		}
	}
	
	/**
	 * 本地影片播放记录上报 -- 结果处理
	 */
	private class AsyncTaskLocalPlayedTimes extends AsyncTask<Void , Void , Integer> {
		String seqNo = "";
		String result = "";
		String message = "";
		private JSONObject jsonObject = null ;
		
        public AsyncTaskLocalPlayedTimes(JSONObject jsonObject) {
        	this.jsonObject = jsonObject ;
        }
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			// Only logs. Results 1 and -1 are ignored.
			reqMsg = JSON.toJavaObject(jsonObject, ReqMsg.class);
			
			if (reqMsg == null) {
				return -1;
			} else {
				seqNo = reqMsg.getSeqNo();
				result = reqMsg.getResult();
				message = reqMsg.getMessage();
				
				if ("0".equals(result)) {
					return 0;
				} else if ("1".equals(result)) {
					return 1;
				} else {
					return 0;
				}
			}
		}
		
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            switch (result) {
            case 0: // 记录上报完成
                Logger.d("LocalProgramDetailActivity", "影片(本地)播放记录上报完成!");
            	break;
            default:
            	break;
            }
		}
	}
	
	private class AsyncTaskLocalProgramMoreTuCaoInfo extends AsyncTask<Void ,Void ,Integer>{
		
		private JSONObject jsonObject = null ;
		
        public AsyncTaskLocalProgramMoreTuCaoInfo(JSONObject jsonObject) {
        	this.jsonObject = jsonObject ;
        }
		
		@Override
		protected Integer doInBackground(Void... params) {
			
			// There is no result check: the task always returns 0, and onPostExecute tests the
			// entity for null.
			commentMoreEntity = JSON.toJavaObject(jsonObject, CommentEntity.class);
				
			return 0;
		}
		
		@Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            
            switch (result) {
            case 0: // 影片(更多评论)数据获取完成!
            	Logger.d("LocalProgramDetailActivity", "影片(更多)评论更多息获取完成");
            	
            	if (commentMoreEntity != null) {
            		commentMoreData = commentMoreEntity.getData();
            		
            		if (commentMoreData != null) {
            			LoadMoreCommentData(commentMoreData);
            			
            			// Builds a new adapter on the grown list and selects the first row.
            			commentAdapter = new CommentAdapter(commentLists, LocalProgramDetailActivity.this);
            			tuCaoListView.setAdapter(commentAdapter);
            			commentAdapter.notifyDataSetChanged(0);
            		} else {
            			Logger.e("LocalProgramDetailActivity", "评论 -> commentMoreData 数据为 Null!");
            		}
            	} else {
            		Logger.e("LocalProgramDetailActivity", "评论 -> commentMoreInfo 数据为 Null!");
            	}
            	// Released whether or not data arrived, so the list can be pulled again.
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
	 * 下拉刷新 -> 加载更多评论
	 *
	 */
	private class ScrollViewOnRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

		@Override
		public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			// Every pull at the bottom leads here.
			LoadMoreCommentInfo(contentid);
		}
	}
}
