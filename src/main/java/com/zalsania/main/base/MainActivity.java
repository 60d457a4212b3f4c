/*
 * Hosts the app's pages: it places a LeftPanelView, given the pressed_id extra, inside a
 * HorizontalScrollerContainer and registers that container's receiver for the
 * com.zalsania.ActionScrollBroadcastReceiver action, which BaseView's title buttons and the back
 * key send. When the panel picks a page, onSelectedClick shows that BaseView and, on the first
 * visit to four of the pages, lays a one-time guide over it that a tap removes. Back with the
 * panel showing sends the scroll broadcast; with the panel hidden, two presses within 2000 ms call
 * MainApplication's clearActivity.
 */
package com.zalsania.main.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.zalsania.activity.MainApplication;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.util.Utils;
import com.zalsania.view.HorizontalScrollerContainer;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity implements LeftPanelView.OnMenuListener
{
	/* 日志标记 */
	private static final String TAG = MainActivity.class.getSimpleName();

	/* 水平滚动布局容器 */
	private HorizontalScrollerContainer mHorizontalScrollerContainer = null;

	/* 接收水平动作广播 */
	private HorizontalScrollerContainer.ActionScrollBroadcastReceiver mActionScrollBroadcastReceiver = null;
	/* 退出时时间 */
	protected long mExitTime = 0;

	protected Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// 为了能够退出
		MainApplication.getMainApplication().addActivity(this);

		// ---------- 加入友盟错误报告 ----------
		MobclickAgent.onError(this);

		// Defaults to INDEX when the launching intent has no pressed_id.
		int pressedId = getIntent().getIntExtra("pressed_id", LeftPanelView.INDEX);

		// ---------- 加入水平拖动显示界面 ----------
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		mHorizontalScrollerContainer = new HorizontalScrollerContainer(this);

		// This activity serves both as the context and as the OnMenuListener that receives
		// onSelectedClick; pressedId picks the starting entry.
		LeftPanelView leftPanelFrameLayout = new LeftPanelView(this, this, pressedId);
		mHorizontalScrollerContainer.addView(leftPanelFrameLayout, layoutParams);
		
		// Called only after the panel has been added to the container.
		leftPanelFrameLayout.initFirstView(); // 初始化第一个视图
		
		setContentView(mHorizontalScrollerContainer);

		// ---------- APIKEY(百度认证) ----------
		PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(this, "api_key"));

		// ---------- 初始化广播动作接收器，用于接收从别的界面发送过来的显示/隐藏动作 ----------
		mActionScrollBroadcastReceiver = mHorizontalScrollerContainer.new ActionScrollBroadcastReceiver();
		IntentFilter actionScrollIntentFilter = new IntentFilter();
		actionScrollIntentFilter.addAction("com.zalsania.ActionScrollBroadcastReceiver");
		registerReceiver(mActionScrollBroadcastReceiver, actionScrollIntentFilter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// ---------- 友盟 ----------
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// ---------- 友盟 ----------
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	/* 菜单点击 */
	@Override
	public void onSelectedClick(BaseView baseView, int position)
	{
		// The page is shown first, so any guide added below is placed on top of it in the
		// container.
		mHorizontalScrollerContainer.show(baseView);

		SharedPreferenceUtils utils = new SharedPreferenceUtils(); // 存储是否第一次使用APP
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Only INDEX, ALMIRAH, COSTUME_MATCHING and GLOTHING_CALENDAR have a first-use guide. Others add nothing.
		switch (position)
		{
		/* 主页 */
		case LeftPanelView.INDEX:
			boolean isFirstHomePage = utils.getIsFirstHomePage(this);
			if (isFirstHomePage)
			{
				View viewHomePage = LayoutInflater.from(this).inflate(R.layout.guide_home_page, null);
				viewHomePage.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A tap on the guide removes just that overlay and leaves the page below
						// it.
						mHorizontalScrollerContainer.removeView(v);
					}
				});
				mHorizontalScrollerContainer.addView(viewHomePage, layoutParams);

				utils.setIsFirstHomePage(this, false);
			}
			break;

		/* 衣橱 */
		case LeftPanelView.ALMIRAH:
			// Example: the first ALMIRAH selection finds getIsFirstWardrobe true, adds the overlay
			// and stores false at once, so the guide never comes back even if it was never tapped.
			boolean isFirstWardrobe = utils.getIsFirstWardrobe(this);
			if (isFirstWardrobe)
			{
				View viewWardrobe = LayoutInflater.from(this).inflate(R.layout.guide_wardrobe, null);
				viewWardrobe.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mHorizontalScrollerContainer.removeView(v);
					}
				});
				mHorizontalScrollerContainer.addView(viewWardrobe, layoutParams);

				utils.setIsFirstWardrobe(this, false);
			}
			break;

		/* 搭配 */
		case LeftPanelView.COSTUME_MATCHING:
			boolean isFirstCollocation = utils.getIsFirstCollocation(this);
			if (isFirstCollocation)
			{
				View viewCollocation = LayoutInflater.from(this).inflate(R.layout.guide_collocation, null);
				viewCollocation.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mHorizontalScrollerContainer.removeView(v);
					}
				});
				mHorizontalScrollerContainer.addView(viewCollocation, layoutParams);

				utils.setIsFirstCollocation(this, false);
			}
			break;

		case LeftPanelView.GLOTHING_CALENDAR:// 穿衣
			boolean isFirstGlothingCalendar = utils.getIsFirstGlothingCalendar(this);
			if (isFirstGlothingCalendar)
			{
				View viewGlothingCalendar = LayoutInflater.from(this).inflate(R.layout.guide_glothingcalendar, null);
				viewGlothingCalendar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						mHorizontalScrollerContainer.removeView(v);
					}
				});
				mHorizontalScrollerContainer.addView(viewGlothingCalendar, layoutParams);

				utils.setIsFirstGlothingCalendar(this, false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (mActionScrollBroadcastReceiver != null)
		{
			unregisterReceiver(mActionScrollBroadcastReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is handled here; every other key goes on to the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mHorizontalScrollerContainer.isPanelInvisible())
			{
				// 退出(两次连续按返回键的需求即可退出)
				if ((System.currentTimeMillis() - mExitTime) > 2000)
				{
					Toast.makeText(mContext, "再按一次将退出【" + getString(R.string.app_name) + "】", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				}
				else
				{
					MainApplication.getMainApplication().clearActivity();
				}
			}
			else
			{
				/* 向MainActivity发出显示左侧面板的广播 */
				Intent intent = new Intent();
				// No is_right extra is added here, unlike the broadcasts from the title buttons.
				intent.setAction("com.zalsania.ActionScrollBroadcastReceiver");
				sendBroadcast(intent);
			}
			// Returning true consumes the back key, so the Activity's default back handling never
			// runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
