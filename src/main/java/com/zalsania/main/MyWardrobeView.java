/*
 * Shows the wardrobe page: a grid of clothing sorts loaded from the local database, under the
 * shared title bar that BaseView builds for my_wardrobe_activity. The constructor runs onCreate,
 * which must call initView before initData, because initData attaches the adapter and item
 * listener to the grid that initView looks up. A grid tap opens WardrobeCostumeDetails with the
 * cell's sort id, its name and the wardrobe id read at creation. A tap on the image button opens
 * an UploadingDialog anchored on rl with that same id.
 */
package com.zalsania.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsania.activity.MainApplication;
import com.zalsania.activity.WardrobeCostumeDetails;
import com.zalsania.adapter.WardrobeAdapter;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.dialog.UploadingDialog;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.Wardrobe;
import com.zalsania.main.base.BaseView;
import com.zalsania.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyWardrobeView extends BaseView
{
	private static final String TAG = MyWardrobeView.class.getSimpleName();
	private ImageView iv;
	private RelativeLayout rl;
	private UploadingDialog mDialog;
	private GridView gv;
	private ArrayList<Wardrobe> wardrobelist;
	private DataBaseAdapter db;
	private ArrayList<ClothesSorts> clothesSortslist;
	private int mWardrobeId;
	private WardrobeAdapter adapter;
	private WardrobeAdapter.ViewHolder holder;
	private RelativeLayout mrl;

	public MyWardrobeView(Activity context)
	{
		super(context);
		onCreate();
	}

	private void onCreate()
	{
		MobclickAgent.onPageStart(TAG);
		// For this layout id BaseView adds the menu_top_bar title with the wardrobe title image, a
		// wardrobe-browsing popup on that image and an edit button.
		setContentView(R.layout.my_wardrobe_activity);
		initView();
		initData();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initData()
	{
		db = new DataBaseAdapter(mContext);
		clothesSortslist = new ArrayList<ClothesSorts>();
		ImageLoader.getInstance();
		ImageLoader.clear();
		wardrobelist = db.getWardrobe();
		// Read once at creation. Later changes to MainApplication.currentWardrobeId do not reach
		// the click handlers below.
		mWardrobeId = MainApplication.currentWardrobeId;
		clothesSortslist = db.getClothesSorts(0);
		adapter = new WardrobeAdapter(mContext, clothesSortslist);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each cell must carry a WardrobeAdapter.ViewHolder as its tag, and fenlei must
				// carry an Integer tag; a missing tag makes the unboxing below throw a
				// NullPointerException.
				holder = (WardrobeAdapter.ViewHolder) view.getTag();
				int ClothesSortsId = (Integer) holder.fenlei.getTag();
				Intent intent = new Intent(mContext, WardrobeCostumeDetails.class);
				intent.putExtra("costume_id", ClothesSortsId);
				intent.putExtra("clothes_sorts", holder.fenlei.getText().toString().trim());
				intent.putExtra("current_wardrobeId", mWardrobeId);
				startActivity(intent);
				
			}
		});
	}

	private void initView()
	{
		iv = (ImageView) findViewById(R.id.my_wardrobe_iv);
		rl = (RelativeLayout) findViewById(R.id.my_wardrobe_rl);
		iv.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A new dialog is built on every tap, and mDialog keeps only the latest one.
				mDialog = new UploadingDialog(mContext);
				mDialog.showPopupWindow(rl, mWardrobeId);
			}
		});
		gv = (GridView) findViewById(R.id.my_wardrobe_gridview);
		// The empty listener makes rl clickable, so taps on it are consumed here instead of
		// reaching views beneath.
		rl.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				
			}
		});
	}

	@Override
	public void onDestroy()
	{
		
	}
}
