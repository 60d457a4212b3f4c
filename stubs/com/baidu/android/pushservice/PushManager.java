// Stand-in for the push service SDK: keeps the API key, starts no service and receives nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	static String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		// Context and loginType are ignored; the real startWork starts the push service.
		apiKey = key;
	}
}
