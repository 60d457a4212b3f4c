/*
 * A two-state switch drawn from two bitmaps. The view takes the background's size, and the slip is
 * drawn flush left when off and flush right when on, centred vertically. A click flips the state,
 * redraws and then notifies the listener. updateSwitchState changes the state without notifying.
 */
package com.zalsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.zalsania.main.R;

/**
 * 滑动开关：底图 bkg_switch 上画滑块 btn_slip，关时滑块在左，开时在右。点击切换并通知监听器
 */
public class SlipSwitch extends View {
	private Bitmap mBackground;
	private Bitmap mSlip;
	private boolean mSwitchOn = false;
	private OnSwitchListener mOnSwitchListener;

	public SlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bkg_switch);
		mSlip = BitmapFactory.decodeResource(getResources(), R.drawable.btn_slip);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored: the view is always exactly the background bitmap's size,
		// whatever the parent offers.
		setMeasuredDimension(mBackground.getWidth(), mBackground.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBackground, 0, 0, null);
		// For example, a 100 px background with a 40 px slip puts the slip at x = 60 when on.
		int left = mSwitchOn ? mBackground.getWidth() - mSlip.getWidth() : 0;
		canvas.drawBitmap(mSlip, left, (mBackground.getHeight() - mSlip.getHeight()) / 2, null);
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so onSwitched receives the new state.
		mSwitchOn = !mSwitchOn;
		invalidate();
		if (mOnSwitchListener != null) {
			mOnSwitchListener.onSwitched(mSwitchOn);
		}
		return super.performClick();
	}

	/**
	 * 设置开关状态，不通知监听器
	 */
	public void updateSwitchState(boolean switchOn) {
		mSwitchOn = switchOn;
		invalidate();
	}

	public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
		mOnSwitchListener = onSwitchListener;
	}

	public interface OnSwitchListener {
		/**
		 * 点击切换后的状态
		 */
		void onSwitched(boolean switchState);
	}
}
