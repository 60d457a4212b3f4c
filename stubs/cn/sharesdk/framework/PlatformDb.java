// Stand-in for the sign-in and share SDK: the account a platform signed in on this device, read
// from the app's SharedPreferences where Platform keeps it.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences prefs;
	private final String platform;

	PlatformDb(SharedPreferences prefs, String platform) {
		this.prefs = prefs;
		this.platform = platform;
	}

	public String get(String key) {
		return prefs.getString(platform + "." + key, null);
	}

	public String getUserId() {
		return get("userId");
	}

	public String getToken() {
		return get("token");
	}

	public String getUserIcon() {
		return get("icon");
	}
}
