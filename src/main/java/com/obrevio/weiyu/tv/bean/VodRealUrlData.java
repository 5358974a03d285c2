/*
 * Holds the address a video is played from and the user's right to it; both stay strings, and
 * nothing here checks userRoot against the listed codes.
 */
package com.obrevio.weiyu.tv.bean;

/** The playable address of a video and what the user may do with it (userRoot: 1 free, 2 bought, 3 preview, 4 member, 5 preview without login). */
public class VodRealUrlData {
	private String realUrl;
	private String userRoot;

	public VodRealUrlData() {
	}

	public String getRealUrl() {
		return realUrl;
	}

	public void setRealUrl(String realUrl) {
		this.realUrl = realUrl;
	}

	public String getUserRoot() {
		return userRoot;
	}

	public void setUserRoot(String userRoot) {
		this.userRoot = userRoot;
	}

}
