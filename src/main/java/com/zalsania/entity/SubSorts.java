/*
 * Holds a sub-sort record (its own id, description, sortId, user id and clothes count) and
 * supports Parcel transfer. Both the write and read sides put userId before sortId, the opposite
 * of field order. Because both are ints, a mismatch between the two sides would not throw but
 * would swap the values. The constants are prefixed key names that this class does not use.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SubSorts implements Parcelable {

	public static final String ID = "subSorts_id";

	public static final String DESCRIPTION = "subSorts_description";

	public static final String SORTID = "subSorts_sortId";

	public static final String USERID = "subSorts_userId";

	public static final String CLOTHESCOUNT = "subSorts_clothesCount";

	private int subSortsid;

	private String description;

	private int sortId;

	private int userId;

	private int clothesCount;

	public int getSubSortsid() {
		return subSortsid;
	}

	public void setSubSortsid(int subSortsid) {
		this.subSortsid = subSortsid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getClothesCount() {
		return clothesCount;
	}

	public void setClothesCount(int clothesCount) {
		this.clothesCount = clothesCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is subSortsid, description, userId, sortId, clothesCount; the Parcel constructor must
	 * match it field for field.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(subSortsid);
		out.writeString(description);
		out.writeInt(userId);
		out.writeInt(sortId);
		out.writeInt(clothesCount);
	}

	public static final Parcelable.Creator<SubSorts> CREATOR = new Parcelable.Creator<SubSorts>() {
		@Override
		public SubSorts createFromParcel(Parcel source) {
			return new SubSorts(source);
		}

		@Override
		public SubSorts[] newArray(int size) {
			return new SubSorts[size];
		}
	};

	private SubSorts(Parcel in) {
		subSortsid = in.readInt();
		description = in.readString();
		userId = in.readInt();
		sortId = in.readInt();
		clothesCount = in.readInt();
	}

	/**
	 * Public no-argument constructor, leaving the ints at 0 and description null.
	 */
	public SubSorts() {
	}
}
