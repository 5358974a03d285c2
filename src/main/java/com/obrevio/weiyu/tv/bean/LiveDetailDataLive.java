/*
 * Holds every field of a channel as a String, with a setter for each, so a JSON parser can fill it
 * by key after the default constructor. Nothing is parsed or checked. Numbers and flags such as
 * sort, is_show, is_hot and collect keep the server's text and are null when their key is missing.
 * Each device has its own address field, and a caller reads the one it needs, e.g.
 * getAndroid_addr.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * The channel of /android/livedetail ("live"): its addresses per device, pictures and flags.
 */
public class LiveDetailDataLive {
	private String liveid;
	private String name;
	private String coderate;
	private String ios_addr;
	/**
	 * A missing address is null, not an empty string, so check for null before playing it.
	 */
	private String android_addr;
	private String ipad_addr;
	private String apad_addr;
	private String wphone_addr;
	private String thumb;
	private String thumb_fm;
	private String remarks;
	private String description;
	/**
	 * Ordering channels by sort as Strings puts "10" before "9", so parse it to an int first.
	 */
	private String sort;
	/**
	 * is_show, is_recommend, is_hot and repeat are flags held as text. Compare them with equals on
	 * a constant, so that a null flag gives false.
	 */
	private String is_show;
	private String tsid;
	private String servicesid;
	private String netid;
	private String is_recommend;
	private String is_hot;
	private String repeat;
	private String catid;
	private String izhen;
	/**
	 * Held as the text that was sent; its setter lets a caller change it locally without another
	 * request.
	 */
	private String collect;

	public String getLiveid() {
		return liveid;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCoderate() {
		return coderate;
	}

	public void setCoderate(String coderate) {
		this.coderate = coderate;
	}

	public String getIos_addr() {
		return ios_addr;
	}

	public void setIos_addr(String ios_addr) {
		this.ios_addr = ios_addr;
	}

	public String getAndroid_addr() {
		return android_addr;
	}

	public void setAndroid_addr(String android_addr) {
		this.android_addr = android_addr;
	}

	public String getIpad_addr() {
		return ipad_addr;
	}

	public void setIpad_addr(String ipad_addr) {
		this.ipad_addr = ipad_addr;
	}

	public String getApad_addr() {
		return apad_addr;
	}

	public void setApad_addr(String apad_addr) {
		this.apad_addr = apad_addr;
	}

	public String getWphone_addr() {
		return wphone_addr;
	}

	public void setWphone_addr(String wphone_addr) {
		this.wphone_addr = wphone_addr;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb_fm() {
		return thumb_fm;
	}

	public void setThumb_fm(String thumb_fm) {
		this.thumb_fm = thumb_fm;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIs_show() {
		return is_show;
	}

	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}

	public String getTsid() {
		return tsid;
	}

	public void setTsid(String tsid) {
		this.tsid = tsid;
	}

	public String getServicesid() {
		return servicesid;
	}

	public void setServicesid(String servicesid) {
		this.servicesid = servicesid;
	}

	public String getNetid() {
		return netid;
	}

	public void setNetid(String netid) {
		this.netid = netid;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getIzhen() {
		return izhen;
	}

	public void setIzhen(String izhen) {
		this.izhen = izhen;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}
}
