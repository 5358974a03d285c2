/*
 * Fixed row: the constructor sets every value and there are no setters, so a changed row means a
 * new instance. postRes is an int resource id for a poster image bundled with the app, not a link.
 * year, type and detail are display strings.
 */
package com.obrevio.weiyu.tv.bean;

/** A row of the film/series recommendation list: poster drawable, name, year, type and detail. */
public class RecommendInfoA {
	private int id;
	private int postRes;
	private String name;
	private String year;
	private String type;
	private String detail;
	private String postInfo;

	public RecommendInfoA(int id, int postRes, String name, String year, String type, String detail, String postInfo) {
		this.id = id;
		this.postRes = postRes;
		this.name = name;
		this.year = year;
		this.type = type;
		this.detail = detail;
		this.postInfo = postInfo;
	}

	public int getId() {
		return id;
	}

	public int getPostRes() {
		return postRes;
	}

	public String getName() {
		return name;
	}

	public String getYear() {
		return year;
	}

	public String getType() {
		return type;
	}

	public String getDetail() {
		return detail;
	}

	public String getPostInfo() {
		return postInfo;
	}
}
