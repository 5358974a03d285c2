/*
 * Keeps the collection on the device through the application's LiteOrm instance, and lets an entry
 * travel between screens as a Parcelable. Each write reads the whole table with selectData, edits
 * that list in memory, then deletes every stored row and saves the list back. The stored order is
 * therefore the list order. The Parcel layout written by writeToParcel and read by the Parcel
 * constructor must stay field-for-field identical.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.litesuits.orm.LiteOrm;
import com.obrevio.weiyu.tv.app.AppApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A programme in the user's collection (source_id is its contentid; belongsColumn the screen that added it). */
public class MyCollectionData implements Parcelable {
	private String source_id;
	private String subname;
	private String thumb;
	private String title;
	private String types;
	private String videotype;
	private String mark;
	private int belongsColumn;

	public MyCollectionData() {
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getSubname() {
		return subname;
	}

	public void setSubname(String subname) {
		this.subname = subname;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public int getBelongsColumn() {
		return belongsColumn;
	}

	public void setBelongsColumn(int belongsColumn) {
		this.belongsColumn = belongsColumn;
	}

	/** The collection kept on this device (LiteOrm): a programme is added once, newest last. */
	public static void saveDataToDB(String id, String subname, String thumb, String title, String types, String videotype, int belongsColumn) {
		// mark is left null here; every other field comes from the arguments, and the list update
		// is left to the other overload.
		MyCollectionData data = new MyCollectionData();
		data.setSource_id(id);
		data.setSubname(subname);
		data.setThumb(thumb);
		data.setTitle(title);
		data.setTypes(types);
		data.setVideotype(videotype);
		data.setBelongsColumn(belongsColumn);
		saveDataToDB(data);
	}

	/**
	 * Removes every stored entry with the same source_id, then appends data, so re-adding an entry
	 * moves it to the end. Example: stored [A, B, C], saving B gives [A, C, B]. The loop runs
	 * backwards so removals never shift indexes not yet visited. A null source_id matches nothing,
	 * so such entries are always appended, even when repeated.
	 */
	public static void saveDataToDB(MyCollectionData data) {
		ArrayList<MyCollectionData> lists = selectData();
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (data.getSource_id() != null && data.getSource_id().equals(lists.get(i).getSource_id())) {
				lists.remove(i);
			}
		}
		lists.add(data);
		LiteOrm liteOrm = AppApplication.getLiteOrm();
		// The table is rewritten in full from the edited list rather than updated row by row; this
		// is what keeps the stored order equal to the list order.
		liteOrm.deleteAll(MyCollectionData.class);
		liteOrm.save(lists);
	}

	/** Removes the programmes whose ids are listed (comma separated). */
	public static void deleteDataFromDB(String ids) {
		// Splits on commas without trimming, so "a, b" matches "a" and " b" only. An empty string
		// yields [""], and a null ids throws.
		List<String> idList = Arrays.asList(ids.split(","));
		ArrayList<MyCollectionData> lists = selectData();
		for (int i = lists.size() - 1; i >= 0; i--) {
			// contains compares with equals, and split never yields null, so a stored entry with a
			// null source_id is never removed here.
			if (idList.contains(lists.get(i).getSource_id())) {
				lists.remove(i);
			}
		}
		LiteOrm liteOrm = AppApplication.getLiteOrm();
		liteOrm.deleteAll(MyCollectionData.class);
		liteOrm.save(lists);
	}

	/**
	 * Reads the whole table on every call; both write methods start from this fresh copy rather
	 * than from a cached list.
	 */
	public static ArrayList<MyCollectionData> selectData() {
		return AppApplication.getLiteOrm().query(MyCollectionData.class);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(source_id);
		dest.writeString(subname);
		dest.writeString(thumb);
		dest.writeString(title);
		dest.writeString(types);
		dest.writeString(videotype);
		dest.writeString(mark);
		dest.writeInt(belongsColumn);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel wrote them; reordering one side alone
	 * shifts every later value.
	 */
	protected MyCollectionData(Parcel in) {
		source_id = in.readString();
		subname = in.readString();
		thumb = in.readString();
		title = in.readString();
		types = in.readString();
		videotype = in.readString();
		mark = in.readString();
		belongsColumn = in.readInt();
	}

	public static final Creator<MyCollectionData> CREATOR = new Creator<MyCollectionData>() {
		@Override
		public MyCollectionData createFromParcel(Parcel in) {
			return new MyCollectionData(in);
		}

		@Override
		public MyCollectionData[] newArray(int size) {
			return new MyCollectionData[size];
		}
	};
}
