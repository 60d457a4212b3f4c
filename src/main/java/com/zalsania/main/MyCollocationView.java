/*
 * Shows saved outfit combinations as swipeable pages of image grids: one page for all combinations
 * and one for each occasion that has clothes, under a row of tab labels kept in step with the
 * pager. Occasions and clothes come from DataBaseAdapter; initquanbu adds the all tab and page
 * first, then intiData adds the rest in occasion order. textList, imageList and the page list data
 * share indexes, so tab i, its marker and pager page i correspond. Tapping a grid cell opens the
 * browse screen for that item; the top image opens the selection screen.
 */
package com.zalsania.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsania.activity.CollocationBrowseCollocation;
import com.zalsania.activity.CollocationSelectCollocation;
import com.zalsania.adapter.CollocationGridViewAdapter;
import com.zalsania.adapter.ViewPagerAdapter;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.Occasion;
import com.zalsania.main.base.BaseView;
import com.zalsania.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCollocationView extends BaseView{
	
	private static final String TAG = MyCollocationView.class.getSimpleName();
	
	private ImageView mImageView;
	


	/**
	 * Overwritten by every initGridView call, so it ends up holding the last grid built.
	 */
	private GridView gv;

	
	/**
	 * Indexed by occasion position, not tab position; entries for occasions with no clothes stay
	 * null. tv below follows the same rule.
	 */
	private ImageView[] iv;	
	
	private DataBaseAdapter db;
	
	/**
	 * Tab labels in pager order; index 0 is the all tab, so this list is one longer than the
	 * occasions that have tabs.
	 */
	private ArrayList<TextView> textList;
	
	private ArrayList<ImageView> imageList;
	
	private TextView[] tv;	
	
	private ViewPager viewpager;
	
	private MyScrollView sc;
	
	private PagerAdapter pAdapter;
	
	private List<View> data;


	public MyCollocationView(Activity context) {
		super(context);
		onCreate();
	}

	protected void onCreate() {
		
		MobclickAgent.onPageStart(TAG); // 监测页面起始（必须）。参数：页面名称
		
		setContentView(R.layout.my_collocation_activity);
		initView();
		intiData();
		
		MobclickAgent.onPageEnd(TAG);
	}



	private void initView() {
		
		sc = (MyScrollView) findViewById(R.id.my_collocation_activity_scrollview);
		viewpager = (ViewPager) findViewById(R.id.my_collocation_activity_viewpager);
		mImageView = (ImageView) findViewById(R.id.my_collocation_activity_xj);		
	}

	private void intiData() {
		
		db = new DataBaseAdapter(this.mContext);
		
		ArrayList<Occasion> occasionlist = db.getOccasion();

		textList = new ArrayList<TextView>();
		imageList = new ArrayList<ImageView>();
		
		tv = new TextView[occasionlist.size()];		
		iv = new ImageView[occasionlist.size()];
		
		data = new ArrayList<View>();
		
		LinearLayout linear = (LinearLayout) findViewById(R.id.my_collocation_ll);
		
		// Must run before the loop so the all tab and its page take index 0 in all three parallel
		// lists.
		initquanbu(linear);		
		
		for(int i =0;i<occasionlist.size();i++){
			
			// Occasions with no clothes get neither a tab nor a page, so tab indexes can differ
			// from occasion indexes: with occasions A (0 items) and B (3 items), B gets tab 1.
			if(occasionlist.get(i).getClothesCount()>0){
				View view = LayoutInflater.from(mContext).inflate(R.layout.my_collocation_item, null);
				iv[i] = (ImageView) view.findViewById(R.id.my_collocation_item_iv);
				tv[i] = (TextView) view.findViewById(R.id.my_collocation_item_tv);
				tv[i].setText(occasionlist.get(i).getOccasionName());
				tv[i].setTextSize(21.0f);
				tv[i].setTextColor(getResources().getColor(R.color.huise));
				tv[i].setOnClickListener(new View.OnClickListener(){
	
					@Override
					public void onClick(View v) {
						// The outer loop index is not final and cannot be captured here, so the
						// tab position is found by comparing the tapped view against each label by
						// identity.
						for(int i =0;i<textList.size();i++){
							
							if(v == textList.get(i)){
								
								viewpager.setCurrentItem(i);
							}
						}
						
					}});
				
				textList.add(tv[i]);
				imageList.add(iv[i]);
				linear.addView(view);
	
				ArrayList<Clothes> clothes = db.getCollocationClothes(occasionlist.get(i).getOccasionId());
	            data.add(initGridView(clothes));
			}
		}
		pAdapter = new ViewPagerAdapter(data);
		viewpager.setAdapter(pAdapter);
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
	
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
	
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
	
			@Override
			public void onPageSelected(int arg0) {
				// Resets every tab to the plain size, grey and hidden marker, then enlarges the
				// selected one, colours it red and shows its marker.
				for (int i = 0 ; i < textList.size(); i++) {
					
					textList.get(i).setTextSize(21.0f);
					textList.get(i).setTextColor(getResources().getColor(R.color.huise));
					imageList.get(i).setVisibility(View.GONE);
				}
				textList.get(arg0).setTextSize(23.0f);
				textList.get(arg0).setTextColor(getResources().getColor(R.color.red));
				imageList.get(arg0).setVisibility(View.VISIBLE);
				// Scrolls the tab strip by a quarter of the screen width on each change: right for
				// page 4 or later, left for pages 0 to 2, none for page 3. With a width of 720
				// each step is 180. Scrolls are relative, so the strip's position depends on the
				// sequence of selections.
				if(arg0>=4){
					sc.scrollBy((int)(mScreenWidth*0.25), 0);
				}else if(arg0<3){
					sc.scrollBy(-(int)(mScreenWidth*0.25), 0);
				}
			}});
	
		mImageView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
		         Intent intent = new Intent(mContext,CollocationSelectCollocation.class);
		         intent.putExtra("select_index", 0);
		         startActivity(intent);
			}
			
		});	
		
	}	
	
	//初始化全部按钮
	private void initquanbu(LinearLayout linear) {
		
		// The all tab reuses the occasion item layout but starts in the selected style, because
		// the page-change listener is attached after setCurrentItem(0) and does not style the
		// first page.
		View vv = LayoutInflater.from(mContext).inflate(R.layout.my_collocation_item, null);
		
		TextView t= (TextView) vv.findViewById(R.id.my_collocation_item_tv);
		
		ImageView i = (ImageView) vv.findViewById(R.id.my_collocation_item_iv);
		i.setVisibility(View.VISIBLE);
		
		t.setText("全部");
		t.setTextSize(23.0f);
		t.setTextColor(getResources().getColor(R.color.red));
		
		t.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				viewpager.setCurrentItem(0);
			}});
		
		imageList.add(i);
		textList.add(t);
		linear.addView(vv);		

        ArrayList<Clothes> clothes = db.getCollocationClothes();
        data.add(initGridView(clothes));
	
	}	

	/**
	 * Inflates a fresh grid page with its own adapter for the given clothes list.
	 */
	private View initGridView(ArrayList<Clothes> clothes) {
		
		View view2 = LayoutInflater.from(mContext).inflate(R.layout.my_collocation_gridview, null);
		gv = (GridView) view2.findViewById(R.id.my_collocation_gridview);
		CollocationGridViewAdapter adapter = new CollocationGridViewAdapter(mContext,clothes);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The cell view's tag must be an ImageView whose own tag is the Clothes item; this
				// handler depends on that chain of tags.
				ImageView iv = (ImageView) view.getTag();
				Clothes clothes = (Clothes) iv.getTag();
				
				// The item's image is saved under the collocation folder before the browse screen
				// opens with the item as an extra.
				ImageSDCacher.getImageSDCacher().save_bit(clothes.getImgUrl(),PathCommonDefines.MY_COLLOCATION_FOLDER);
				
				Intent intent = new Intent(mContext,CollocationBrowseCollocation.class);
				
				intent.putExtra("clothes_details", clothes);
				
				startActivity(intent);
			}});
		
		return view2;
		
	}

	@Override
	public void onDestroy() {
	}	
	

	
}
