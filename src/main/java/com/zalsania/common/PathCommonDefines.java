package com.zalsania.common;

import android.os.Environment;

/**
 * 地址通用类
 */
public class PathCommonDefines {
	//app服务器地址
	//正式服
	public static final String SERVER_ADDRESS = "http://api.styleapp.example/apphand.ashx";
	
	/**
	 * app存储地址
	 */
	public static final String APP_FOLDER_ON_SD = Environment.getExternalStorageDirectory()+"/StyleApp/StyleApp";
	
	//照片缓存
	public static final String PHOTOCACHE_FOLDER = APP_FOLDER_ON_SD+"/photo_cache";
	
	//我的衣橱文件夹
	public static final String MY_WARDROBE_FOLDER = APP_FOLDER_ON_SD+"/my_wardrobe";
	//搭配日历文件夹
	public static final String MY_COLLOCATION_FOLDER = APP_FOLDER_ON_SD+"/my_collocation";
	
	//热点讨论文件夹
	public static final String DISCUSSION_GROUP_FOLDER = APP_FOLDER_ON_SD+"/discussion_group";
	//物品中心
	public static final String AmoyClothing_FOLDER = APP_FOLDER_ON_SD+"/amoy_clothing";
}
