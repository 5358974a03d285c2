/*
 * Describes a whole series or variety show. It reuses every episode field of
 * LocalDramaDetailSeries for the show itself and adds the show-level values and the episode list.
 * videonum and allvideonum are kept as strings, so a caller has to parse them before doing any
 * arithmetic.
 */
package com.obrevio.weiyu.tv.bean;

import java.util.List;

/** A series or a variety show of the catalogue (the fields of one of its episodes, and more) with its episodes (videonum of allvideonum out so far). */
public class LocalDramaDetail extends LocalDramaDetailSeries {
	private String listname;
	private String collect;
	private String videonum;
	private String allvideonum;
	/**
	 * Episodes of the show; null until setList is called, so check it before iterating.
	 */
	private List<LocalDramaDetailSeries> list;

	public LocalDramaDetail() {
	}

	public String getListname() {
		return listname;
	}

	public void setListname(String listname) {
		this.listname = listname;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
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
