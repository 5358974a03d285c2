package com.obrevio.weiyu.tv;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesAdapter;
import com.obrevio.weiyu.tv.adapter.LocalDramaSeriesGridViewAdapter;
import com.obrevio.weiyu.tv.base.BaseActivity;
import com.obrevio.weiyu.tv.bean.LocalDramaDetail;
import com.obrevio.weiyu.tv.bean.LocalDramaDetailSeries;
import com.obrevio.weiyu.tv.bean.LocalProgramDetail;
import com.obrevio.weiyu.tv.bean.ReqMsg;
import com.obrevio.weiyu.tv.bean.VodRealUrlEntity;
import com.obrevio.weiyu.tv.manager.ShareManager;
import com.obrevio.weiyu.tv.manager.WeixinShareManager;
import com.obrevio.weiyu.tv.tool.logger.Logger;
import java.util.List;

public class LocalProgramDetailActivity extends BaseActivity {

    private LocalDramaSeriesAdapter dramaSeriesAdapter;
    private TextView locaCcollectContent;
    private ImageView localCollectIcon;
    private VodRealUrlEntity vodRealUrlEntity;
    private boolean collectStatus = false;
    private LocalProgramDetail localProgramDetail = null;
    private LocalDramaDetail localDramaDetail = null;
    private List<LocalDramaDetailSeries> dramaDetailSeries = null;
    private String mStrNull;
    private PopupWindow sharePopupWindow;
    private String programType = "";
    private ShareManager shareManager ;
    private WeixinShareManager weixinShareManager;
   private WeixinShareManager.ShareContentWebpage shareContentWebpage;
   private class LayoutOnClickListener implements View.OnClickListener{
        private String SHARE_URL = "http://www.share.example/share-ul/index.html?a=%s&b=%s&c=%s&d=%s&i=%s&g=%s&v=%s";

