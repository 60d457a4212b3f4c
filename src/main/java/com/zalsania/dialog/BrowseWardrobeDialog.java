/*
 * Shows a full-screen popup that lists the wardrobes read from the local database, lets the user
 * open one in the main screen, and offers a button to add a wardrobe. Each showPopupWindow call
 * rebuilds the window and queries the database again, so the list reflects the wardrobes stored at
 * the time of showing. Choosing a row writes the wardrobe id to the static
 * MainApplication.currentWardrobeId before MainActivity starts, because the intent carries only
 * pressed_id.
 */
package com.zalsania.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalsania.activity.MainApplication;
import com.zalsania.activity.WardrobeInsertWardrobe;
import com.zalsania.adapter.BrowseWardrobeAdapter;
import com.zalsania.adapter.BrowseWardrobeAdapter.ViewHolder;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;

public class BrowseWardrobeDialog {

	private LayoutInflater mInflater;

	private PopupWindow mPopupWindow = null;
	/**
	 * Created in createPopupWindow only to load the wardrobe list for the adapter.
	 */
	private DataBaseAdapter db;
	private Context mContext;
	private ListView mListView;

	public BrowseWardrobeDialog(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void showPopupWindow(View parent) {
		mPopupWindow = createPopupWindow();
		mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	private PopupWindow createPopupWindow() {
		View layout = mInflater.inflate(R.layout.my_wardrobe_browse_wardrobe,
				null);

		final PopupWindow popupWindow = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		// A non-null background plus outside-touchable lets a touch outside the content dismiss
		// the popup, and focusable lets it receive key events such as Back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		mListView = (ListView) layout
				.findViewById(R.id.my_wardrobe_browse_wardrobe_lv);
		db = new DataBaseAdapter(mContext);
		BrowseWardrobeAdapter bwa = new BrowseWardrobeAdapter(mContext,
				db.getWardrobe());
		mListView.setAdapter(bwa);

		// 点击某个衣柜, 跳转到"我的衣橱"的衣柜
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row's tag is expected to hold the adapter's ViewHolder, and the tag on its
				// mName view the wardrobe id as an Integer. The unboxing cast throws if that tag
				// is null or of another type.
				ViewHolder holder = (ViewHolder) view.getTag();
				int wardrobeid = (Integer) holder.mName.getTag();
				// This must be set before startActivity, because the intent itself carries no
				// wardrobe id.
				MainApplication.currentWardrobeId = wardrobeid;
				Intent intent = new Intent(mContext, MainActivity.class);
				intent.putExtra("pressed_id", LeftPanelView.ALMIRAH);
				mContext.startActivity(intent);
			}
		});

		// 添加衣柜
		ImageButton mInsert = (ImageButton) layout
				.findViewById(R.id.my_wardrobe_browse_wardrobe_insert);
		mInsert.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This opens the add-wardrobe screen without reloading this popup's list, so a new
				// wardrobe appears only on the next showPopupWindow.
				Intent intent = new Intent(mContext,
						WardrobeInsertWardrobe.class);
				mContext.startActivity(intent);
			}
		});

		return popupWindow;
	}
}
