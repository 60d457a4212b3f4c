/*
 * Holds one city row filled through setters; the city grid adapter shows getCityName and reports
 * getId as the item id.
 */
package com.zalsania.entity;

/**
 * Plain holder for one city of the city list. hotCity is 1 for a hot city and 0 otherwise.
 */
public class City {

	private int id;

	private String cityName;

	/**
	 * A numeric code kept apart from id; nothing here relates the two.
	 */
	private int cityCode;

	private int hotCity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public int getHotCity() {
		return hotCity;
	}

	public void setHotCity(int hotCity) {
		this.hotCity = hotCity;
	}

}
