/*
 * Shows a paged item feed as a two-column waterfall. initContainerView(cateId, handler) requests
 * the first page through InitializeExec. Pages are passed to initContainerView(list, handler),
 * which appends item views round-robin across the columns and sends GET_ITEM_LIST_SUCCESS.
 * Scrolling to the bottom requests the page after the last item's id. The shared static loadOnce
 * blocks further requests until a non-empty page arrives.
 */
package com.zalsania.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalsania.activity.AmoyClothingDetailActivity;
import com.zalsania.cache.ImageDownloader;
import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.R;
import com.zalsania.net.execution.InitializeExec;

import java.util.ArrayList;

/**
 * 美衣瀑布流：把物品图片(带标题和价格)依次排进几列，滑到底部时请求下一页
 */
public class AmoyWaterFallScrollView extends ScrollView {
	/** 列数 **/
	private static final int COLUMN_COUNT = 2;
	/** 是否已请求下一页、还没有拿到(静态，所有实例共用)，为 false 时滑到底部可以再请求一次 **/
	public static boolean loadOnce = false;
	private LinearLayout[] mColumns;
	/** 已显示的物品 **/
	private ArrayList<AmoyClothing> mItemList = new ArrayList<AmoyClothing>();
	/**
	 * Category whose pages are requested; it stays 0 until the cateId overload runs.
	 */
	private int mCateId = 0;
	private Handler mHandler;
	private ImageDownloader mDownloader;

	public AmoyWaterFallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDownloader = new ImageDownloader(context);
	}

	/**
	 * 从第一页开始请求该分类的物品，结果(InitializeExec.GET_ITEM_LIST_SUCCESS)交给 handler
	 */
	public void initContainerView(int cateId, Handler handler) {
		mCateId = cateId;
		mHandler = handler;
		// The last argument is "0" here; the scroll handler later passes the last shown item's id
		// in the same place.
		InitializeExec.getInstance().addItemList(handler, "" + cateId, "0", "0");
	}

	/**
	 * 把物品排进各列，排好后向 handler 发 OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS
	 */
	public void initContainerView(ArrayList<AmoyClothing> list, Handler handler) {
		mHandler = handler;
		// 空的一页表示没有更多了，不再请求
		if (list.size() > 0) {
			loadOnce = false;
		}
		for (final AmoyClothing item : list) {
			// The column follows the running total, not the page index, so a new page continues
			// the alternation. With 5 items shown, the next one goes to column 5 % 2 = 1.
			LinearLayout column = getColumns()[mItemList.size() % COLUMN_COUNT];
			View view = LayoutInflater.from(getContext()).inflate(R.layout.amoy_clothing_item_price, column, false);
			mDownloader.download(item.getPicUrl(), (ImageView) view.findViewById(R.id.imgPhotoWall), 1);
			((TextView) view.findViewById(R.id.amoy_clothing_item_tv)).setText(item.getTitle());
			((TextView) view.findViewById(R.id.tvProductPrice)).setText("￥" + item.getPrice());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AmoyClothingDetailActivity.class);
					// The whole loaded list at tap time goes along, not just this page, so the
					// detail screen receives every item shown so far.
					intent.putParcelableArrayListExtra(OrdinaryCommonDefines.AMOY_CLOTHING_ITEM_LIST, mItemList);
					intent.putExtra(OrdinaryCommonDefines.AMOY_CLOTHING_ITEM_DETAIL, item);
					getContext().startActivity(intent);
				}
			});
			column.addView(view);
			// Added after the column is picked, so the size before this add is the item's index.
			mItemList.add(item);
		}
		handler.sendEmptyMessage(OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS);
	}

	/**
	 * 清空所有物品，回到顶部
	 */
	public void clear() {
		for (LinearLayout column : getColumns()) {
			column.removeAllViews();
		}
		mItemList.clear();
		// Resetting the shared flag lets the next scroll to the bottom send a request again.
		loadOnce = false;
		scrollTo(0, 0);
	}

	/** 滑到底部时先发 OrdinaryCommonDefines.GET_ITEM_LIST，再请求最后一个物品之后的一页 **/
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The bottom is reached when the scroll offset plus the visible height covers the content
		// child's height. An empty list never starts paging, since there is no last item id.
		if (!loadOnce && mHandler != null && mItemList.size() > 0
				&& t + getHeight() >= getChildAt(0).getHeight()) {
			// Set before the request, so the many scroll events of one fling send a single
			// request.
			loadOnce = true;
			mHandler.sendEmptyMessage(OrdinaryCommonDefines.GET_ITEM_LIST);
			int max = mItemList.get(mItemList.size() - 1).getItemId();
			InitializeExec.getInstance().addItemList(mHandler, "" + mCateId, "0", "" + max);
		}
	}

	/** 各列是 amoy_clothing_waterfall_ll 中的竖直 LinearLayout，第一次用到时建立 **/
	private LinearLayout[] getColumns() {
		// Columns are built on first use, once the container child has been inflated into this
		// view. Width 0 with weight 1 makes the columns share the width equally.
		if (mColumns == null) {
			LinearLayout container = (LinearLayout) findViewById(R.id.amoy_clothing_waterfall_ll);
			mColumns = new LinearLayout[COLUMN_COUNT];
			for (int i = 0; i < COLUMN_COUNT; i++) {
				mColumns[i] = new LinearLayout(getContext());
				mColumns[i].setOrientation(LinearLayout.VERTICAL);
				container.addView(mColumns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		return mColumns;
	}
}
