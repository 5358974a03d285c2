package com.obrevio.weiyu.tv.bean;

/** The reply of /android/contentdetail for a film: its head and the film in "data". */
public class LocalProgramEntity {
	private String seqNo;
	private String result;
	private String message;
	private LocalProgramDetail data;

	public LocalProgramEntity() {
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

	public LocalProgramDetail getData() {
		return data;
	}

	public void setData(LocalProgramDetail data) {
		this.data = data;
	}

}
