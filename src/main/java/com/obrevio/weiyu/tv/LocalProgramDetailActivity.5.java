package com.obrevio.weiyu.tv;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.victor.loading.rotate.RotateLoading;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterA;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterB;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CommentData;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.RecommendInfoA;
import com.obrevio.weiyu.tv.bean.RecommendInfoB;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.HorizontalListView;
import com.obrevio.weiyu.tv.view.ListView_xjnt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for a local program (film, series or variety). The Set*Detail methods fill the
 * shared header views, and the fields below hold comment paging state and the recommendation
 * lists.
 */
public class LocalProgramDetailActivity extends BaseActivity {

    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    /**
     * 应用全局类对象
     */
    private AppApplication appApplication;

    /* 本地内容详细信息 */
    private LocalProgramDetail localProgramDetail = null;

    /**
     * Set by the Set*Detail methods from localProgramDetail. It keeps its previous value if
     * reading the flag throws.
     */
    private boolean isDiscount;

    /**
     * Parsed from localProgramDetail.getMvalue(). It keeps its previous value when that string is
     * null or not a number.
     */
    private double mValue;

    /* 是否需要购买Flag */
    private int iPurchase;

    private ImageView localCollectIcon;

    private TextView locaCcollectContent;

    /**
     * Only ever switched to true in the shown code, when the server's collect field is "1".
     */
    private boolean collectStatus = false;

    private TextView localName;
    private ImageView localPost;
    private TextView localPlayTimes;
    private TextView localType;
    private TextView localShow;
    private TextView localActor;
    private TextView localArea;
    private TextView localBriefIntroduction;

    private LocalDramaSeriesAdapter dramaSeriesAdapter;
    private HorizontalListView dramaSeriesListView;
    private TextView dramaSeriesUpdateInfo;

    private ListView_xjnt recommendListview;
    private ListView recommendSeeMoreListView;

    private List<CommentDetail> commentLists = new ArrayList<>();
    private int commentCurPage = 1;
    private int commentTotalPage = 0;
    private int commentCurCount = 0;
    private int commentTotalCount = 0;
    /**
     * Running sum of per-page counts across every SetCommentInfo call. It is not reset there.
     */
    private int commentTitleNums = 0;


    // 发送评论
    private EditText commentPopupWindowEditText;
    private ImageButton commentPopupWindowSend;

    private PullToRefreshScrollView pullRefreshScrollView; // 下拉刷新ScrollView
    private RotateLoading rotateloading; // 视频详情页等待刷新动画image

    private TextView tucaoTitleNums;// 吐槽总数

    private PopupWindow commentPopupWindow;

    private int mScreenWidth;
    private int mScreenHeight;


