/*
 * Four strings set only in the constructor, with no setters, that can be sent through a Parcel.
 * writeToParcel writes them in constructor order, and CREATOR reads them back into the constructor
 * in that same order.
 */
package com.obrevio.weiyu.tv.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** The path a programme was opened from (e.g. 推荐 / channel / section / title), for the play report. */
public class CrumbsEntity implements Parcelable {
	private String firstColumn;
	private String secondColumn;
	private String thirdColumn;
	private String programName;

	public CrumbsEntity(String firstColumn, String secondColumn, String thirdColumn, String programName) {
		this.firstColumn = firstColumn;
		this.secondColumn = secondColumn;
		this.thirdColumn = thirdColumn;
		this.programName = programName;
	}

	public String getFirstColumn() {
		return firstColumn;
	}

	public String getSecondColumn() {
		return secondColumn;
	}

	public String getThirdColumn() {
		return thirdColumn;
	}

	public String getProgramName() {
		return programName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(firstColumn);
		dest.writeString(secondColumn);
		dest.writeString(thirdColumn);
		dest.writeString(programName);
	}

	public static final Creator<CrumbsEntity> CREATOR = new Creator<CrumbsEntity>() {
		@Override
		public CrumbsEntity createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the four reads land in firstColumn,
			// secondColumn, thirdColumn and programName in the order they were written. Reordering
			// the arguments would move values between fields.
			return new CrumbsEntity(in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public CrumbsEntity[] newArray(int size) {
			return new CrumbsEntity[size];
		}
	};
}
