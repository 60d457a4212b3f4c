/*
 * Shows one saved outfit image passed in by the launching screen and offers four actions on it:
 * scheduling it on a picked date, posting it to a discussion topic, sharing it, and deleting it.
 * onCreate builds the views before intiData wires the listeners, since the image load and every
 * listener use those views. The schedule action goes through the activity's managed dialog
 * mechanism: showDialog with id 1 leads to onCreateDialog, whose date callback writes a
 * ClothesText row through the shared DataBaseAdapter and then leaves the screen.
 */
package com.zalsania.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.dialog.ShareCollocationDialog;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesText;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

/**
 * 
 * 搭配浏览搭配界面
 * 
 * 
 */
public class CollocationBrowseCollocation extends BaseFragmentActivity {
	private static final String TAG = CollocationBrowseCollocation.class.getSimpleName();
	
	/**
	 * The outfit being shown, read from the launch intent; each action uses its image URL or its
	 * id.
	 */
	private Clothes clothes;
	/**
	 * Opened in intiData and shared by the delete confirmation and the date callback.
	 */
	private DataBaseAdapter db;
	private ImageView mIV;
	private ImageView mBack;
	private RelativeLayout mCYRL;
	private RelativeLayout mZX;
	private RelativeLayout mFX;
	private RelativeLayout mSC;
	private RelativeLayout mRL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.my_collocation_browse_collocation);
		initView();
		intiData();
	}

	private void initView() {
		mIV = (ImageView) findViewById(R.id.my_collocation_browse_collocation_iv);
		mBack = (ImageView) findViewById(R.id.my_collocation_browse_collocation_back);
		mCYRL = (RelativeLayout) findViewById(R.id.my_collocation_browse_collocation_cyrl);
		mSC = (RelativeLayout) findViewById(R.id.my_collocation_browse_collocation_sc);
		mZX = (RelativeLayout) findViewById(R.id.my_collocation_browse_collocation_zx);
		mFX = (RelativeLayout) findViewById(R.id.my_collocation_browse_collocation_fx);
		mRL = (RelativeLayout) findViewById(R.id.my_collocation_browse_collocation_rl);
	}

	/**
	 * Needs the views from initView and a launch intent whose extras hold a Clothes parcelable
	 * under "clothes_details"; an intent with no extras makes getExtras() return null and this
	 * fails.
	 */
	private void intiData() {
		db = new DataBaseAdapter(this);
		Intent intent = getIntent();
		clothes = (Clothes) intent.getExtras().getParcelable("clothes_details");
		// The image comes from the SD-card image cache, looked up by the outfit's image URL.
		mIV.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(clothes.getImgUrl()));
		View.OnClickListener dateBtnListener = new BtnOnClickListener(1);
		mCYRL.setOnClickListener(dateBtnListener);

		mBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				onBackPressed();
			}
		});

		mZX.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty userId means nobody is logged in, so the current panel is recorded and
				// the user is sent to log in instead of posting.
				if (MainApplication.userId.equals("")) {
					MainApplication.currentView = LeftPanelView.COSTUME_MATCHING;
					Intent intent = new Intent(CollocationBrowseCollocation.this, MoreLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CollocationBrowseCollocation.this,DiscussionGroupDeliveringTopic.class);
					// The posting screen receives only the image URL, not the outfit id.
					intent.putExtra("image", clothes.getImgUrl());
					startActivity(intent);
				}
			}
		});

		mFX.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ShareCollocationDialog dialog = new ShareCollocationDialog(CollocationBrowseCollocation.this);
				// The share popup is anchored to mRL and given the outfit's image URL.
				dialog.showPopupWindow(mRL, clothes.getImgUrl());
			}
		});

		mSC.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Deletion only happens after the user confirms; the negative button just
				// dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(CollocationBrowseCollocation.this);
				builder.setTitle("确定要删除此搭配？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								// Deletes the outfit, then opens MainActivity with "pressed_id" COSTUME_MATCHING;
								// this activity itself is not finished.
								db.delete_Clothes(clothes.getClothesId());
								Intent intent = new Intent(CollocationBrowseCollocation.this,MainActivity.class);
								intent.putExtra("pressed_id", LeftPanelView.COSTUME_MATCHING);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dialog.cancel();
							}
						});
				builder.create().show();
			}
		});

	}
	/**
	 * Carries a dialog id so a click goes through showDialog and onCreateDialog; id 1 is the only
	 * one used here.
	 */
	private class BtnOnClickListener implements View.OnClickListener {
		private int dialogId = 0;

		public BtnOnClickListener(int dialogId) {
			this.dialogId = dialogId;
		}

		public void onClick(View v) {
			showDialog(dialogId);
		}
	}

	/**
	 * The id is ignored, so any managed dialog id yields the date picker. Because showDialog keeps
	 * the dialog it built for an id, this runs once for id 1 and later clicks reuse it, so the
	 * starting date is the day it was first built.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		final Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
				ClothesText text = new ClothesText();
				// Month is zero-based, hence the +1; month and day take two digits each, so month
				// index 2 and day 5 append "0305" after the year.
				text.setAddText(String.format("%d%02d%02d", year, month + 1, dayOfMonth));
				text.setClothesId(clothes.getClothesId());
				// A positive return from sava_ClothesText counts as a saved row; the toast shows
				// only then, while onBackPressed closes the screen either way.
				if (db.sava_ClothesText(text) > 0) {
					Toast.makeText(CollocationBrowseCollocation.this, "已将搭配添加到您的日历中!", Toast.LENGTH_SHORT).show();
				}
				onBackPressed();
			}
		};
		DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		return dateDialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired in onResume and onPause under the same TAG, so the
		// analytics page time covers only the visible period.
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
