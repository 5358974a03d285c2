// Stand-in for the WeChat SDK's BaseReq (not served): a request the app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;

	/** Whether the request carries what WeChat needs. */
	public abstract boolean checkArgs();
}
