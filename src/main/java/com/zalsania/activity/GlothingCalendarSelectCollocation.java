/*
 * Lets the user pick clothing items from grids grouped by occasion, then either records them for a
 * calendar date or queues their images for a discussion post. intiData builds a row of tabs and a
 * matching list of grid pages, the "全部" page first, keeping tab i and page i aligned through
 * textList and data. Tapping a grid cell appends a row to mScrollViewll tagged with its Clothes,
 * which the OK button reads back. The select_index extra picks the outcome: 0 saves one
 * ClothesText per row, 1 adds image URLs with MainApplication.addPath.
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
import com.zalsania.entity.ClothesText;
import com.zalsania.entity.Occasion;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @see 	日历选择衣橱添加衣服
 */
public class GlothingCalendarSelectCollocation extends BaseFragmentActivity {
	private static final String TAG = GlothingCalendarSelectCollocation.class.getSimpleName();
	
	private ImageView mBack;
	private GridView gv;
	private ImageButton mOk;
	private DataBaseAdapter db;
	private ViewPager viewpager;
	private PagerAdapter pAdapter;
	private List<View> data;
	private TextView[] tv;
	private LinearLayout mScrollViewll;
	private MyScrollView sc;
	private int key;
	private String mCurrentYear,mCurrentMonth,mCurrentDay;
	private ArrayList<TextView> textList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.glothing_calendar_select_collocation);
		initView();
		intiData();
	}

	private void initView() {
		sc = (MyScrollView) findViewById(R.id.glothing_calendar_select_collocation_scrollview);
		viewpager = (ViewPager) findViewById(R.id.glothing_calendar_select_collocation_viewpager);
		mScrollViewll = (LinearLayout) findViewById(R.id.glothing_calendar_select_collocation_svll);
		mOk = (ImageButton) findViewById(R.id.glothing_calendar_select_collocation_ok);
		mBack = (ImageView) findViewById(R.id.glothing_calendar_select_collocation_back);
	}

	private void intiData() {
		Intent intent = getIntent();
		// A missing select_index gives 0. Only case 0 reads the three date strings; with any other
		// key they stay null.
		key = intent.getExtras().getInt("select_index",0);
		switch (key) {
		case 0:
			mCurrentYear = intent.getExtras().getString("date_year");
			mCurrentMonth = intent.getExtras().getString("date_month");
			mCurrentDay = intent.getExtras().getString("date_day");
			break;
		}
		
		db = new DataBaseAdapter(this);
		ArrayList<Occasion> occasionlist = db.getOccasion();//获取场合内容
		// textList and data must exist before initquanbu, which adds the first tab and page to
		// them.
		textList = new ArrayList<TextView>();
		tv = new TextView[occasionlist.size()];
		data = new ArrayList<View>();
		LinearLayout linear = (LinearLayout) findViewById(R.id.my_collocation_ll);
		//先创建一个全部pager
		initquanbu(linear);
		for (int i = 0; i < occasionlist.size(); i++) {
			// The same count check gates both the tab and the page, so index i of textList matches
			// page i of the pager; occasions with no clothes get neither, and their slots in tv
			// stay null.
			if (occasionlist.get(i).getClothesCount()>0) {
				View view = LayoutInflater.from(this).inflate(R.layout.my_collocation_item, null);
				tv[i] = (TextView) view.findViewById(R.id.my_collocation_item_tv);
				tv[i].setText(occasionlist.get(i).getOccasionName());
				tv[i].setTextSize(15);
				tv[i].setTextColor(getResources().getColor(R.color.huise));
				tv[i].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// This loop's i shadows the outer one; the clicked view is matched by
						// identity against textList, and its index is the page to show.
						for (int i = 0; i < textList.size(); i++) {
							if(v==textList.get(i)){
								viewpager.setCurrentItem(i);
							}
						}
					}
				});
				textList.add(tv[i]);
				linear.addView(view);
				ArrayList<Clothes> clothes = db.getCollocationClothes(occasionlist.get(i).getOccasionId());
				data.add(initGridView(clothes));
			}
		}
		pAdapter = new ViewPagerAdapter(data);
		viewpager.setAdapter(pAdapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Resets every tab to 15 grey, then marks the selected one 18 red. Pages 4 and up call
			// sc.scrollBy with a quarter of mScreenWidth, pages 0 to 2 with its negative, and page
			// 3 with neither; with mScreenWidth 1080 each step is (int)(1080*0.25) = 270.
			public void onPageSelected(int arg0) {
				for (int i = 0; i < textList.size(); i++) {
					textList.get(i).setTextSize(15);
					textList.get(i).setTextColor(getResources().getColor(R.color.huise));
				}
				textList.get(arg0).setTextSize(18);
				textList.get(arg0).setTextColor(getResources().getColor(R.color.red));
				if(arg0>=4){
					sc.scrollBy((int)(mScreenWidth*0.25), 0);
				}else if(arg0<3){
					sc.scrollBy(-(int)(mScreenWidth*0.25), 0);
				}
				
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		mOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The strip gains one row per tap on a grid cell, so an empty strip means nothing
				// was picked and a toast is shown instead.
				if(mScrollViewll.getChildCount()==0){
					Toast.makeText(GlothingCalendarSelectCollocation.this, "您还没有选择任何搭配!", Toast.LENGTH_SHORT).show();
				}else{
					// Any other key matches no case, so OK with a non-empty selection does
					// nothing.
					switch (key) {
					case 0: {
						// Each row is saved separately, so an item tapped twice is stored twice.
						// Integer.valueOf throws NumberFormatException if the month or day extra
						// is not numeric; month "3" and day "7" give the year followed by "0307".
						for (int i = 0; i < mScrollViewll.getChildCount(); i++) {
							View view = mScrollViewll.getChildAt(i);
							Clothes c = (Clothes) view.getTag();
							
							ClothesText text = new ClothesText();
							// Year, then month and day of two digits each.
							text.setAddText(String.format("%s%02d%02d", mCurrentYear, Integer.valueOf(mCurrentMonth), Integer.valueOf(mCurrentDay)));
							text.setClothesId(c.getClothesId());
							db.sava_ClothesText(text);
						}
						// The unpadded date strings are passed on as received, and finish removes
						// this screen so back does not return to it.
						Intent intent = new Intent(GlothingCalendarSelectCollocation.this, GlothingCalendarDateCollocation.class);
						intent.putExtra("date_year",mCurrentYear);
						intent.putExtra("date_month",mCurrentMonth);
						intent.putExtra("date_day",mCurrentDay);
						startActivity(intent);
						finish();
						break;
					}
					case 1:
						for (int i = 0; i < mScrollViewll.getChildCount(); i++) {
							View view = mScrollViewll.getChildAt(i);
							Clothes c = (Clothes) view.getTag();
							// Paths go into the static list in MainApplication, which this screen
							// never empties, so they join any added earlier.
							MainApplication.addPath(c.getImgUrl());
						}
						Intent intent = new Intent(GlothingCalendarSelectCollocation.this, DiscussionGroupLookTopic.class);
						startActivity(intent);
						finish();
						break;
					}
					
				}
			}
		});
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	/**
	 * Builds the first tab and page, showing every item from getCollocationClothes(). The tab
	 * starts at 18 red, the selected style, because the pager opens on page 0.
	 */
	private void initquanbu(LinearLayout linear) {
			View vv = LayoutInflater.from(this).inflate(R.layout.my_collocation_item, null);
			TextView t = (TextView) vv.findViewById(R.id.my_collocation_item_tv);
			t.setText("全部");
			t.setTextSize(18);
			t.setTextColor(getResources().getColor(R.color.red));
			t.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					viewpager.setCurrentItem(0);
				}
			});
			textList.add(t);
			linear.addView(vv);
			data.add(initGridView(db.getCollocationClothes()));
	}

	/**
	 * Inflates one grid page for the given clothes and wires its cell taps to append to the
	 * selection strip. gv is overwritten on each call, so after intiData it refers to the last
	 * page built.
	 */
	private View initGridView(ArrayList<Clothes> clothes) {
		View view2 = LayoutInflater.from(this).inflate(R.layout.my_collocation_gridview, null);
		gv = (GridView) view2.findViewById(R.id.my_collocation_gridview);
		CollocationGridViewAdapter adapter = new CollocationGridViewAdapter(this,clothes);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				 // The cell's tag must be an ImageView whose tag is a Clothes, or the casts throw
				 // ClassCastException.
				 ImageView iv = (ImageView) view.getTag();
				 Clothes clothes =(Clothes) iv.getTag();
				 Bitmap bm = ImageSDCacher.getImageSDCacher().save_bit(clothes.getImgUrl(), PathCommonDefines.MY_WARDROBE_FOLDER);
				 View view2 = LayoutInflater.from(GlothingCalendarSelectCollocation.this).inflate(R.layout.my_collocation_select_collocation_scrollitem, null);
				 ImageView iv2 = (ImageView) view2.findViewById(R.id.my_collocation_select_collocation_scrollitem_iv);
				 iv2.setImageBitmap(bm);
				 // This local named sc shadows the field of that name. Its tag holds its own row,
				 // so its click removes exactly that row from mScrollViewll.
				 ImageView sc = (ImageView) view2.findViewById(R.id.my_collocation_select_collocation_scrollitem_sc);
				 sc.setTag(view2);
				 sc.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						View vv = (View) v.getTag();
						mScrollViewll.removeView(vv);
					}
				});
				 view2.setTag(clothes);
				 mScrollViewll.addView(view2);
			}
		});
		return view2;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(GlothingCalendarSelectCollocation.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(GlothingCalendarSelectCollocation.this);
	}

}
