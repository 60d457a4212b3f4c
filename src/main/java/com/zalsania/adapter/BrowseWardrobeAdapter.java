/*
 * Binds a caller-owned list of Wardrobe objects to list rows. getView inflates a row only when no
 * recycled one is given and keeps the two child views in a ViewHolder. On every call it rewrites
 * the name, its tag and the check mark, so a recycled row never keeps the previous wardrobe's
 * state. The checked row follows MainApplication.currentWardrobeId at bind time, so the list must
 * be refreshed after that value changes to move the mark.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.activity.MainApplication;
import com.zalsania.entity.Wardrobe;
import com.zalsania.main.R;

import java.util.ArrayList;

/**
 * List of the wardrobes. The row's tag is its ViewHolder; mName shows the wardrobe's name and
 * carries its id as tag. The check mark shows on the wardrobe now open.
 */
public class BrowseWardrobeAdapter extends BaseAdapter {

	private ArrayList<Wardrobe> list;
	private LayoutInflater mInflater;

	public BrowseWardrobeAdapter(Context context, ArrayList<Wardrobe> list) {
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
		// Returns the wardrobe id rather than the position, so item-click listeners receive the id
		// directly.
		return list.get(position).getWardrobeId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout root's own layout params are not applied.
			convertView = mInflater.inflate(R.layout.my_wardrobe_browse_wardrobe_listviewitem, null);
			holder.mName = (TextView) convertView.findViewById(R.id.my_wardrobe_browse_wardrobe_listviewitem_name);
			holder.mCheck = (ImageView) convertView.findViewById(R.id.my_wardrobe_browse_wardrobe_listviewitem_gx);
			convertView.setTag(holder);
		} else {
			// Every recycled row was made by the branch above, so its tag is always a ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}
		Wardrobe wardrobe = list.get(position);
		holder.mName.setText(wardrobe.getName());
		holder.mName.setTag(wardrobe.getWardrobeId());
		// MainApplication.currentWardrobeId holds the id of the wardrobe now shown.
		holder.mCheck.setVisibility(wardrobe.getWardrobeId() == MainApplication.currentWardrobeId ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * An inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	public class ViewHolder {
		public TextView mName;
		public ImageView mCheck;
	}

}
