// Stand-in for the WeChat SDK's WXWebpageObject (not served): a web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	@Override
	public boolean checkArgs() {
		return webpageUrl != null && !webpageUrl.isEmpty() && webpageUrl.length() <= 10240;
	}
}
