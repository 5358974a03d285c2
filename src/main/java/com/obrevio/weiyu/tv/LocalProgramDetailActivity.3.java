package com.obrevio.weiyu.tv;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.com.oblenex.venvy.param.JjVideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obrevio.weiyu.tv.adapter.DownloadGridViewAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.adapter.RecommendAdapterB;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CommentData;
import com.obrevio.weiyu.tv.bean.CommentDetail;
import com.obrevio.weiyu.tv.bean.DownloadPopupWindowInfo;
import com.obrevio.weiyu.tv.bean.ListBeanPR;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.download.DownloadInfo;
import com.obrevio.weiyu.tv.download.DownloadManager;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.DataCleanManager;
import com.obrevio.weiyu.tv.tool.FileUtils;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalProgramDetailActivity extends BaseActivity {
    private AppApplication appApplication;
    private Button download;
    private DownloadGridViewAdapter downloadGridViewAdapter;
    private PopupWindow downloadInfoPopupWindow;
    private ImageButton downloadInfoPopupWindowClose;
    private GridView downloadInfoPopupWindowGridView;
    private DownloadManager downloadManager;
    private LocalDramaSeriesAdapter dramaSeriesAdapter;
    private JjVideoView jjVideoView;
    private DataCleanManager mDataManager;
    private RelativeLayout mLayout;
    private View mLoadView;
    private int mScreenHeight;
    private int mScreenWidth;
    private PullToRefreshScrollView pullRefreshScrollView;
    private RecommendAdapterB recommendAdapterB;
    private PopupWindow recommendSeeMore;
    private RecommendAdapterB recommendSeeMoreAdapterB;
    private TextView tucaoTitleNums;
    private String programType = "";
    private String contentid = "";
    private boolean collectStatus = false;
    private List<CommentDetail> commentLists = new ArrayList<CommentDetail>();
    private int commentCurPage = 1;
    private int commentTotalPage = 0;
    private int commentCurCount = 0;
    private int commentTotalCount = 0;
    private int commentTitleNums = 0;
    private int COMMENT_LIMIT = 20;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions options = null;
    private LocalProgramDetail localProgramDetail = null;
    private LocalDramaDetail localDramaDetail = null;
    private List<LocalDramaDetailSeries> dramaDetailSeries = null;
    private List<DownloadPopupWindowInfo> downloadInfoLists;

    /**
     * Toggles the selection of an item in the download popup window.
     */
    private class DownloadPopupWindowOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UpdateDownloadInfo(position);
            downloadGridViewAdapter.updateDownloadList(downloadInfoLists);
            downloadGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Listen for download clicks.
     */
    private class DownloadOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (downloadInfoPopupWindow.isShowing()) {
                downloadInfoPopupWindow.dismiss();
            }
            mUIHandler.sendEmptyMessage(2112);
        }
    }

    private void InitImageLoader() {
        imageLoader = ImageLoader.getInstance();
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
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    /**
     * Load more comment information.
     * 
     */
    private void LoadMoreCommentInfo(String contentid) {
        PullToRefreshBase.Mode mode = pullRefreshScrollView.getCurrentMode();
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            Logger.d("LocalProgramDetailActivity", "下拉刷新出来的数据");
        } else {
            Logger.d("LocalProgramDetailActivity", "上拉加载出来的数据");
            if (commentTotalPage <= 0) {
                commentCurPage = 1;
                AsyncLocalProgramMoreTuCaoInfo(contentid, commentCurPage, COMMENT_LIMIT);
            } else {
                if (commentCurPage < commentTotalPage) {
                    AsyncLocalProgramMoreTuCaoInfo(contentid, (commentCurPage + 1), COMMENT_LIMIT);
                } else if (commentCurPage == commentTotalPage) {
                    Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.comment_load_complete), 0).show();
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
        commentTotalPage = Integer.valueOf(commentMoreData.getTotal());
        commentCurPage = Integer.valueOf(commentMoreData.getPage());
        commentTotalCount = Integer.valueOf(commentMoreData.getAllcount());
        commentCurCount = Integer.valueOf(commentMoreData.getCount());

        commentTitleNums = commentTitleNums + commentCurCount;
        tucaoTitleNums.setText(String.format(getResources().getString(R.string.tucao_title_nums),
                Integer.toString(commentTitleNums)));
    }

    /**
     * On back: leaves full screen, or reports the play time and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean bRet = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                Logger.d("LocalProgramDetailActivity", "当前为半屏");
                switch (Integer.parseInt(programType)) {
                    case 11:
                        if (jjVideoView.isPlaying()) {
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
        if (NetUtils.isWifi(this)) {
            try {
                DownLoadProgram();
            } catch (Exception e) {
                e.printStackTrace();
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
                            } catch (Exception e) {
                                e.printStackTrace();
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
                    String suffix = url.subSequence(url.lastIndexOf("."), url.length()).toString();
                    filename = localProgramDetail.getTitle() + suffix;
                    target = folder + "/" + filename;
                    postpath = localProgramDetail.getThumb();
                }
                if (CreateDownload(url, filename, target, postpath, true, false, null) < 0) {
                    Toast.makeText(LocalProgramDetailActivity.this, getString(R.string.down_load_error), 0).show();
                }
                break;
            case 12:
            case 13:
                DwnloadPopupWindowGetInstance();
                downloadInfoPopupWindow.showAtLocation(pullRefreshScrollView, 80, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the download popup window if it exists, otherwise creates it.
     */
    private void DwnloadPopupWindowGetInstance() {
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
                .getSystemService("layout_inflater");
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

        if (downloadInfoLists != null && !downloadInfoLists.isEmpty()) {
            downloadGridViewAdapter = new DownloadGridViewAdapter(downloadInfoLists, this);
            downloadInfoPopupWindowGridView.setAdapter(downloadGridViewAdapter);
        } else {
            Logger.e("LocalProgramDetailActivity", "本地->电视剧下载列表为空!");
        }

        // The window fills the screen below the layout.
        Rect t = new Rect();
        mLayout.getGlobalVisibleRect(t);
        downloadInfoPopupWindow = new PopupWindow(popupWindow, mScreenWidth, mScreenHeight - t.bottom);

        downloadInfoPopupWindow.setAnimationStyle(R.style.popupwindow_anim);
        downloadInfoPopupWindow.setOutsideTouchable(true);
        downloadInfoPopupWindow.setFocusable(true);
        downloadInfoPopupWindow.setTouchable(true);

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
}
