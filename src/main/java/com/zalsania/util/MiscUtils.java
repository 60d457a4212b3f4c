/*
 * Unrelated static helpers: rounding a bitmap with a mask, matching an email against a regex,
 * measuring free external storage, and parsing weather JSON into a Weather entity. freeSpaceOnSd
 * calls hasStorage, which calls checkFsWritable. That last step probes the app folder by creating
 * and deleting a temporary file, and may create the folder itself, before StatFs is queried.
 * getWeather does not throw on malformed JSON; it logs the exception and returns a Weather that
 * may be only partly filled.
 */
package com.zalsania.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.StatFs;

import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.Weather;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscUtils {

	/**
	 * 做弧角
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (null==bitmap)  {
			return null;
		}
		// Output has the same size and an alpha channel, so pixels outside the mask stay
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		if (null==output) {
			return null;
		}
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The integer division runs before the float conversion: a width of 101 gives 50, not
		// 50.5. For a square 100x100 bitmap the radius is 50, so the mask becomes a full circle.
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// Draws the opaque mask first; only its coverage matters, because SRC_IN keeps source
		// pixels only where the destination is already painted.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// The mask must be drawn before this mode is set and the bitmap is drawn; in the other
		// order the image would be clipped against an empty canvas.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;

	}

	public static boolean emailFormat(String email) {
		boolean tag = true;
		final String pattern1 = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		final Pattern pattern = Pattern.compile(pattern1);

		final Matcher mat = pattern.matcher(email);
		// The ^ and $ anchors make find() succeed only when the whole string matches.
		if (!mat.find()) {
			tag = false;
		}
		return tag;
	}

	/**
	 * 可用SD卡容量
	 */
	public static int freeSpaceOnSd() {
		int free_sd_space = 0;
		if (hasStorage()) {
			String sd_path = PathCommonDefines.APP_FOLDER_ON_SD;
			// Queries the app folder that hasStorage has just confirmed is writable.
			StatFs stat = new StatFs(sd_path);
			try {
				@SuppressWarnings("deprecation")
				long blocSize = stat.getBlockSize();
				@SuppressWarnings("deprecation")
				long availaBlock = stat.getAvailableBlocks();
				// The product is taken in long before it is reduced to megabytes. For example,
				// 4096-byte blocks times 262144 free blocks is 1 GiB, which gives 1024. The method
				// stays 0 when there is no storage or the query throws.
				free_sd_space = (int) (blocSize * availaBlock / 1024 / 1024);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return free_sd_space;
	}

	/**
	 * 是否存在SD卡
	 */
	public static boolean hasStorage() {
		boolean has = false;
		String state = Environment.getExternalStorageState();
		// Only the exact mounted state counts; a read-only mount reports a different state string
		// and yields false.
		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			has = checkFsWritable();
		}
		return has;
	}

	/**
	 * 检查是否有写入权限
	 */
	public static boolean checkFsWritable() {
		boolean ret = false;
		String dir_path = PathCommonDefines.APP_FOLDER_ON_SD;
		File directory = new File(dir_path);
		// mkdirs creates the folder when it is missing, so this check has a side effect on
		// storage.
		if (directory.isDirectory() || directory.mkdirs()) {
			File working_file = new File(PathCommonDefines.APP_FOLDER_ON_SD, ".probe");
			try {
				// A leftover probe from an earlier run is removed first, because createNewFile
				// returns false when the file already exists.
				if (working_file.exists()) {
					working_file.delete();
				}
				if (working_file.createNewFile()) {
					working_file.delete();
					ret = true;
				}
			} catch (IOException e) {

			}
		}
		return ret;
	}
	
	/**
	 * 解析天气的JSON
	 */
	public static Weather getWeather(String jsonStr) {
		Weather weather = new  Weather();
		try {
			JSONObject object = new JSONObject(jsonStr);
			JSONArray weatherinfo_today = object.getJSONArray("weatherinfo_today");
			JSONObject object2 = weatherinfo_today.getJSONObject(0);
			// Element 0 holds the current conditions and elements 1 onward are forecast days, so
			// each array has length minus one slots. An empty array has already thrown
			// JSONException at getJSONObject(0).
			String[] date = new String[weatherinfo_today.length()-1];
			String[] day_icon = new String[weatherinfo_today.length()-1];
			String[] day_wea = new String[weatherinfo_today.length()-1];
			String[] day_tem = new String[weatherinfo_today.length()-1];
			String[] day_wind = new String[weatherinfo_today.length()-1];
			String[] day_windpower = new String[weatherinfo_today.length()-1];
			
			String[] night_icon = new String[weatherinfo_today.length()-1];
			String[] night_wea = new String[weatherinfo_today.length()-1];
			String[] night_tem = new String[weatherinfo_today.length()-1];
			String[] night_wind = new String[weatherinfo_today.length()-1];
			String[] night_windpower = new String[weatherinfo_today.length()-1];
			for (int i = 1; i < weatherinfo_today.length(); i++) {
				// A non-object element yields null here, and the getString call that follows then
				// throws NullPointerException, which the JSONException handler does not catch.
				JSONObject advertObject = weatherinfo_today.optJSONObject(i);
				date[i-1] = advertObject.getString("date");
				day_icon[i-1] = advertObject.getString("day_icon");
				day_wea[i-1] = advertObject.getString("day_wea");
				day_tem[i-1] = advertObject.getString("day_tem");
				day_wind[i-1] = advertObject.getString("day_wind");
				day_windpower[i-1] = advertObject.getString("day_windpower");
				// The last forecast entry fills only night_tem, with "*", and leaves its other
				// night slots null. For example, with 4 elements the arrays have length 3: indices
				// 0 and 1 get full night data and index 2 gets "*".
				if( i != weatherinfo_today.length()-1 ){
					night_icon[i-1] = advertObject.getString("night_icon");
					night_wea[i-1] = advertObject.getString("night_wea");
					night_tem[i-1] = advertObject.getString("night_tem");
					night_wind[i-1] = advertObject.getString("night_wind");
					night_windpower[i-1] = advertObject.getString("night_windpower");
				}else{
					night_tem[i-1] = "*";
				}
			}
			// The top-level fields are read after the loop, so a failure in the loop leaves every
			// field unset. A missing key here keeps only the setters that already ran.
			weather.setCity(object2.getString("city"));
			weather.setCityid(object2.getInt("cityid"));
			weather.setTemp(object2.getString("temp"));
			weather.setWd(object2.getString("wd"));
			weather.setWs(object2.getString("ws"));
			weather.setTime(object2.getString("time"));
			
			weather.setData(date);
			weather.setDay_icon(day_icon);
			weather.setDay_wea(day_wea);
			weather.setDay_tem(day_tem);
			weather.setDay_wind(day_wind);
			weather.setDay_windpower(day_windpower);
			
			weather.setNight_icon(night_icon);
			weather.setNight_wea(night_wea);
			weather.setNight_tem(night_tem);
			weather.setNight_wind(night_wind);
			weather.setNight_windpower(night_windpower);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return weather;
	}
	
}
