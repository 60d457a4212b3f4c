/*
 * Lists the brands read from the local database and opens BrandrecommendActivity for a tapped row.
 * initData loads the brands once through DataBaseAdapter.getBrand, hands them to a
 * BrandCollectAdapter and installs the click listener.
 */
package com.zalsania.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalsania.activity.BrandrecommendActivity;
import com.zalsania.adapter.BrandCollectAdapter;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Brand;
import com.zalsania.main.base.BaseView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 品牌
 */
public class BrandCollectView extends BaseView {
	private static final String TAG = BrandCollectView.class.getSimpleName();

	private ListView mLV;

	public BrandCollectView(Activity context) {
		super(context);

		onCreate();
	}

	private void onCreate() {
		MobclickAgent.onPageStart(TAG); // 统计页面
		this.setContentView(R.layout.brand_collect_activity);
		initView();
		initData();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {
		mLV = (ListView) this.findViewById(R.id.brand_collect_activity_lv);
	}

	private void initData() {
		DataBaseAdapter db = new DataBaseAdapter(mContext);
		// Read once while the view is built; the list is handed straight to the adapter.
		ArrayList<Brand> list = db.getBrand();
		BrandCollectAdapter adapter = new BrandCollectAdapter(mContext, list);
		mLV.setAdapter(adapter);
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Requires each row's tag to be a BrandCollectAdapter.ViewHolder whose mTitle tag
				// holds the Brand; position is not used.
				BrandCollectAdapter.ViewHolder tag = (BrandCollectAdapter.ViewHolder) view.getTag();
				Brand brand= (Brand) tag.mTitle.getTag();
				
				Intent intent = new Intent(mContext,BrandrecommendActivity.class);
				// Sent under the key "brand_collect"; putExtra with a Brand needs Brand to be
				// Parcelable or Serializable.
				intent.putExtra("brand_collect", brand);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
	}
}
