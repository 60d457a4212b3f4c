/*
 * Carries a pushed message between components as a Parcel. The fields are filled with setters and
 * written by writeToParcel. CREATOR rebuilds the message through the private constructor, which
 * must read a long, two strings and two ints in exactly the written order.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one pushed message from the server: its id, text, icon, the id of the
 * object it points to and the message type.
 */
public class SendMessage implements Parcelable {

	private long appMessageId;

	private String description;

	private String icon;

	private int objectid;

	private int type;

	public void setAppMessageId(long appMessageId) {
		this.appMessageId = appMessageId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setObjectid(int objectid) {
		this.objectid = objectid;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in declaration order; the Parcel constructor reads them back in the
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(appMessageId);
		out.writeString(description);
		out.writeString(icon);
		out.writeInt(objectid);
		out.writeInt(type);
	}

	/**
	 * Android finds this field by name when unparcelling, so it must stay public, static and named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<SendMessage> CREATOR = new Parcelable.Creator<SendMessage>() {
		@Override
		public SendMessage createFromParcel(Parcel source) {
			return new SendMessage(source);
		}

		@Override
		public SendMessage[] newArray(int size) {
			return new SendMessage[size];
		}
	};

	/**
	 * Reading in any other order or with other types mixes the values up, since the Parcel only
	 * knows their sequence. Reading an int where the long was written shifts every later field.
	 */
	private SendMessage(Parcel in) {
		appMessageId = in.readLong();
		description = in.readString();
		icon = in.readString();
		objectid = in.readInt();
		type = in.readInt();
	}

	/**
	 * Leaves ids at 0 and strings null.
	 */
	public SendMessage() {
	}

}
