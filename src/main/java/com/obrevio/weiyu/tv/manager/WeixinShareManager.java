/*
 * Sends content to WeChat through the SDK's IWXAPI, which is registered with the app id when the
 * single instance is built. Callers create one of the ShareContent kinds through that instance,
 * because they are inner classes that read its context, and pass it to shareByWeixin.
 * shareByWeixin turns the content into a WXMediaMessage and picks the scene.
 */
package com.obrevio.weiyu.tv.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares text, a picture or a web page to a WeChat chat (shareType 0) or to Moments (1).
 */
public class WeixinShareManager {
	private static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Width and height, in pixels, of every thumbnail; pictures are stretched to a square, not
	 * cropped.
	 */
	private static final int THUMB_SIZE = 150;
	private static WeixinShareManager instance;

	private final Context context;
	private final IWXAPI wxApi;

	private WeixinShareManager(Context context) {
		this.context = context.getApplicationContext();
		wxApi = WXAPIFactory.createWXAPI(this.context, WEIXIN_APP_ID);
		wxApi.registerApp(WEIXIN_APP_ID);
	}

	public static synchronized WeixinShareManager getInstance(Context context) {
		// A new instance is built only when a different application context is passed, so one app
		// keeps one IWXAPI.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new WeixinShareManager(context);
		}
		return instance;
	}

	public void shareByWeixin(ShareContent shareContent, int shareType) {
		WXMediaMessage msg = shareContent.toMessage();
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The content class name plus the current milliseconds keeps ids distinct; only two shares
		// of the same kind in the same millisecond would get the same id.
		req.transaction = shareContent.getClass().getSimpleName() + System.currentTimeMillis();
		req.message = msg;
		// 1 sends to Moments; every other value sends to a chat.
		req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// If the request cannot be handed to WeChat, the user sees a short toast.
		if (!wxApi.sendReq(req)) {
			Toast.makeText(context, "微信分享失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null when the resource does not decode to a bitmap, so callers can leave the
	 * thumbnail out.
	 */
	private Bitmap thumb(int pictureResource) {
		Bitmap picture = BitmapFactory.decodeResource(context.getResources(), pictureResource);
		return picture == null ? null : Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true);
	}

	/**
	 * Each kind builds its own message in toMessage, which shareByWeixin calls.
	 */
	public abstract class ShareContent {
		abstract WXMediaMessage toMessage();
	}

	public class ShareContentText extends ShareContent {
		private final String content;

		public ShareContentText(String content) {
			this.content = content;
		}

		@Override
		WXMediaMessage toMessage() {
			WXTextObject text = new WXTextObject();
			text.text = content;
			WXMediaMessage msg = new WXMediaMessage(text);
			// The same text also goes into the message description.
			msg.description = content;
			return msg;
		}
	}

	public class ShareContentPic extends ShareContent {
		private final int pictureResource;

		public ShareContentPic(int pictureResource) {
			this.pictureResource = pictureResource;
		}

		@Override
		WXMediaMessage toMessage() {
			Bitmap picture = BitmapFactory.decodeResource(context.getResources(), pictureResource);
			WXMediaMessage msg = new WXMediaMessage(new WXImageObject(picture));
			msg.setThumbImage(Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true));
			return msg;
		}
	}

	public class ShareContentWebpage extends ShareContent {
		private final String title;
		private final String content;
		private final String url;
		private final int pictureResource;
		private final Bitmap picture;

		/** picture, when given, is the thumbnail; else pictureResource is. */
		public ShareContentWebpage(String title, String content, String url, int pictureResource, Bitmap picture) {
			this.title = title;
			this.content = content;
			this.url = url;
			this.pictureResource = pictureResource;
			this.picture = picture;
		}

		@Override
		WXMediaMessage toMessage() {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = title;
			msg.description = content;
			// A given picture takes precedence over the resource; when neither yields a bitmap,
			// the message is sent without a thumbnail.
			Bitmap thumb = picture != null ? Bitmap.createScaledBitmap(picture, THUMB_SIZE, THUMB_SIZE, true) : thumb(pictureResource);
			if (thumb != null) {
				msg.setThumbImage(thumb);
			}
			return msg;
		}
	}
}
