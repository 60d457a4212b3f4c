/*
 * Shows the favourite outfits stored in the local database in a FavouriteWaterFallScrollView.
 * initData reads every saved item into list, then gives the waterfall only the handler. When the
 * handler gets OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS it passes list and itself to the
 * waterfall and hides rl.
 */
package com.zalsania.main;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.base.BaseView;
import com.zalsania.view.FavouriteWaterFallScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搭配收藏
 */
public class FavouriteMainView extends BaseView {
	private static final String TAG = FavouriteMainView.class.getSimpleName();

	private FavouriteWaterFallScrollView mWaterFall;// 大视图

	private RelativeLayout rl;

	private DataBaseAdapter db;// 数据库

	/**
	 * Read once in initData and reused unchanged for every success message.
	 */
	private ArrayList<AmoyClothing> list;// 搭配收藏的所有数据

	public FavouriteMainView(Activity context) {
		super(context);
		onCreate();
	}

	private void onCreate() {
		MobclickAgent.onPageStart(TAG); // 统计页面
		this.setContentView(R.layout.favourite_main_activity);
		initView();
		initData();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {
		mWaterFall = (FavouriteWaterFallScrollView) this
				.findViewById(R.id.favourite_waterfall_scrollview);

		rl = (RelativeLayout) this
				.findViewById(R.id.favourite_main_activity_rl);
	}

	// 初始化数据
	private void initData() {
		// Hidden at start and hidden again when GET_ITEM_LIST_SUCCESS arrives.
		rl.setVisibility(View.GONE);

		db = new DataBaseAdapter(mContext);

		// Must be read before the handler is handed over, since the handler's success case uses
		// list.
		list = db.selectAmoyClothing();

		// Only the handler is passed here; the list is given to the view when it posts
		// GET_ITEM_LIST_SUCCESS.
		mWaterFall.initContainerView(handler);
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS:
				// Each success message gives the waterfall the same list again, along with this
				// handler.
				mWaterFall.initContainerView(list, handler);
				rl.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};
	};


	@Override
	public void onDestroy() {
	}

}
