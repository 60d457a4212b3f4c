/*
 * Prepares images for display. yasuo decodes a file downsampled and then scaled so its longer side
 * fits a limit. rotateBitmap turns a landscape bitmap upright while the device is in portrait.
 */
package com.zalsania.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapTool {

	/**
	 * 压缩：按比例读取图片文件，长边不超过 size 像素，读取失败返回 null
	 */
	public static Bitmap yasuo(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the power-of-two sample while the long side divided by twice the sample still
		// reaches size. A 4000-pixel side with size 800 gives sample 4, decoding about 1000
		// pixels, which the last step scales to 800.
		while (longSide / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// For an unreadable file the bounds pass leaves the sample at 1 when size is positive, and
		// this decode returns null.
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (Math.max(width, height) <= size) {
			return bitmap;
		}
		float scale = (float) size / Math.max(width, height);
		// Each side is rounded and kept at least 1 pixel, so a very thin image does not scale to a
		// zero width or height.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.max(1, Math.round(height * scale)), true);
	}

	/**
	 * 竖屏时把横向的图片(宽大于高)顺时针旋转90度，其他情况原样返回
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, Context context) {
		if (bitmap == null) {
			return null;
		}
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation != Configuration.ORIENTATION_PORTRAIT || bitmap.getWidth() <= bitmap.getHeight()) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
