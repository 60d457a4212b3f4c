/*
 * Lays the wardrobe's clothes images out in three columns. init clears and refills, while
 * initContainerView appends. mCount picks each image's column, so an append continues the
 * round-robin. Bitmaps come from the shared ImageLoader cache; on a miss they are read from the
 * wardrobe folder through ImageSDCacher and cached under the same address.
 */
package com.zalsania.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalsania.activity.WardrobeClothesDetails;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.Clothes;
import com.zalsania.main.R;
import com.zalsania.util.ImageLoader;

import java.util.ArrayList;

/**
 * 衣橱瀑布流：把衣服图片依次排进几列，点击图片进入衣服详情
 */
public class ClothesWaterFallScrollView extends ScrollView {
	/** 列数 **/
	private static final int COLUMN_COUNT = 3;
	private LinearLayout[] mColumns;
	/** 已显示的衣服数 **/
	private int mCount = 0;

	public ClothesWaterFallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 清空后显示这些衣服
	 */
	public void init(ArrayList<Clothes> list) {
		clear();
		initContainerView(list);
	}

	/**
	 * 把衣服图片排进各列，图片先从内存缓存取，没有再从衣橱文件夹读
	 */
	public void initContainerView(ArrayList<Clothes> list) {
		for (Clothes clothes : list) {
			// Final, because the click listener captures it to open the details for this image.
			final String url = clothes.getImgUrl();
			Bitmap bitmap = ImageLoader.getInstance().getBitmapFromMemoryCache(url);
			if (bitmap == null) {
				bitmap = ImageSDCacher.getImageSDCacher().save_bit(url, PathCommonDefines.MY_WARDROBE_FOLDER);
				// If save_bit returns null, addBitmapToMemoryCache ignores it, so a later fill
				// tries the folder again.
				ImageLoader.getInstance().addBitmapToMemoryCache(url, bitmap);
			}
			ImageView imageView = new ImageView(getContext());
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(4, 4, 4, 4);
			imageView.setImageBitmap(bitmap);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getContext(), WardrobeClothesDetails.class);
					intent.putExtra(OrdinaryCommonDefines.MYWARDROBE_CLOTHES_DETAILS_IMGURL, url);
					getContext().startActivity(intent);
				}
			});
			// With 7 clothes shown, the eighth goes to column 7 % 3 = 1.
			getColumns()[mCount % COLUMN_COUNT].addView(imageView);
			mCount++;
		}
	}

	/**
	 * 清空所有图片，回到顶部
	 */
	public void clear() {
		for (LinearLayout column : getColumns()) {
			column.removeAllViews();
		}
		// Resetting the counter makes the next fill start in the first column again.
		mCount = 0;
		scrollTo(0, 0);
	}

	/** 各列是 my_wardrobe_costume_details_waterfall_ll 中的竖直 LinearLayout，第一次用到时建立 **/
	private LinearLayout[] getColumns() {
		// Built on first use, after the container child exists. Width 0 with weight 1 splits the
		// width equally among the three columns.
		if (mColumns == null) {
			LinearLayout container = (LinearLayout) findViewById(R.id.my_wardrobe_costume_details_waterfall_ll);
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
