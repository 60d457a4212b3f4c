/*
 * Binds a caller-owned list of ClothesSorts to grid cells that show each sort's description. A
 * cell is inflated only when none is recycled. Its TextView, kept as the cell's tag, gets new text
 * and a new tag on every bind.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsania.entity.ClothesSorts;
import com.zalsania.main.R;

import java.util.ArrayList;

/**
 * Grid of clothes sorts to choose from. The cell's tag is its TextView, whose tag is the sort id.
 */
public class WardrobeAddClothingGridAdapter extends BaseAdapter {

	private ArrayList<ClothesSorts> list;
	private LayoutInflater mInflater;

	public WardrobeAddClothingGridAdapter(Activity context, ArrayList<ClothesSorts> list) {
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
		// Returns the sort id, so item clicks get getClothesSortsId rather than the position.
		return list.get(position).getClothesSortsId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_wardrobe_addclothing_griditem, null);
			tv = (TextView) convertView.findViewById(R.id.my_wardrobe_addclothing_griditem_tv);
			convertView.setTag(tv);
		} else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(list.get(position).getDescription());
		// Reset with the text, so the tag always matches the description shown; it holds the id
		// boxed as an object.
		tv.setTag(list.get(position).getClothesSortsId());
		return convertView;
	}

}
