package com.obrevio.weiyu.tv.bean;

/** The reply of /android/sendcomment. */
public class SendMessageEntity {
	private String seqNo;
	private String result;
	private String message;

	public SendMessageEntity() {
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
