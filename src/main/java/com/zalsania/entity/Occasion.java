/*
 * Carries an occasion's id, name, owner id, default flag and count as a mutable bean with no
 * checks or derived values; each field starts at 0 or null until its setter runs.
 */
package com.zalsania.entity;

/**
 * Plain holder for one row of tb_occasion, the occasion a collocation is saved under, with the
 * number of collocations stored for it.
 */
public class Occasion {

	private int occasionId;

	private String occasionName;

	private int clothesCount;

	private int isDefault;

	/**
	 * Id of the owning user, kept as an int, whereas Profile keeps the user id as text.
	 */
	private int userId;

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

	public int getClothesCount() {
		return clothesCount;
	}

	public void setClothesCount(int clothesCount) {
		this.clothesCount = clothesCount;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
