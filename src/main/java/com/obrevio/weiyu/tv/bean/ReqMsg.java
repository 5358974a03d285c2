/*
 * Mutable base of the typed replies. Subclasses such as LocalDramaEntity and SendMessageEntity
 * inherit these three strings and add only their own data, so a change here reaches every one of
 * them.
 */
package com.obrevio.weiyu.tv.bean;

/** The head of a reply (seqNo, result, message): alone, the reply of a request that only reports how it went (collect, like, play time). */
public class ReqMsg {
	private String seqNo;
	private String result;
	private String message;

	public ReqMsg() {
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

}
