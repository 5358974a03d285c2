package com.obrevio.weiyu.tv.bean;

/** The reply of /android/comment: its head and one page of comments in "data". */
public class CommentEntity {
	private String seqNo;
	private String result;
	private String message;
	private CommentData data;

	public CommentEntity() {
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public CommentData getData() {
		return data;
	}

	public void setData(CommentData data) {
		this.data = data;
	}

}
