/*
 * Lists the comments on a topic, each row showing the commenter's avatar, nickname, time, text and
 * a strip of thumbnail images. The Comment list passed in is kept by reference. setList appends
 * another batch and clearList empties it, and the caller must notify the widget after either one.
 * getView fills a recycled or newly inflated row from the Comment at that position. It downloads
 * the avatar or falls back to a default drawable, then rebuilds the thumbnail strip from the
 * comment's URL array.
 */
package com.zalsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsania.cache.ImageDownloader;
import com.zalsania.entity.Comment;
import com.zalsania.main.R;

import java.util.ArrayList;

public class DiscussionGroupLookTopicAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Comment> list;
	private Context mContext;
	private ImageDownloader downloader;

	// construction mothed
	public DiscussionGroupLookTopicAdapter(Activity context,
			ArrayList<Comment> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		mContext = context;
	}

	public void setList(ArrayList<Comment> list) {
		this.list.addAll(list);
	}

	public void clearList() {
		list.clear();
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
		// Row ids come from the comment's getTalkId value rather than from its position.
		return list.get(position).getTalkId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.discussion_group_look_topic_commentitem, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.discussion_group_look_topic_commentitem_icon);
			holder.description = (TextView) convertView
					.findViewById(R.id.discussion_group_look_topic_commentitem_description);
			holder.addTime = (TextView) convertView
					.findViewById(R.id.discussion_group_look_topic_commentitem_addtime);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.discussion_group_look_topic_commentitem_nick);
			holder.ll=(LinearLayout) convertView
					.findViewById(R.id.discussion_group_look_topic_commentitem_ll);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String icon = list.get(position).getIcon();
		downloader = new ImageDownloader(mContext);
		// Null, empty and the literal text "null" all count as having no icon, and the default
		// drawable then replaces whatever a recycled row showed before.
		if (icon != null && !icon.equals("null") && !icon.equals("")) {

			downloader.download(list.get(position).getIcon(), holder.icon, 0);
		} else {
			holder.icon.setImageResource(R.drawable.toux);
		}
		holder.description.setText(list.get(position).getDescription());
		holder.addTime.setText(list.get(position).getAddTime());
		holder.nickName.setText(list.get(position).getNickName());
		String thumburl[]=list.get(position).getThumburl();
		// Thumbnails are added as new ImageViews on every bind, so the container is emptied first;
		// otherwise a recycled row would keep the previous comment's images and gain more with
		// each use.
		holder.ll.removeAllViews();
		// A null array leaves the strip empty. With three URLs, three ImageViews are added, and
		// each is passed to the downloader with 1 as its third argument, where the avatar uses 0.
		if(thumburl!=null){
			for(int i=0;i<thumburl.length;i++){
				ImageView iv=new ImageView(mContext);
				downloader.download(thumburl[i], iv, 1);
				holder.ll.addView(iv);
			}
			
		}
		
		return convertView;
	}

	public class ViewHolder {
		public ImageView icon;
		public TextView description;
		public TextView addTime;
		public TextView nickName;
		public LinearLayout ll;
	}

}
