package com.obrevio.weiyu.tv.bean;

/** A past search word of the older search screen. */
public class SearchHistory {
	private String mhistory;

	public SearchHistory(String mhistory) {
		this.mhistory = mhistory;
	}

	public String getMhistory() {
		return mhistory;
	}
}
