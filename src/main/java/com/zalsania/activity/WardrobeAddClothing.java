/*
 * Lets the user add one clothing item from a gallery picture or a camera shot. onCreate reads the
 * add_clothing_model extra and launches the matching picker. onActivityResult turns the reply into
 * the shared bitmap, then initView builds the screen and initData wires it up. The grid of
 * top-level sorts, the sub-sort row, the rating bar, the season buttons and the brand field all
 * write into the shared mClothes, mScore and mSeason. The OK button reads that state, stores the
 * image and saves the item, its sort and its sub-sort through DataBaseAdapter.
 */
package com.zalsania.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.WardrobeAddClothingGridAdapter;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.SubSorts;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.util.BitmapTool;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 添加新衣服
 */
public class WardrobeAddClothing extends BaseFragmentActivity {
	private static final String TAG=WardrobeAddClothing.class.getSimpleName();
	private ImageButton mImageButton,mBack;
	private Bitmap bitmap;
	private Clothes mClothes;
	private LayoutInflater mInflater;
	private EditText mZiFenLei,mBrand,mPrice;
	private RatingBar mRatingBar;
	private RadioGroup mRadioGroup;
	private ImageView addClothingImage;
	private GridView gv;
	private LinearLayout mScrollViewItem;
	private DataBaseAdapter db;
	/**
	 * Updated only by the rating bar; the fractional part is cut off, so a rating of 3.5 is saved
	 * as 3.
	 */
	private int mScore=1;
	/**
	 * Spring is the default until a season button is checked.
	 */
	private String mSeason="春";
	ArrayList<ClothesSorts> mClothesSortslist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//		添加到Application的Activity栈中统一管理
		MainApplication.getMainApplication().addActivity(this);
		// 统计错误日志
		MobclickAgent.onError(this);
		// Created before the picker starts, so the wardrobe id from "current_wardrobeId" is kept
		// until save.
		mClothes=new Clothes();
		int model;
		Intent intent = getIntent();
		// The caller must supply extras; getExtras() returns null when there are none, and getInt
		// would then throw.
		model = intent.getExtras().getInt("add_clothing_model");
		mClothes.setWardrobeId(intent.getExtras().getInt("current_wardrobeId"));
		// Any other model value starts no picker, so neither onActivityResult nor initView is
		// reached.
		switch (model) {
		case OrdinaryCommonDefines.ADDCLOTHING_BENDI:
			Intent getImage = new Intent();
			getImage.setType("image/*");
			getImage.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(getImage, 1);
			break;
		case OrdinaryCommonDefines.ADDCLOTHING_PAIZHAO:
			Intent getImage2 = new Intent();
			getImage2.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(getImage2, 2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery pick: the full image is decoded from the content URI. An IOException leaves
		// bitmap null.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			try {
				InputStream in = cr.openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
				// Both the gallery and camera paths pass through BitmapTool.rotateBitmap before
				// the image is shown or stored.
				bitmap=BitmapTool.rotateBitmap(bitmap, this);
				
			} catch (IOException e) {
				Log.e("Exception", e.getMessage(), e);
			}
		}
		if (resultCode == RESULT_OK && requestCode == 2) {
				// Without EXTRA_OUTPUT, the camera returns only a small thumbnail Bitmap under the
				// "data" extra.
				Bitmap bit = (Bitmap) data.getExtras().get("data");
				bitmap=BitmapTool.rotateBitmap(bit, this);
		}
		// Runs for every result, including a cancel. A null bitmap sends the user back to tab ALMIRAH.
		initView();
		initData();
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initView() {
		// finish() does not end this method, so the layout still loads and initData still runs
		// after the redirect.
		if(bitmap==null){
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("pressed_id", LeftPanelView.ALMIRAH);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.my_wardrobe_addclothing);
		addClothingImage=(ImageView) findViewById(R.id.my_wardrobe_addclothing_iv);
		gv=(GridView) findViewById(R.id.my_wardrobe_addclothing_gridview);
		mZiFenLei=(EditText) findViewById(R.id.my_wardrobe_addclothing_zifenlei);
		mScrollViewItem=(LinearLayout) findViewById(R.id.my_wardrobe_addclothing_scrollview_ll);
		// This adapter serves initData and every click handler below.
		db = new DataBaseAdapter(this);
		mInflater=LayoutInflater.from(this);
		mRatingBar=(RatingBar) findViewById(R.id.my_wardrobe_addclothing_ratingbar);
		mRadioGroup=(RadioGroup) findViewById(R.id.my_wardrobe_addclothing_rg);
		mImageButton=(ImageButton) findViewById(R.id.my_wardrobe_addclothing_ok);
		mBrand=(EditText) findViewById(R.id.my_wardrobe_addclothing_brand);
		mPrice=(EditText) findViewById(R.id.my_wardrobe_addclothing_price);
		mBack=(ImageButton) findViewById(R.id.my_wardrobe_addclothing_back);
		
		
	}
	private void initData(){
		addClothingImage.setImageBitmap(bitmap);
		mClothesSortslist = db.getClothesSorts(0);
		WardrobeAddClothingGridAdapter adapter = new WardrobeAddClothingGridAdapter(this, mClothesSortslist);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int post,long id) {
				// Clears the previous sort's sub-sort buttons so that rows from earlier clicks do
				// not pile up.
				mScrollViewItem.removeAllViews();
				// Each grid cell's tag must be its label TextView, and that label's tag an Integer
				// sort id, or these casts throw.
				TextView fenlei=(TextView) view.getTag();
				int currentId=(Integer) fenlei.getTag();
				ArrayList<SubSorts> subSorts=db.getSubSorts(currentId);
				if (subSorts.size()!=0) {
					for (int i=0;i<subSorts.size();i++) {
						View view2 = mInflater.inflate(R.layout.my_wardrobe_addclothing_scrollitem, null);
						final TextView tv = (TextView) view2.findViewById(R.id.my_wardrobe_addclothing_scrollitem_tv);
						tv.setText(subSorts.get(i).getDescription());
						tv.setTag(subSorts.get(i).getSortId());
						tv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Copies the sub-sort name into the text field; at save time the
								// sub-sort is looked up again by that text, which replaces the id
								// set here.
								mZiFenLei.setText(tv.getText());
								int id=(Integer) tv.getTag();
								mClothes.setSubSortId(id);
							}
						});
						mScrollViewItem.addView(view2);
					}
				}
				// Set even when the sort has no sub-sorts, so saving still works with a typed
				// sub-sort name.
				mClothes.setSortId(currentId);
				// Resets every visible cell to the plain background, then marks only the clicked
				// one, so one sort looks selected at a time.
				for (int i=0;i<parent.getChildCount();i++) {
					View view2=parent.getChildAt(i);
					TextView tv=(TextView) view2.getTag();
					tv.setBackgroundResource(R.drawable.fenlei);
				}
				TextView fenlei2=(TextView) view.getTag();
				fenlei2.setBackgroundResource(R.drawable.fenlei_n);
				// A non-null sort name is what the OK button checks before it will save.
				mClothes.setSortName(fenlei2.getText().toString().trim());
				
			}
		});
		mRatingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,boolean fromUser) {
				mScore=(int) ratingBar.getRating();
			}
		});
		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The buttons after spring carry generated ids, which differ each time the
				// layout is inflated, so the season follows the checked button's position.
				switch (group.indexOfChild(group.findViewById(checkedId))) {
				case 0:
					mSeason="春";
					break;
				case 1:
					mSeason="夏";
					break;
				case 2:
					mSeason="秋";
					break;
				case 3:
					mSeason="冬";
					break;
				default:
					break;
				}
				
			}
		});
		mBrand.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The focus listener clears the sub-sort row when the brand field gains focus;
					// the click listener below also clears it when the field already had focus.
					mScrollViewItem.removeAllViews();
				}
			}
		});
		mBrand.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mScrollViewItem.removeAllViews();
			}
		});
		mImageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs a grid sort to have been clicked; otherwise a toast asks for the
				// category.
				if (mClothes.getSortName()!=null) {
					String  subSortsName=mZiFenLei.getText().toString().trim();
					// Looks up the typed sub-sort under the chosen sort. When none matches, a new
					// one is saved with user 0 and a count of 0, and the id returned by
					// sava_subSorts is used.
					SubSorts subSorts=db.findsubSortsByName(mClothes.getSortId(), subSortsName);
					if(subSorts==null){
						subSorts=new SubSorts();
						subSorts.setDescription(subSortsName);
						subSorts.setUserId(0);
						subSorts.setSortId(mClothes.getSortId());
						subSorts.setClothesCount(0);
						int sortsId=db.sava_subSorts(subSorts);
						subSorts.setSubSortsid(sortsId);
					}
					mClothes.setSubSortId(subSorts.getSubSortsid());
					mClothes.setSubSort_Name(subSorts.getDescription());
					mClothes.setUserId(0);
					mClothes.setSeason(mSeason);
					// The bitmap is written into the wardrobe folder, and the returned path
					// becomes the item's image URL.
					String imgurl = ImageSDCacher.getImageSDCacher().storeInSD(bitmap,PathCommonDefines.MY_WARDROBE_FOLDER);
					mClothes.setImgUrl(imgurl);
					mClothes.setBrand(mBrand.getText().toString().trim());
					// Price is left unset when the field is empty or not a number, such as ".".
					if (!"".equals(mPrice.getText().toString().trim())) {
						try {
							mClothes.setPrice(Double.parseDouble(mPrice.getText().toString().trim()));
						} catch (NumberFormatException e) {
						}
					}
					mClothes.setScore(mScore);
					mClothes.setType(0);
					// Concatenates with no separators: sub-sort "Shirt", sort "Top", season 春 and
					// brand "X" give "ShirtTop春X".
					mClothes.setFullIndex(mClothes.getSubSort_Name()+mClothes.getSortName()+mClothes.getSeason()+mClothes.getBrand());
					db.sava_Clothes(mClothes);
					ClothesSorts sorts = new ClothesSorts();
					Log.i("info", mClothes.getImgUrl());
					Log.i("info", mClothes.getSortId()+"bbbbbbbbbb");
					// addSortsCount receives the sort id together with the new item's image path.
					sorts.setClothesSortsId(mClothes.getSortId());
					sorts.setLconUrl(mClothes.getImgUrl());
					
					
					db.addSortsCount( sorts);
					mClothes.getSubSortId();
					// addSubSorts is passed the sub-sort id that was resolved above, not one set
					// by a click.
					db.addSubSorts(mClothes.getSubSortId());
					
					// Returns to tab ALMIRAH of MainActivity, the same tab the cancel path uses.
					Intent intent = new Intent(WardrobeAddClothing.this,MainActivity.class);
					intent.putExtra("pressed_id", LeftPanelView.ALMIRAH);
					startActivity(intent);
				}else{
					Toast.makeText(WardrobeAddClothing.this, "请填写完服饰分类", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button acts the same as the system back key.
				onBackPressed();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd(TAG);
		// 友盟;事件统计
		MobclickAgent.onPause(this);
	}
	
}
