/*
 * Carries a wardrobe's id, name, kind and default flag as a mutable bean with no checks. A new
 * instance holds id 0, a null name, type 0 and isDefault 0. By the class note, that already reads
 * as the system wardrobe.
 */
package com.zalsania.entity;

/**
 * Plain holder for one row of tb_wardrobe. isDefault 0 marks the system wardrobe; type is the
 * wardrobe kind chosen on the add screen (0, 1 or 2).
 */
public class Wardrobe {

	private int wardrobeId;

	private String name;

	private int type;

	private int isDefault;

	public int getWardrobeId() {
		return wardrobeId;
	}

	public void setWardrobeId(int wardrobeId) {
		this.wardrobeId = wardrobeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

}
