/*
 * Adds the playable-address payload to the common reply head inherited from ReqMsg; data stays
 * null until it is set.
 */
package com.obrevio.weiyu.tv.bean;

/** The reply of /android/vodvideosecretapi: its head and the playable address in "data". */
public class VodRealUrlEntity extends ReqMsg {
	private VodRealUrlData data;

	public VodRealUrlEntity() {
	}

	public VodRealUrlData getData() {
		return data;
	}

	public void setData(VodRealUrlData data) {
		this.data = data;
	}

}
