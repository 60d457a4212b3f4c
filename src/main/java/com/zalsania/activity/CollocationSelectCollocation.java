/*
 * Lets the user pick clothes from the wardrobe, grouped by category, into a row of chosen items,
 * then hands their image URLs on according to the "select_index" extra. initData builds a tab
 * strip and a ViewPager in step: tab i and page i show the same category, with an all-items tab
 * and page first, and a category appears only if it holds clothes. Tapping a grid item appends a
 * thumbnail to mScrollViewll, tagged with its image URL, and the OK button reads those tags back
 * in order. Index 0 sends them to the theme-writing screen; index 1 stores them in MainApplication
 * and opens the topic screen.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.CollocationGridViewAdapter;
import com.zalsania.adapter.ViewPagerAdapter;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择搭配界面
 * 
 * 
 */
public class CollocationSelectCollocation extends BaseFragmentActivity {

	private static final String TAG = CollocationSelectCollocation.class.getSimpleName();
	private ViewPager viewpager;
	private DataBaseAdapter db;
	private PagerAdapter pAdapter;
	/**
	 * Pager pages, one grid per tab, in the same order as textList and imageList.
	 */
	private List<View> data;
	private ArrayList<ClothesSorts> clothesSortslist;
	/**
	 * textList and imageList are parallel: entry i is the label and the selection indicator of
	 * page i.
	 */
	private ArrayList<TextView> textList;
	private ArrayList<ImageView> imageList;
	/**
	 * tv and iv are indexed by category position and sized for every category, so the slots of
	 * empty categories stay null; the lists above hold the compact, page-ordered views.
	 */
	private TextView[] tv;
	private ImageView[] iv;
	private LinearLayout linear;
	private GridView gv;
	private LayoutInflater mInflater;
	private ImageView mBack;
	private ImageButton mOk;
	private LinearLayout mScrollViewll;
	private MyScrollView sc;
	/**
	 * The "select_index" value from the intent; it picks both the OK button's look and what OK
	 * does.
	 */
	private int result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.my_collocation_select_collocation);
		initView();
		initData();
	}

	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.my_collocation_select_collocation_viewPager);
		sc = (MyScrollView) findViewById(R.id.my_collocation_select_sv);
		mScrollViewll = (LinearLayout) findViewById(R.id.my_collocation_select_collocation_svll);
		mBack = (ImageView) findViewById(R.id.my_collocation_select_collocation_back);
		mOk = (ImageButton) findViewById(R.id.my_collocation_select_collocation_ok);
	}

	private void initData() {
		Intent intent = getIntent();
		result = intent.getExtras().getInt("select_index");
		// Only 1 changes the button art; any other value keeps the layout's default.
		switch (result) {
		case 1:
			mOk.setBackgroundResource(R.drawable.activity_wancheng_selector);
			break;

		}
		mInflater = LayoutInflater.from(this);
		db = new DataBaseAdapter(this);
		clothesSortslist = db.getClothesSorts(0);
		textList = new ArrayList<TextView>();
		imageList = new ArrayList<ImageView>();
		tv = new TextView[clothesSortslist.size()];
		iv = new ImageView[clothesSortslist.size()];
		data = new ArrayList<View>();
		linear = (LinearLayout) findViewById(R.id.my_collocation_select_collocation_ll);
		// Runs before the loop so the all-items tab and page take index 0 and each later category
		// lands at its page index.
		initquanbu(linear);
		for (int i = 0; i < clothesSortslist.size(); i++) {
			// Categories with a zero count get no tab and no page. Example: counts 3, 0, 5 give
			// pages all, first, third at indexes 0, 1, 2.
			if (clothesSortslist.get(i).getClothesCount() > 0) {
				View view = mInflater.inflate(R.layout.my_collocation_item, null);
				iv[i] = (ImageView) view.findViewById(R.id.my_collocation_item_iv);
				tv[i] = (TextView) view.findViewById(R.id.my_collocation_item_tv);
				tv[i].setText(clothesSortslist.get(i).getDescription());
				tv[i].setTag(clothesSortslist.get(i));
				tv[i].setTextSize(21);
				tv[i].setTextColor(getResources().getColor(R.color.huise));
				tv[i].setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Looks up the tapped label's position in textList, which equals its page
						// index, because the category index can differ once empty categories are
						// skipped.
						for (int i = 0; i < textList.size(); i++) {
							if (v == textList.get(i)) {
								viewpager.setCurrentItem(i);
							}
						}
					}
				});
				imageList.add(iv[i]);
				textList.add(tv[i]);
				linear.addView(view);
				ArrayList<Clothes> clothes = db
						.getClothesBySorts(clothesSortslist.get(i).getClothesSortsId());
				data.add(initGridView(clothes));
			}
		}
		pAdapter = new ViewPagerAdapter(data);

		viewpager.setAdapter(pAdapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// Resets every tab to grey at size 21 with its indicator hidden, then highlights
				// the chosen one; position is a valid list index because tabs and pages are added
				// together.
				for (int i = 0; i < textList.size(); i++) {
					textList.get(i).setTextSize(21);
					textList.get(i).setTextColor(getResources().getColor(R.color.huise));
					imageList.get(i).setVisibility(View.GONE);
				}
				imageList.get(position).setVisibility(View.VISIBLE);
				textList.get(position).setTextSize(23);
				textList.get(position).setTextColor(getResources().getColor(R.color.red));

				// Scrolls the tab strip a quarter screen for each page past page 3, whichever way
				// the pages were swiped. With a 1080 px width, page 5 sits 540 px in.
				sc.scrollTo((int) (mScreenWidth * 0.25) * Math.max(0, position - 3), 0);

			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each child of mScrollViewll is one chosen item whose tag is its image URL, set
				// in initGridView; the order follows the taps, and an item tapped twice appears
				// twice.
				int count = mScrollViewll.getChildCount();
				String[] imgurl = new String[count];
				for (int i = 0; i < imgurl.length; i++) {
					imgurl[i] = (String)mScrollViewll.getChildAt(i).getTag() ;
				}
				switch (result) {
				case 0:
					Intent intent = new Intent(CollocationSelectCollocation.this,	CollocationWriteTheme.class);
					// Index 0 accepts 1 to 9 items; with 0, or 10 and more, it only shows a toast
					// and stays here.
					if (count == 0) {
						Toast.makeText(CollocationSelectCollocation.this, "请选择搭配服饰!", Toast.LENGTH_SHORT).show();
					} else if (count > 9) {
						Toast.makeText(CollocationSelectCollocation.this, "最多只能添加9件服饰!", Toast.LENGTH_SHORT).show();
					} else {
						intent.putExtra("image_urls", imgurl);
						startActivity(intent);
					}
					break;
				case 1:
					// Index 1 adds every chosen path to MainApplication with no count check, then
					// closes this screen. Other index values make OK do nothing.
					for (int i = 0; i < imgurl.length; i++) {
						MainApplication.addPath(imgurl[i]);
					}
					Intent intent2 = new Intent(CollocationSelectCollocation.this,	DiscussionGroupLookTopic.class);
					startActivity(intent2);
					finish();
					break;
				}

			}
		});
	}

	/**
	 * Builds the first tab, "全部", already shown as selected, whose page lists every item from
	 * db.getClothes(). It appends to the same lists as the category loop, so those lists must
	 * exist first.
	 */
	private void initquanbu(LinearLayout linear) {
		View vv = LayoutInflater.from(this).inflate(R.layout.my_collocation_item, null);
		TextView t = (TextView) vv.findViewById(R.id.my_collocation_item_tv);
		ImageView i = (ImageView) vv.findViewById(R.id.my_collocation_item_iv);
		i.setVisibility(View.VISIBLE);
		t.setText("全部");
		t.setTextSize(23);
		t.setTextColor(getResources().getColor(R.color.red));
		t.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				viewpager.setCurrentItem(0);
			}
		});

		imageList.add(i);
		textList.add(t);
		linear.addView(vv);
		data.add(initGridView(db.getClothes()));
	}

	/**
	 * Creates one grid page for the given clothes; gv is reassigned on each call, so it ends up
	 * holding the last grid built.
	 */
	private View initGridView(ArrayList<Clothes> clothes) {
		View vi = mInflater.inflate(R.layout.my_collocation_select_gridview, null);
		gv = (GridView) vi.findViewById(R.id.my_collocation_select_gridview);
		CollocationGridViewAdapter adapter = new CollocationGridViewAdapter(CollocationSelectCollocation.this,
						clothes);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked cell's tag is an ImageView whose own tag is the Clothes item; the
				// grid adapter must set both tags for this cast chain to work.
				ImageView iv = (ImageView) view.getTag();
				Clothes clothes = (Clothes) iv.getTag();
				// The bitmap is read through the image cache from the wardrobe folder.
				Bitmap bm = ImageSDCacher.getImageSDCacher().save_bit(clothes.getImgUrl(), PathCommonDefines.MY_WARDROBE_FOLDER);
				View view2 = mInflater.inflate(R.layout.my_collocation_select_collocation_scrollitem, null);
				ImageView iv2 = (ImageView) view2.findViewById(R.id.my_collocation_select_collocation_scrollitem_iv);
				iv2.setImageBitmap(bm);
				ImageView sc = (ImageView) view2.findViewById(R.id.my_collocation_select_collocation_scrollitem_sc);
				// The delete button keeps its own row as its tag so the click removes exactly that
				// row from mScrollViewll, which also drops it from what OK sends.
				sc.setTag(view2);
				sc.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						View vv = (View) v.getTag();
						mScrollViewll.removeView(vv);
					}
				});
				view2.setTag(clothes.getImgUrl());
				mScrollViewll.addView(view2);
			}

		});
		return vi;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same TAG, as in the browse screen.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
