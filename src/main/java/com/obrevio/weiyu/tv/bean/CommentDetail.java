/*
 * Holds one comment as Strings only, filled through the setters after the no-argument constructor.
 * Nothing is parsed or checked, so published and the counts keep the server's text and are null
 * when not sent. Each getter returns its field unchanged.
 */
package com.obrevio.weiyu.tv.bean;

/** One comment: who wrote it (and to whom it replies), its text and its like and reply counts. */
public class CommentDetail {
	private String comment_id;
	private String user_id;
	private String user_name;
	private String to_user_name;
	private String comment;
	private String published;
	/**
	 * The like count as text. Parse it before comparing, since as Strings "10" sorts before "9".
	 */
	private String zan;
	private String comment_count;

	public CommentDetail() {
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getTo_user_name() {
		return to_user_name;
	}

	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

}
