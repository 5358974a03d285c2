/*
 * Two strings fixed at construction with no setters; the timestamp stays as text, so a caller
 * comparing days must parse it first.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * 节目单的一天: the tab text ("MM月dd日") and that day's midnight in seconds, the key of the day in
 * the /android/livedetail reply.
 */
public class EpgDateInfo {
	private String date;
	private String timeStamp;

	public EpgDateInfo(String date, String timeStamp) {
		this.date = date;
		this.timeStamp = timeStamp;
	}

	public String getDate() {
		return date;
	}

	public String getTimeStamp() {
		return timeStamp;
	}
}
