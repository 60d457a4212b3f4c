/*
 * Holds an int city code and two strings, data and addText, plus three string key constants that
 * this class never reads. It declares Parcelable, with describeContents returning 0.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class WeatherReport implements Parcelable {

	public static final String ID = "id";

	public static final String ADDTEXT = "addtext";

	public static final String DATA = "data";

	/**
	 * This int stays 0 until setCityCode is called.
	 */
	private int cityCode;

	private String data;

	private String addText;

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getAddText() {
		return addText;
	}

	public void setAddText(String addText) {
		this.addText = addText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
