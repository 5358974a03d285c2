/*
 * Mutable holder for one film's details, filled through setters and Serializable so it can be
 * handed between screens whole. Catalogue values stay raw strings; video_is_buy is the only int,
 * and isDiscount is the only derived value. toString prints just contentid, title, mvalue and
 * video_is_buy, which keeps log lines short.
 */
package com.obrevio.weiyu.tv.bean;

import java.io.Serializable;

/** A film of the catalogue. discountflag "1" marks it free to watch; video_is_buy is the user's purchase code (1 free, 2 not bought, 3 member, 4 bought, 5 bought with a coupon). */
public class LocalProgramDetail implements Serializable {
	/**
	 * Fixed at 1L so serialized copies stay readable across builds; fields added later read back
	 * as null or 0 from older copies.
	 */
	private static final long serialVersionUID = 1L;
	private String contentid;
	private String title;
	private String thumb;
	private String video;
	private String downloadurl;
	private String pv;
	private String show_type;
	private String actors;
	private String director;
	private String description;
	private String collect;
	private String mvalue;
	private String discountflag;
	/**
	 * An int, not a string, so a missing value reads as 0, which matches none of the purchase
	 * codes 1 to 5.
	 */
	private int video_is_buy;

	public LocalProgramDetail() {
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getMvalue() {
		return mvalue;
	}

	public void setMvalue(String mvalue) {
		this.mvalue = mvalue;
	}

	public String getDiscountflag() {
		return discountflag;
	}

	public void setDiscountflag(String discountflag) {
		this.discountflag = discountflag;
	}

	public int getVideo_is_buy() {
		return video_is_buy;
	}

	public void setVideo_is_buy(int video_is_buy) {
		this.video_is_buy = video_is_buy;
	}

	/**
	 * True only for the exact string "1". Null, "0", " 1" and every other value give false, and a
	 * null flag never throws because the literal is the receiver.
	 */
	public boolean isDiscount() {
		return "1".equals(discountflag);
	}

	@Override
	public String toString() {
		return "LocalProgramDetail{contentid=" + contentid + ", title=" + title + ", mvalue=" + mvalue + ", video_is_buy=" + video_is_buy + "}";
	}

}
