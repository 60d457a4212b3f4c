/*
 * Binds a list of stored picture paths to grid cells and decodes each file through ImageSDCacher
 * on every bind. A cell is inflated only when none is recycled. Its ImageView is kept as the
 * cell's tag, so later binds skip the view lookup.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.main.R;

import java.util.ArrayList;

/**
 * Grid of the pictures attached to a new topic, one cell per stored file path. The list is the
 * caller's own, so paths it adds show after notifyDataSetChanged.
 */
public class DiscussionGroupDeliveringTopicAdapter extends BaseAdapter {

	private ArrayList<String> list;
	private LayoutInflater mInflater;

	public DiscussionGroupDeliveringTopicAdapter(Activity context, ArrayList<String> list) {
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
		// Paths carry no id, so the position is used; the ids of later cells shift down by one
		// when a path is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView iv;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discussion_group_delivering_topic_griditem, null);
			iv = (ImageView) convertView.findViewById(R.id.discussion_group_delivering_topic_griditem_iv);
			convertView.setTag(iv);
		} else {
			iv = (ImageView) convertView.getTag();
		}
		// A missing file decodes to null, which clears the cell rather than leaving the picture of
		// the path it showed before. The path itself is not stored on the view.
		iv.setImageBitmap(ImageSDCacher.getImageSDCacher().save_bit(list.get(position)));
		return convertView;
	}

}
