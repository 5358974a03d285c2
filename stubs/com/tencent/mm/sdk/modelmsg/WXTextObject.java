// Stand-in for the WeChat SDK's WXTextObject (not served): plain text.
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;

	@Override
	public boolean checkArgs() {
		return text != null && !text.isEmpty() && text.length() <= 10240;
	}
}
