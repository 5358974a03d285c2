package com.obrevio.weiyu.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.com.oblenex.venvy.param.JjVideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesGridViewAdapter;
import com.obrevio.weiyu.tv.app.AppApplication;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.CrumbsEntity;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.MyCollectionData;
import com.obrevio.weiyu.tv.bean.VodRealUrlEntity;
import com.obrevio.weiyu.tv.manager.ShareManager;
import com.obrevio.weiyu.tv.tool.ApiConnector;
import com.obrevio.weiyu.tv.tool.AppUtils;
import com.obrevio.weiyu.tv.tool.CommonRequestParams;
import com.obrevio.weiyu.tv.tool.NetUtils;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import com.obrevio.weiyu.tv.view.HorizontalListView;
import java.util.HashMap;
import java.util.List;

/**
 * Detail screen for a local program. It plays either a single film from localProgramDetail or
 * episodes from localDramaDetail, and it also handles collecting, sharing and comments.
 * programType chooses which of those objects the collection code reads.
 */
public class LocalProgramDetailActivity extends BaseActivity {
    private CrumbsEntity crumbsEntity;                              //面包屑
    private String programType = "";                                //影片类别

    private AppApplication appApplication;                          //获取用户登录状态
    private boolean collectStatus = false;                          //当前影片是否被收藏

    private LocalProgramDetail localProgramDetail = null;
    private LocalDramaDetail localDramaDetail = null;
    private List<LocalDramaDetailSeries> dramaDetailSeries = null;

    private JjVideoView jjVideoView;

    private RelativeLayout mLayout = null;                          //主布局,用于测试窗口的大小
    private HorizontalListView dramaSeriesListView = null;          //电视剧剧集列表
    private LocalDramaSeriesAdapter dramaSeriesAdapter = null;      //电视剧剧集列表适配器

    private int mScreenWidth;                                       //屏幕的宽度
    private int mScreenHeight;                                      //屏幕的高度

    private ImageView localCollectIcon = null;                      //影片收藏按钮显示Icon
    private TextView locaCcollectContent = null;                    //影片收藏按钮显示内容

    ////////////////////////////////////DramaSeries Part/////////////////////////////////////////////////////////////////
    private PopupWindow dramaSeriesSeeMorePopupWindow;              //影片仿真列表
    private GridView dramaSeriesSeeMorePopupWindowGridView;
    private LocalDramaSeriesGridViewAdapter dramaSeriesSeeMoreGridViewAdapter;
    
    private ImageButton dramaSeriesPopupWindowClose;
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /////////////////////////////////////Share Part//////////////////////////////////////////////////
    private PopupWindow sharePopupWindow;
    // 分享
    private ShareManager shareManager;
    private ImageButton sinaShare;
    private ImageButton weixinShare;
    private ImageButton weixinFriendsShare;
    private ImageButton qqFriendsShare;
    private ImageButton qqZoneShare;
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    private PullToRefreshScrollView pullRefreshScrollView = null;

    //////////////////////////////////加载动画Part////////////////////////////////////////////////
    private View mLoadView;										    //加载界面
    private View mLoadBufferView;
    private TextView mLoadText;

