/*
 * Feeds a view pager with one fragment per AmoyClothing item, each showing that item's picture.
 * getItem builds a CommonFragment whose arguments carry its position, the item and the whole list.
 * On creation the fragment reads the position and the list back, and when its view is made it
 * downloads the picture of the list entry at that position. After starting the download it sends a
 * message with what 520 to a handler held in a static field, which the constructor and each
 * newInstance call overwrite.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalsania.cache.ImageDownloader;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.R;
import com.zalsania.view.CustomImageView;

import java.util.ArrayList;

public class ProductDetailFragmentAdapter extends FragmentPagerAdapter {

	private static final String TAG = ProductDetailFragmentAdapter.class.getSimpleName();
	public static final int MAX_COUNT = 2;

	public static final int SINGLE_LIST_ITEM_PRODUCT = 0;
	public static final int SINGLE_LIST_ITEM_SCENE = 1;

	/**
	 * Static, so building another adapter replaces the list seen through every instance.
	 */
	public static ArrayList<AmoyClothing> mItemList = null;
	public static ProductDetailFragmentAdapter mProductDetailFragmentAdapter = null;
	private Handler mHandler;

	public ProductDetailFragmentAdapter(FragmentManager fm, ArrayList<AmoyClothing> itemList, Handler hander) {
		super(fm);
		mItemList = itemList;
		mHandler = hander;
		// Fragments that the fragment manager restores skip newInstance, so they post here too.
		CommonFragment.mhandler = hander;
	}

	// 1.得到页面总数
	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing.
		return mItemList != null ? mItemList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		AmoyClothing item = mItemList.get(position);
		// A new fragment is built on each call, but the FragmentPagerAdapter base class calls
		// getItem only for positions it holds no fragment for.
		return CommonFragment.newInstance(position, item, mItemList, mHandler);
	}

	public static class CommonFragment extends Fragment {
		private ImageDownloader loader;
		private int mCurrentPosition = 0;
		private Context mContext = null;
		private LayoutInflater mLayoutInflater = null;
		private ArrayList<AmoyClothing> mSingleCommonFragmentList = null;
		private static Handler mhandler;

		static CommonFragment newInstance(int num, AmoyClothing item, ArrayList<AmoyClothing> singleCommentList, Handler hanlder) {
			CommonFragment commonFragment = new CommonFragment();
			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			args.putParcelable("singleComment", item);
			args.putParcelableArrayList("singleCommentList", singleCommentList);
			commonFragment.setArguments(args);
			// The handler is static, so every fragment posts to the handler passed to the most
			// recent newInstance call or adapter.
			mhandler = hanlder;
			return commonFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// The position and list come from the arguments set in newInstance, which the fragment
			// manager keeps when it recreates the fragment.
			mCurrentPosition = (getArguments() != null) ? getArguments().getInt("num") : 0;
			mSingleCommonFragmentList = getArguments().getParcelableArrayList("singleCommentList");

			mContext = getActivity();

			if (mLayoutInflater == null) {
				// The inflater comes from the host activity, so this needs the fragment to be
				// attached when onCreate runs.
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated with no parent, so the container passed in is not used and the layout
			// root's parameters are not applied.
			View convertView = mLayoutInflater.inflate(R.layout.product_detail_list_item, null);
			CustomImageView customImageView = (CustomImageView) convertView.findViewById(R.id.imgProductPicture);
			// The picture comes from the full list at the stored position, not from the single
			// item also stored in the arguments.
			AmoyClothing item = mSingleCommonFragmentList.get(mCurrentPosition);
			if (item != null) {
				String url = item.getPicUrl();
				loader = new ImageDownloader(mContext);
				loader.download(url, customImageView, 1);

				// The handler gets what 520 each time a view is built for a non-null item, right
				// after that item's download starts.
				Message msg = new Message();
				msg.what = 520;
				mhandler.sendMessage(msg);
			}
			return convertView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {

		}
	}
}
