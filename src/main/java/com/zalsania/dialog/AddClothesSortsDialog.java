/*
 * Shows a full-screen popup where the user types a name for a new clothes category, saves it to
 * the local database and then opens the main screen on the wardrobe section. Each showPopupWindow
 * call builds a new window through createPopupWindow and shows it at the top of the parent's
 * window, so every showing starts with an empty text field. The confirm listener reads the text
 * field held in et, and both buttons dismiss the window they were built with.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;

public class AddClothesSortsDialog {

	private LayoutInflater mInflater;

	private PopupWindow mPopupWindow = null;
	
	private Context mContext;
	/**
	 * Set by createPopupWindow and read later by the confirm listener, so it always points at the
	 * text field of the most recently built popup.
	 */
	private EditText et;

	public AddClothesSortsDialog(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void showPopupWindow(View parent) {
		mPopupWindow = createPopupWindow();
		mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	private PopupWindow createPopupWindow() {
		View layout = mInflater.inflate(
				R.layout.my_wardrobe_add_clothessorts_dialog, null);

		final PopupWindow popupWindow = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		// A non-null background together with outside-touchable lets a touch outside the content
		// close the popup, and focusable lets the text field take keyboard input.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// 分类名称
		et = (EditText) layout
				.findViewById(R.id.my_wardrobe_add_clothessorts_et);

		// 确定编辑
		ImageButton mOk = (ImageButton) layout
				.findViewById(R.id.my_wardrobe_add_clothessorts_ok);
		mOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is trimmed before the check, so a blank or all-space name such as "   "
				// is rejected with a toast and the popup stays open.
				if("".equals(et.getText().toString().trim())){
					Toast.makeText(mContext, "请输入分类名称", Toast.LENGTH_SHORT).show();
				}else{	
					// Only the trimmed description comes from the user; the category is stored
					// with no icon, default flag 1, user id 0 and a clothes count of 0.
					ClothesSorts clothesSorts=new ClothesSorts();
					clothesSorts.setDescription(et.getText().toString().trim());
					clothesSorts.setLconUrl(null);
					clothesSorts.setIsDefault(1);
					clothesSorts.setUserId(0);
					clothesSorts.setClothesCount(0);
					DataBaseAdapter db=new DataBaseAdapter(mContext);
					db.sava_ClothesSorts(clothesSorts);
					popupWindow.dismiss();
					
					
					
					// 同时滑到"我的衣橱"
					Intent intent = new Intent(mContext, MainActivity.class);
					// This sends the same pressed_id value, LeftPanelView.ALMIRAH, that the
					// wardrobe browser popup sends when it opens MainActivity.
					intent.putExtra("pressed_id", LeftPanelView.ALMIRAH);
					mContext.startActivity(intent);
				}
			}
			
		});
		
		// 取消编辑
		ImageButton noButton = (ImageButton) layout
				.findViewById(R.id.my_wardrobe_add_clothessorts_no);
		noButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		return popupWindow;
	}
	
}
