/*
 * Shows a full-screen popup that asks where the picture of a new garment should come from, then
 * opens the add-clothing screen in the chosen mode for a given wardrobe. Each showPopupWindow call
 * builds a new window, and the wardrobe id is captured as a final parameter so that both row
 * listeners send it as current_wardrobeId. The cancel image dismisses the window through the
 * captured local reference.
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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalsania.activity.WardrobeAddClothing;
import com.zalsania.common.OrdinaryCommonDefines;
import com.zalsania.main.R;

public class UploadingDialog{

	private LayoutInflater mInflater;

	/**
	 * Holds the window from the latest showPopupWindow call, and each call replaces it with a new
	 * one.
	 */
	private PopupWindow mPopupWindow = null;

	private Context mContext;

	public UploadingDialog(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void showPopupWindow(View parent, int wardrobeId) {
		mPopupWindow = createPopupWindow(wardrobeId);
		mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	/**
	 * wardrobeId is final so the anonymous listeners can capture it, which means each built window
	 * keeps the id it was created with.
	 */
	private PopupWindow createPopupWindow(final int wardrobeId) {
		View layout = mInflater.inflate(
				R.layout.my_wardrobe_dialog, null);

		final PopupWindow popupWindow = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		// A non-null background with outside-touchable lets a touch outside the content close the
		// window, and focusable lets it receive the Back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);

		// 图片来源:本地
		RelativeLayout bendiLayout = (RelativeLayout) layout
				.findViewById(R.id.my_wardrobe_dialog_bendi);
		// Both rows start WardrobeAddClothing and differ only in "add_clothing_model":
		// ADDCLOTHING_BENDI for a local picture, ADDCLOTHING_PAIZHAO for the camera.
		bendiLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 图片来源:本地
				Intent intent=new Intent(mContext,WardrobeAddClothing.class);
				// 添加衣服的模式
				intent.putExtra("add_clothing_model", OrdinaryCommonDefines.ADDCLOTHING_BENDI);
				// The wardrobe id goes under the same key in both modes, so only the mode extra
				// differs between the two rows.
				intent.putExtra("current_wardrobeId",wardrobeId);
				mContext.startActivity(intent);
			}
		});
		
		// 图片来源:拍照
		RelativeLayout paizhaoLayout=(RelativeLayout) layout
				.findViewById(R.id.my_wardrobe_dialog_paizhao);
		paizhaoLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 图片来源:拍照
				Intent intent=new Intent(mContext,WardrobeAddClothing.class);
				// 添加衣服的模式
				intent.putExtra("add_clothing_model", OrdinaryCommonDefines.ADDCLOTHING_PAIZHAO);
				intent.putExtra("current_wardrobeId",wardrobeId);
				mContext.startActivity(intent);
			}
		});

		// 取消
		ImageView quxiaoView=(ImageView) layout
				.findViewById(R.id.my_wardrobe_dialog_quxiao);
		// This dismisses the window these listeners were built with, through the captured local
		// rather than through mPopupWindow.
		quxiaoView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 取消窗口
				popupWindow.dismiss();
			}
		});
		
		return popupWindow;
	}
}
