/*
 * Fixed row set once by the constructor. Unlike RecommendInfoA, it carries thumb and video as
 * strings rather than a drawable id. updateTime is shown as given, with no date parsing.
 */
package com.obrevio.weiyu.tv.bean;

/** A row of a variety show's past programmes: thumb, video, title and the date it went out. */
public class RecommendInfoB {
	private int id;
	private String thumb;
	private String video;
	private String title;
	private String updateTime;
	private String postInfo;

	public RecommendInfoB(int id, String thumb, String video, String title, String updateTime, String postInfo) {
		this.id = id;
		this.thumb = thumb;
		this.video = video;
		this.title = title;
		this.updateTime = updateTime;
		this.postInfo = postInfo;
	}

	public int getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getVideo() {
		return video;
	}

	public String getTitle() {
		return title;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getPostInfo() {
		return postInfo;
	}
}
