/*
 * Binds a caller-owned ArrayList of ClothesSorts to an AdapterView, one row per entry. The list is
 * kept by reference, so count, item and id lookups always read its current contents. getView
 * inflates a row once, caches its four child views in a ViewHolder stored as the view's tag, then
 * fills the icon, count and description and picks colours and a marker by whether the sort holds
 * any clothes.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.main.R;

import java.util.ArrayList;

public class WardrobeAdapter extends BaseAdapter {
	
	private ArrayList<ClothesSorts> list;
	private LayoutInflater mInflater;
	
	public WardrobeAdapter(Activity context,ArrayList<ClothesSorts> list){
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list must be non-null, and a position outside 0 to size-1 in the lookups below throws
	 * IndexOutOfBoundsException.
	 */
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return list.get(position).getClothesSortsId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A null convertView means no recycled row is offered, so the layout is inflated and its
		// children found once; otherwise the holder saved in the tag is reused and no lookup is
		// repeated.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.my_wardrobe_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.my_wardrobe_item_iv);
			holder.count = (TextView) convertView.findViewById(R.id.my_wardrobe_item_count);
			holder.fenlei = (TextView) convertView.findViewById(R.id.my_wardrobe_item_fl);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.my_wardrobe_item_iv2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// An icon is loaded only when a URL exists; without one, or with a null bitmap, the row
		// shows no picture.
		holder.iv.setImageBitmap(null);
		if(list.get(position).getLconUrl() != null){
			Bitmap bit = ImageSDCacher.getImageSDCacher().save_bit(list.get(position).getLconUrl(),PathCommonDefines.MY_WARDROBE_FOLDER);
			if(bit != null){
				holder.iv.setImageBitmap(bit);
			}
		}
		// Appending "" turns the int into a String; setText(int) would instead treat the number as
		// a resource id.
		holder.count.setText(list.get(position).getClothesCount()+"");
		holder.fenlei.setText(list.get(position).getDescription());
		
		holder.fenlei.setTag(list.get(position).getClothesSortsId());
		// Both branches set all three properties because a recycled row keeps its last state: a
		// count of 3 gives opaque white text and a visible iv2, while a count of 0 gives dark grey
		// text and hides iv2 but keeps its space in the layout.
		if(list.get(position).getClothesCount()>0){
			holder.count.setTextColor(0xFFFFFFFF);
			holder.fenlei.setTextColor(0xFFFFFFFF);
			holder.iv2.setVisibility(View.VISIBLE);
		}else{
			holder.count.setTextColor(0xFF424242);
			holder.fenlei.setTextColor(0xFF424242);
			holder.iv2.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView iv;
		public TextView count;
		public TextView fenlei;
		public ImageView iv2;
	}
	
}
