/*
 * Base fragment activity that stores the screen width in pixels for subclasses and requests a
 * window with no title bar.
 */
package com.zalsania.main.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

public class BaseFragmentActivity extends FragmentActivity
{
	protected int mScreenWidth;
	private Context mContext = this;
	


	@Override
	protected void onCreate(Bundle bundle)
	{

		super.onCreate(bundle);
		// 获取窗口宽度
		mScreenWidth =getResources().getDisplayMetrics().widthPixels;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

}
