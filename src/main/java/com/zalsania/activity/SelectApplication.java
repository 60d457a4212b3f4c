/*
 * Picker that starts one of several related apps from four image tiles. One tile starts this app's
 * own splash screen. Two others start a splash activity by explicit package and class name; if
 * that launch fails, they open a download page in the browser instead. Each successful launch
 * finishes the picker, so pressing back does not return to it.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择美丽街、美丽搭配等产品页面.
 *
 */
public class SelectApplication extends BaseFragmentActivity {

	private static final String TAG = SelectApplication.class.getSimpleName();

	private ImageView mChuanYiRiJi;

	private ImageView mMeiLiDaPei;

	private ImageView mZalsaNia;

	private ImageView mHuoDongZhuanTi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		setContentView(R.layout.select_application);
		initView();
		initData();
	}

	private void initData() {
		mChuanYiRiJi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Toast.makeText(SelectApplication.this, "正在启动【穿衣日记】...", Toast.LENGTH_SHORT).show();
				// This tile has no fallback because the target is a class compiled into this app.
				Intent intent = new Intent(SelectApplication.this,SplashActivity.class);
				SelectApplication.this.startActivity(intent);
				SelectApplication.this.finish();
			}
		});

		mZalsaNia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Toast.makeText(SelectApplication.this, "正在启动【美丽街】...", Toast.LENGTH_SHORT).show();

				try {
					Intent it = new Intent();
					// Setting both the package and the class makes this an explicit intent. If no
					// such app is installed, startActivity throws ActivityNotFoundException and
					// the catch below runs.
					it.setPackage("com.zalsania.beautifulstreet");
					it.setClassName("com.zalsania.beautifulstreet", "com.zalsania.ui.SplashActivity");
					SelectApplication.this.startActivity(it);
					// finish is reached only after startActivity returns, so the picker stays open
					// when the launch fails.
					SelectApplication.this.finish();
				} catch (Exception e) {
                    Toast.makeText(SelectApplication.this,"正在为您跳转到相关页面下载...", Toast.LENGTH_SHORT).show();

					// The fallback opens the download address in whichever app handles ACTION_VIEW
					// for it, and the picker stays open.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://wap.download.example/d/android/26693c413c42eec8c850e8e597f228d8_201_0"));
					SelectApplication.this.startActivity(intent);
				}
			}
		});

		mMeiLiDaPei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Toast.makeText(SelectApplication.this,"正在启动【美丽搭配】...", Toast.LENGTH_SHORT).show();
                try {
                    Intent it = new Intent();
                    // Uses the same explicit-intent launch and download fallback as the tile
                    // above, with a different package, class and download address.
                    it.setPackage("com.zalsania.activity");
                    it.setClassName("com.zalsania.activity", "com.zalsania.activity.SplashActivity");
                    SelectApplication.this.startActivity(it);
                    SelectApplication.this.finish();
                } catch (Exception e) {
                    Toast.makeText(SelectApplication.this,"正在为您跳转到相关页面下载...", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://wap.download.example/d/android/b3fcc92976dd6b0346cc72f5335bbe4_101_0/"));
                    SelectApplication.this.startActivity(intent);
                }
			}
		});
		
		mHuoDongZhuanTi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

	private void initView() {
		mChuanYiRiJi = (ImageView) findViewById(R.id.chuanyiriji);
		mZalsaNia = (ImageView) findViewById(R.id.zalsania);
		mMeiLiDaPei = (ImageView) findViewById(R.id.meilidapei);
		mHuoDongZhuanTi = (ImageView) findViewById(R.id.huodongzhuanti);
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
