/*
 * Holds one cloud-live programme as strings exactly as received; play, begintime and name are not
 * converted or checked here, so callers parse begintime themselves.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * 云直播节目: play ("1" on air, "2" to come), begintime (epoch seconds) and name.
 */
public class YunLivingDetailProgram {
	private String play;
	private String begintime;
	private String name;

	public String getPlay() {
		return play;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
