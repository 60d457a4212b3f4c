/*
 * Carries one recommended brand between screens as a Parcelable. Setters fill it, writeToParcel
 * flattens the id and six strings, and CREATOR rebuilds it through the private constructor, which
 * reads in the same order because the Parcel stores no names. Any of the strings may be null and
 * comes back null.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for a recommended brand. week and date are only filled when the brand is
 * stored as a favourite; brandId is the row id of that favourite.
 */
public class Brand implements Parcelable {

	/**
	 * Written first and read first; moving it in either method shifts every later read.
	 */
	private int brandId;

	private String title;

	private String description;

	private String lconUrl;

	private String url;

	private String week;

	private String date;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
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

	public String getLconUrl() {
		return lconUrl;
	}

	public void setLconUrl(String lconUrl) {
		this.lconUrl = lconUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing parcelled is a file descriptor.
		return 0;
	}

	/**
	 * Writes the id and then the six strings in declaration order; the Parcel constructor reads
	 * them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(brandId);
		out.writeString(title);
		out.writeString(description);
		out.writeString(lconUrl);
		out.writeString(url);
		out.writeString(week);
		out.writeString(date);
	}

	/**
	 * Public, static and named CREATOR, which is how the Parcel framework finds the factory for
	 * this class; newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
		@Override
		public Brand createFromParcel(Parcel source) {
			return new Brand(source);
		}

		@Override
		public Brand[] newArray(int size) {
			return new Brand[size];
		}
	};

	/**
	 * Private and reached only through CREATOR. A new field needs a matching write at the same
	 * place in writeToParcel, or week and date are read from the wrong slots.
	 */
	private Brand(Parcel in) {
		brandId = in.readInt();
		title = in.readString();
		description = in.readString();
		lconUrl = in.readString();
		url = in.readString();
		week = in.readString();
		date = in.readString();
	}

	/**
	 * Leaves brandId at 0 and strings null.
	 */
	public Brand() {
	}

}
