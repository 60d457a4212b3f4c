/*
 * A HorizontalScrollView with only the inflation constructor, so it is usable from XML layouts.
 */
package com.zalsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 顶部分类标签的水平滚动条，界面用 scrollBy 随选中的标签滚动
 */
public class MyScrollView extends HorizontalScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
