/*
 * Carries the update check's result between components as a Parcelable. writeToParcel and the
 * private Parcel constructor use one fixed field order, and CREATOR connects that constructor to
 * the Parcel framework. Null strings are written and read back as null.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for the server's newest version: version name, download url, change text and
 * whether the update is mandatory (1) or optional (0).
 */
public class AppUpText implements Parcelable {

	private String ver;

	private String upTextUrl;

	private String description;

	/**
	 * Kept as a plain int flag; any value other than 0 or 1 is stored and parcelled unchanged.
	 */
	private int mandatory;

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getUpTextUrl() {
		return upTextUrl;
	}

	public void setUpTextUrl(String upTextUrl) {
		this.upTextUrl = upTextUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMandatory() {
		return mandatory;
	}

	public void setMandatory(int mandatory) {
		this.mandatory = mandatory;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written is a file descriptor.
		return 0;
	}

	/**
	 * Writes the three strings and then mandatory; the Parcel constructor reads them back in the
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(ver);
		out.writeString(upTextUrl);
		out.writeString(description);
		out.writeInt(mandatory);
	}

	public static final Parcelable.Creator<AppUpText> CREATOR = new Parcelable.Creator<AppUpText>() {
		@Override
		public AppUpText createFromParcel(Parcel source) {
			return new AppUpText(source);
		}

		@Override
		public AppUpText[] newArray(int size) {
			return new AppUpText[size];
		}
	};

	/**
	 * Reads strictly in the written order, so a new field needs a write and a read added at the
	 * same place on both sides.
	 */
	private AppUpText(Parcel in) {
		ver = in.readString();
		upTextUrl = in.readString();
		description = in.readString();
		mandatory = in.readInt();
	}

	/**
	 * Leaves strings null and mandatory at 0.
	 */
	public AppUpText() {
	}

}
