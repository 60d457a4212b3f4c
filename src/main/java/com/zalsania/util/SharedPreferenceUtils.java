/*
 * Instance methods with no fields, so any instance behaves the same, read and write app settings
 * in one private preferences file named "likepicinfo". The settings are first-visit flags, two
 * login flags, profile data, location, version text, brand and update info, and push message
 * tracking. Each setter commits synchronously and ignores the result. Several methods share keys:
 * the Sina, Tencent and generic profile setters all write "userid", "nickname" and "icon", so
 * whichever ran last decides what all three getters return. setProfile and setPassword both write
 * "email". Defaults differ by method: most flags default to true, the login flags to false, and
 * strings to "", null or a fixed city.
 */
package com.zalsania.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalsania.entity.AppUpText;
import com.zalsania.entity.Brand;
import com.zalsania.entity.Profile;

public class SharedPreferenceUtils {

	public boolean getIsFirstSetup(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install with no stored key counts as a first setup until
		// setIsFirstSetup(false) is called.
		boolean isFirst = sharedPreferences.getBoolean("is_first_setup", true);
		return isFirst;
	}

	public void setIsFirstSetup(Context context, boolean isFirst) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo",Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("is_first_setup", isFirst);
		// commit blocks until the write finishes; its result is discarded, so the caller cannot
		// tell whether the write failed.
		editor.commit();
	}
	
	public boolean getSinaIsLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"likepicinfo", Context.MODE_PRIVATE);
		// The false default means a missing flag reads as logged out.
		boolean login = sharedPreferences.getBoolean("sina_is_login", false);
		return login;
	}

	public void setSinaIsLogin(Context context, boolean login) {
		SharedPreferences preferences = context.getSharedPreferences(
				"likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("sina_is_login", login);
		editor.commit();
	}

	public void setSinaUserInfo(Context context, Profile p) {
		SharedPreferences preferences = context.getSharedPreferences(
				"likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// These are the same keys that setTencentUserInfo and setProfile write, so storing a Sina
		// profile replaces the other two profiles as well. p must not be null.
		editor.putString("userid", p.getUserId());
		editor.putString("nickname", p.getNickName());
		editor.putString("icon", p.getLconUrl());
		editor.commit();
	}
	
	public Profile getSinaUserInfo(Context context){
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Profile p = new Profile();
		// Fields that were never saved come back as "", and the method never returns null; email
		// and password are not filled in here.
		p.setUserId(preferences.getString("userid", ""));
		p.setLconUrl(preferences.getString("icon", ""));
		p.setNickName(preferences.getString("nickname", ""));
		return p;
	}

	public boolean getTencentIsLogin(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"likepicinfo", Context.MODE_PRIVATE);
		boolean login = sharedPreferences.getBoolean("tencent_is_login", false);
		return login;
	}

	public void setTencentIsLogin(Context context, boolean login) {
		SharedPreferences preferences = context.getSharedPreferences(
				"likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("tencent_is_login", login);
		editor.commit();
	}

	public void setTencentUserInfo(Context context, Profile p) {
		SharedPreferences preferences = context.getSharedPreferences(
				"likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Writes the same three keys as setSinaUserInfo, overwriting whatever profile was saved
		// before.
		editor.putString("userid", p.getUserId());
		editor.putString("nickname", p.getNickName());
		editor.putString("icon", p.getLconUrl());
		editor.commit();
	}
	
	public Profile getTencentUserInfo(Context context){
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Profile p = new Profile();
		// Reads the same keys as getSinaUserInfo, so both return the profile written last,
		// whichever setter wrote it.
		p.setUserId(preferences.getString("userid", ""));
		p.setLconUrl(preferences.getString("icon", ""));
		p.setNickName(preferences.getString("nickname", ""));
		return p;
	}

	public void setLocation(Context context, String location) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("location", location);
		editor.commit();
	}

	public String getLocation(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// Falls back to the city literal "北京" when no location has been saved.
		String location = sharedPreferences.getString("location", "北京");
		return location;
	}
	
	public void setVersion(Context context, String versionname) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("versionname", versionname);
		editor.commit();
	}
	
	public String getVersion(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		String versionname = sharedPreferences.getString("versionname", "");
		return versionname;
	}
	
	public void setCityCode(Context context, boolean b) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("citycode", b);
		editor.commit();
	}
	
	public Boolean getCityCode(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// The boolean is auto-boxed, so this Boolean is never null and is true when unset.
		return sharedPreferences.getBoolean("citycode", true);
	}

	public void setProfile(Context context, Profile p) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("userid", p.getUserId());
		editor.putString("nickname", p.getNickName());
		editor.putString("icon", p.getLconUrl());
		// "email" is also written by setPassword, so whichever call runs later decides the value
		// that both getProfile and getPassword return.
		editor.putString("email", p.getEmail());
		editor.commit();
	}
	
	public Profile getProfile(Context context){
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Profile p = new Profile();
		p.setUserId(preferences.getString("userid", ""));
		p.setEmail(preferences.getString("email", ""));
		p.setLconUrl(preferences.getString("icon", ""));
		p.setNickName(preferences.getString("nickname", ""));
		return p;
	}
	
	public void setPassword(Context context, String email, String pwd) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("email", email);
		// The key "passwrod" must stay identical to the one read in getPassword; changing it in
		// only one place would lose values that were saved earlier.
		editor.putString("passwrod", pwd);
		editor.commit();
	}
	
	public Profile getPassword(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		String email = preferences.getString("email", "");
		String pwd = preferences.getString("passwrod", "");
		// Only the password and email are set; every other Profile field keeps the default of a
		// new Profile.
		Profile p = new Profile();
		p.setPasswrod(pwd);
		p.setEmail(email);
		return p;
	}
	
	public int getLastTime(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// Reads the same "now_time" key that setNowTime writes, so the value saved by setNowTime
		// is the one returned here; 0 means none has been saved.
		int ret = sharedPreferences.getInt("now_time", 0);
		return ret;
	}

	public void setNowTime(Context context, int now) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("now_time", now);
		editor.commit();
	}
	
	public void setBrand(Context context, Brand b) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("brand_title", b.getTitle());
		editor.putString("brand_description", b.getDescription());
		editor.putString("brand_iconurl", b.getLconUrl());
		editor.putString("brand_url", b.getUrl());
		editor.commit();
	}
	
	public Brand getBrand(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		Brand b = new Brand();
		// The defaults are null, unlike the "" defaults of the profile getters, so every field of
		// the returned Brand may be null when no brand has been saved.
		b.setDescription(sharedPreferences.getString("brand_description", null));
		b.setLconUrl(sharedPreferences.getString("brand_iconurl", null));
		b.setUrl(sharedPreferences.getString("brand_url", null));
		b.setTitle(sharedPreferences.getString("brand_title", null));
		return b;
	}

	public long getLatestPushMessageId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// 0 means no push message id has been recorded yet.
		long ret = sharedPreferences.getLong("push_message_id", 0);
		return ret;
	}
	
	public void setLatestPushMessageId(Context context, long id) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("push_message_id", id);
		editor.commit();
	}

	public boolean getIsPush(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// Push defaults to enabled when the user has never changed it.
		boolean ret = sharedPreferences.getBoolean("is_push", true);
		return ret;
	}

	public void setIsPush(Context context, boolean isPush) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_push", isPush);
		editor.commit();
	}
	
	public boolean getIsFirstHomePage(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		// Like the other first-visit flags below, this is true until its setter stores false, so
		// each screen tracks its own first visit on its own key.
		boolean ret = sharedPreferences.getBoolean("is_first_home_page", true);
		return ret;
	}
	
	public void setIsFirstHomePage(Context context, boolean isFirst) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_first_home_page", isFirst);
		editor.commit();
	}
	
	public boolean getIsFirstWardrobe(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean ret = sharedPreferences.getBoolean("is_first_wardrobe", true);
		return ret;
	}
	
	public void setIsFirstWardrobe(Context context, boolean isFirst) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_first_wardrobe", isFirst);
		editor.commit();
	}
	
	public boolean getIsFirstCollocation(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean ret = sharedPreferences.getBoolean("is_first_collocation", true);
		return ret;
	}
	
	public void setIsFirstCollocation(Context context, boolean isFirst) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_first_collocation", isFirst);
		editor.commit();
	}
	
	public boolean getIsFirstGlothingCalendar(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		boolean ret = sharedPreferences.getBoolean("is_first_glothingcalendar", true);
		return ret;
	}
	
	public void setIsFirstGlothingCalendar(Context context, boolean isFirst) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("is_first_glothingcalendar", isFirst);
		editor.commit();
	}
	
	public AppUpText getPreferenceVersion(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE);
		AppUpText a = new AppUpText();
		
		// With no saved update info the strings are null and mandatory is 0.
		a.setDescription(sharedPreferences.getString("preference_version_description", null));
		a.setUpTextUrl(sharedPreferences.getString("preference_version_uptexturl", null));
		a.setVer(sharedPreferences.getString("preference_version_ver", null));
		a.setMandatory(sharedPreferences.getInt("preference_version_mandatory", 0));
		
		return a;
	}
	
	public void setPreferenceVersion(Context context, AppUpText t) {
		SharedPreferences settings = context.getSharedPreferences("likepicinfo", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("preference_version_description", t.getDescription());
		editor.putString("preference_version_uptexturl", t.getUpTextUrl());
		editor.putString("preference_version_ver", t.getVer());
		// Stored as an int under the same key that getPreferenceVersion reads with getInt; writing
		// any other type under this key would make that read fail.
		editor.putInt("preference_version_mandatory", t.getMandatory());
		editor.commit();
	}
}
