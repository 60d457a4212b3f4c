/*
 * Carries one clothes record between screens and adapters as a Parcelable. Callers fill it through
 * setters, and CollocationGridViewAdapter reads getImgUrl to load the picture and getClothesId as
 * the item id. writeToParcel flattens all seventeen fields, and the private Parcel constructor
 * reads them back through CREATOR in the same order, because the Parcel stores no field names.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one row of tb_clothes: a piece of clothing (type 0) or a saved
 * collocation picture (type 1). Nothing here checks its values.
 */
public class Clothes implements Parcelable {

	/**
	 * Used as the grid item id in CollocationGridViewAdapter, so a click on a cell reports this
	 * value.
	 */
	private int clothesId;

	private int sortId;

	private String sortName;

	private int userId;

	private int wardrobeId;

	private String season;

	private int subSortId;

	private String subSort_Name;

	/**
	 * A full file path, not a web address: the grid adapter passes it to ImageSDCacher.save_bit,
	 * which returns null and leaves the cell empty when no file exists there.
	 */
	private String imgUrl;

	private String brand;

	/**
	 * A double, written with writeDouble and read with readDouble, so no precision is lost across
	 * the parcel.
	 */
	private double price;

	private int score;

	private String description;

	private int type;

	private int occasionId;

	private String occasionName;

	/**
	 * Search text made by the caller, e.g. sub-sort + sort + season + brand.
	 */
	private String fullIndex;

	public int getClothesId() {
		return clothesId;
	}

	public void setClothesId(int clothesId) {
		this.clothesId = clothesId;
	}

	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getWardrobeId() {
		return wardrobeId;
	}

	public void setWardrobeId(int wardrobeId) {
		this.wardrobeId = wardrobeId;
	}

	public String getSeason() {
		return season;
	}

	public void setSeason(String season) {
		this.season = season;
	}

	public int getSubSortId() {
		return subSortId;
	}

	public void setSubSortId(int subSortId) {
		this.subSortId = subSortId;
	}

	public String getSubSort_Name() {
		return subSort_Name;
	}

	public void setSubSort_Name(String subSort_Name) {
		this.subSort_Name = subSort_Name;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getOccasionId() {
		return occasionId;
	}

	public void setOccasionId(int occasionId) {
		this.occasionId = occasionId;
	}

	public String getOccasionName() {
		return occasionName;
	}

	public void setOccasionName(String occasionName) {
		this.occasionName = occasionName;
	}

	public String getFullIndex() {
		return fullIndex;
	}

	public void setFullIndex(String fullIndex) {
		this.fullIndex = fullIndex;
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
		// Seventeen writes that mix int, String and double. The constructor below must use the
		// same type at each position; for example, price is the eleventh value and must be read
		// with readDouble.
		out.writeInt(clothesId);
		out.writeInt(sortId);
		out.writeString(sortName);
		out.writeInt(userId);
		out.writeInt(wardrobeId);
		out.writeString(season);
		out.writeInt(subSortId);
		out.writeString(subSort_Name);
		out.writeString(imgUrl);
		out.writeString(brand);
		out.writeDouble(price);
		out.writeInt(score);
		out.writeString(description);
		out.writeInt(type);
		out.writeInt(occasionId);
		out.writeString(occasionName);
		// fullIndex comes last. A field added to the class needs a write here and a read at the
		// same position in the constructor, or it is lost in the parcel.
		out.writeString(fullIndex);
	}

	public static final Parcelable.Creator<Clothes> CREATOR = new Parcelable.Creator<Clothes>() {
		@Override
		public Clothes createFromParcel(Parcel source) {
			return new Clothes(source);
		}

		@Override
		public Clothes[] newArray(int size) {
			return new Clothes[size];
		}
	};

	/**
	 * Private, so only CREATOR calls it; strings that were written as null come back null.
	 */
	private Clothes(Parcel in) {
		clothesId = in.readInt();
		sortId = in.readInt();
		sortName = in.readString();
		userId = in.readInt();
		wardrobeId = in.readInt();
		season = in.readString();
		subSortId = in.readInt();
		subSort_Name = in.readString();
		imgUrl = in.readString();
		brand = in.readString();
		price = in.readDouble();
		score = in.readInt();
		description = in.readString();
		type = in.readInt();
		occasionId = in.readInt();
		occasionName = in.readString();
		fullIndex = in.readString();
	}

	/**
	 * Leaves numbers at 0 and strings null.
	 */
	public Clothes() {
	}

}
