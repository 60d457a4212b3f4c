/*
 * Shows the outfits saved for one calendar day, one row per ClothesText, each with a clothing
 * image and a delete button. For each row the adapter uses the ClothesText's clothes id to look up
 * the Clothes record in the local database. It then loads that record's image from the wardrobe
 * folder through the SD-card cacher. The delete button asks for confirmation, deletes the
 * ClothesText record and restarts the day screen with the year, month and day given to the
 * constructor. The list is therefore rebuilt from the database rather than edited in place.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsania.activity.GlothingCalendarDateCollocation;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesText;
import com.zalsania.main.R;

import java.util.ArrayList;

public class GlothingCalendarDateCollocationAdapter extends BaseAdapter {

	private ArrayList<ClothesText> clothesText;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * iv and mSC are shared by all getView calls and hold the views of whichever row was bound
	 * last; the click listener reads its row from the button's tag, not from these fields.
	 */
	private ImageView iv;
	private ImageView mSC;
	private DataBaseAdapter db;
	/**
	 * The date parts are kept only to be sent back as extras when the day screen is restarted
	 * after a deletion.
	 */
	private String currentMonth;
	private String currentYear;
	private String currentDay;

	public GlothingCalendarDateCollocationAdapter(Activity context,
			ArrayList<ClothesText> list, String currentYear,
			String currentMonth, String currentDay) {
		mInflater = LayoutInflater.from(context);
		this.clothesText = list;
		mContext = context;
		// One database helper serves every row's lookup and every delete.
		db = new DataBaseAdapter(context);
		this.currentYear = currentYear;
		this.currentMonth = currentMonth;
		this.currentDay = currentDay;
	}

	@Override
	public int getCount() {
		return clothesText.size();
	}

	@Override
	public Object getItem(int position) {
		return clothesText.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the ClothesText's own id, the same value later put on the delete button's
		// tag.
		return clothesText.get(position).getClothestextId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The image and the delete button's tag are set for every row shown, reused or not.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.glothing_calendar_date_collocation_item, null);
			iv = (ImageView) convertView
					.findViewById(R.id.glothing_calendar_date_collocation_item_iv);
			// Only the image view is cached, and it is stored directly as the row's tag.
			convertView.setTag(iv);
		} else {
			iv = (ImageView) convertView.getTag();
		}
		// The delete button is looked up again on every bind because it is not kept in the tag.
		mSC = (ImageView) convertView
				.findViewById(R.id.glothing_calendar_date_collocation_item_shanchu);
		Clothes clothes = db.findClothesById(clothesText.get(position)
				.getClothesId());
		// If no Clothes matches the id, the image and its tag are not set here. A null bitmap
		// leaves the row's current image in place.
		if (clothes != null) {
			Bitmap bit = ImageSDCacher.getImageSDCacher().save_bit(
					clothes.getImgUrl(),
					PathCommonDefines.MY_WARDROBE_FOLDER);
			if (bit != null) {
				iv.setImageBitmap(bit);
			}
			iv.setTag(clothes);
		}
		mSC.setTag(clothesText.get(position).getClothestextId());
		// A new listener is set on each bind and replaces the one left from the row's earlier use.
		mSC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("确定在此处移除该搭配吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int whichButton) {
							// The tapped button's tag holds its row's ClothesText id. After
							// deleting, the day screen is started again with the same date extras
							// and this one closes.
							db.delete_ClothesText((Integer) v.getTag());
							Intent intent = new Intent(mContext,
									GlothingCalendarDateCollocation.class);
							intent.putExtra("date_year", currentYear);
							intent.putExtra("date_month", currentMonth);
							intent.putExtra("date_day", currentDay);
							mContext.startActivity(intent);
							((Activity) mContext).finish();
						}
					});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
					});
				builder.create().show();
			}

		});
		return convertView;
	}

}
