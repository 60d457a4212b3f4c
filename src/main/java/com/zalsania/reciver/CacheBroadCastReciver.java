/*
 * Clears the ImageDownloader cache on every broadcast received; the intent's action and extras are
 * never read.
 */
package com.zalsania.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsania.cache.ImageDownloader;

/**
 * 缓存广播接收器：收到广播(如日期变更)时清空下载的图片缓存
 */
public class CacheBroadCastReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new ImageDownloader(context).clearCache();
	}
}
