/*
 * An immutable pair set in the constructor; the count is text and is not checked against the size
 * of the programme list.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * One day of the guide: its programme count and the programmes. Both are null for a day the
 * server sent nothing for.
 */
public class LiveDetailDataEpg {
	private String count;
	private LiveDetailDataEpgDetail list;

	public LiveDetailDataEpg(String count, LiveDetailDataEpgDetail list) {
		this.count = count;
		this.list = list;
	}

	public String getCount() {
		return count;
	}

	public LiveDetailDataEpgDetail getList() {
		return list;
	}
}
