/*
 * Fixed value: the constructor sets the word and there is no setter.
 */
package com.obrevio.weiyu.tv.bean;

/** A past search word of the older search screen. */
public class SearchHistory {
	private String history;

	public SearchHistory(String history) {
		this.history = history;
	}

	public String getHistory() {
		return history;
	}
}
