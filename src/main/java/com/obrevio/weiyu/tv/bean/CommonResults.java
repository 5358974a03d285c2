package com.obrevio.weiyu.tv.bean;

/**
 * 收藏电视剧接口返回通用类
 */
public class CommonResults {
	/**
	 * The getter names getmSeqNo and friends expose bean properties named mSeqNo, mResult and
	 * mMessage.
	 */
	protected String mSeqNo;
	protected String mResult;
	protected String mMessage;

	/**
	 * @return the mSeqNo
	 */
	public String getmSeqNo() {
		return mSeqNo;
	}

	/**
	 * @param mSeqNo
	 *            the mSeqNo to set
	 */
	public void setmSeqNo(String mSeqNo) {
		this.mSeqNo = mSeqNo;
	}

	/**
	 * @return the mResult
	 */
	public String getmResult() {
		return mResult;
	}

	/**
	 * @param mResult
	 *            the mResult to set
	 */
	public void setmResult(String mResult) {
		this.mResult = mResult;
	}

	/**
	 * @return the mMessage
	 */
	public String getmMessage() {
		return mMessage;
	}

	/**
	 * @param mMessage
	 *            the mMessage to set
	 */
	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	/**
	 * This is the only constructor, so any code creating an instance must supply all three values.
	 */
	public CommonResults(String mSeqNo, String mResult, String mMessage) {
		this.mSeqNo = mSeqNo;
		this.mResult = mResult;
		this.mMessage = mMessage;
	}

	@Override
	public String toString() {
		return "CommonResults [mSeqNo=" + mSeqNo + ", mResult=" + mResult
				+ ", mMessage=" + mMessage + "]";
	}

}
