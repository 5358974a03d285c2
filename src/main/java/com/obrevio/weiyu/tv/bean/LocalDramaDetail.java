package com.obrevio.weiyu.tv.bean;

import java.util.List;

/** A series or a variety show of the catalogue with its episodes (videonum of allvideonum out so far). */
public class LocalDramaDetail {
	private String contentid;
	private String title;
	private String listname;
	private String thumb;
	private String video;
	private String downloadurl;
	private String pv;
	private String show_type;
	private String actors;
	private String director;
	private String collect;
	private String published;
	private String videonum;
	private String allvideonum;
	private List<LocalDramaDetailSeries> list;

	public LocalDramaDetail() {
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

	public String getListname() {
		return listname;
	}

	public void setListname(String listname) {
		this.listname = listname;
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

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getVideonum() {
		return videonum;
	}

	public void setVideonum(String videonum) {
		this.videonum = videonum;
	}

	public String getAllvideonum() {
		return allvideonum;
	}

	public void setAllvideonum(String allvideonum) {
		this.allvideonum = allvideonum;
	}

	public List<LocalDramaDetailSeries> getList() {
		return list;
	}

	public void setList(List<LocalDramaDetailSeries> list) {
		this.list = list;
	}

}
