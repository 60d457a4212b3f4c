/*
 * Holds app-wide static state shared between screens, such as the current wardrobe id, a pending
 * UserTalk and a list of image paths, plus one instance kept in mInstance. Screens register with
 * addActivity from onCreate so clearActivity can finish them together.
 */
package com.zalsania.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalsania.cache.ImageDownloader;
import com.zalsania.entity.UserTalk;
import com.zalsania.main.LeftPanelView;
import com.zalsania.reciver.CacheBroadCastReciver;

import java.util.ArrayList;

/**
 * 类功能说明：主程序实例
 *
 */
public class MainApplication extends Application{
	//当前衣橱的id
	public static int currentWardrobeId = 1;
	public static String userId="";
	public static int currentView = LeftPanelView.INDEX;
	//发表的帖子
	public static UserTalk talk = null;
	//当前位置
	public static int currentAddClothing=0;
	//上传衣服的路径
	public static ArrayList<String> imagePath = new ArrayList<String>();
    /**
     * Holds the activities passed to addActivity. Each call drops those already finishing, so
     * clearActivity finishes the ones still open.
     */
    private ArrayList<Activity> activityList = new ArrayList<Activity>();
	//图片下载缓存
	private ImageDownloader mImageLoader;
	public ImageDownloader getImageDownloader(){
		return mImageLoader;
	}
	
	private static MainApplication mInstance;
	
	/**
	 * 单例模式实现 MainApplication
	 */
	public static MainApplication getMainApplication() {
		// The first call creates the instance through the private constructor and caches it; later
		// calls return that same object.
		if (mInstance == null) {
			mInstance = new MainApplication();
		}
		return mInstance;
	}
	private MainApplication(){}

	private CacheBroadCastReciver mTimeUpdateBCR = new CacheBroadCastReciver();

	
	/**
	 * 添加Activity
	 */
	public void addActivity(Activity activity){
		// Walking backwards keeps a removal from shifting entries not yet checked: for [A
		// finishing, B, C finishing], i=2 drops C, i=1 keeps B, i=0 drops A, leaving [B]. No
		// duplicate check is made.
		for (int i = activityList.size() - 1; i >= 0; i--) {
			if (activityList.get(i).isFinishing()) {
				activityList.remove(i);
			}
		}
		activityList.add(activity);
	}
	/**
	 * 清理Activity
	 */
	public void clearActivity(){
		for (int i = 0; i < activityList.size(); i++) {
			// finish is called on each entry but the list is left as is; the entries leave it on
			// the next addActivity.
			activityList.get(i).finish();
		}
	}
	/**
	 * 添加图片路径
	 */
	public static void addPath(String Path){
		imagePath.add(Path);
	}
	/**
	 * 获取图片路径
	 */
	public static ArrayList<String> getPath(){
		// Returns the live list, so changes by the caller change the shared paths.
		return imagePath;
	}
	/**
	 * 返回当前程序版本名
	 */
	public String getVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	public void onTerminate() {
		mImageLoader.clearCache();// 清空缓存图片
		unregisterReceiver(mTimeUpdateBCR);
		super.onTerminate();
	}
	
}
