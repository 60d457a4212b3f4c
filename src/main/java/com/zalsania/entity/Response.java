/*
 * Pairs an HTTP status code with a raw json string; neither value is checked or parsed here.
 */
package com.zalsania.entity;

public class Response {

	private int mHttpStatusCode;

	private String mJson;

	public int getHttpStatusCode() {
		return mHttpStatusCode;
	}

	public void setHttpStatusCode(int httpStatusCode) {
		mHttpStatusCode = httpStatusCode;
	}

	public String getJson() {
		return mJson;
	}

	public void setJson(String json) {
		mJson = json;
	}

}
