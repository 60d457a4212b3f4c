/*
 * Holds a text entry's own id, its text and a clothes id, and can be sent through a Parcel.
 * writeToParcel writes int, string, int, and the private Parcel constructor reads the same three
 * in that order.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClothesText implements Parcelable {

	/**
	 * Key names with no reference inside this class.
	 */
	public static final String ID = "clothestext_id";

	public static final String ADDTEXT = "add_text";

	public static final String CLOTHESID = "clothes_id";

	private int clothestextId;

	private String addText;

	private int clothesId;

	public int getClothestextId() {
		return clothestextId;
	}

	public void setClothestextId(int clothestextId) {
		this.clothestextId = clothestextId;
	}

	public String getAddText() {
		return addText;
	}

	public void setAddText(String addText) {
		this.addText = addText;
	}

	public int getClothesId() {
		return clothesId;
	}

	public void setClothesId(int clothesId) {
		this.clothesId = clothesId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(clothestextId);
		out.writeString(addText);
		out.writeInt(clothesId);
	}

	public static final Parcelable.Creator<ClothesText> CREATOR = new Parcelable.Creator<ClothesText>() {
		@Override
		public ClothesText createFromParcel(Parcel source) {
			return new ClothesText(source);
		}

		@Override
		public ClothesText[] newArray(int size) {
			return new ClothesText[size];
		}
	};

	/**
	 * A null addText survives the round trip because writeString and readString carry null.
	 */
	private ClothesText(Parcel in) {
		clothestextId = in.readInt();
		addText = in.readString();
		clothesId = in.readInt();
	}

	/**
	 * Public no-argument constructor kept alongside the private Parcel one; ints start at 0 and
	 * addText null.
	 */
	public ClothesText() {
	}

}
