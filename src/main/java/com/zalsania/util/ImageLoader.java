/*
 * Holds one process-wide bitmap cache keyed by image address. getInstance builds the single
 * instance and its LruCache on first use. The static clear empties that cache only if it has been
 * built. The cache limit is in bytes, so sizeOf must report each bitmap's byte size.
 */
package com.zalsania.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 瀑布流图片的内存缓存(LruCache)，以图片地址为键
 */
public class ImageLoader {
	private static ImageLoader mImageLoader;
	private static LruCache<String, Bitmap> mMemoryCache;

	private ImageLoader() {
		// 使用最大可用内存的1/8作为缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height gives the pixel memory. For example, 100 by 100 in
				// ARGB_8888 is 400 × 100 = 40,000 bytes, counted against the maxMemory-based byte
				// limit.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static ImageLoader getInstance() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader();
		}
		return mImageLoader;
	}

	/**
	 * 清空缓存
	 */
	public static void clear() {
		if (mMemoryCache != null) {
			mMemoryCache.evictAll();
		}
	}

	/**
	 * 将图片存入缓存，已有的不覆盖
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// get also marks an existing entry as recently used, so a repeated add keeps the cached
		// bitmap from being evicted early.
		if (key != null && bitmap != null && mMemoryCache.get(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * 从缓存取图片，没有时返回 null
	 */
	public Bitmap getBitmapFromMemoryCache(String key) {
		if (key == null) {
			return null;
		}
		return mMemoryCache.get(key);
	}
}
