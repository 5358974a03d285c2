/*
 * Pairs the inherited ReqMsg head with a typed film; getData() stays null until setData is called.
 */
package com.obrevio.weiyu.tv.bean;

/** The reply of /android/contentdetail for a film: its head and the film in "data". */
public class LocalProgramEntity extends ReqMsg {
	private LocalProgramDetail data;

	public LocalProgramEntity() {
	}

	public LocalProgramDetail getData() {
		return data;
	}

	public void setData(LocalProgramDetail data) {
		this.data = data;
	}

}