    // ///////////////////////发表评论//////////////////////////////////
    private class CommentPopupWindowSendMessage implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String sendMessage = commentPopupWindowEditText.getText().toString();
            // toString() on the editable yields "" for an empty box. Whitespace-only text is not
            // "" and is sent as-is.
            if (sendMessage == null || "".equals(sendMessage)) {
                Toast.makeText(LocalProgramDetailActivity.this,
                        getString(R.string.please_enter_comments), Toast.LENGTH_SHORT).show();
            } else {
                AsyncLocalCommentSendMessage(contentid, sendMessage);
            }
        }

    }

    private void SetNormalMovieDetail(LocalProgramDetail program) {
        // Holds 2 while the fields below are filled. It is then replaced by the server's purchase
        // code before setPurchaceView runs.
        iPurchase = 2;
        localName.setText(program.getTitle());
        imageLoader.displayImage(program.getThumb(), localPost, options);
        localPlayTimes.setText(program.getPv());
        localType.setText(program.getShow_type());
        localShow.setText("");
        localBriefIntroduction.setText(program.getDirector());
        // A null field or an unparsable value is caught and logged. The fields assigned before the
        // failure keep their new values, and the rest keep their old ones.
        try {
            isDiscount = localProgramDetail.isDiscount();
            mValue = Double.parseDouble(localProgramDetail.getMvalue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        /* 是否收藏字段 */
        if ("1".equals(program.getCollect())) {
            collectStatus = true;
            localCollectIcon.setSelected(true);
            locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
        }
        iPurchase = program.getVideo_is_buy();
        // The flag is true only for purchase codes 1, 3 and 4. The raw code is passed as well.
        setPurchaceView(iPurchase == 1 || iPurchase == 4 || iPurchase == 3 ? true : false,
                iPurchase);
    }

    private void SetNormalSeriesDetail(LocalDramaDetail dramaDetail) {
        try {
            // Only the string "1" counts as discounted. A null flag throws here and is caught
            // below.
            isDiscount = localProgramDetail.getDiscountflag().equals("1") ? true : false;
            mValue = Double.parseDouble(localProgramDetail.getMvalue());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String videoNum = dramaDetail.getVideonum();
        String allVideoNum = dramaDetail.getAllvideonum();
        // Equal counts show the "all" form, e.g. "38" plus the suffix. Otherwise both numbers go
        // into the update template, e.g. 25 and 38. videonum must not be null.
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

    private void AsyncLocalProgramRecommendInfo() {
        String loginstatus = appApplication.GetLoginStatus();
        HashMap<String, String> requestParamsMap;
        // Only the exact string "0" passes true. null or any other status passes false.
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
                        // The parsed object is handed to the task. Its doInBackground always
                        // returns true, so recommendations are always populated once a response
                        // arrives.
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
        // Page and Limit are sent as decimal strings. From is always "1".
        requestParamsMap.put("Contentid", contentid);
        requestParamsMap.put("Page", Integer.toString(page));
        requestParamsMap.put("Limit", Integer.toString(limit));
        requestParamsMap.put("From", "1");
        ApiConnector.instance().ProgramTuCaoInfo(new RequestParams(requestParamsMap),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // On failure, swap the spinner for the content so the page is not left
                        // loading.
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
     * Returns the index of the first entry whose contentid equals the drama's own contentid. For
     * example, id "B" in entries A, B, C gives 1. A null drama, a null id, a null or empty list,
     * or no match gives -1.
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
        protected Boolean doInBackground(Void... arg0) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Log.i("LocalProgramDetailActivity", "影片推荐信息获取完成");
                // Both calls use the fixed sample values in InitRecommendData, keyed by
                // programType. The response is not read.
                InitRecommendData(programType, "normal");
                SetRecommendAdapter(programType, "normal");
            }
        }
    }

    /**
     * Totals and the counter update before the list is replaced. The clear runs on the old list
     * object.
     */
    private void InitCommentData(CommentData commentData) {
        commentLists.clear();
        SetCommentInfo(commentData);
        commentLists = commentData.getList();
    }

    private void SetCommentInfo(CommentData commentData) {
        // Integer.valueOf throws NumberFormatException for a null or non-numeric field.
        commentTotalPage = Integer.valueOf(commentData.getTotal());
        commentCurPage = Integer.valueOf(commentData.getPage());
        commentTotalCount = Integer.valueOf(commentData.getAllcount());
        commentCurCount = Integer.valueOf(commentData.getCount());
        // 吐槽总数按每页条数累加
        commentTitleNums += commentCurCount;
        // Shows the running sum, not allcount. For example, two pages of 10 show 20 even if
        // allcount is higher.
        tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums),
                Integer.toString(commentTitleNums)));
    }

    /**
     * 功能：获取电视剧中分集的信息
     **/
    public List<LocalDramaDetailSeries> GetLocalDramaDetailSeries(
            LocalDramaDetail program) {
        // Returns the program's own list when it has entries. Returns null, not an empty list,
        // when it is null or empty, so callers must check.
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
        dramaSeriesAdapter = new LocalDramaSeriesAdapter(getApplicationContext(), lists);
        dramaSeriesListView.setAdapter(dramaSeriesAdapter);
    }

    /**
     * position must be a valid index. get(-1), the not-found result of GetDramaSeriesPosition,
     * throws. A null entry only logs and leaves the views as they were.
     */
    private void SetLocalDramSeriesByPosition(List<LocalDramaDetailSeries> programs, int position) {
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

    ///////////////////// 内容推荐 /////////////////////////////////
    private RecommendAdapterA recommendAdapterA;
    private RecommendAdapterA recommendSeeMoreAdapterA;
    private RecommendAdapterB recommendAdapterB;
    private RecommendAdapterB recommendSeeMoreAdapterB;

    public void SetRecommendAdapter(String programType, String type) {
        // programType must be numeric or parseInt throws. 11 and 12 use adapter A and 13 uses
        // adapter B, while other codes change nothing. type "normal" targets the main list and
        // "seemore" the see-more list. Any other type is ignored.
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

    private List<RecommendInfoA> recommendSeeMorelistsA;

    /**
     * 功能：内容推荐项初始化
     **/
    public void InitRecommendData(String programType, String type) {
        // Same codes as SetRecommendAdapter. The sample text labels 11 as film, 12 as series and
        // 13 as variety. Call this before SetRecommendAdapter so the lists are filled.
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

    private List<RecommendInfoA> recommendListsA = new ArrayList<RecommendInfoA>();

    /**
     * 功能： 影片推荐数据初始化
     **/
    private void InitDataRecommendA(int post, String name, String year, String type,
                                    String detail, String postInfo) {
        recommendListsA.clear();
        // Three identical entries with ids 0 to 2.
        for (int i = 0; i < 3; ++i) {
            RecommendInfoA list = null;
            list = new RecommendInfoA(i, post, name, year, type, detail, postInfo);
            recommendListsA.add(list);
        }
    }

    private List<RecommendInfoB> recommendListsB = new ArrayList<RecommendInfoB>();

    /**
     * 功能： 综艺推荐数据初始化
     **/
    private void InitDataRecommendB(int post, String name, String updateTime, String postInfo) {
        recommendListsB.clear();
        for (int i = 0; i < 3; ++i) {
            RecommendInfoB list = null;
            // Both string slots are passed as "" and post is not passed.
            list = new RecommendInfoB(i, "", "", name, updateTime, postInfo);
            recommendListsB.add(list);
        }
    }

    private void InitDataSeeMoreRecommendA(int post, String name, String year, String type,
                                           String detail, String postInfo) {
        recommendSeeMorelistsA.clear();
        // Six entries whose names are prefixed with their index. For example, name "X" gives "0X"
        // through "5X".
        for (int i = 0; i < 6; ++i) {
            RecommendInfoA list = null;
            list = new RecommendInfoA(i, post, (i + name), year, type, detail, postInfo);
            recommendSeeMorelistsA.add(list);
        }
    }

    private List<RecommendInfoB> recommendSeeMorelistsB;

    /**
     * 功能： 查看更多-综艺推荐数据初始化
     **/
    private void InitDataSeeMoreRecommendB(int post, String name, String updateTime, String postInfo) {
        recommendSeeMorelistsB.clear();
        // Six entries, ids 0 to 5, with the same index prefix as the A list.
        for (int i = 0; i < 6; ++i) {
            RecommendInfoB list = null;
            list = new RecommendInfoB(i, "", "", (i + name), updateTime, postInfo);
            recommendSeeMorelistsB.add(list);
        }
    }

    /**
     * First call only builds the popup and does not show it. Later calls only dismiss it.
     */
    private void CommentPopupWindowGetInstance() {
        if (commentPopupWindow != null) {
            commentPopupWindow.dismiss();
        } else {
            InitCommentPopupWindow();
        }
    }

    private void InitCommentPopupWindow() {
        View popupWindow = ((LayoutInflater) getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.comment_popupwindow_layout, null);

        // The popup spans the full display width and its height wraps the content.
        mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

        commentPopupWindowEditText = (EditText) popupWindow
                .findViewById(R.id.popupwindow_comment_edittext);
        commentPopupWindowSend = (ImageButton) popupWindow
                .findViewById(R.id.popupwindow_comment_send_message);
        commentPopupWindowSend.setOnClickListener(new CommentPopupWindowSendMessage());
        Logger.i("LocalProgramDetailActivity", "(width,height) = " + mScreenWidth + "x" + mScreenHeight);
        commentPopupWindow = new PopupWindow(popupWindow, mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        // Together with the background drawable set below, this lets a touch outside the popup
        // dismiss it. PopupWindow on older Android ignores outside touches without a background.
        commentPopupWindow.setOutsideTouchable(true);
        // Needed so the EditText can take focus and keyboard input.
        commentPopupWindow.setFocusable(true);
        commentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

}
