/*
 * Shows the clothing feed as a waterfall grid topped by six category tabs. On construction it sets
 * the layout, finds the waterfall and progress bar, resets the static loadOnce flag and requests
 * the first item list from InitializeExec, naming handler as the receiver. The handler forwards
 * each delivered list to the waterfall and toggles the progress bar on two further codes. Tapping
 * a tab restyles the row, clears the waterfall and asks it to load that category through the same
 * handler; initView has to run first, since initData relies on both views.
 */
package com.zalsania.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.base.BaseView;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.view.AmoyWaterFallScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 美衣
 */
public class AmoyClothingView2 extends BaseView {
	private static final String TAG = AmoyClothingView2.class.getSimpleName();

	private AmoyWaterFallScrollView mWaterFall;// 大视图

	private ProgressBar pb;// 加载进度

	private ArrayList<TextView> viewList;// 所有TextView的集合

	private String[] mTextList = { "全部", "上衣", "裤子", "鞋子", "包包", "饰品" };// 文字集合

	/**
	 * iv and tv are sized from mTextList, so one index picks the icon, the text and the viewList
	 * entry of the same tab.
	 */
	private ImageView[] iv = new ImageView[mTextList.length];// 得到ImageView

	private TextView[] tv = new TextView[mTextList.length];// 得到TextView

	/**
	 * Passed with min to addItemList; no code here assigns either field, so the request carries
	 * "0" for both.
	 */
	private int max = 0;// 传递的参数，第一次刷新为0

	private int min = 0;// 传递的id

	public AmoyClothingView2(Activity context) {
		super(context);

		onCreate();
	}

	protected void onCreate() {
		MobclickAgent.onPageStart(TAG); // 统计页面
		this.setContentView(R.layout.amoy_clothing);

		initView(); // 初始化View

		initData();// 初始化数据

		MobclickAgent.onPageEnd(TAG);
	}

	// 初始化
	private void initView() {
		mWaterFall = (AmoyWaterFallScrollView) findViewById(R.id.amoy_clothing__waterfall_scrollview);
		pb = (ProgressBar) findViewById(R.id.amoy_clothing__waterfall_pb);
	}

	// 初始化数据
	private void initData() {
		// Static field, so clearing it here affects all AmoyWaterFallScrollView instances; it must
		// happen before the request below.
		AmoyWaterFallScrollView.loadOnce = false;// 可以在访问一次

		// The answer arrives on handler as message GET_ITEM_LIST_SUCCESS under "item_list".
		InitializeExec.getInstance().addItemList(handler, "0", "" + min, ""+ max);// 先把所有界面的数据都拿到
		
		viewList = new ArrayList<TextView>();// 构建文字

		LinearLayout linear = (LinearLayout) findViewById(R.id.amoy_clothing_ll);

		for (int i = 0; i < mTextList.length; i++) {
			// No parent is given at inflation and the item is added to linear later, so its root
			// layout attributes are dropped in favour of linear's defaults.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.my_collocation_item, null);

			tv[i] = (TextView) view.findViewById(R.id.my_collocation_item_tv);
			iv[i] = (ImageView) view.findViewById(R.id.my_collocation_item_iv);

			tv[i].setText(mTextList[i]);

			// Tab 0 begins in the selected style that initTitileClick applies on a tap.
			if (i == 0) {// 默认选中第一个全部
				iv[i].setVisibility(View.VISIBLE);
				tv[i].setTextSize(23);
				tv[i].setTextColor(getResources().getColor(R.color.red));
			} else {
				iv[i].setVisibility(View.GONE);
				tv[i].setTextSize(21);
				tv[i].setTextColor(getResources().getColor(R.color.huise));
			}

			// onClick reads this index back from the tag to choose the category.
			tv[i].setTag(i);

			tv[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hidden again only when the handler gets OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS.
					pb.setVisibility(View.VISIBLE);

					initTitileClick(v);// 点击相关条目显示相关图标

					int id = (Integer) v.getTag();// 得到点击条目的位置

					mWaterFall.clear();// 清空界面

					// Index 0 maps to 0, any other index to index plus one: "裤子" at 2 sends 3,
					// "饰品" at 5 sends 6, and 1 is never sent.
					if (id != 0) {// 不等于0
						mWaterFall.initContainerView(id + 1, handler);
					} else {
						mWaterFall.initContainerView(id, handler);
					}
				}
			});
			viewList.add(tv[i]);

			linear.addView(view);
		}
	}

	/**
	 * Walks viewList comparing references: the tapped tab gets size 23, R.color.red and a visible
	 * icon, all others size 21, R.color.huise and a hidden icon; if v is not in the list, none
	 * stays selected.
	 */
	public void initTitileClick(View v) {
		for (int i = 0; i < viewList.size(); i++) {
			if (v == viewList.get(i)) {
				viewList.get(i).setTextColor(
						getResources().getColor(R.color.red));
				viewList.get(i).setTextSize(23);
				iv[i].setVisibility(View.VISIBLE);
			} else {
				viewList.get(i).setTextColor(
						getResources().getColor(R.color.huise));
				viewList.get(i).setTextSize(21);
				iv[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * InitializeExec.GET_ITEM_LIST_SUCCESS carries the item list, OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS
	 * hides the progress bar and GET_ITEM_LIST shows it.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case InitializeExec.GET_ITEM_LIST_SUCCESS:
				ArrayList<AmoyClothing> amoyClothing = msg
						.getData().getParcelableArrayList("item_list");
				
				mWaterFall.initContainerView(amoyClothing, handler);
				break;
			case OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS:
				pb.setVisibility(View.GONE);
				break;
			case OrdinaryCommonDefines.GET_ITEM_LIST:
				pb.setVisibility(View.VISIBLE);
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		
	}
}
