/*
 * Fills a list with one row per entry of a caller-owned list of any type and shows each entry
 * after a fixed title prefix. Only the title view is written; the rest of the row stays as the
 * layout defines it.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsania.main.R;

import java.util.ArrayList;

/**
 * List of the clothing advisers, one row per entry: the row's layout holds the adviser's picture and
 * speciality, and the entry numbers the adviser in the title.
 */
public class ClothingAdviserAdapter extends BaseAdapter {

	/**
	 * The element type is left open, and entries reach the screen through string concatenation, so
	 * their toString decides the text and a null entry shows as "null".
	 */
	private ArrayList<?> list;
	private LayoutInflater mInflater;

	public ClothingAdviserAdapter(Activity context, ArrayList<?> list) {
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
		// Entries carry no id of their own, so the position is used.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled, but the title is rewritten on every call.
		// An entry 3 shows as the prefix followed by 3, whatever the row showed before.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.clothing_adviser_item, null);
		}
		((TextView) convertView.findViewById(R.id.clothing_adviser_item_biaoti)).setText("搭配顾问 " + list.get(position));
		return convertView;
	}

}
