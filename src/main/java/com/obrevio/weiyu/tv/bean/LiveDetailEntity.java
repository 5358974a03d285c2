/*
 * Holds one reply of the channel programme-guide request as a fixed value: the constructor sets
 * every field once and there are no setters, so a changed reply means building a new instance.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * 直播->频道节目单详情 (/android/livedetail), built by JsonTools.GetLiveDetailEntity.
 */
public class LiveDetailEntity {
	private String SeqNo;
	private String Result;
	private String Message;
	private LiveDetailData data;

	public LiveDetailEntity(String seqNo, String result, String message, LiveDetailData data) {
		this.SeqNo = seqNo;
		this.Result = result;
		this.Message = message;
		this.data = data;
	}

	public String getSeqNo() {
		return SeqNo;
	}

	public String getResult() {
		return Result;
	}

	public String getMessage() {
		return Message;
	}

	public LiveDetailData getData() {
		return data;
	}
}
