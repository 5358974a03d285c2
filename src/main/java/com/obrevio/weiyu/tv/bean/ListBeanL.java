/*
 * Holds the seven strings of one programme, filled by setters after the no-argument constructor
 * and sent between screens as a Parcelable. writeToParcel and the Parcel constructor must list the
 * fields in the same order, so a new field must be added to both at the same place.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One programme of a home section (an item of a section's "list"): videotype "1" normal, "2" VR,
 * "3" 3D; types is the programme kind the detail screen joins to it (videotype + types, e.g. "11").
 */
public class ListBeanL implements Parcelable {
	private String contentid;
	private String title;
	private String description;
	private String thumb;
	private String videotype;
	private String types;
	private String filmmark;

	public ListBeanL() {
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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getFilmmark() {
		return filmmark;
	}

	public void setFilmmark(String filmmark) {
		this.filmmark = filmmark;
	}

	@Override
	public String toString() {
		// Shows three of the seven fields; description, thumb, types and filmmark are left out.
		return "ListBeanL{contentid=" + contentid + ", title=" + title + ", videotype=" + videotype + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Seven writes, which the Parcel constructor reads back in exactly this order.
		dest.writeString(contentid);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(thumb);
		dest.writeString(videotype);
		dest.writeString(types);
		dest.writeString(filmmark);
	}

	/**
	 * Must stay in step with writeToParcel. A missing or extra read shifts every later field; e.g.
	 * skipping title would put description into title.
	 */
	protected ListBeanL(Parcel in) {
		contentid = in.readString();
		title = in.readString();
		description = in.readString();
		thumb = in.readString();
		videotype = in.readString();
		types = in.readString();
		filmmark = in.readString();
	}

	public static final Creator<ListBeanL> CREATOR = new Creator<ListBeanL>() {
		@Override
		public ListBeanL createFromParcel(Parcel in) {
			return new ListBeanL(in);
		}

		@Override
		public ListBeanL[] newArray(int size) {
			return new ListBeanL[size];
		}
	};
}
