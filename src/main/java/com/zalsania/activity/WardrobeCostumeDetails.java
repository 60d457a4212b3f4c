/*
 * Lists the clothes of one top-level sort. The intent's "costume_id" selects the sort and
 * "clothes_sorts" gives its title, while "current_wardrobeId" is handed only to the upload popup.
 * A horizontal strip holds a 全部 tab followed by one tab for each sub-sort that has clothes.
 * Tapping a tab runs initTitileClick, which restyles every tab and reloads
 * ClothesWaterFallScrollView from that tab's tag. Both the back button and the back key clear
 * ImageLoader before finishing.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.dialog.UploadingDialog;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.SubSorts;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.util.ImageLoader;
import com.zalsania.view.ClothesWaterFallScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 对衣橱中的内容展示 直接显示衣橱中的所有衣服 如果展示分类的衣服中有内容 就展示
 */
public class WardrobeCostumeDetails extends BaseFragmentActivity {
	private static final String TAG = WardrobeCostumeDetails.class.getSimpleName();
	private ClothesWaterFallScrollView mWaterFall;
	private ImageView mImageView;
	private RelativeLayout mRl;
	private UploadingDialog mDialog;
	/** 返回按钮 **/
	private ImageButton mBack;
	/** 传过来的当前衣服的种类 **/
	private int mCurrentSorts;
	/** 传过来的当前衣服所属 的衣橱ID **/
	private int mWardrobeId;
	/** 中间的水平scroview **/
	private LinearLayout mLinear;
	/** 表示当前衣服的大类别描述 **/
	private TextView mtv;
	/**
	 * Sub-sorts of mCurrentSorts as returned by getSubSorts; only entries with a positive clothes
	 * count get a tab.
	 */
	private ArrayList<SubSorts> subSortslist;
	/**
	 * Clothes currently shown in the waterfall; the list is replaced on every tab tap.
	 */
	private ArrayList<Clothes> clotheslist;
	/**
	 * Tab labels in strip order, with index 0 being 全部. imageList holds the indicator for the same
	 * index, and initTitileClick relies on the two lists staying aligned.
	 */
	private ArrayList<TextView> viewList;
	private DataBaseAdapter db;

