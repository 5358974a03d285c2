/*
 * Both fields are set once in the constructor and have no setters; list is kept by reference, so
 * it is the same object the caller passed.
 */
package com.obrevio.weiyu.tv.bean;

import java.util.List;

/**
 * The channel ("live") and one EPG entry per day of the guide ("list").
 */
public class LiveDetailData {
	private LiveDetailDataLive live;
	private List<LiveDetailDataEpg> list;

	public LiveDetailData(LiveDetailDataLive live, List<LiveDetailDataEpg> list) {
		this.live = live;
		this.list = list;
	}

	public LiveDetailDataLive getLive() {
		return live;
	}

	public List<LiveDetailDataEpg> getList() {
		return list;
	}
}
