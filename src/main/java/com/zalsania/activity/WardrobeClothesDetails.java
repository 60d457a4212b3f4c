/*
 * Shows one wardrobe item. The "image_url" extra is the key for loading its Clothes row from
 * DataBaseAdapter and is also the path for drawing its large picture from ImageSDCacher under the
 * wardrobe folder. onCreate inflates the layout and binds the views in initView before initData
 * fills in season, price and brand and attaches the click handlers. Deleting goes through a
 * confirmation dialog, removes the row, updates its sort and reopens MainActivity. The other
 * buttons open the pairing screen, open the share popup or go back.
 */
package com.zalsania.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.dialog.ShareCollocationDialog;
import com.zalsania.entity.Clothes;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名称：{@link WardrobeClothesDetails}<br>
 * 类功能描述：衣橱单个衣服 详情 <br>
 */

public class WardrobeClothesDetails extends BaseFragmentActivity {

	/**
	 * Page name passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls report
	 * the same page.
	 */
	private static final String TAG = WardrobeClothesDetails.class
			.getSimpleName();
	/** 当前要显示的大图 **/
	private ImageView mCurrentImage;
	/** 返回键 **/
	private ImageView mBack;
	/** 季节信息 **/
	private TextView mSeason;
	/** 购买价格 **/
	private TextView mPrice;
	/** 品牌 **/
	private TextView mBrand;
	/** 当前衣服的数据库存储Clothes **/
	private Clothes mClothes;
	/** 删除 **/
	private RelativeLayout mDelete;
	/** 搭配 **/
	private RelativeLayout mDapei;
	/** 当前显示url **/
	private String mCurrentUrl;
	/** 分享 **/
	private RelativeLayout mFenXiang;
	/**
	 * Created in initData and reused later by the delete handler, so both the load and the delete
	 * go through the same adapter instance.
	 */
	private DataBaseAdapter db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.my_wardrobe_clothes_details);
		// initView must run first, because initData writes to the views that initView looks up; in
		// the reverse order those fields would still be null.
		initView();
		initData();
	}

	private void initView() {
		mCurrentImage = (ImageView) findViewById(R.id.my_wardrobe_clothes_details_url);
		mBack = (ImageView) findViewById(R.id.my_wardrobe_clothes_details_back);
		mSeason = (TextView) findViewById(R.id.my_wardrobe_clothes_details_season);
		mPrice = (TextView) findViewById(R.id.my_wardrobe_clothes_details_price);
		mBrand = (TextView) findViewById(R.id.my_wardrobe_clothes_details_brand);
		mDelete = (RelativeLayout) findViewById(R.id.my_wardrobe_clothes_details_delete);
		mDapei = (RelativeLayout) findViewById(R.id.my_wardrobe_clothes_details_dapei);
		mFenXiang = (RelativeLayout) findViewById(R.id.my_wardrobe_clothes_details_fenxiang);
	}

	private void initData() {
		db = new DataBaseAdapter(this);
		Intent it = getIntent();
		// getExtras() is dereferenced directly, so the starting intent must carry extras that
		// include "image_url". The same string is then used for the database lookup, the cached
		// bitmap and the share popup.
		mCurrentUrl = it.getExtras().getString("image_url");
		// The result is used below without a null check, so a URL with no matching row fails as
		// soon as its season is read.
		mClothes = db.getClothes(mCurrentUrl);
		/** 将当前衣服通过缓存绘制大图 **/
		Bitmap bitmap = ImageSDCacher.getImageSDCacher().save_bit(mCurrentUrl,
				PathCommonDefines.MY_WARDROBE_FOLDER);
		mCurrentImage.setImageBitmap(bitmap);
		/** 对相关参数进行显示 **/
		mSeason.setText(mClothes.getSeason());
		// Appending "" turns the price into a String so the CharSequence overload of setText runs;
		// if the price is an int, setText(int) would instead treat it as a string resource id.
		mPrice.setText(mClothes.getPrice() + "");
		mBrand.setText(mClothes.getBrand());

		mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						WardrobeClothesDetails.this);
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								/** 将该条数据删除 并且更新该数据所属的分类 **/
								db.delete_Clothes(mClothes.getClothesId());
								// Runs after the row is deleted, using the sort id still held in
								// mClothes, so the sort is updated once the item is already gone
								// from the table.
								db.update_clothesSorts(mClothes.getSortId());
								Toast.makeText(WardrobeClothesDetails.this,
										"删除服饰成功!", Toast.LENGTH_SHORT).show();
								Intent it = new Intent(
										WardrobeClothesDetails.this,
										MainActivity.class);
								// MainActivity is reopened with "pressed_id" ALMIRAH, the same value
								// every wardrobe screen here sends after a change.
								it.putExtra("pressed_id", LeftPanelView.ALMIRAH);
								startActivity(it);
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Cancelling only dismisses the dialog, and nothing is deleted.
								dialog.cancel();
							}
						});

				builder.setIcon(android.R.drawable.ic_dialog_info);
				builder.setMessage("确认删除此服饰吗?");
				builder.show();

			}
		});

		mDapei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(WardrobeClothesDetails.this,
						CollocationSelectCollocation.class);
				// Only index 0 is passed; the current item's URL and id are not sent to the
				// pairing screen.
				it.putExtra("select_index", 0);
				startActivity(it);
			}
		});

		/** 返回键点击事件 **/
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		/** 分享显示popwindows **/
		mFenXiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, anchored to the share button and given the
				// current URL.
				ShareCollocationDialog mShareCollocationDialog = new ShareCollocationDialog(
						WardrobeClothesDetails.this);
				mShareCollocationDialog.showPopupWindow(mFenXiang,
						mCurrentUrl);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here pairs with onPageEnd in onPause, so each span in which the screen is
		// visible counts as one view of TAG.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page span opened in onResume, before the session timing is paused.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
