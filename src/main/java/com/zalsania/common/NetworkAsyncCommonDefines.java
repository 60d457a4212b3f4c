/*
 * Three int result codes, 0 to 2, for a content-version download: error, success or cancel.
 */
package com.zalsania.common;

/**
 * 
 * 取消，下载的成功或失败
 */
public class NetworkAsyncCommonDefines {

	public static final int CONTENT_VERSION_DOWNLOAD_ERROR = 0;
	public static final int CONTENT_VERSION_DOWNLOAD_SUCCESS = 1;
	public static final int CONTENT_VERSION_DOWNLOAD_CANCLE = 2;
}