    /**
     * This handler receives message 110, which PlayFilm(VodRealUrlEntity, String) posts after
     * starting playback when userRoot is 3 or 5.
     */
    @SuppressLint("HandlerLeak")
    Handler mUIHandler;
    
    
    /**
     * Posts a comment for Contentid with From fixed to "1". The parsed JSON reply goes to
     * AsyncTaskLocalCommentSendMessage.
     */
    private void AsyncLocalCommentSendMessage(String Contentid, String comment) {
        HashMap<String, String> commonRequestParamsMap = null;

        String login_status = appApplication.GetLoginStatus();
        // A login status of "0" selects GetCommonRequestParams(true); every other status,
        // including null, selects false.
        if ("0".equals(login_status)) {
            commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(true);
        } else {
            commonRequestParamsMap = CommonRequestParams.GetCommonRequestParams(false);
        }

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
     * The popup is built only once. A second tap dismisses the existing window and then shows it
     * again at the bottom of the scroll view.
     */
    public void DramaSeriesMoreOnClick(View v) {
        DramaSeriesPopupWindowGetInstance();
        dramaSeriesSeeMorePopupWindow.showAtLocation(pullRefreshScrollView, Gravity.BOTTOM, 0, 0);
        dramaSeriesSeeMoreGridViewAdapter.notifyDataSetChanged(-1);
    }
    
    /**
     * If the window already exists it is dismissed so the following showAtLocation can show it
     * again. Otherwise it is built here.
     */
    private void DramaSeriesPopupWindowGetInstance() {
        if (dramaSeriesSeeMorePopupWindow != null) {
            dramaSeriesSeeMorePopupWindow.dismiss();
        } else {
        	InitDramaSeriesPopupWindow();
        }
    }
    
    /**
     * Builds the full-width episode grid. It sits below mLayout, so mLayout must already be laid
     * out when this runs.
     */
    private void InitDramaSeriesPopupWindow() {
        LayoutInflater dramaSeriesPopupWindow = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dramaSeriesPopupWindowLayout = dramaSeriesPopupWindow.inflate(R.layout.drama_series_popupwindow_layout, null);

        Display display = getWindowManager().getDefaultDisplay();
        mScreenWidth = display.getWidth();  // 屏幕的宽度
        mScreenHeight = display.getHeight();

        dramaSeriesSeeMorePopupWindowGridView = (GridView) dramaSeriesPopupWindowLayout.findViewById(R.id.popupwindow_dramaseries_gridview);
        dramaSeriesPopupWindowClose = (ImageButton)dramaSeriesPopupWindowLayout.findViewById(R.id.popupwindow_drama_series_seemore_title_close);

        //剧集列表适配器,剧集列表添加数据源
        if ((dramaDetailSeries != null) && (!dramaDetailSeries.isEmpty())) {
            dramaSeriesSeeMoreGridViewAdapter = new LocalDramaSeriesGridViewAdapter(dramaDetailSeries, this.getApplicationContext());
            dramaSeriesSeeMorePopupWindowGridView.setAdapter(dramaSeriesSeeMoreGridViewAdapter);
        } else {
            Logger.e("LocalProgramDetailActivity", "本地->电视剧剧集信息为空!");
        }
        dramaSeriesSeeMorePopupWindowGridView.setOnItemClickListener(new DramaSeriesPopupWindowOnItemClickListener());

        Rect rect = new Rect();
        mLayout.getGlobalVisibleRect(rect);
        // The bottom edge of mLayout's visible area is used as the height to subtract. For
        // example, a 1280 px screen with the layout ending at 600 px gives a popup 680 px tall.
        int titleBarHeight = rect.bottom;
        dramaSeriesSeeMorePopupWindow = new PopupWindow(dramaSeriesPopupWindowLayout, mScreenWidth, mScreenHeight - titleBarHeight);
        dramaSeriesSeeMorePopupWindow.setAnimationStyle(R.style.popupwindow_anim);
        dramaSeriesSeeMorePopupWindow.setOutsideTouchable(true);
        dramaSeriesSeeMorePopupWindow.setFocusable(true);
        dramaSeriesSeeMorePopupWindow.setTouchable(true);
        // Without a background drawable, PopupWindow does not dismiss on outside touches or the
        // back key on older Android versions.
        dramaSeriesSeeMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        dramaSeriesSeeMorePopupWindow.update();
        
        dramaSeriesPopupWindowClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After closing, the horizontal episode list scrolls to the item last selected in
                // the grid, so the two lists stay in step.
                dramaSeriesSeeMorePopupWindow.dismiss();
                int depressedPosition = dramaSeriesSeeMoreGridViewAdapter.getItemSelected();
                dramaSeriesListView.setSelection(depressedPosition);
            }
        });
    }
    
    //电视剧仿真列表监听器
    private class DramaSeriesPopupWindowOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dramaSeriesSeeMoreGridViewAdapter.notifyDataSetChanged(position);
            dramaSeriesAdapter.notifyDataSetChanged(position);
            SetLocalDramSeriesByPosition(dramaDetailSeries, position);
            PlayFilm(localDramaDetail, position);
        }
    }

    /**
     * The collection is written to the local database before the login check, so it is recorded
     * even for users who are not logged in. The server request is sent only when the login status
     * is "0".
     */
    private void AsyncLocalVodAddCollect(String Source_id, String Types) {
        HashMap<String, String> commonRequestParamsMap = null;

        String login_status = appApplication.GetLoginStatus();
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

    /**
     * Saves the current item to the local collection and switches the collect button to its
     * selected look. programType must hold a number, because parseInt throws on the initial empty
     * value.
     */
    private void addCollectSaveToDB(String local_Id, String localTypes) {
        String imagePath = null;
        String imagePathSub = null;
        String ch_title = null;
        int position = 0;

        switch (Integer.parseInt(programType)) {
            case 11:
                imagePathSub = "";
                imagePath = localProgramDetail.getThumb();
                ch_title = localProgramDetail.getTitle();
                break;
            case 12:
                // A negative selection falls back to the first episode, so this path needs a
                // non-empty episode list.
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
                // A negative position uses the drama's own thumb and title instead of an
                // episode's.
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
        // Any other programType still saves a row, with a null image and a null title.
        MyCollectionData.saveDataToDB(local_Id, imagePathSub, imagePath, ch_title, localTypes, "1", 3);
        collectStatus = true;
        localCollectIcon.setSelected(true);
        locaCcollectContent.setTextAppearance(this, R.style.detail_operation_content_on);
    }

    /**
     * Removes the item locally first, then asks the server to remove it only when the login status
     * is "0".
     */
    private void AsyncLocalVodDelCollect(String source_ids) {
        HashMap<String, String> commonRequestParamsMap = null;

        String login_status = appApplication.GetLoginStatus();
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

    /**
     * A selectPosition of -1 plays the drama entry itself. Any other value indexes into getList()
     * and must be within range.
     */
    private void PlayFilm(LocalDramaDetail dramaSeries, int selectPosition) {
        String video_url = "";
        String movie_id = "";
        String movie_name = "";
        GS_InitVideoInfo(dramaSeries, selectPosition);
        String user_id = AppApplication.getApp().GetUserId();
        // A missing user id is sent as "0" to the real-URL request.
        if (null == user_id) {
            user_id = "0";
        }

        if (-1 == selectPosition) {
            video_url = dramaSeries.getVideo();
            movie_id = dramaSeries.getContentid();
            movie_name = dramaSeries.getTitle();
        } else {
            video_url = dramaSeries.getList().get(selectPosition).getVideo();
            movie_id = dramaSeries.getList().get(selectPosition).getContentid();
            movie_name = dramaSeries.getList().get(selectPosition).getTitle();
        }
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

    /**
     * The previous stream is stopped before the view is reset and given the new URL. The buffering
     * view is hidden and the loading view is shown until playback reports progress.
     */
    private void PlayFilm(String url, String title) {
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

    /**
     * userRoot must parse as an integer. Values 1 through 5 start playback, 3 and 5 also post
     * message 110, and any other value plays nothing.
     */
    private void PlayFilm(VodRealUrlEntity vodRealUrlEntity, String title) {
        String realUrl = vodRealUrlEntity.getData().getRealUrl();
        String userRoot = vodRealUrlEntity.getData().getUserRoot();
        Logger.d("LocalProgramDetailActivity", "vodRealUrl = " + realUrl);
        Logger.d("LocalProgramDetailActivity", "userRoot = " + userRoot);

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

        // parseInt here throws unless programType holds a number.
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

    /**
     * Returns null when the network is none of Wi-Fi, 3G or 2G. Callers must accept a null net
     * style.
     */
    private String getNetStatus() {
        if (NetUtils.isWifi(this)) {
            return "WiFi";
        } else if (NetUtils.is3G(this)) {
            return "3G";
        } else if (NetUtils.is2G(this)) {
            return "2G";
        }
        return null;
    }

    /**
     * Asks the server for the playable URL of streamingUrl. The request always uses
     * GetCommonRequestParams(false), whatever the login state. programName travels with the reply
     * to AsyncTaskGetRealUrl so it can be used as the player title.
     */
    public void getRealPlayUrl(String streamingUrl, String userId, String movieId,final String programName) {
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
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The whole response body is written to the log.
                Log.i("LocalProgramDetailActivity","content = " + content.toString());
                JSONObject result = JSON.parseObject(content);
                new AsyncTaskGetRealUrl(result,programName).execute();
            }
        });
    }


    /**
     * Same pattern as the episode popup: the first call builds the window, and later calls dismiss
     * the existing one.
     */
    private void SharePopupWindowGetInstance() {
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        } else {
            InitSharePopupWindow();
        }
    }


    /**
     * Builds the full-screen share window and a new ShareManager for this activity. Each of the
     * five share buttons gets its own LayoutOnClickListener instance.
     */
    private void InitSharePopupWindow() {
        LayoutInflater pop = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout_share = pop.inflate(R.layout.popupwindow_share, null);
        sinaShare = (ImageButton) layout_share.findViewById(R.id.share_sina);
        weixinShare = (ImageButton) layout_share.findViewById(R.id.share_weixin);
        weixinFriendsShare = (ImageButton) layout_share.findViewById(R.id.share_weixin_friends);
        qqFriendsShare = (ImageButton) layout_share.findViewById(R.id.share_qq_friends);
        qqZoneShare = (ImageButton) layout_share.findViewById(R.id.share_qq_zone);
        sharePopupWindow = new PopupWindow(layout_share, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sharePopupWindow.setAnimationStyle(R.style.ShareAnimationPopupWindow);
        sharePopupWindow.setOutsideTouchable(true);
        sharePopupWindow.setFocusable(true);
        sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        shareManager = new ShareManager(LocalProgramDetailActivity.this);
        sinaShare.setOnClickListener(new LayoutOnClickListener());
        weixinShare.setOnClickListener(new LayoutOnClickListener());
        weixinFriendsShare.setOnClickListener(new LayoutOnClickListener());
        qqFriendsShare.setOnClickListener(new LayoutOnClickListener());
        qqZoneShare.setOnClickListener(new LayoutOnClickListener());
    }

    /**
     * Returns the text after the first "upload_data/" in value. For example,
     * "a/upload_data/b/c.jpg" gives "b/c.jpg". A null or empty value returns the default URL, and
     * a second "upload_data/" cuts the result at that point.
     */
    private String getSubURL(String value) {
        String url = "http://www.tv-station.example";
        if ((null != value) && (!value.isEmpty())) {
            String[] imageArray = value.split("upload_data/");
            // Keep the default when the path has no "upload_data/" part
            if (imageArray.length > 1) {
                url = imageArray[1];
            }
        }
        return url;
    }

}
