/*
 * A plain holder that a JSON parser can fill through the no-argument constructor and setters.
 * Every count and page number is kept as a String, so callers must parse it before doing
 * arithmetic, and list stays null until it is set.
 */
package com.obrevio.weiyu.tv.bean;

import java.util.List;

/** One page of a programme's comments: total pages, this page, all comments, the count on this page. */
public class CommentData {
	private String total;
	private String page;
	private String allcount;
	private String count;
	private List<CommentDetail> list;

	public CommentData() {
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getAllcount() {
		return allcount;
	}

	public void setAllcount(String allcount) {
		this.allcount = allcount;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public List<CommentDetail> getList() {
		return list;
	}

	public void setList(List<CommentDetail> list) {
		this.list = list;
	}

}
