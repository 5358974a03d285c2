package com.obrevio.weiyu.tv.bean;

import java.io.Serializable;

/**
 * Wraps a response: serial number, result status, message and the returned node.
 */
public class CollectDramaSeries  implements Serializable{

	/**
	 * @fieldName serialVersionUID
	 * @fieldType long
	 */
	private static final long serialVersionUID = -8959591159113651260L;
	private String seqno; //接口序列号
	private String result; //接口返回状态 OK:  chenggong                   
	private String message; //接口返回信息，成功时可为空
	
	/**
	 * Serializing this object also serializes dramaseries when it is non-null, so that type must
	 * be Serializable too.
	 */
	private CollectDramaSeriesDetail dramaseries; //返回的节点

	public CollectDramaSeries() {		
	}
	
	
	
	/**
	 * @param seqno
	 * @param result
	 * @param message
	 * @param dramaseries
	 */
	public CollectDramaSeries(String seqno, String result, String message,
			CollectDramaSeriesDetail dramaseries) {
		super();
		this.seqno = seqno;
		this.result = result;
		this.message = message;
		this.dramaseries = dramaseries;
	}



	/**
	 * @return seqno
	 */
	public String getSeqno() {
		return seqno;
	}
	/**
	 * @param seqno the seqno to set
	 */
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	/**
	 * @return result
	 */
	public String getResult() {
		return result;
	}
	/**
	 * @param result the result to set
	 */
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * @return message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return dramaseries
	 */
	public CollectDramaSeriesDetail getDramaseries() {
		return dramaseries;
	}
	/**
	 * @param dramaseries the dramaseries to set
	 */
	public void setDramaseries(CollectDramaSeriesDetail dramaseries) {
		this.dramaseries = dramaseries;
	}

	
	
	
}
