/*
 * Writes bitmaps as new, uniquely named files in a given folder and decodes them back by path.
 * storeInSD and storeInSD2 differ only in format and suffix, and both go through store. Of the two
 * save_bit methods, the second falls back to a file of the same name in the given folder.
 */
package com.zalsania.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片SD卡存储：把图片存为文件夹中的新文件，并按路径读回
 */
public class ImageSDCacher {
	private static ImageSDCacher mImageSDCacher;

	/**
	 * Created on the first call, then the same instance is returned for the life of the process.
	 */
	public static ImageSDCacher getImageSDCacher() {
		if (mImageSDCacher == null) {
			mImageSDCacher = new ImageSDCacher();
		}
		return mImageSDCacher;
	}

	/**
	 * 衣橱的衣服图片：无损 PNG 存入 folder，返回文件路径，失败返回 null
	 */
	public String storeInSD(Bitmap bitmap, String folder) {
		return store(bitmap, folder, Bitmap.CompressFormat.PNG, ".png");
	}

	/**
	 * 要上传或分享的图片(帖子、头像、搭配快照)：JPEG 存入 folder，返回文件路径，失败返回 null
	 */
	public String storeInSD2(Bitmap bitmap, String folder) {
		return store(bitmap, folder, Bitmap.CompressFormat.JPEG, ".jpg");
	}

	/**
	 * 读取 path 处的图片，不存在时返回 null
	 */
	public Bitmap save_bit(String path) {
		// The isFile check returns null for a missing path or a folder without calling the
		// decoder; a file that is not a picture still decodes to null.
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取 path 处的图片(其他文件夹中的搭配快照也是完整路径)，没有时读取 folder 中与 path 同名的图片，不存在时返回 null
	 */
	public Bitmap save_bit(String path, String folder) {
		if (path == null) {
			return null;
		}
		// For example, a path /a/x.png that no longer exists with folder /b gives /b/x.png; if
		// that file is missing too, the result is null.
		return save_bit(new File(path).isFile() ? path : new File(folder, new File(path).getName()).getPath());
	}

	private String store(Bitmap bitmap, String folder, Bitmap.CompressFormat format, String suffix) {
		if (bitmap == null) {
			return null;
		}
		File dir = new File(folder);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		// Named by the current time in milliseconds. If <millis>.png already exists, the loop
		// tries <millis>_1.png, then <millis>_2.png and so on until it finds a free name.
		String name = String.valueOf(System.currentTimeMillis());
		File file = new File(dir, name + suffix);
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, name + "_" + i + suffix);
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 90 applies to JPEG; PNG is lossless and ignores it.
				bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}
}
