/*
 * Only the data part of the stored reply is modelled; there are no head fields.
 */
package com.obrevio.weiyu.tv.bean;

/** The stored login reply: its "data" is the user. */
public class LoginInfo {
	private UserBean data;

	public UserBean getData() {
		return data;
	}

	public void setData(UserBean data) {
		this.data = data;
	}
}
