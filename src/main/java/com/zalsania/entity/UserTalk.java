/*
 * Holds one talk post: ids, author nickname and icon, description, add time, the thumbUrl string
 * array and two comment counts. It can cross process boundaries as a Parcelable: writeToParcel
 * writes the four ints first, then the four strings, then the array, and the private constructor
 * reads them back in that sequence. Getters and setters hand over the array reference itself, so
 * changes made through either side alter this object.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserTalk implements Parcelable {

	private int talkId;
	private String description;
	private String addTime;
	private int userId;
	private String nickName;
	private String icon;
	/**
	 * Callers must allow null here, both before and after a Parcel round trip.
	 */
	private String[] thumbUrl;
	private int commentCount;
	/**
	 * Kept apart from commentCount; this class never derives one from the other.
	 */
	private int newCommentCount;

	public int getTalkId() {
		return talkId;
	}

	public void setTalkId(int talkId) {
		this.talkId = talkId;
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

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getNewCommentCount() {
		return newCommentCount;
	}

	public void setNewCommentCount(int newCommentCount) {
		this.newCommentCount = newCommentCount;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public String[] getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String[] thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(talkId);
		out.writeInt(userId);
		out.writeInt(commentCount);
		out.writeInt(newCommentCount);
		out.writeString(description);
		out.writeString(addTime);
		out.writeString(nickName);
		out.writeString(icon);
		// A null array is written as a length of -1 and read back as null.
		out.writeStringArray(thumbUrl);
	}

	/**
	 * newArray returns an array of nulls; createFromParcel does the actual reading.
	 */
	public static final Parcelable.Creator<UserTalk> CREATOR = new Parcelable.Creator<UserTalk>() {
		@Override
		public UserTalk createFromParcel(Parcel source) {
			return new UserTalk(source);
		}

		@Override
		public UserTalk[] newArray(int size) {
			return new UserTalk[size];
		}
	};

	// Reads in the same order as writeToParcel writes
	private UserTalk(Parcel in) {
		talkId = in.readInt();
		userId = in.readInt();
		commentCount = in.readInt();
		newCommentCount = in.readInt();
		description = in.readString();
		addTime = in.readString();
		nickName = in.readString();
		icon = in.readString();
		thumbUrl = in.createStringArray();
	}

	public UserTalk() {
	}

}
