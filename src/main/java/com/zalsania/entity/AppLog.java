/*
 * Plain holder for one log record: int client id, closed value and app type, plus string token,
 * setup time, text, version and city, each moved through a matching getter and setter with no
 * checks or conversion.
 */
package com.zalsania.entity;

public class AppLog {

	private int clientId;
	private String token;
	/**
	 * Kept as the raw string given to the setter; nothing here parses or validates its format.
	 */
	private String setupTime;
	private String upText;
	private String ver;
	/**
	 * Like clientId and appType, this int stays 0 until set.
	 */
	private int closed;
	private String city;
	private int appType;

	public int getClientId() {
		return clientId;
	}

	public void setClientId(int clientId) {
		this.clientId = clientId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getSetupTime() {
		return setupTime;
	}

	public void setSetupTime(String setupTime) {
		this.setupTime = setupTime;
	}

	public String getUpText() {
		return upText;
	}

	public void setUpText(String upText) {
		this.upText = upText;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public int getClosed() {
		return closed;
	}

	public void setClosed(int closed) {
		this.closed = closed;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}
}
