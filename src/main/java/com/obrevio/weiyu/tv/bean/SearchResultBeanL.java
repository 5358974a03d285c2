/*
 * Mutable holder for one search hit, filled by setters and passed between screens as a Parcelable.
 * videotype and type are kept as separate strings; the detail screen joins them itself, so this
 * class neither checks nor combines them.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One programme of a search result (an item of /android/search's "data"). The detail screen takes
 * it as "data" with datatype "5" and joins videotype + type (e.g. "11" a movie).
 */
public class SearchResultBeanL implements Parcelable {
	private String contentid;
	private String title;
	private String thumb;
	private String videotype;
	private String type;

	public SearchResultBeanL() {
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

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes five strings in field order, and the Parcel constructor reads them back in that
		// order, so adding a field means changing both.
		dest.writeString(contentid);
		dest.writeString(title);
		dest.writeString(thumb);
		dest.writeString(videotype);
		dest.writeString(type);
	}

	protected SearchResultBeanL(Parcel in) {
		contentid = in.readString();
		title = in.readString();
		thumb = in.readString();
		videotype = in.readString();
		type = in.readString();
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild the object from a Parcel;
	 * renaming or removing it breaks unparcelling.
	 */
	public static final Creator<SearchResultBeanL> CREATOR = new Creator<SearchResultBeanL>() {
		@Override
		public SearchResultBeanL createFromParcel(Parcel in) {
			return new SearchResultBeanL(in);
		}

		@Override
		public SearchResultBeanL[] newArray(int size) {
			return new SearchResultBeanL[size];
		}
	};
}
