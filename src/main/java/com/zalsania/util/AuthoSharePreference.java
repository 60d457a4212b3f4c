/*
 * Static helpers that store and read the login strings (token, expiry, uid, open id, open key and
 * app key) in one private preferences file. Each setter opens the file, puts one string and
 * commits synchronously, returning whether the write succeeded. Each getter returns the empty
 * string for a key that was never written. clearAll overwrites five of the keys with empty strings
 * rather than removing them, so afterwards the getters return the same value as on a fresh
 * install. The app key is stored under a literal key name and clearAll does not touch it.
 */
package com.zalsania.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthoSharePreference {

	/**
	 * Name of the single preferences file; every accessor here opens it with MODE_PRIVATE, so all
	 * keys share one file.
	 */
	private static final String SHAREPREFERENCE_NAME = "AuthoSharePreference";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_EXPIRES = "expires_in";
	private static final String KEY_UID = "uid";
	private static final String KEY_OPENID = "open_id";
	private static final String KEY_OPENKEY = "open_key";
	
	public static boolean putToken(Context context, String token) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_TOKEN, token);
		// commit() writes synchronously and returns false if the write failed; that result is
		// handed to the caller.
		return editor.commit();
	}
	
	public static String getToken(Context context) {
		// Yields "" when no token has been stored, so callers test for empty rather than null.
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(KEY_TOKEN,"");
	}
	
	public static boolean putExpires(Context context, String expires) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_EXPIRES, expires);
		return editor.commit();
	}
	
	public static String getExpires(Context context) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(KEY_EXPIRES,"");
	}
	
	public static boolean putUid(Context context, String uid) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_UID, uid);
		return editor.commit();
	}
	
	public static String getUid(Context context) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(KEY_UID,"");
	}
	
	public static boolean putOpenID(Context context, String openID) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_OPENID, openID);
		return editor.commit();
	}
	
	public static boolean putAppKey(Context context, String appKey) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Stored under the literal key "app_key", which getAppKey must read with the identical
		// string.
		editor.putString("app_key", appKey);
		return editor.commit();
	}
	
	public static String getAppKey(Context context) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString("app_key", "");
	}
	
	public static String getOpenID(Context context) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(KEY_OPENID,"");
	}
	
	public static boolean putOpenKey(Context context, String openKey) {
		SharedPreferences settings = context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_OPENKEY, openKey);
		return editor.commit();
	}
	
	public static String getOpenKey(Context context) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE).getString(KEY_OPENKEY,"");
	}
	
	public static void clearAll(Context context)
	{
		// Each put commits on its own, so this makes five separate writes, and their return values
		// are ignored; a failed write leaves that key unchanged while the others are still
		// cleared.
		AuthoSharePreference.putToken(context,"");
		AuthoSharePreference.putExpires(context,"");
		AuthoSharePreference.putOpenID(context,"");
		AuthoSharePreference.putOpenKey(context,"");
		AuthoSharePreference.putUid(context,"");
	}
	
}
