/*
 * Supplies a list widget with one row per Brand from the list given to the constructor. A row
 * layout is inflated only when no recycled view is passed in, and its child views are cached in a
 * ViewHolder kept as the view's tag. Each getView call fills the title, date, week, description
 * and id text from the Brand at that position and starts a thumbnail download into the icon. The
 * list is held by reference, so the owner's changes to it appear on the next refresh of the
 * widget.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.cache.ImageDownloader;
import com.zalsania.entity.Brand;
import com.zalsania.main.R;

import java.util.ArrayList;

public class BrandCollectAdapter extends BaseAdapter {

	private ArrayList<Brand> list;
	private Context mContext;
	/**
	 * Replaced with a new ImageDownloader on every getView call, so it only ever holds the one
	 * made for the most recently bound row.
	 */
	private ImageDownloader loader;

	public BrandCollectAdapter(Context context, ArrayList<Brand> list) {
		this.list = list;
		this.mContext = context;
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
		// Item ids are the row positions themselves, so an item's id shifts when entries before it
		// are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_collect_activity_listitem, null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.brand_collect_activity_listitem_iv);
			holder.mDate = (TextView) convertView.findViewById(R.id.brand_collect_activity_listitem_date);
			holder.mDescription = (TextView) convertView.findViewById(R.id.brand_collect_activity_listitem_description);
			holder.mTitle = (TextView) convertView.findViewById(R.id.brand_collect_activity_listitem_title);
			holder.mWeek = (TextView) convertView.findViewById(R.id.brand_collect_activity_listitem_week);
			holder.mId = (TextView) convertView.findViewById(R.id.brand_collect_activity_listitem_id);
			holder.mRl = (RelativeLayout) convertView.findViewById(R.id.brand_collect_activity_listitem_rl);
			holder.mSX = (ImageView) convertView.findViewById(R.id.brand_collect_activity_listitem_sx);
			convertView.setTag(holder);
		} else {
			// A recycled row carries the ViewHolder stored when it was first inflated, so the
			// findViewById lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		// The title view's tag carries the row's Brand, so code that holds only the view can reach
		// the underlying item.
		holder.mTitle.setTag(list.get(position));
		// 缩略图
		loader = new ImageDownloader(mContext);
		loader.download(list.get(position).getLconUrl(), holder.mIcon, 2);
		holder.mDate.setText(list.get(position).getDate());
		holder.mDescription.setText(list.get(position).getDescription());
		holder.mTitle.setText(list.get(position).getTitle());
		holder.mWeek.setText(list.get(position).getWeek());
		// Concatenating with an empty string turns the id into a String, so the text form of
		// setText is used.
		holder.mId.setText(list.get(position).getBrandId() + "");
		return convertView;
	}

	public class ViewHolder {
		public ImageView mIcon;
		public TextView mTitle;
		public TextView mDate;
		public TextView mWeek;
		public TextView mDescription;
		public TextView mId;
		public RelativeLayout mRl;
		public ImageView mSX;
	}

}
