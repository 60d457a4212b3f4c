/*
 * Binds a caller-owned list of Clothes to grid cells by loading each item's stored picture from
 * its file path. getView inflates a cell only when none is recycled and keeps the ImageView as the
 * cell's tag to skip the lookup. On every call it reloads the bitmap and replaces the ImageView's
 * tag.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.entity.Clothes;
import com.zalsania.main.R;

import java.util.ArrayList;

/**
 * Grid of clothes or collocation pictures. The cell's tag is its ImageView, and the ImageView's
 * tag is the Clothes shown, which the click handlers read back.
 */
public class CollocationGridViewAdapter extends BaseAdapter {

	private ArrayList<Clothes> list;
	private LayoutInflater mInflater;

	public CollocationGridViewAdapter(Context context, ArrayList<Clothes> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the clothes id, so item clicks receive the record id rather than the position.
		return list.get(position).getClothesId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_collocation_gridview_item, null);
			iv = (ImageView) convertView.findViewById(R.id.my_collocation_gridview_item_iv);
			convertView.setTag(iv);
		} else {
			iv = (ImageView) convertView.getTag();
		}
		// save_bit returns null for a null path or a missing file, and setImageBitmap(null) then
		// empties the cell instead of keeping a recycled picture.
		Clothes clothes = list.get(position);
		// imgUrl is the stored file's full path, in the wardrobe or the collocation folder.
		iv.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(clothes.getImgUrl()));
		// Replaced on each bind, so a click on a recycled cell reads the clothes now shown, not
		// the item the cell held before.
		iv.setTag(clothes);
		return convertView;
	}

}
