/*
 * Holds one entry of the more-videos grid, parsed by fastjson from the listing JSON. The fields
 * inherited from ListBeanM are what the detail and player screens read, and the fields declared
 * here hold the listing's extra details such as year, area, actors and views.
 */
package com.obrevio.weiyu.tv.bean;

/**
 * One programme of a "more videos" grid (/android/channellist "data.list"). It is a ListBeanM, so
 * the detail screens open it as one (datatype "2"); the other fields are the listing's own.
 */
public class VodItemC extends ListBeanM {
	/**
	 * All values are kept as strings, numbers included, exactly as they arrive in the listing.
	 */
	private String source_types;
	private String current_page;
	private String thumb_h;
	private String thumb_w;
	private String year;
	private String pubdate;
	private String area;
	private String areaid;
	private String count;
	private String typeid;
	private String playtime;
	private String station;
	private String host;
	private String mark;
	private String actors;
	private String views;
	private String director;
	private String author;
	private String description;

	public String getSource_types() {
		return source_types;
	}

	public void setSource_types(String source_types) {
		this.source_types = source_types;
	}

	/**
	 * Fields with only a setter are filled when the listing is parsed but have no getter in this
	 * class.
	 */
	public void setCurrent_page(String current_page) {
		this.current_page = current_page;
	}

	/**
	 * thumb_h has a getter here while thumb_w has only a setter, so of the two sizes only the
	 * height can be read back from this class.
	 */
	public String getThumb_h() {
		return thumb_h;
	}

	public void setThumb_h(String thumb_h) {
		this.thumb_h = thumb_h;
	}

	public void setThumb_w(String thumb_w) {
		this.thumb_w = thumb_w;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
