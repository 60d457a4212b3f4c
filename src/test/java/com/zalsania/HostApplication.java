/*
 * Runs once when Robolectric creates the application. It JPEG-encodes a 4x4 bitmap, decodes it
 * again and passes the result through MiscUtils.getRoundedCornerBitmap, so encode, decode and
 * rounded drawing are first exercised on the main thread.
 */
package com.zalsania;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalsania.util.MiscUtils;

import java.io.ByteArrayOutputStream;

/**
 * The app's plain Application under Robolectric (robolectric.properties names it). It makes the host's first
 * native picture calls on the main thread: when the app's picture threads make them first, the host's native
 * graphics can abort the test JVM ("JniConstants: Class not found").
 */
public class HostApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The returned bitmap is discarded; only making the calls matters.
		MiscUtils.getRoundedCornerBitmap(BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size()));
	}
}
