/*
 * Holds one guide programme as strings filled by setters; every field starts null.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * One programme of the guide. play: "0" over (replay), "1" on air, "2" to come (reminder);
 * begintime/endtime in epoch seconds; remind "1" when a reminder is set; selStatus "yes" for the
 * programme playing on this screen.
 */
public class LiveDetailDataEpgDate {
	private String id;
	private String name;
	/**
	 * Seconds as text. Multiply by 1000 before handing the value to Date or Calendar, which take
	 * milliseconds; e.g. "3600" becomes 3600000.
	 */
	private String begintime;
	private String endtime;
	private String channelid;
	private String channelname;
	/**
	 * Kept as text, so compare it with equals, not ==, which tests whether two String objects are
	 * the same.
	 */
	private String play;
	/**
	 * "1".equals(remind) treats a null field as no reminder instead of throwing.
	 */
	private String remind;
	private String selStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getChannelname() {
		return channelname;
	}

	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}

	public String getPlay() {
		return play;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getSelStatus() {
		return selStatus;
	}

	public void setSelStatus(String selStatus) {
		this.selStatus = selStatus;
	}
}
