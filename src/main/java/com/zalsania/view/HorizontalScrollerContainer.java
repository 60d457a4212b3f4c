/*
 * Stacks a menu (child 0), the current page and any later overlays in one FrameLayout, and slides
 * the page sideways to uncover or cover the menu. show() puts a page at index 1, keeping the old
 * page's offset, and then always slides closed. slide() starts the Scroller, and mStep samples it
 * every 16 ms by posting itself, writing translationX on mPage. Only the broadcast receiver opens
 * the menu. show() must run before any broadcast arrives, because slide() and mStep read mPage.
 */
package com.zalsania.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.zalsania.main.base.BaseView;

/**
 * 水平滚动布局容器：第一个子视图是左侧菜单，show() 放入的页面盖在菜单上面；
 * 页面向右滑开露出菜单，滑回则盖住菜单。之后再加入的视图(引导图)盖在最上面。
 */
public class HorizontalScrollerContainer extends FrameLayout {
	/** 滑动时长(毫秒) **/
	private static final int DURATION = 300;
	private Scroller mScroller;
	/** 当前显示的页面 **/
	private BaseView mPage;
	/** 菜单是否打开(页面已滑开或正在滑开) **/
	private boolean mOpen = false;

	/** 每一帧按 Scroller 的位置移动页面，滑回结束后隐藏菜单，免得点击穿过页面落到菜单上 **/
	private Runnable mStep = new Runnable() {
		@Override
		public void run() {
			mScroller.computeScrollOffset();
			mPage.setTranslationX(mScroller.getCurrX());
			if (!mScroller.isFinished()) {
				postDelayed(this, 16);
			} else if (!mOpen) {
				getChildAt(0).setVisibility(View.INVISIBLE);
			}
		}
	};

	public HorizontalScrollerContainer(Context context) {
		super(context);
		mScroller = new Scroller(context);
	}

	/**
	 * 显示页面：替换之前的页面，并盖住菜单
	 */
	public void show(BaseView view) {
		// Keeping the old offset starts the new page where the old one sat, so the closing slide
		// continues from there instead of jumping.
		int x = mPage != null ? (int) mPage.getTranslationX() : 0;
		if (mPage != null) {
			removeView(mPage);
			mPage.onDestroy();
		}
		mPage = view;
		// 放在菜单之上、引导图之下
		addView(view, 1);
		view.setTranslationX(x);
		slide(false);
	}

	/**
	 * 菜单是否被页面盖住
	 */
	public boolean isPanelInvisible() {
		return !mOpen;
	}

	/** 滑开(露出菜单，页面留下屏幕宽度的1/5)或滑回 **/
	private void slide(boolean open) {
		mOpen = open;
		if (open) {
			// The menu is made visible before the move starts, so it shows while the page leaves.
			getChildAt(0).setVisibility(View.VISIBLE);
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		int from = (int) mPage.getTranslationX();
		// The open target leaves a fifth of the width uncovered: on a 1080 px screen, 1080 - 216 =
		// 864 px.
		int to = open ? width - width / 5 : 0;
		// Dropping a pending step stops two loops posting at once when a slide interrupts another.
		removeCallbacks(mStep);
		// A zero-length move gets zero duration, so the first mStep run finds the Scroller
		// finished and, when closing, hides the menu at once.
		mScroller.startScroll(from, 0, to - from, 0, to == from ? 0 : DURATION);
		mStep.run();
	}

	/**
	 * 接收显示/隐藏菜单的广播：is_right 为 true 时打开菜单，否则(包括没有 is_right)关闭
	 */
	public class ActionScrollBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			slide(intent.getBooleanExtra("is_right", false));
		}
	}
}
