/*
 * Adds nothing to ReqMsg; its type alone marks the reply of sending a comment.
 */
package com.obrevio.weiyu.tv.bean;

/** The reply of /android/sendcomment. */
public class SendMessageEntity extends ReqMsg {
	public SendMessageEntity() {
	}

}
