// Stand-in for ShareSDK (not served): hands out the share targets by name and keeps what was shared in this process.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	/** The shares that were sent, oldest first. */
	public static final List<Platform.ShareParams> shared = Collections.synchronizedList(new ArrayList<Platform.ShareParams>());
	private static Context context;

	public static void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		if (context == null) {
			throw new IllegalStateException("ShareSDK.initSDK was not called");
		}
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		} else if (QZone.NAME.equals(name)) {
			return new QZone();
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		}
		return null;
	}
}
