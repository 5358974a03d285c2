/*
 * Holds five strings of a programme: contentid, title, thumb, videotype and types. They are filled
 * by setters after the no-argument constructor and sent through a Parcel.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A programme of a "more videos" list (videotype + types give the detail screen's kind, e.g. "11"). */
public class ListBeanM implements Parcelable {
	private String contentid;
	private String title;
	private String thumb;
	private String videotype;
	private String types;

	public ListBeanM() {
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

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes contentid, title, thumb, videotype and then types; the Parcel constructor reads
		// them in the same order.
		dest.writeString(contentid);
		dest.writeString(title);
		dest.writeString(thumb);
		dest.writeString(videotype);
		dest.writeString(types);
	}

	/**
	 * A Parcel keeps no field names, so each read takes whatever value was written at that place.
	 */
	protected ListBeanM(Parcel in) {
		contentid = in.readString();
		title = in.readString();
		thumb = in.readString();
		videotype = in.readString();
		types = in.readString();
	}

	public static final Creator<ListBeanM> CREATOR = new Creator<ListBeanM>() {
		@Override
		public ListBeanM createFromParcel(Parcel in) {
			return new ListBeanM(in);
		}

		@Override
		public ListBeanM[] newArray(int size) {
			return new ListBeanM[size];
		}
	};
}
