// Stand-in for the location SDK: request options. Only the scan span changes what the client does.
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setServiceName(String name) {
	}

	public void setAddrType(String type) {
	}

	/** Milliseconds between two fixes; 0 or less gives a single fix. */
	public void setScanSpan(int millis) {
		// Any positive span repeats here; the real option repeats only from 1000 ms.
		scanSpan = millis;
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disable) {
	}
}
