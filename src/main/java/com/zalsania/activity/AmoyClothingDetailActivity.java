/*
 * Pages through clothing items passed in the Intent, showing each item's title and price, a buy
 * link, a favourite toggle kept in the local database, and sharing to Sina and Tencent Weibo.
 * onCreate calls initView, initData, initPopupWindow and initSNS in that order. The views must
 * exist before initData wires them, and the popup's view must be inflated before initSNS finds its
 * buttons. mCurrentItem is shared state: setItem replaces it on each page change, and the
 * favourite, buy and share actions all read it when clicked. Share results arrive through the
 * PlatformActionListener callbacks and are forwarded by UIHandler to handleMessage, which shows
 * toasts.
 */
package com.zalsania.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalsania.adapter.ProductDetailFragmentAdapter;
import com.zalsania.cache.ImageDownloader;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 搭配单品的视图
 */
@SuppressWarnings("deprecation")
public class AmoyClothingDetailActivity extends FragmentActivity implements
		Handler.Callback, PlatformActionListener {
	private static final String TAG = AmoyClothingDetailActivity.class
			.getSimpleName();
	/**
	 * Field initialisers run at construction, so this holds the activity itself before onCreate.
	 */
	private Context mContext = this;
	private LinearLayout mBuyLinearLayout = null;
	private TextView mProductPriceTextView = null;
	private RelativeLayout mLoadingRelativeLayout = null;
	private ViewPager mSingleProductListViewPager;
	private ImageView mFavouriteImageView = null;
	private ImageView mShareButton = null;
	private TextView mProductDescTextView = null;
	private ArrayList<AmoyClothing> mItemList = null;
	private AmoyClothing mCurrentItem;
	/** 是否已收藏标示 **/
	private Boolean isFavourite;
	private PopupWindow mPopupWindow;
	private LayoutInflater inflater;
	private View view;
	/**
	 * Created in onCreate before initData, because initData and initFavourite query it straight
	 * away.
	 */
	private DataBaseAdapter db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		MainApplication.getMainApplication().addActivity(this);// 加入集合
		MobclickAgent.onError(this);
		this.setContentView(R.layout.amoy_clothing_detail_activity);
		db = new DataBaseAdapter(mContext);

		initView();

		initData();

		initPopupWindow();

		initSNS();

	}

	protected void onDestroy() {
		super.onDestroy();
		// closeDialog checks for null and for showing, so it only dismisses a popup that is still
		// open.
		closeDialog();
	}

	public void initView() {
		mLoadingRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.rlLoading);
		this.mSingleProductListViewPager = (ViewPager) this
				.findViewById(R.id.vpSingleProductList);
		this.mBuyLinearLayout = (LinearLayout) this.findViewById(R.id.llBuy);
		this.mProductPriceTextView = (TextView) this
				.findViewById(R.id.tvProductPrice);
		this.mFavouriteImageView = (ImageView) this
				.findViewById(R.id.imgFavourite);
		this.mShareButton = (ImageView) this.findViewById(R.id.imgShare);
		this.mProductDescTextView = (TextView) this
				.findViewById(R.id.tvProductDesc);
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// 接收传过来的数据列表
		Intent intent = getIntent();
		// May be null if the extra is absent; setItem and getImageIndexByItemId both check for
		// null before indexing.
		mItemList = intent.getParcelableArrayListExtra("item_list");
		mCurrentItem = (AmoyClothing) intent.getParcelableExtra("item_detail");

		// The adapter is given mhandler; message 520 on mhandler hides the loading overlay.
		ProductDetailFragmentAdapter productDetailFragmentAdapter = new ProductDetailFragmentAdapter(
				getSupportFragmentManager(), mItemList, mhandler);

		this.mSingleProductListViewPager.setAdapter(productDetailFragmentAdapter);

		// 根据点击图片的Id，设置当前用户看到的图片
		int position = getImageIndexByItemId();

		this.mSingleProductListViewPager.setCurrentItem(position);
		// The overlay stays visible until mhandler receives 520; a page change in onPageSelected
		// shows it again.
		mLoadingRelativeLayout.setVisibility(View.VISIBLE);
		setItem(position);
		// 设置产品列表视图改变事件
		this.mSingleProductListViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						mLoadingRelativeLayout.setVisibility(View.VISIBLE);
						setItem(position);
					}

					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					public void onPageScrollStateChanged(int arg0) {
					}

				});

		// Sets the favourite icon for whichever item setItem left in mCurrentItem; when the list
		// is non-null, setItem has already done this.
		initFavourite();

		// 设置收藏按钮
		this.mFavouriteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 如果已收藏则显示已收藏图标, 并且点击收藏按钮后取消收藏,否则显示收藏图标,并点击按钮正常收藏
				if (isFavourite) {
					// Removal is keyed by item id, so this deletes the stored row for the page
					// currently shown.
					db.delAmoyClothing(mCurrentItem.getItemId());
					isFavourite = false;
					mFavouriteImageView.setBackgroundResource(R.drawable.favourite_default_bg);
					Toast.makeText(mContext, "已取消对该商品的喜欢!", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext, "已成功添加到喜欢列表!", Toast.LENGTH_SHORT)
							.show();
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					// Stamps the item with a day-level date in year-month-day form before saving.
					mCurrentItem.setAddTime(sDateFormat.format(new Date()));
					db.addAmoyClothing(mCurrentItem);
					isFavourite = true;
					mFavouriteImageView.setBackgroundResource(R.drawable.favourite_frame_03);
				}
			}
		});

		// 设置返回按钮
		findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// 设置分享按钮
		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the share button closes the popup instead of opening it again.
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				} else {
					mPopupWindow.showAtLocation(v, Gravity.CENTER, 0,
							getWindowManager().getDefaultDisplay().getHeight() - 50);
					mPopupWindow.showAsDropDown(v);
				}
			}
		});

	}

	/**
	 * 设置电商网址等显示模块
	 * 
	 * @param position
	 */
	private void setItem(int position) {
		// Swaps the shared current item for the page at this position, or null when no list was
		// passed, in which case nothing below runs.
		mCurrentItem = mItemList != null ? mItemList.get(position) : null;
		if (mCurrentItem != null) {
			// The listener reads mCurrentItem when clicked rather than capturing it, so it follows
			// the current page.
			mBuyLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AmoyClothingDetailActivity.this,
							ProductBuyActivity.class);
					intent.putExtra("external_url", mCurrentItem.getLink());
					startActivity(intent);
				}
			});
			// 设置TextView的文字
			mProductDescTextView.setText(mCurrentItem.getTitle());
			mProductPriceTextView.setText("￥" + mCurrentItem.getPrice());
			// Refreshes the favourite icon and flag for the newly selected item.
			initFavourite();
		}

	}

	/** 初始化收藏按钮 **/
	private void initFavourite() {
		// A non-null row for the current item's id counts as a favourite; null means it is not
		// saved.
		AmoyClothing amoyClothing = db.selectAmoyClothing(mCurrentItem
				.getItemId());
		if (amoyClothing != null) {
			isFavourite = true;
			mFavouriteImageView.setBackgroundResource(R.drawable.favourite_frame_03);
		} else {
			isFavourite = false;
			mFavouriteImageView.setBackgroundResource(R.drawable.favourite_default_bg);
		}
	}

	/**
	 * 根据点击图片的Id，设置要显示的是那张图片
	 * 
	 * @return
	 */
	public int getImageIndexByItemId() {
		// Returns 0 when the list is null or empty, or when nothing matches. The loop has no
		// break, so if several entries share the id, the last one wins.
		int position = 0;
		// 找到那张图片要显示
		if (mItemList != null && mItemList.size() > 0) {
			for (int i = 0; i < mItemList.size(); i++) {
				if (mCurrentItem.getItemId() == mItemList.get(i).getItemId()) {
					position = i;
				}
			}
		}
		return position;
	}

	public void initPopupWindow() {
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.share_pic, null);

		mPopupWindow = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The popup is given a background drawable alongside setOutsideTouchable, so that touches
		// outside it dismiss it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 点击外部区域可关闭
		mPopupWindow.setOutsideTouchable(true);
		// 设置可以获取焦点
		mPopupWindow.setFocusable(true);
		// Any touch on the popup's root view closes it; returning false leaves the event
		// unconsumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				closeDialog();
				return false;
			}
		});

	}

	public void initSNS() {
		// 分享到新浪微薄相关代码
		Button sina_share = (Button) view.findViewById(R.id.sina_share);
		// 分享到QQ微薄相关代码
		Button qq_share = (Button) view.findViewById(R.id.qq_share);
		// 取消分享
		Button quxiao = (Button) view.findViewById(R.id.quxiao);
		// 设置新浪微博分享
		sina_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Platform platform = ShareSDK
						.getPlatform(mContext, SinaWeibo.NAME);
				// Sharing is skipped if ShareSDK returns no platform for the name.
				if (platform != null) {

					Platform.ShareParams sp = buildShareParams(platform);
					// Registering this activity routes the result to onComplete, onCancel or
					// onError below.
					platform.setPlatformActionListener(AmoyClothingDetailActivity.this);
					platform.share(sp);
				}
			}
		});
		// 设置腾讯微博分享
		qq_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Platform platform = ShareSDK.getPlatform(mContext,
						TencentWeibo.NAME);
				if (platform != null) {
					Platform.ShareParams sp = buildShareParams(platform);
					platform.setPlatformActionListener(AmoyClothingDetailActivity.this);
					platform.share(sp);
				}
			}
		});

		// 设置取消分享事件
		quxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				closeDialog();
			}
		});

	}

	private void closeDialog() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
	
	/** 构建分享参数 **/
	protected Platform.ShareParams buildShareParams(Platform platform) {
		String content = "美丽街! http://www.shop.example/  我的穿衣日记!";
		Platform.ShareParams sp = new Platform.ShareParams();
		// 2 shares the image with the text; 1 would share the text alone.
		sp.setShareType(2);
		sp.setSite(mContext.getString(R.string.app_name));
		sp.setSiteUrl("www.sharesdk.cn");
		sp.setTitle("美丽街分享");
		sp.setTitleUrl("http://sharesdk.cn");
		sp.setText(content);
		// The image is the cached file of the current item's picture, so the shared picture
		// follows the visible page.
		sp.setImagePath(ImageDownloader.cacheFile(mCurrentItem.getPicUrl()).getPath());
		return sp;
    }
    /** 显示toast信息 **/
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 分享出错
		case -1:
			Toast.makeText(mContext, "分享错误!", Toast.LENGTH_SHORT).show();
			break;
		// 取消分享
		case 0:
			Toast.makeText(mContext, "取消成功!", Toast.LENGTH_SHORT).show();
			break;
		// 分享成功
		case 1:
			Toast.makeText(mContext, "分享成功!", Toast.LENGTH_SHORT).show();
			break;
		}
		return false;
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Posts the result code through UIHandler so the toast is shown from handleMessage, not
		// from inside the share callback.
		UIHandler.sendEmptyMessage(0, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> arg2) {
		UIHandler.sendEmptyMessage(1, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Prints the error trace before posting -1, which handleMessage turns into an error toast.
		t.printStackTrace();
		UIHandler.sendEmptyMessage(-1, this);
	}

	/**
	 * Built as a field so it already exists when initData passes it to the adapter.
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 520:
				// 设置图片加载完成, 隐藏Loading图标
				mLoadingRelativeLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

}
