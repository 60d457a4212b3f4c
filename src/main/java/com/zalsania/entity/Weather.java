/*
 * Holds a weather record for one city: a name and int id, four current readings as strings, and
 * eleven string arrays split into data, day and night groups. It can be passed as a Parcelable,
 * with the writer and the private Parcel constructor sharing one fixed sequence. Every array
 * getter and setter passes the reference straight through, so this object shares its arrays with
 * whoever set or read them. Nothing here keeps the arrays the same length, so code that indexes
 * several of them with one position has to check each length itself.
 */
package com.zalsania.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Weather implements Parcelable {
	private String city;
	private int cityid;
	/**
	 * Kept as strings, like wd, ws and time; none of them is parsed or converted here.
	 */
	private String temp;
	private String wd;
	private String ws;
	private String time;
	/**
	 * Any array may be null, since writeStringArray and createStringArray carry null through a
	 * Parcel.
	 */
	private String[] data;
	private String[] day_icon;
	private String[] day_wea;
	private String[] day_tem;
	private String[] day_wind;
	private String[] day_windpower;

	/**
	 * The night group uses the same five names as the day group, but each array is set on its own,
	 * so lengths may differ from the day counterpart.
	 */
	private String[] night_icon;
	private String[] night_wea;
	private String[] night_tem;
	private String[] night_wind;
	private String[] night_windpower;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public String getWd() {
		return wd;
	}

	public void setWd(String wd) {
		this.wd = wd;
	}

	public String getWs() {
		return ws;
	}

	public void setWs(String ws) {
		this.ws = ws;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the stored array; writing into it changes this Weather.
	 */
	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}

	public String[] getDay_icon() {
		return day_icon;
	}

	public void setDay_icon(String[] day_icon) {
		this.day_icon = day_icon;
	}

	public String[] getDay_wea() {
		return day_wea;
	}

	public void setDay_wea(String[] day_wea) {
		this.day_wea = day_wea;
	}

	public String[] getDay_tem() {
		return day_tem;
	}

	public void setDay_tem(String[] day_tem) {
		this.day_tem = day_tem;
	}

	public String[] getDay_wind() {
		return day_wind;
	}

	public void setDay_wind(String[] day_wind) {
		this.day_wind = day_wind;
	}

	public String[] getDay_windpower() {
		return day_windpower;
	}

	public void setDay_windpower(String[] day_windpower) {
		this.day_windpower = day_windpower;
	}

	public String[] getNight_icon() {
		return night_icon;
	}

	public void setNight_icon(String[] night_icon) {
		this.night_icon = night_icon;
	}

	public String[] getNight_wea() {
		return night_wea;
	}

	public void setNight_wea(String[] night_wea) {
		this.night_wea = night_wea;
	}

	public String[] getNight_tem() {
		return night_tem;
	}

	public void setNight_tem(String[] night_tem) {
		this.night_tem = night_tem;
	}

	public String[] getNight_wind() {
		return night_wind;
	}

	public void setNight_wind(String[] night_wind) {
		this.night_wind = night_wind;
	}

	public String[] getNight_windpower() {
		return night_windpower;
	}

	public void setNight_windpower(String[] night_windpower) {
		this.night_windpower = night_windpower;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order is the city, its id, the four readings, then the eleven arrays in field order; the
	 * Parcel constructor reads them back in the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(city);
		dest.writeInt(cityid);
		dest.writeString(temp);
		dest.writeString(wd);
		dest.writeString(ws);
		dest.writeString(time);
		dest.writeStringArray(data);
		dest.writeStringArray(day_icon);
		dest.writeStringArray(day_wea);
		dest.writeStringArray(day_tem);
		dest.writeStringArray(day_wind);
		dest.writeStringArray(day_windpower);
		dest.writeStringArray(night_icon);
		dest.writeStringArray(night_wea);
		dest.writeStringArray(night_tem);
		dest.writeStringArray(night_wind);
		dest.writeStringArray(night_windpower);
	}

	/**
	 * Android finds this field by the name CREATOR when unparcelling; newArray only allocates a
	 * null-filled array of the requested size.
	 */
	public static final Parcelable.Creator<Weather> CREATOR = new Parcelable.Creator<Weather>() {
		@Override
		public Weather createFromParcel(Parcel source) {
			return new Weather(source);
		}

		@Override
		public Weather[] newArray(int size) {
			return new Weather[size];
		}
	};

	/**
	 * Any field added to writeToParcel must be read here at the same position. Inserting one in
	 * the middle shifts every later read, so values land in the wrong fields or reads fail.
	 */
	private Weather(Parcel in) {
		city = in.readString();
		cityid = in.readInt();
		temp = in.readString();
		wd = in.readString();
		ws = in.readString();
		time = in.readString();
		data = in.createStringArray();
		day_icon = in.createStringArray();
		day_wea = in.createStringArray();
		day_tem = in.createStringArray();
		day_wind = in.createStringArray();
		day_windpower = in.createStringArray();
		night_icon = in.createStringArray();
		night_wea = in.createStringArray();
		night_tem = in.createStringArray();
		night_wind = in.createStringArray();
		night_windpower = in.createStringArray();
	}

	/**
	 * Leaves cityid at 0 and the strings and arrays null.
	 */
	public Weather() {
	}

}
