/*
 * Holds one clothes category record (id, description, lconUrl string, user id, default flag and
 * item count) and lets Android pass it between components as a Parcelable. writeToParcel and the
 * private Parcel constructor must move fields in exactly the same order, and that order differs
 * from declaration order. The string constants are key names with the clothesSorts_ prefix, and
 * nothing in this class reads them.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClothesSorts implements Parcelable  {
	
	public static final String CLOTHESSORTS_ID = "clothesSorts_id";
	
	public static final String CLOTHESSORTS_DESCRIPTION = "clothesSorts_description";
	
	public static final String CLOTHESSORTS_ISDEFAULT = "clothesSorts_isDefault";
	
	public static final String CLOTHESSORTS_LCONURL = "clothesSorts_lconUrl";
	
	public static final String CLOTHESSORTS_CLOTHESCOUNT = "clothesSorts_clothesCount";
	
	public static final String CLOTHESSORTS_USERID = "clothesSorts_userId";
	
	private int clothesSortsId;
	
	private String description;
	
	private String lconUrl;
	
	private int userId;
	
	/**
	 * Stored as an int rather than a boolean, so callers decide which values count as default; it
	 * starts at 0.
	 */
	private int isDefault;
	
	private int clothesCount;

	public int getClothesSortsId() {
		return clothesSortsId;
	}

	public void setClothesSortsId(int clothesSortsId) {
		this.clothesSortsId = clothesSortsId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLconUrl() {
		return lconUrl;
	}

	public void setLconUrl(String lconUrl) {
		this.lconUrl = lconUrl;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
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
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(clothesSortsId);
		out.writeString(description);
		out.writeInt(userId);
		out.writeInt(isDefault);
		out.writeInt(clothesCount);
		out.writeString(lconUrl);
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances; newArray only allocates a
	 * null-filled array.
	 */
	public static final Parcelable.Creator<ClothesSorts> CREATOR = new Parcelable.Creator<ClothesSorts>() {
		@Override
		public ClothesSorts createFromParcel(Parcel source) {
			return new ClothesSorts(source);
		}

		@Override
		public ClothesSorts[] newArray(int size) {
			return new ClothesSorts[size];
		}
	};
	
	/**
	 * Three ints are read back to back, so reordering userId, isDefault and clothesCount would not
	 * throw but would silently swap their values.
	 */
	private ClothesSorts(Parcel in) {
		clothesSortsId = in.readInt();
		description = in.readString();
		userId=in.readInt();
		isDefault=in.readInt();
		clothesCount=in.readInt();
		lconUrl = in.readString();
	}
	
	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-argument one.
	 */
	public ClothesSorts(){}
	
}
