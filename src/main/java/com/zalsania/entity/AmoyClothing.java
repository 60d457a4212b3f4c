/*
 * Carries one shop item between screens as a Parcelable. Callers fill its fields through setters,
 * writeToParcel flattens them, and the private Parcel constructor rebuilds them through CREATOR.
 * Both sides must list the same fields in the same order, because the Parcel holds no field names.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one shop item from the item list; the favourites table keeps the same
 * values plus the day it was added.
 */
public class AmoyClothing implements Parcelable {

	/**
	 * Has a setter but no getter here, so outside code can only set it; it still travels through
	 * the parcel.
	 */
	private int dId;

	private int itemId;

	private String title;

	/**
	 * A double, written with writeDouble and read with readDouble, so no precision is lost across
	 * the parcel.
	 */
	private double price;

	private String picUrl;

	private String link;

	private String addTime;

	private int likeCount;

	public void setdId(int dId) {
		this.dId = dId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written is a file descriptor.
		return 0;
	}

	/**
	 * Writes every field in declaration order; the Parcel constructor reads them back in the
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(dId);
		out.writeInt(itemId);
		out.writeString(title);
		out.writeDouble(price);
		out.writeString(picUrl);
		out.writeString(link);
		out.writeString(addTime);
		out.writeInt(likeCount);
	}

	/**
	 * Required by Parcelable; the framework finds it by this exact public static name and uses it
	 * to rebuild single objects and arrays.
	 */
	public static final Parcelable.Creator<AmoyClothing> CREATOR = new Parcelable.Creator<AmoyClothing>() {
		@Override
		public AmoyClothing createFromParcel(Parcel source) {
			return new AmoyClothing(source);
		}

		@Override
		public AmoyClothing[] newArray(int size) {
			return new AmoyClothing[size];
		}
	};

	/**
	 * Private and reached only through CREATOR. Each read must match the type of the write at the
	 * same place, or every later field comes back shifted.
	 */
	private AmoyClothing(Parcel in) {
		dId = in.readInt();
		itemId = in.readInt();
		title = in.readString();
		price = in.readDouble();
		picUrl = in.readString();
		link = in.readString();
		addTime = in.readString();
		likeCount = in.readInt();
	}

	/**
	 * Leaves numbers at 0 and strings null.
	 */
	public AmoyClothing() {
	}

}
