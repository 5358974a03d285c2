/*
 * Adds only data to the fields of ReqMsg; data stays null until setData is called.
 */
package com.obrevio.weiyu.tv.bean;

/** The reply of /android/comment: its head and one page of comments in "data". */
public class CommentEntity extends ReqMsg {
	private CommentData data;

	public CommentEntity() {
	}

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}

}