	/**
	 * Sized to subSortslist, but a slot is filled only for sub-sorts that get a tab, so slots for
	 * empty sub-sorts stay null. Only viewList and imageList are read afterwards.
	 */
	private ImageView[] iv;
	private TextView[] tv;
	private ArrayList<ImageView> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.my_wardrobe_costume_details);
		initView();
		initData();
	}

	private void initView() {
		mLinear = (LinearLayout) findViewById(R.id.my_wardrobe_costume_details_scrollview_ll);
		mWaterFall = (ClothesWaterFallScrollView) findViewById(R.id.my_wardrobe_costume_details_waterfall_scrollview);
		mImageView = (ImageView) findViewById(R.id.my_wardrobe_costume_details_iv);
		mRl = (RelativeLayout) findViewById(R.id.my_wardrobe_costume_details_rl);
		mBack = (ImageButton) findViewById(R.id.my_wardrobe_costume_details_back);
		mtv = (TextView) findViewById(R.id.my_wardrobe_costume_details_clothessorts);
	}

	/** 接受 传过来的数据 对该分类下的衣服进行显示 **/
	private void initData() {
		Intent it = getIntent();
		// The extras must be present. Bundle.getInt returns 0 for a missing key, so an absent
		// "costume_id" queries sort 0.
		mCurrentSorts = it.getExtras().getInt("costume_id");
		mWardrobeId = it.getExtras().getInt("current_wardrobeId");
		/** 获得衣服大类的描述 **/
		String classContext = it.getExtras().getString("clothes_sorts");
		/** 在上面进行显示 **/
		mtv.setText(classContext);

		db = new DataBaseAdapter(this);
		subSortslist = db.getSubSorts(mCurrentSorts);
		/** 用来存放所有的TextView列表 **/
		viewList = new ArrayList<TextView>();
		/** 用来存放所有的TextView下对应的小ImageView **/
		imageList = new ArrayList<ImageView>();
		/** 初始化全部 **/
		initquanbu();
		// With no sub-sorts, only the 全部 tab exists and the waterfall is not filled here, so it
		// stays empty until 全部 is tapped and initTitileClick loads the whole sort.
		if (subSortslist.size() != 0) {

			iv = new ImageView[subSortslist.size()];
			tv = new TextView[subSortslist.size()];

			// Example: sub-sorts A (id 5, 3 clothes), B (id 6, 0 clothes) and C (id 7, 2 clothes)
			// give the tabs 全部, A and C. tv[1] and iv[1] stay null, and viewList holds three
			// labels.
			for (int i = 0; i < subSortslist.size(); i++) {
				/** 因为是按照子类显示的 子类中包含有衣服才进行显示 **/
				if (subSortslist.get(i).getClothesCount() > 0) {
					/** 循环添加子分类 **/
					View v = LayoutInflater.from(this).inflate(
							R.layout.my_collocation_item, null);
					tv[i] = (TextView) v
							.findViewById(R.id.my_collocation_item_tv);
					iv[i] = (ImageView) v
							.findViewById(R.id.my_collocation_item_iv);
					/** 设置显示样式 **/
					tv[i].setText(subSortslist.get(i).getDescription());
					tv[i].setTextSize(21f);
					tv[i].setTextColor(getResources().getColor(R.color.huise));
					// The sub-sort id becomes the tab's tag, and initTitileClick reads it back to
					// choose the query. Tag 0 is reserved for 全部, so a sub-sort whose id is 0
					// would load the whole top-level sort.
					tv[i].setTag(subSortslist.get(i).getSubSortsid());
					tv[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							/** 具体的点击实现 **/
							initTitileClick(v);
						}
					});

					imageList.add(iv[i]);
					viewList.add(tv[i]);
					mLinear.addView(v);
				}
			}

			/** 直接按照的全部分类 添加 **/
			clotheslist = db.getClothesBySorts(mCurrentSorts);
			// The first fill uses init, while later reloads in initTitileClick use clear followed
			// by initContainerView.
			mWaterFall.init(clotheslist);
		}

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 继续添加新的衣服 并且选择衣橱 **/
				mDialog = new UploadingDialog(WardrobeCostumeDetails.this);
				// The popup is anchored to mRl and given the wardrobe id taken from the intent.
				mDialog.showPopupWindow(mRl, mWardrobeId);
			}
		});

		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/** 清除缓存并返回 **/
				ImageLoader.clear();
				finish();
			}
		});

	}

	/**
	 * Compares each stored label by reference with v, so only the tapped TextView gets the
	 * selected style (red, 23, indicator shown) and every other tab is reset to grey, 21,
	 * indicator gone. v must therefore be one of the labels in viewList, whose tags are Integers
	 * set in initquanbu or in the sub-sort loop.
	 */
	public void initTitileClick(View v) {
		/** 循环遍历 得到当前点击的 v **/
		for (int i = 0; i < viewList.size(); i++) {
			/** 如果相同 **/
			if (v == viewList.get(i)) {
				viewList.get(i).setTextColor(getResources().getColor(R.color.red));
				viewList.get(i).setTextSize(23f);
				imageList.get(i).setVisibility(View.VISIBLE);
			} else {
				viewList.get(i).setTextColor(getResources().getColor(R.color.huise));
				viewList.get(i).setTextSize(21f);
				imageList.get(i).setVisibility(View.GONE);
			}
		}

		/** 再添加 小类别的衣服 **/
		int sorts = (Integer) v.getTag();
		// Tag 0 reloads every item of the top-level sort; any other tag is a sub-sort id passed to
		// getClothes. For example, tapping C (tag 7) loads getClothes(7).
		if (sorts == 0) {
			clotheslist = db.getClothesBySorts(this.mCurrentSorts);
		} else {
			clotheslist = db.getClothes(sorts);
		}
		// ImageLoader and the waterfall are both cleared before initContainerView refills the
		// waterfall with the new list.
		ImageLoader.clear();
		mWaterFall.clear();
		mWaterFall.initContainerView(clotheslist);
	}

	/** 创建全部 **/
	private void initquanbu() {
		// Builds the 全部 tab already in the selected style, which matches the whole-sort list that
		// the waterfall starts with. It is added first, so it sits at index 0 of viewList and
		// imageList.
		View v = LayoutInflater.from(this).inflate(
				R.layout.my_collocation_item, null);
		TextView tv = (TextView) v.findViewById(R.id.my_collocation_item_tv);
		ImageView iv = (ImageView) v.findViewById(R.id.my_collocation_item_iv);
		iv.setVisibility(View.VISIBLE);
		/** 设置显示样式 **/
		tv.setText("全部");
		tv.setTextSize(23f);
		tv.setTextColor(getResources().getColor(R.color.red));
		tv.setTag(0);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 具体的点击实现 **/
				initTitileClick(v);
			}
		});
		viewList.add(tv);
		imageList.add(iv);
		mLinear.addView(v);

	}

	/**
	 * 捕捉按返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 返回清除缓存 **/
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On back, ImageLoader is cleared and the screen finished, and the key event is still
			// passed on to the superclass below.
			ImageLoader.clear();
			finish();
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd and onPause below, so each visible span is counted as a view of
		// TAG.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
