/*
 * Adds nothing to ImageView; it only passes context and XML attributes to the parent.
 */
package com.zalsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 商品详情页的商品图片
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
