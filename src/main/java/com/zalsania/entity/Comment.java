/*
 * Carries one comment, with its author's nickname, icon and thumbnail urls, as a Parcelable.
 * Setters fill it, and writeToParcel flattens the ints, the strings and the thumbnail array in a
 * fixed order. CREATOR rebuilds it through the private Parcel constructor, which reads in that
 * same order.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder for one comment under a talk. getThumburl returns the stored array itself, so
 * a caller's edits to it change this object. Nothing sets talkId, so it stays 0.
 */
public class Comment implements Parcelable {

	private int commentId;

	/**
	 * Has a getter only, so the parcel is the only way a value other than the default reaches it.
	 */
	private int talkId;

	/**
	 * Has a setter but no getter; it is still written to and read from the parcel.
	 */
	private int userId;

	private String description;

	private String addTime;

	private String nickName;

	private String icon;

	/**
	 * setThumburl stores the caller's array as is, so later changes the caller makes to that array
	 * show here too.
	 */
	private String[] thumburl;

	public int getCommentId() {
		return commentId;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public int getTalkId() {
		return talkId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String[] getThumburl() {
		return thumburl;
	}

	public void setThumburl(String[] thumburl) {
		this.thumburl = thumburl;
	}

	@Override
	public int describeContents() {
		// Returns 0 because nothing written is a file descriptor.
		return 0;
	}

	/**
	 * Order is the three ints, the four strings, then the thumbnail array; the Parcel constructor
	 * reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(commentId);
		out.writeInt(talkId);
		out.writeInt(userId);
		out.writeString(description);
		out.writeString(addTime);
		out.writeString(nickName);
		out.writeString(icon);
		// A null array is written as a length of -1 and read back as null.
		out.writeStringArray(thumburl);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
		@Override
		public Comment createFromParcel(Parcel source) {
			return new Comment(source);
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};

	/**
	 * createStringArray builds a new array, so the rebuilt object never shares thumburl with the
	 * object that was written.
	 */
	private Comment(Parcel in) {
		commentId = in.readInt();
		talkId = in.readInt();
		userId = in.readInt();
		description = in.readString();
		addTime = in.readString();
		nickName = in.readString();
		icon = in.readString();
		thumburl = in.createStringArray();
	}

	/**
	 * Leaves ids at 0 and strings and thumburl null.
	 */
	public Comment() {
	}

}
