/*
 * Carries the account's id, nickname, icon address, email and password between components.
 * writeToParcel and the private Parcel constructor work as a pair and must keep the same field
 * order. Android rebuilds the object through CREATOR, which calls that constructor. Nothing is
 * validated, so any field may be null, and a null string is written and read back as null.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for the user's account as the server and the preferences give it. The user id
 * is kept as text; the server answers "0" for a failed login.
 */
public class Profile implements Parcelable {

	private String userId;

	private String nickName;

	private String lconUrl;

	private String email;

	private String passwrod;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLconUrl() {
		return lconUrl;
	}

	public void setLconUrl(String lconUrl) {
		this.lconUrl = lconUrl;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPasswrod() {
		return passwrod;
	}

	public void setPasswrod(String passwrod) {
		this.passwrod = passwrod;
	}

	@Override
	public int describeContents() {
		// No field holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	/**
	 * Writes the five strings in declaration order; the Parcel constructor reads them back in the
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(userId);
		out.writeString(nickName);
		out.writeString(lconUrl);
		out.writeString(email);
		out.writeString(passwrod);
	}

	/**
	 * Android looks this field up by its exact name when reading a Profile from a Parcel or
	 * Intent, so it must stay public, static and named CREATOR.
	 */
	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
		@Override
		public Profile createFromParcel(Parcel source) {
			return new Profile(source);
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};

	/**
	 * A Parcel holds no field names, only values in sequence. A field added, removed or moved must
	 * change here and in writeToParcel together, or every later value lands in the wrong field.
	 */
	private Profile(Parcel in) {
		userId = in.readString();
		nickName = in.readString();
		lconUrl = in.readString();
		email = in.readString();
		passwrod = in.readString();
	}

	/**
	 * Leaves every string null.
	 */
	public Profile() {
	}

}
