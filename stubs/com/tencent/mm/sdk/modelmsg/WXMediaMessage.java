// Stand-in for the WeChat SDK's WXMediaMessage (not served): a message with a title, a description, a thumbnail and one content object.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	/** WeChat refuses thumbnails over 32 KB. */
	public static final int THUMB_LIMIT = 32 * 1024;

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	boolean checkArgs() {
		// Title and description lengths go unchecked here, while the WeChat SDK limits them to 512
		// and 1024 characters.
		return mediaObject != null && mediaObject.checkArgs() && (thumbData == null || thumbData.length <= THUMB_LIMIT);
	}

	public interface IMediaObject {
		boolean checkArgs();
	}
}
