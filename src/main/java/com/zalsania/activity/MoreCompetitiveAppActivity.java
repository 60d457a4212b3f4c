/*
 * Shows the recommended-apps layout with a back image that acts like the Back key. It registers
 * itself with MainApplication on create and reports page start and end to MobclickAgent under TAG
 * on resume and pause.
 */
package com.zalsania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 精品推荐: 推荐应用的页面
 */
public class MoreCompetitiveAppActivity extends BaseFragmentActivity {

	private static final String TAG = MoreCompetitiveAppActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.more_competitive_app_activity);

		ImageView back = (ImageView) findViewById(R.id.more_competitive_app_activity_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the back image behaves the same as the hardware
				// Back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
