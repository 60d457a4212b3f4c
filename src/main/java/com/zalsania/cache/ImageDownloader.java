/*
 * Shows remote pictures in ImageViews through three levels: a static map of soft references keyed
 * by url, a file in PHOTOCACHE_FOLDER named after the url's last segment, and a network fetch.
 * download answers a memory hit at once. Otherwise it starts a thread that runs load, rounds the
 * corners for type 0, stores the result in the map and posts it to the main looper. The
 * ImageView's tag holds the latest url asked for, and only a result for that url is shown.
 */
package com.zalsania.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.zalsania.common.PathCommonDefines;
import com.zalsania.net.http.HttpUtils;
import com.zalsania.util.MiscUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络图片下载：先查内存缓存，再查SD卡缓存(PHOTOCACHE_FOLDER)，最后在子线程中下载，在主线程显示
 */
public class ImageDownloader {
	/** 内存缓存，以图片地址为键 **/
	public static Map<String, SoftReference<Bitmap>> mSoftBitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the main looper, so the posted Runnable touches the ImageView on the UI thread.
	 */
	private Handler mHandler;

	public ImageDownloader(Context context) {
		mHandler = new Handler(context.getMainLooper());
	}

	/**
	 * 显示 url 的图片，type 为 0 时(头像)显示圆角图
	 */
	public void download(final String url, final ImageView imageView, final int type) {
		if (url == null || url.length() == 0) {
			return;
		}
		// 标记当前要显示的地址，防止复用的 ImageView 显示旧的图片
		imageView.setTag(url);
		SoftReference<Bitmap> ref = mSoftBitmapCache.get(url);
		// The soft reference may have been cleared under memory pressure, so an entry with a null
		// referent falls through to a reload.
		if (ref != null && ref.get() != null) {
			imageView.setImageBitmap(ref.get());
			return;
		}
		// One new thread per cache miss; two requests for the same url made before either finishes
		// both fetch it.
		new Thread() {
			public void run() {
				Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				if (type == 0) {
					bitmap = MiscUtils.getRoundedCornerBitmap(bitmap);
				}
				// The map is static and concurrent, so every instance shares it and worker threads
				// can write to it while the UI thread reads it.
				mSoftBitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
				final Bitmap result = bitmap;
				mHandler.post(new Runnable() {
					public void run() {
						// If the view was rebound to another url in the meantime, its tag differs
						// and this result is dropped; the bitmap stays cached for its url.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 清空内存缓存和SD卡缓存的图片
	 */
	public void clearCache() {
		mSoftBitmapCache.clear();
		// listFiles returns null when the folder does not exist, and the check below covers that
		// case.
		File[] files = new File(PathCommonDefines.PHOTOCACHE_FOLDER).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** SD卡缓存文件：地址最后一个 / 之后的文件名 **/
	public static File cacheFile(String url) {
		// Takes everything after the last '/', so a url ending in /pics/42.jpg maps to 42.jpg in
		// the cache folder; a url without any '/' uses the whole string as the name.
		return new File(PathCommonDefines.PHOTOCACHE_FOLDER, url.substring(url.lastIndexOf('/') + 1));
	}

	private Bitmap load(String url) {
		File file = cacheFile(url);
		// A cached file that fails to decode is treated as absent, and the picture is fetched
		// again.
		if (file.isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		byte[] data;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// Any status other than 200 gives null, so nothing is cached and download leaves
				// the view as it was.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				InputStream in = conn.getInputStream();
				try {
					HttpUtils.copy(in, out);
				} finally {
					in.close();
				}
				data = out.toByteArray();
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Bytes are written to the cache only after they decode, so data that is not a picture is
		// never stored.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			// 写入SD卡缓存
			try {
				file.getParentFile().mkdirs();
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
			} catch (IOException e) {
				// A failed write is only logged; the decoded bitmap is still returned and shown.
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
