/*
 * Shows favourite items as a two-column waterfall that is rebuilt whole on each call. The handler
 * overload only stores the handler. After the first layout pass, onLayout sends
 * GET_ITEM_LIST_SUCCESS once. initContainerView(list, handler) then replaces every column's views.
 * Tapping an item opens its detail screen with the full list.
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

import java.util.ArrayList;

/**
 * 喜欢瀑布流：把收藏的物品图片(带标题)依次排进几列
 */
public class FavouriteWaterFallScrollView extends ScrollView {
	/** 列数 **/
	private static final int COLUMN_COUNT = 2;
	/** 是否已完成第一次布局(静态，所有实例共用；BaseView 每次建喜欢界面时重置) **/
	public static boolean loadOnce = false;
	private LinearLayout[] mColumns;
	/** 显示的物品 **/
	private ArrayList<AmoyClothing> mItemList = new ArrayList<AmoyClothing>();
	private Handler mHandler;
	private ImageDownloader mDownloader;

	public FavouriteWaterFallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDownloader = new ImageDownloader(context);
	}

	/**
	 * 第一次布局完成时向 handler 发 OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS
	 */
	public void initContainerView(Handler handler) {
		mHandler = handler;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The flag is static, so once any instance has reported, later instances stay silent until
		// the flag is reset. mHandler must be set first, or the layout passes before that are
		// skipped without reporting.
		if (!loadOnce && mHandler != null) {
			loadOnce = true;
			mHandler.sendEmptyMessage(OrdinaryCommonDefines.GET_ITEM_LIST_SUCCESS);
		}
	}

	/**
	 * 把收藏的物品排进各列(替换原来显示的)
	 */
	public void initContainerView(ArrayList<AmoyClothing> list, Handler handler) {
		mHandler = handler;
		// This call also builds the columns on first use, which is why the loop below can read
		// mColumns directly.
		for (LinearLayout column : getColumns()) {
			column.removeAllViews();
		}
		// The given list is stored as is, and the click handlers pass this same list to the detail
		// screen.
		mItemList = list;
		for (int i = 0; i < list.size(); i++) {
			final AmoyClothing item = list.get(i);
			// Placement restarts from the first column on every call: indexes 0, 2 and 4 go to the
			// first column, and 1, 3 and 5 go to the second.
			LinearLayout column = mColumns[i % COLUMN_COUNT];
			// Inflating with the column as parent but attachToRoot false gives the view the
			// column's layout params; addView attaches it afterwards.
			View view = LayoutInflater.from(getContext()).inflate(R.layout.amoy_clothing_item, column, false);
			mDownloader.download(item.getPicUrl(), (ImageView) view.findViewById(R.id.imgPhotoWall), 1);
			((TextView) view.findViewById(R.id.amoy_clothing_item_tv)).setText(item.getTitle());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), AmoyClothingDetailActivity.class);
					intent.putParcelableArrayListExtra(OrdinaryCommonDefines.AMOY_CLOTHING_ITEM_LIST, mItemList);
					intent.putExtra(OrdinaryCommonDefines.AMOY_CLOTHING_ITEM_DETAIL, item);
					getContext().startActivity(intent);
				}
			});
			column.addView(view);
		}
	}

	/** 各列是 favourite_waterfall_ll 中的竖直 LinearLayout，第一次用到时建立 **/
	private LinearLayout[] getColumns() {
		// Built on first use, after the container child exists. Width 0 with weight 1 lets the two
		// columns share the width equally.
		if (mColumns == null) {
			LinearLayout container = (LinearLayout) findViewById(R.id.favourite_waterfall_ll);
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
