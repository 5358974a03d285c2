/*
 * Plain mutable holder for one episode. Every value is kept as the raw string the reply carries,
 * counts and dates included, and nothing is parsed or checked here. LocalDramaDetail extends this
 * class, so a field added here also appears on the show-level object.
 */
package com.obrevio.weiyu.tv.bean;

/** One episode of a series, or one past programme of a variety show. */
public class LocalDramaDetailSeries {
	private String contentid;
	private String title;
	private String thumb;
	private String video;
	private String downloadurl;
	/**
	 * pv stays a string; convert it before comparing or summing, since string order puts "10"
	 * before "9".
	 */
	private String pv;
	private String show_type;
	private String actors;
	private String director;
	/**
	 * Raw text; no date format is enforced or parsed.
	 */
	private String published;

	public LocalDramaDetailSeries() {
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public String getActors() {
		return actors;
	}

	public void setActors(String actors) {
		this.actors = actors;
	}

	public String getDirector() {
		return director;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

}
