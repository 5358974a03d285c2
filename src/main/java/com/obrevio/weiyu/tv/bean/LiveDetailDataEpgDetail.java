/*
 * Both fields are fixed at construction. on is compared as text, so "yes" in lower case is a
 * different value from "YES".
 */
package com.obrevio.weiyu.tv.bean;

import java.util.List;

/**
 * A day's programmes and whether time-shift is on for them ("on": "YES"/"NO").
 */
public class LiveDetailDataEpgDetail {
	private List<LiveDetailDataEpgDate> list;
	private String on;

	public LiveDetailDataEpgDetail(List<LiveDetailDataEpgDate> list, String on) {
		this.list = list;
		this.on = on;
	}

	public List<LiveDetailDataEpgDate> getList() {
		return list;
	}

	public String getOn() {
		return on;
	}
}
