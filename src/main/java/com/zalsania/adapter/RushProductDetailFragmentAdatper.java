/*
 * Pages through AmoyClothing items for a rush-sale detail screen, one CommonFragment per item.
 * getItem builds a fragment whose arguments carry its position and item. instantiateItem then sets
 * the fragment's current item from the adapter's present list, so a list swapped in with
 * setRushProductList reaches fragments that already exist. Each fragment inflates the detail
 * layout and creates a RushProductHolder. When it has an item, it also inflates a service-item
 * layout and finds its text view.
 */
package com.zalsania.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.R;

import java.util.ArrayList;

public class RushProductDetailFragmentAdatper extends FragmentPagerAdapter {
	boolean isFavourite;
	private ArrayList<AmoyClothing> mAmoyClothingList = null;

	// construction mothed
	public RushProductDetailFragmentAdatper(Context context, FragmentManager fm, ArrayList<AmoyClothing> mAmoyClothingList) {
		super(fm);
		this.mAmoyClothingList = mAmoyClothingList;
	}

	public void setRushProductList(ArrayList<AmoyClothing> mAmoyClothingList) {
		// Only the list reference changes; the caller must still call notifyDataSetChanged, and
		// instantiateItem then pushes the new items into the existing fragments.
		this.mAmoyClothingList = mAmoyClothingList;

	}

	@Override
	public int getCount() {
		return mAmoyClothingList != null ? mAmoyClothingList.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {

		AmoyClothing amoyClothing = mAmoyClothingList.get(position);
		// Reached only for positions the fragment manager has no fragment for; reattached
		// fragments get their item from instantiateItem instead.
		CommonFragment commonFragment = CommonFragment.getInstance(position,amoyClothing);
		return commonFragment;

	}

	/**
	 * With POSITION_NONE every page counts as changed on notifyDataSetChanged, so instantiateItem
	 * runs again for each visible position and refreshes its item.
	 */
	@Override
	public int getItemPosition(Object object) {
		// 要想刷新fragment，必须要返回这个
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class reattaches the fragment it already holds under this position's tag, or
		// calls getItem to make one, so the fragment returned may still carry an older item.
		CommonFragment commonFragment = (CommonFragment) super.instantiateItem(container, position);
		// The item is read from the current list, so a reattached fragment takes the data from the
		// latest setRushProductList.
		AmoyClothing rushProduct=mAmoyClothingList.get(position);
		commonFragment.mCurrentamoyClothing=rushProduct;
		 RushProductHolder rushProductHolder =commonFragment.mRushProductHolder;
		// The holder is non-null only once the fragment's onCreateView has run.
		if(rushProductHolder!=null&&rushProduct!=null){
			     commonFragment.mCurrentamoyClothing=rushProduct; // 数据刷新
		}
		return commonFragment;
	}

	public static class CommonFragment extends Fragment {

		private int mPosition;
		private Context mContext = null;
		public AmoyClothing mCurrentamoyClothing;
		private int mScreenWidth;
		private Display mDisplay;
		private int mItemWidth;
		/**
		 * Each item's width is the screen width split into this many columns, using integer
		 * division: 1080 pixels gives 360, and so does 1081.
		 */
		private int mColumnCount = 3;
		private RushProductHolder mRushProductHolder = null;
		private int mScreenHeight;
		/**
		 * Milliseconds per day, hour and minute: 24×60×60×1000 = 86400000, 60×60×1000 = 3600000
		 * and 60×1000 = 60000.
		 */
		private long DAY = 86400000L;
		private long HOUR = 3600000L;
		private long MINUTE = 60000L;

		static CommonFragment getInstance(int position,  AmoyClothing amoyClothing) {
			CommonFragment commonFragment = new CommonFragment();
			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("position", position);
			args.putParcelable("amoy_clothing", amoyClothing);
			commonFragment.setArguments(args);
			return commonFragment;
		}

		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mContext = getActivity();

			mPosition = (getArguments() != null) ? getArguments().getInt("position") : 0;
			// The item comes from the arguments set in getInstance, and the adapter's
			// instantiateItem may overwrite it later.
			mCurrentamoyClothing = (AmoyClothing) getArguments().getParcelable("amoy_clothing");

			// The screen size is read once, in onCreate, from the host activity's default display.
			this.mDisplay = getActivity().getWindowManager().getDefaultDisplay();
			this.mScreenWidth = mDisplay.getWidth();
			this.mScreenHeight = mDisplay.getHeight();
			this.mItemWidth = mScreenWidth / mColumnCount;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflated against the container without attaching, so the layout root's parameters
			// resolve while the pager adds the view itself.
			View convertView = inflater.inflate(R.layout.rush_detail_activity, container, false);
		
			// A new holder is made on each onCreateView and kept in the field that instantiateItem
			// checks.
			mRushProductHolder=getContentView(convertView);
			setContentView(mRushProductHolder);
			return convertView;
		}

		// get content view
		public RushProductHolder getContentView(
				View convertView) {
		
		RushProductHolder rushProductHolder=new RushProductHolder();
		 return rushProductHolder;
		}

		
		public void setContentView(RushProductHolder rushProductHolder) {

			setProductData();

		}

		private void setProductData() {

			// add product service item

			if (mCurrentamoyClothing != null) {
				// Runs only when an item is present; the service-item layout is inflated with no
				// parent, and its text view is found through the RelativeLayout root.
				TextView mRushProductService = (TextView) ((RelativeLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.rush_detail_list_item_service_item, null))
						.findViewById(R.id.tvRushProductService);
			}

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {

		}
	}

	/**
	 * Its fields are public so the fragment and adapter can use them directly; instantiateItem
	 * only checks whether a holder exists.
	 */
	public static class RushProductHolder {

		// the whole content view contain such following content：

		public ImageView mRushProductPictureImageView; // ----1.product picture
														// Imageview

		public TextView mRushProductTitleTextView; // ----2.product title
													// Textview

		public TextView mRushProductTimeTextView; // ----3.product time Textview

		public TextView mRushProductCurrentPriceTextView; // ----4.product
															// Current price
															// Textview

		public TextView mRushProductMarketPriceTextView; // ----5.product market
														  // price Textview

		public TextView mRushProductDiscountTextView; // ----6.product discount
														// Textview

		public TextView mBuyTextView; // ----7.product buy immediately Textview

		public LinearLayout mProductBuyLinearLayout; // ----8.product buy
														// Linerlayout

		public LinearLayout mRushProductServiceLinearLayout; // ----9.product
																// service
																// Linerlayout

	}

}
