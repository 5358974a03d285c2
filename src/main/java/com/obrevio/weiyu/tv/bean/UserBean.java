/*
 * Mutable holder for the logged-in user, filled by setters from the login reply's data. user_token
 * is kept as a plain string beside the id. Membership is split into vip_flag, an int, and three
 * time strings that stay unparsed.
 */
package com.obrevio.weiyu.tv.bean;

/** The logged-in user, as the login reply's "data" gives it. */
public class UserBean {
	private String user_id;
	private String user_token;
	private String user_name;
	private String user_avatar;
	/**
	 * An int, so a reply without vip_flag gives 0; the class attaches no meaning to any value.
	 */
	private int vip_flag;
	private String vip_btime;
	private String vip_etime;
	private String vip_rtime;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_avatar() {
		return user_avatar;
	}

	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}

	public int getVip_flag() {
		return vip_flag;
	}

	public void setVip_flag(int vip_flag) {
		this.vip_flag = vip_flag;
	}

	public String getVip_btime() {
		return vip_btime;
	}

	public void setVip_btime(String vip_btime) {
		this.vip_btime = vip_btime;
	}

	public String getVip_etime() {
		return vip_etime;
	}

	public void setVip_etime(String vip_etime) {
		this.vip_etime = vip_etime;
	}

	public String getVip_rtime() {
		return vip_rtime;
	}

	public void setVip_rtime(String vip_rtime) {
		this.vip_rtime = vip_rtime;
	}
}
