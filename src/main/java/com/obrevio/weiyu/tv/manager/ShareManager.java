/*
 * Wraps ShareSDK for one web-page share. The flow is setShareContent to build the parameters,
 * optionally formatShareURL to build a signed link, and getShareSDK to send the parameters through
 * a chosen Platform. ShareSDK reports the outcome to this object's listener methods, and each one
 * posts a Message through UIHandler back to handleMessage. handleMessage turns the outcome into a
 * short toast. The stored ShareParams and URL are the only state shared between calls.
 */
package com.obrevio.weiyu.tv.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.obrevio.weiyu.tv.tool.MD5Util;

import java.util.HashMap;

public class ShareManager implements PlatformActionListener, Handler.Callback
{
    private static final String TAG = "ShareManager";
    /**
     * These codes travel in Message.arg1; what is set to MSG_ACTION_CCALLBACK for every outcome,
     * so arg1 alone tells success, failure and cancel apart.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;
    private Context mContext;
    private ShareParams mShareParams;
    private String mStrShareUrl;
    /**
     * Stays null until getShareSDK picks a platform.
     */
    private Platform platform;

    public ShareManager(Context mContext)
    {
        this.mContext = mContext;
        // The SDK is initialised before any platform is used, so every share sent through this
        // instance follows it.
        init();
        platform = null;
    }

    public ShareParams getmShareParams()
    {
        return mShareParams;
    }

    public void setmShareParams(ShareParams mShareParams)
    {
        this.mShareParams = mShareParams;
    }

    public String getmStrShareUrl()
    {
        return mStrShareUrl;
    }

    public void setmStrShareUrl(String mStrShareUrl)
    {
        this.mStrShareUrl = mStrShareUrl;
    }

    private void init()
    {
        ShareSDK.initSDK(mContext);
    }

    public void setShareContent(String address, String title,
                                String titleUrl, String share_content, String imgPath,
                                String imgUrl, String url, String filepath, String comment,
                                String site, String siteUrl, String venueName,
                                String venueDescription)
    {
        ShareParams sp = new ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);

        // "-null" is the skip marker for every field below; a real null is not equal to it, so
        // null is passed to the setter.
        if (!"-null".equals(address))
        {
            sp.setAddress(address);
        }

        if (!"-null".equals(title))
        {
            sp.setTitle(title);
        }

        if (!"-null".equals(titleUrl))
        {
            sp.setTitleUrl(titleUrl);
        }

        if (!"-null".equals(share_content))
        {
            sp.setText(share_content);
        }

        if (!"-null".equals(imgPath))
        {
            sp.setImagePath(imgPath);
        }

        if (!"-null".equals(imgUrl))
        {
            sp.setImageUrl(imgUrl);
        }

        if (!"-null".equals(url))
        {
            sp.setUrl(url);
        }

        if (!"-null".equals(filepath))
        {
            sp.setFilePath(filepath);
        }

        if (!"-null".equals(comment))
        {
            sp.setComment(comment);
        }

        if (!"-null".equals(site))
        {
            sp.setSite(site);
        }

        if (!"-null".equals(siteUrl))
        {
            sp.setSiteUrl(siteUrl);
        }

        if (!"-null".equals(venueName))
        {
            sp.setVenueName(venueName);
        }

        if (!"-null".equals(venueDescription))
        {
            sp.setVenueDescription(venueDescription);
        }

        // Replaces any earlier parameters; only the most recent call is shared by getShareSDK.
        setmShareParams(sp);
    }

    public void formatShareURL(String urlHead,String type, String downloadUrl, String tempTitle, String mTotalPV, String assetID, String mRatedVisits)
    {
        // The signed part is only downloadUrl plus tempTitle appended to a fixed prefix; the other
        // arguments do not affect the authenticator.
        String urlTail = "http://share.example/upload/upload_data/" + downloadUrl + tempTitle;
        // The authenticator is MD5Util.getMD5String applied twice to urlTail, then lowercased.
        String authenticator = MD5Util.getMD5String(MD5Util.getMD5String(urlTail)).toLowerCase();
        // urlHead is the format string, and the seven values fill its specifiers in this order,
        // with the authenticator last; where each one lands depends on urlHead.
        String tmpUrl = String.format(urlHead,
                type, downloadUrl, tempTitle, mTotalPV, assetID, mRatedVisits, authenticator);

        setmStrShareUrl(tmpUrl);
    }

    public void getShareSDK(Platform mPlatform)
    {
        Log.i(TAG,"getShareSDK->PlatformPlatform="+mPlatform.getName());
        platform = mPlatform;
        Log.i(TAG,"getShareSDK2->PlatformPlatform="+platform.getName());
        // The listener must be set before share so the result callbacks reach this instance; the
        // parameters come from the last setShareContent call.
        platform.setPlatformActionListener(this);
        // 执行图文分享
        platform.share(getmShareParams());
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Dispatch is on arg1, not what, matching how the three callbacks fill the message.
        switch (msg.arg1)
        {
            case MSG_TOAST: // 分享成功
            {
                Toast.makeText(mContext, "مۇۋەپپەقىيەتلىك بولدى", Toast.LENGTH_SHORT).show();
                System.out.println("分享回调成功------------");
            }
            break;

            case MSG_ACTION_CCALLBACK: // 分享失败
            {
                    Toast.makeText(mContext, "مەغلۇپ بولدى", Toast.LENGTH_SHORT).show();
            }
            break;

            case MSG_CANCEL_NOTIFY:
            {
                Toast.makeText(mContext, "ئەمەلدىن قالدۇرۇلدى", Toast.LENGTH_SHORT).show();
            }
            break;
            default:
                break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap)
    {
        // Success is tagged MSG_TOAST in arg1, and arg2 carries the platform's action code.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_TOAST;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable)
    {
        Log.i("error", "---error=" + throwable);
        // On failure the Throwable, not the platform, is carried in obj.
        throwable.printStackTrace();

        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_ACTION_CCALLBACK;
        msg.arg2 = action;
        msg.obj = throwable;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        // Cancellation is tagged MSG_CANCEL_NOTIFY in arg1 so handleMessage shows the third toast.
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = MSG_CANCEL_NOTIFY;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }
}
