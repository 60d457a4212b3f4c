/*
 * Creates a wardrobe from a typed name and a gender radio choice, saves it through DataBaseAdapter
 * and reopens MainActivity on the wardrobe panel. A name that is empty or only whitespace is
 * rejected with a toast, and nothing is saved. Both the OK path and the back button end by
 * starting MainActivity with the same pressed_id.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Wardrobe;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名称：{@link WardrobeInsertWardrobe}<br>
 * 类功能描述：新建衣橱 <br>
 */

public class WardrobeInsertWardrobe extends BaseFragmentActivity {

	/**
	 * Page name shared by onPageStart and onPageEnd, so both calls report the same page.
	 */
	private static final String TAG = WardrobeInsertWardrobe.class
			.getSimpleName();
	/** 返回键 **/
	private ImageButton mBack;
	/** 确定 **/
	private ImageButton mOk;
	/** 添加衣橱名称 **/
	private EditText mName;
	/** 男生 **/
	private RadioButton mNan;
	/** 女生 **/
	private RadioButton mNv;
	/** 小朋友 **/
	private RadioButton mXiao;

	/**
	 * Created in initData before the OK handler that uses it is attached.
	 */
	private DataBaseAdapter db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.my_wardrobe_insert_wardrobe);
		initView();
		initData();
	}

	private void initView() {
		mBack = (ImageButton) findViewById(R.id.my_wardrobe_insert_wardrobe_back);
		mOk = (ImageButton) findViewById(R.id.my_wardrobe_insert_wardrobe_ok);
		mName = (EditText) findViewById(R.id.my_wardrobe_insert_wardrobe_name);
		mNan = (RadioButton) findViewById(R.id.my_wardrobe_insert_wardrobe_nansheng);
		mNv = (RadioButton) findViewById(R.id.my_wardrobe_insert_wardrobe_nvsheng);
		mXiao = (RadioButton) findViewById(R.id.my_wardrobe_insert_wardrobe_xiaopengyou);
	}

	private void initData() {
		db = new DataBaseAdapter(this);
		/** 点击创建衣橱 **/
		mOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/** 首先判断 输入的名字是否为空 如果为空 就给出提示 **/
				if ("".equals(mName.getText().toString().trim())) {
					Toast.makeText(WardrobeInsertWardrobe.this, "请输入衣橱名称!",
							Toast.LENGTH_SHORT).show();
				} else {
					/** 让数据库添加新的衣橱 并且跳转到衣橱页面 **/
					Wardrobe mWardrobe = new Wardrobe();
					// Type codes: 0 for 男生, 2 for 小朋友, and 1 for 女生 or when neither of the other
					// two is checked. WardrobeRedactWardrobe shows 0, 1 and 2 as 男生, 女生 and 儿童.
					if (mNan.isChecked()) {
						/** 男生 **/
						mWardrobe.setType(0);
					} else if (mXiao.isChecked()) {
						/** 小pengyou **/
						mWardrobe.setType(2);
					} else {
						/** 女生 **/
						mWardrobe.setType(1);
					}
					// The name is trimmed here as well as in the emptiness check, so "  Summer  "
					// is stored as "Summer".
					mWardrobe.setName(mName.getText().toString().trim());
					// IsDefault 1 marks the wardrobe as user-made. WardrobeRedactWardrobe refuses
					// deletion only for wardrobes whose IsDefault is 0, so wardrobes created here
					// can be deleted.
					mWardrobe.setIsDefault(1);

					/** 将衣橱添加到数据库中 **/
					int id = (int) db.sava_wardrobe(mWardrobe);
					// The new row id is narrowed to int and stored in
					// MainApplication.currentWardrobeId, which WardrobeRedactWardrobe reads to
					// pick the wardrobe it edits.
					Toast.makeText(WardrobeInsertWardrobe.this, "添加衣橱成功!!",
							Toast.LENGTH_SHORT).show();

					/** 将当前加入到数据库的衣橱传给相应的页面 **/
					MainApplication.currentWardrobeId = id;
					/** 并且跳转到衣橱页面 **/
					Intent it = new Intent(WardrobeInsertWardrobe.this,
							MainActivity.class);
					it.putExtra("pressed_id", LeftPanelView.ALMIRAH);
					startActivity(it);
				}
			}
		});

		/** 返回键设置点击事件 **/
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reopens MainActivity on "pressed_id" ALMIRAH instead of just finishing this
				// screen.
				Intent it = new Intent(WardrobeInsertWardrobe.this,
						MainActivity.class);
				it.putExtra("pressed_id", LeftPanelView.ALMIRAH);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		// Starts the page span and session timing that onPause closes.
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		// Ends the page span opened in onResume.
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
