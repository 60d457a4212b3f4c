/*
 * Builds a collocation from 1 to 9 images passed in the "image_urls" extra, tags it with an
 * occasion and saves it as a Clothes record. initData picks a template layout by image count,
 * fills its ImageViews from ImageSDCacher.save_bit and adds it to mRl, then lists every stored
 * occasion as a tappable chip in mLinear that copies its name into mChanghe. On confirm, the
 * template held in mView is rendered to a bitmap and stored under MY_COLLOCATION_FOLDER. An
 * Occasion is then looked up by name or created, and the Clothes row is saved before MainActivity
 * is started. mView and tv are fields because the click listeners created in initData read them
 * later.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.Occasion;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CollocationWriteTheme extends BaseFragmentActivity {
	private RelativeLayout mRl;// 白色界面
	private EditText mChanghe;// 场合
	private ImageView mBack;// 向左箭头
	private ImageButton mOk;// 对勾
	private	EditText mBeizhu;
	private	LayoutInflater mInflater;
	private	LinearLayout mLinear;
	private	DataBaseAdapter db;
	/**
	 * One chip per occasion, in the same order as the list from db.getOccasion(), so every chip
	 * listener can restyle all of them.
	 */
	private TextView[] tv;
	/**
	 * The inflated image template; the confirm handler snapshots this view, not the whole screen.
	 */
	private	View mView;
	/**
	 * Holds the drawing cache of mView, which is only valid while the cache is enabled.
	 */
	private Bitmap	mBitmap;
	/**
	 * Page name reported to MobclickAgent in onResume and onPause.
	 */
	private final static String TAG = CollocationWriteTheme.class.getSimpleName();	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application object.
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(CollocationWriteTheme.this);
		setContentView(R.layout.my_collocation_write_theme);
		// initView must run first, because initData uses mRl, mLinear, mChanghe, mBack, mOk and
		// mBeizhu.
		initView();
		initData();
	}
	private void initView() {
		mRl = (RelativeLayout) findViewById(R.id.my_collocation_write_theme_rl);
		mLinear = (LinearLayout) findViewById(R.id.my_collocation_write_theme_scrollview_ll);
		mChanghe = (EditText) findViewById(R.id.my_collocation_write_theme_et);
		mBack = (ImageView) findViewById(R.id.my_collocation_write_theme_back);
		mOk = (ImageButton) findViewById(R.id.my_collocation_write_theme_ok);
		mBeizhu = (EditText) findViewById(R.id.my_collocation_write_theme_beizhu);
	}
	private void initData() {
		db = new DataBaseAdapter(this);
		mInflater = LayoutInflater.from(this);
		Bundle bundle = getIntent().getExtras();
		// The array length alone picks the template. For example, 3 URLs inflate template3, and
		// threeone, threetwo and threethree show imgurl[0], imgurl[1] and imgurl[2].
		String	imgurl[] = bundle.getStringArray("image_urls");
		switch (imgurl.length) {
		case 1:
			// Inflating with a null parent means the template's root layout attributes are not
			// applied; mRl.addView uses default layout params.
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template1, null);
			ImageView iv11 = (ImageView) mView.findViewById(R.id.oneone);
			iv11.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			// The template is the only view this code adds to mRl, so it is what gets captured on
			// confirm.
			mRl.addView(mView);
			break;
		case 2:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template2, null);
			ImageView iv21 = (ImageView) mView.findViewById(R.id.twoone);
			iv21.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv22 = (ImageView) mView.findViewById(R.id.twotwo);
			iv22.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			mRl.addView(mView);
			break;
		case 3:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template3, null);
			ImageView iv31 = (ImageView) mView.findViewById(R.id.threeone);
			iv31.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv32 = (ImageView) mView.findViewById(R.id.threetwo);
			iv32.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv33 = (ImageView) mView.findViewById(R.id.threethree);
			iv33.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			mRl.addView(mView);
			break;
		case 4:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template4, null);
			ImageView iv41 = (ImageView) mView.findViewById(R.id.fourone);
			iv41.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv42 = (ImageView) mView.findViewById(R.id.fourtwo);
			iv42.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv43 = (ImageView) mView.findViewById(R.id.fourthree);
			iv43.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			ImageView iv44 = (ImageView) mView.findViewById(R.id.fourfour);
			iv44.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[3]));
			mRl.addView(mView);
			break;
		case 5:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template5, null);
			ImageView iv51 = (ImageView) mView.findViewById(R.id.fiveone);
			iv51.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv52 = (ImageView) mView.findViewById(R.id.fivetwo);
			iv52.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv53 = (ImageView) mView.findViewById(R.id.fivethree);
			iv53.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			ImageView iv54 = (ImageView) mView.findViewById(R.id.fivefour);
			iv54.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[3]));
			ImageView iv55 = (ImageView) mView.findViewById(R.id.fivefive);
			iv55.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[4]));
			mRl.addView(mView);
			break;
		case 6:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template6, null);
			ImageView iv61 = (ImageView) mView.findViewById(R.id.sixone);
			iv61.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv62 = (ImageView) mView.findViewById(R.id.sixtwo);
			iv62.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv63 = (ImageView) mView.findViewById(R.id.sixthree);
			iv63.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			ImageView iv64 = (ImageView) mView.findViewById(R.id.sixfour);
			iv64.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[3]));
			ImageView iv65 = (ImageView) mView.findViewById(R.id.sixfive);
			iv65.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[4]));
			ImageView iv66 = (ImageView) mView.findViewById(R.id.sixsix);
			iv66.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[5]));
			mRl.addView(mView);
			break;
		case 7:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template7, null);
			ImageView iv71 = (ImageView) mView.findViewById(R.id.sevenone);
			iv71.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv72 = (ImageView) mView.findViewById(R.id.seventwo);
			iv72.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv73 = (ImageView) mView.findViewById(R.id.seventhree);
			iv73.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			ImageView iv74 = (ImageView) mView.findViewById(R.id.sevenfour);
			iv74.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[3]));
			ImageView iv75 = (ImageView) mView.findViewById(R.id.sevenfive);
			iv75.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[4]));
			ImageView iv76 = (ImageView) mView.findViewById(R.id.sevensix);
			iv76.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[5]));
			ImageView iv77 = (ImageView) mView.findViewById(R.id.sevenseven);
			iv77.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[6]));
			mRl.addView(mView);
			break;
		case 8:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template8, null);
			ImageView iv81 = (ImageView) mView.findViewById(R.id.eightone);
			iv81.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv82 = (ImageView) mView.findViewById(R.id.eighttwo);
			iv82.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv83 = (ImageView) mView.findViewById(R.id.eightthree);
			iv83.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			ImageView iv84 = (ImageView) mView.findViewById(R.id.eightfour);
			iv84.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[3]));
			ImageView iv85 = (ImageView) mView.findViewById(R.id.eightfive);
			iv85.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[4]));
			ImageView iv86 = (ImageView) mView.findViewById(R.id.eightsix);
			iv86.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[5]));
			ImageView iv87 = (ImageView) mView.findViewById(R.id.eightseven);
			iv87.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[6]));
			ImageView iv88 = (ImageView) mView.findViewById(R.id.eighteight);
			iv88.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[7]));
			mRl.addView(mView);
			break;
		case 9:
			mView = mInflater.inflate(R.layout.my_collocation_write_theme_template9, null);
			ImageView iv91 = (ImageView) mView.findViewById(R.id.nineone);
			iv91.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[0]));
			ImageView iv92 = (ImageView) mView.findViewById(R.id.ninetwo);
			iv92.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[1]));
			ImageView iv93 = (ImageView) mView.findViewById(R.id.ninethree);
			iv93.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[2]));
			ImageView iv94 = (ImageView) mView.findViewById(R.id.ninefour);
			iv94.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[3]));
			ImageView iv95 = (ImageView) mView.findViewById(R.id.ninefive);
			iv95.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[4]));
			ImageView iv96 = (ImageView) mView.findViewById(R.id.ninesix);
			iv96.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[5]));
			ImageView iv97 = (ImageView) mView.findViewById(R.id.nineseven);
			iv97.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[6]));
			ImageView iv98 = (ImageView) mView.findViewById(R.id.nineeight);
			iv98.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[7]));
			ImageView iv99 = (ImageView) mView.findViewById(R.id.ninenine);
			iv99.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(imgurl[8]));
			mRl.addView(mView);
			break;
		// Any other length, including 0 or more than 9, adds no template and leaves mRl as the
		// layout defined it.
		default:
			break;
		}
		ArrayList<Occasion> occasionlist = db.getOccasion();
		//遍历场合名称到scrollview中
		tv = new TextView[occasionlist.size()];
		for (int i = 0; i < occasionlist.size(); i++) {
			// Each chip gets its own inflated item; the item root goes into mLinear, while its
			// TextView is kept in tv.
			View view = mInflater.inflate(R.layout.my_collocation_write_theme_occasion_scrollitem, null);
			tv[i] = (TextView) view.findViewById(R.id.my_collocation_write_theme_occasion_scrollitem_tv);
			tv[i].setText(occasionlist.get(i).getOccasionName());
			// Every chip gets the same listener, which compares by identity against all chips.
			// With three chips, tapping the second sets changhebq_n on tv[1] and changhebq on
			// tv[0] and tv[2], so only one chip looks selected.
			tv[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This i shadows the loop variable outside; tv is read at click time, after
					// the array is fully built.
					for(int i=0;i<tv.length;i++){
						if(v==tv[i]){
							tv[i].setBackgroundResource(R.drawable.changhebq_n);
							// Picking a chip overwrites whatever was typed. Typing by hand does
							// not change the chip backgrounds.
							mChanghe.setText(tv[i].getText());
						}else{
							tv[i].setBackgroundResource(R.drawable.changhebq);
						}
					}
				}
			});
			mLinear.addView(view);
		}
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow behaves exactly like the system back key.
				onBackPressed();
			}
		});
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a whitespace-only name count as empty, which shows the toast and
				// saves nothing.
				String name = mChanghe.getText().toString().trim();
				if ("".equals(name)) {
					Toast.makeText(CollocationWriteTheme.this, "请填写场合名称!", Toast.LENGTH_SHORT).show();
				} else {
					// Enabling the drawing cache lets getDrawingCache render mView's current
					// images and layout into a bitmap.
					mView.setDrawingCacheEnabled(true);
					mBitmap = mView.getDrawingCache();
					// The bitmap must be stored before the cache is disabled, because disabling
					// the drawing cache discards that bitmap. The returned path becomes the
					// Clothes image URL.
					String path = ImageSDCacher.getImageSDCacher().storeInSD2(mBitmap, PathCommonDefines.MY_COLLOCATION_FOLDER);
					mView.setDrawingCacheEnabled(false);
					Clothes	clothes = new Clothes();
					// An occasion id of 0 is taken to mean no occasion with this name exists yet.
					Occasion o = db.getOccasion(name);
					if(o.getOccasionId()==0){
						o = new Occasion();
						o.setOccasionName(name);
						// New occasions created here get user id 0.
						o.setUserId(0);
						// The value returned by sava_Occasion is cast to int and used as the new
						// occasion's id.
						int id  = (int) db.sava_Occasion(o);
						// A fresh Occasion carrying only the new id and name is built, so the
						// lines after the if read the same two fields whether the occasion was
						// found or created.
						o = new Occasion();
						o.setOccasionId(id);
						o.setOccasionName(name);
					}
					clothes.setImgUrl(path);
					clothes.setDescription(mBeizhu.getText().toString().trim());
					clothes.setOccasionId(o.getOccasionId());
					clothes.setOccasionName(o.getOccasionName());
					// Records from this screen get type 1 and use the occasion name as fullIndex.
					clothes.setType(1);
					clothes.setFullIndex(o.getOccasionName());
					// update_Occasion runs for both found and new occasions, and before the
					// clothes row is saved.
					db.update_Occasion(o.getOccasionId());
					db.sava_Clothes(clothes);
					// Returns to MainActivity with pressed_id COSTUME_MATCHING. This activity is not finished
					// here.
					Intent	intent = new Intent(CollocationWriteTheme.this, MainActivity.class);
					intent.putExtra("pressed_id", LeftPanelView.COSTUME_MATCHING);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page start is reported before the session resume, mirrored by onPageEnd before
		// onPause.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page opened in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
