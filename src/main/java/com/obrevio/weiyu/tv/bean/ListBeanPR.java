/*
 * Holds one play record and keeps the whole list of records in the local LiteOrm database.
 * saveDataToDB reads every stored record and drops those with the new record's contentid. It then
 * appends the new record and rewrites the table, so a programme played again moves to the end.
 * selectData returns the stored records in the order LiteOrm's query gives them.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.litesuits.orm.LiteOrm;
import com.obrevio.weiyu.tv.app.AppApplication;
import java.util.ArrayList;

/** A play record: the programme, what it is, and how long it was watched (seconds). */
public class ListBeanPR implements Parcelable {
	private String contentid;
	private String title;
	private String thumb_h;
	private String videotype;
	private String types;
	private String playtime;
	/**
	 * The only int field, written with writeInt and read with readInt; it is 0 when never set.
	 */
	private int belongsColumn;

	public ListBeanPR() {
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

	public String getThumb_h() {
		return thumb_h;
	}

	public void setThumb_h(String thumb_h) {
		this.thumb_h = thumb_h;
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

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public int getBelongsColumn() {
		return belongsColumn;
	}

	public void setBelongsColumn(int belongsColumn) {
		this.belongsColumn = belongsColumn;
	}

	/** The play records kept on this device (LiteOrm): one row a programme, the latest last. */
	public static void saveDataToDB(ListBeanPR record) {
		ArrayList<ListBeanPR> lists = selectData();
		// Walks from the end, so removing index i does not shift the entries still to be checked.
		// E.g. stored [A, B, A] and a new A: index 2 is removed, then index 0, leaving [B]; after
		// the add the list is [B, A].
		for (int i = lists.size() - 1; i >= 0; i--) {
			// A record with a null contentid matches nothing, so it is simply appended and earlier
			// records stay.
			if (record.getContentid() != null && record.getContentid().equals(lists.get(i).getContentid())) {
				lists.remove(i);
			}
		}
		lists.add(record);
		LiteOrm liteOrm = AppApplication.getLiteOrm();
		// The table is emptied and the whole list is saved again, which is what puts the new
		// record last.
		liteOrm.deleteAll(ListBeanPR.class);
		liteOrm.save(lists);
	}

	public static ArrayList<ListBeanPR> selectData() {
		return AppApplication.getLiteOrm().query(ListBeanPR.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(contentid);
		dest.writeString(title);
		dest.writeString(thumb_h);
		dest.writeString(videotype);
		dest.writeString(types);
		dest.writeString(playtime);
		dest.writeInt(belongsColumn);
	}

	protected ListBeanPR(Parcel in) {
		contentid = in.readString();
		title = in.readString();
		thumb_h = in.readString();
		videotype = in.readString();
		types = in.readString();
		playtime = in.readString();
		belongsColumn = in.readInt();
	}

	public static final Creator<ListBeanPR> CREATOR = new Creator<ListBeanPR>() {
		@Override
		public ListBeanPR createFromParcel(Parcel in) {
			return new ListBeanPR(in);
		}

		@Override
		public ListBeanPR[] newArray(int size) {
			return new ListBeanPR[size];
		}
	};
}
