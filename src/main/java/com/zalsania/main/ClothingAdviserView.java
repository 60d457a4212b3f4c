/*
 * Shows the adviser list, feeding a ClothingAdviserAdapter with a fixed list of three integers
 * built in initView. No data is loaded from elsewhere.
 */
package com.zalsania.main;

import android.app.Activity;
import android.widget.ListView;

import com.zalsania.adapter.ClothingAdviserAdapter;
import com.zalsania.main.base.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搭配顾问
 */
public class ClothingAdviserView extends BaseView {
	private static final String TAG = ClothingAdviserView.class.getSimpleName();

	private ClothingAdviserAdapter adapter;
	private ListView lv;
	/**
	 * Raw ArrayList; it holds only the Integers 1, 2 and 3 added in initView.
	 */
	private ArrayList list;
	public ClothingAdviserView(Activity context) {
		super(context);
		onCreate();
	}

	private void onCreate() {
		MobclickAgent.onPageStart(TAG); // 统计页面
		this.setContentView(R.layout.clothing_adviser);
		initView();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {
		lv = (ListView) this.findViewById(R.id.clothing_adviser_lv);
		// Filled before the adapter is created, so the adapter receives all three values at once.
		list = new ArrayList();
		list.add(1);
		list.add(2);
		list.add(3);
		adapter = new ClothingAdviserAdapter(mContext, list);
		lv.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
	}

}