        @Override
        public void onClick(View v) {
            // programType must already hold a numeric string when a share item is clicked; the
            // default "" makes parseInt throw NumberFormatException. The share helpers below parse
            // it again and only handle 11, 12 and 13; any other value leaves name, description,
            // picture and URL empty.
            int type = Integer.parseInt(programType);
            // This first switch must run before any share content is built, because
            // getShareDescription and getShareUrl read platform.getName() to decide whether
            // QQ-specific values apply.
            switch (v.getId()) {
                case R.id.share_sina:   //新浪微博
                    Logger.i("LocalProgramDetailActivity","分享->新浪微博");
                    platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platform.SSOSetting(true);
                    break;
                case R.id.share_weixin :    //微信好友
                    Logger.i("LocalProgramDetailActivity","分享->微信好友");
                    // platform is assigned before the WeChat content is built so the description
                    // and URL helpers see the WeChat platform and not the one from an earlier
                    // click.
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
            // Only Sina Weibo and the two QQ targets go through shareManager; both WeChat targets
            // were already sent by weixinShareManager in the switch above.
            switch (v.getId()) {
                case R.id.share_sina :
                    // split("&_c")[0] keeps the URL text before the first "&_c"; if the URL has no
                    // "&_c", the whole URL is kept.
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
            // The popup is dismissed after every click, including ids that neither switch handles.
            sharePopupWindow.dismiss();
        }

        /**
         * 根据不同的业务场景获取分享标题
         */
        private String getShareName(int type) {
            // Every branch returns "" when the type matches no case.
            String sharename = "";
            switch (type) {
                case 11:
                    sharename = localProgramDetail.getTitle();
                    break;
                case 12:
                    // A negative selected position falls back to the first episode, so for type 12
                    // the list must hold at least one entry.
                    int mPostion = dramaSeriesAdapter.getSelectedPosition();
                    if (mPostion < 0) {
                        sharename = localDramaDetail.getList().get(0).getTitle();
                    } else {
                        sharename = localDramaDetail.getList().get(mPostion).getTitle();
                    }
                    break;
                case 13:
                    int position = GetRecommendPosition();
                    // For type 13 a negative recommend position means the drama-level title is
                    // used instead of an episode title.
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
            // QQ always gets the fixed description; every other platform gets the director of the
            // program or episode picked by the same position rules as getShareName.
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

        /**
         * Picks the thumbnail using the same position fallbacks as getShareName: type 12 falls
         * back to episode 0, type 13 falls back to the drama itself.
         */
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

        /**
         * The URL is built in two steps: formatShareURL stores the result inside shareManager and
         * getmStrShareUrl reads it back, so the two calls must stay together and in this order.
         */
        private String getShareUrl(int type) {
            String shareUrl = "";
            switch(Integer.parseInt(programType)){
                case 11:
                    String mStrDirector = "";
                    if (!platform.getName().equals(QQ.NAME)) {
                        mStrDirector = localProgramDetail.getDirector();
                    }
                    shareManager.formatShareURL(SHARE_URL, "1", getSubURL(localProgramDetail.getDownloadurl()),
                            localProgramDetail.getTitle(), localProgramDetail.getPv(),"", "");
                    // Type 11 passes "1" as the first format argument, while types 12 and 13 pass
                    // "2" plus the drama's total episode count.
                    shareUrl =  shareManager.getmStrShareUrl();
                    break;
                case 12:
                    LocalDramaDetailSeries Mseries = null;
                    String mStrDirector2 = "";
                    int mPostion = dramaSeriesAdapter.getSelectedPosition();
                    // The episode is chosen the same way as in getShareName, so title,
                    // description, picture and URL all describe the same episode.
                    if (mPostion < 0) {
                        Mseries = localDramaDetail.getList().get(0);
                    } else {
                        Mseries = localDramaDetail.getList().get(mPostion);
                    }
                    if (!platform.getName().equals(QQ.NAME)) {
                        mStrDirector2 = Mseries.getDirector();
                    }
                    shareManager.formatShareURL(SHARE_URL, "2", getSubURL(Mseries.getDownloadurl()), Mseries.getTitle(),
                            Mseries.getPv(), "",localDramaDetail.getAllvideonum());
                    shareUrl = shareManager.getmStrShareUrl();
                    break;
                case 13:
                    LocalDramaDetailSeries Mseries2 = null;
                    String mStrDirector3 = "";
                    int position = GetRecommendPosition();
                    // With no recommend position the URL is built from the drama-level download
                    // URL, title and pv; otherwise it is built from the chosen episode.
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


    private Platform platform ;
    private ReqMsg reqMsg;
    // 加入收藏(点播)
    private class AsyncTaskLocalVodAddCollect extends AsyncTask<Void, Void, Boolean> {

        /**
         * The task only converts the JSON it was given; it makes no request of its own.
         */
        private JSONObject jsonObject;

        public AsyncTaskLocalVodAddCollect(JSONObject jasonObject) {
            this.jsonObject = jasonObject;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean executeSuccessed = true;

            // reqMsg is an activity field written from the background thread and shared with the
            // delete task.
            reqMsg = JSON.toJavaObject(this.jsonObject, ReqMsg.class);
            if (reqMsg == null) {
                executeSuccessed = false;
            } else {
                reqMsg.getSeqNo();
                String result = reqMsg.getResult();
                String message = reqMsg.getMessage();
                // Only result "1" or a failed conversion counts as failure; "0" and any other
                // result leave executeSuccessed true.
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

            // Success marks the item collected; failure shows no toast and resets the icon and
            // text to the not-collected look.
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

        /**
         * The task only converts the JSON it was given; it makes no request of its own.
         */
        private JSONObject jsonObject;

        public AsyncTaskLocalVodDelCollect(JSONObject jasonObject) {
            this.jsonObject = jasonObject;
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
                    // doInBackground runs off the main thread, so the server message has to be
                    // posted to the UI thread to show a Toast.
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

            // Success clears the collected state; failure restores the collected look, because the
            // item is still in the collection.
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
         * The popup grid and the episode list are both updated, then the data source, and playback
         * comes last. The type 12 share helpers read dramaSeriesAdapter.getSelectedPosition(), so
         * this list adapter's position decides which episode is shared.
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
    private LocalDramaSeriesGridViewAdapter dramaSeriesSeeMoreGridViewAdapter;

    /** 根据请求的相应url返回的响应进行播放 **/
    private class AsyncTaskGetRealUrl extends AsyncTask<Void, Void, VodRealUrlEntity> {

        private JSONObject jsonObject;

        private String programName;

        public AsyncTaskGetRealUrl(JSONObject jasonObject, String name) {
            this.jsonObject = jasonObject;
            this.programName = name;
        }

        /**
         * Returns null when the JSON cannot be converted or the result is not "0". The entity is
         * also stored in the vodRealUrlEntity field.
         */
        @Override
        protected VodRealUrlEntity doInBackground(Void... voids) {
            /** 将json对象转换成VodRealUrlEntity实体类 */
            vodRealUrlEntity = JSON.toJavaObject(this.jsonObject, VodRealUrlEntity.class);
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
            // Only reached when the conversion gave null, so this always returns null.
            return vodRealUrlEntity;
        }

        @Override
        protected void onPostExecute(VodRealUrlEntity vodRealUrlEntity) {
            super.onPostExecute(vodRealUrlEntity);
            // A null entity skips playback without telling the user.
            if (vodRealUrlEntity == null) {
                return;
            }
            /** 调用方法播放 */
            PlayFilm(vodRealUrlEntity, programName);
        }
    }

}
