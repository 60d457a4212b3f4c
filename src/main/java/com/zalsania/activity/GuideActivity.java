/*
 * Shows the guide pictures as full-screen pages and moves on to the main screen from the last one.
 * onCreate builds one ImageView per drawable in GUIDES, hands the list to ViewPagerAdapter, and
 * ties the open button's visibility to the selected page. The button's click starts MainActivity
 * and finishes this screen. onResume and onPause pair MobclickAgent page start and end under TAG.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.zalsania.adapter.ViewPagerAdapter;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页: 逐页显示引导图片, 最后一页的按钮进入首页
 */
public class GuideActivity extends BaseFragmentActivity {

	private static final String TAG = GuideActivity.class.getSimpleName();
	/**
	 * Array order is page order, and the last entry is the page that shows the open button, so
	 * adding a picture moves the button with it.
	 */
	private static final int[] GUIDES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3,
			R.drawable.guide_4, R.drawable.guide_5 };

	/**
	 * Assigned after the page listener is set; the listener only runs on a later page change, by
	 * which time this is filled.
	 */
	private View mOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.main);

		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < GUIDES.length; i++) {
			ImageView iv = new ImageView(this);
			// FIT_XY stretches each picture to the page's size and ignores its aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(GUIDES[i]);
			pages.add(iv);
		}
		ViewPager pager = (ViewPager) findViewById(R.id.contentPager);
		pager.setAdapter(new ViewPagerAdapter(pages));
		// The button that leads on shows on the last picture only.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mOpen.setVisibility(position == GUIDES.length - 1 ? View.VISIBLE : View.GONE);
			}
		});

		mOpen = findViewById(R.id.open);
		// Hidden at first because the pager opens on page 0; with five pictures it appears only
		// when onPageSelected gets position 4.
		mOpen.setVisibility(View.GONE);
		mOpen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuideActivity.this, MainActivity.class);
				intent.putExtra("pressed_id", LeftPanelView.INDEX);
				startActivity(intent);
				// finish takes the guide off the back stack, so Back from the main screen does not
				// return here.
				finish();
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
