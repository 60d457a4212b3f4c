/*
 * Shows discussion topics with one row per UserTalk, each row holding an avatar, a description and
 * a comment count. The list starts empty or is the one handed in. setList appends to it and
 * delList empties it, and neither tells the widget, so the caller has to refresh it. Each row
 * downloads the avatar when an icon string is present and otherwise shows a default drawable.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.cache.ImageDownloader;
import com.zalsania.entity.UserTalk;
import com.zalsania.main.R;

import java.util.ArrayList;

public class DiscussionGroupAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Starts as an empty list so that the one-argument constructor can be followed by setList; the
	 * two-argument constructor replaces it with the caller's list, which setList then appends to.
	 */
	private ArrayList<UserTalk> list = new ArrayList<UserTalk>();
	private Context mContext;
	private ImageDownloader downloader;

	public DiscussionGroupAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public DiscussionGroupAdapter(Activity context, ArrayList<UserTalk> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		mContext = context;
	}

	public void delList() {
		list.clear();
	}

	/**
	 * Appends rather than replaces, so repeated calls accumulate batches; call delList first to
	 * start from an empty list.
	 */
	public void setList(ArrayList<UserTalk> list) {
		this.list.addAll(list);
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built even for recycled rows, but the getTag branch replaces it with
		// the row's cached one.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.discussion_group_item,
					null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.discussion_group_item_tx);
			holder.tvbiaoti = (TextView) convertView
					.findViewById(R.id.discussion_group_item_bt);
			holder.tvhuifu = (TextView) convertView
					.findViewById(R.id.discussion_group_item_hf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String icon = list.get(position).getIcon();
		downloader = new ImageDownloader(mContext);
		// The icon counts as missing when it is null, empty or the literal text "null"; in those
		// cases the default avatar is set so a recycled row does not keep the previous row's
		// picture.
		if (icon != null && !icon.equals("null") && !icon.equals("")) {

			downloader.download(list.get(position).getIcon(), holder.iv, 0);
		} else {
			holder.iv.setImageResource(R.drawable.toux);
		}
		holder.tvbiaoti.setText(list.get(position).getDescription());
		holder.tvhuifu.setText(list.get(position).getCommentCount() + "");
		// The description view's tag holds the row's UserTalk, so code that holds only the view
		// can get the item.
		holder.tvbiaoti.setTag(list.get(position));
		return convertView;
	}

	public class ViewHolder {
		public ImageView iv;
		public TextView tvbiaoti;
		public TextView tvhuifu;
	}

}
