package com.obrevio.weiyu.tv.bean;

import java.io.Serializable;

/**
 * Wraps a response: serial number, result status, message and the returned node.
 */
public class CollectProgram  implements Serializable{

	/**
	 * @fieldName serialVersionUID
	 * @fieldType long
	 */
	private static final long serialVersionUID = -8959591159113651260L;
	private String seqno; //接口序列号
	private String result; //接口返回状态 OK:  chenggong                   
	private String message; //接口返回信息，成功时可为空
	
	/**
	 * This field holds CollectProgramDetail, and serializing it requires that type to be
	 * Serializable when non-null.
	 */
	private CollectProgramDetail dramaseries; //返回的节点

	public CollectProgram() {		
	}
	
	
	
	/**
	 * @param seqno
	 * @param result
	 * @param message
	 * @param dramaseries
	 */
	public CollectProgram(String seqno, String result, String message,
			CollectProgramDetail dramaseries) {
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
	public CollectProgramDetail getDramaseries() {
		return dramaseries;
	}
	/**
	 * @param dramaseries the dramaseries to set
	 */
	public void setDramaseries(CollectProgramDetail dramaseries) {
		this.dramaseries = dramaseries;
	}

	
	
	
}
