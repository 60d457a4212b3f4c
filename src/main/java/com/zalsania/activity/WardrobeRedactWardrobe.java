/*
 * Edits the wardrobe whose id is MainApplication.currentWardrobeId. initData loads that wardrobe
 * once and shows its name and type label, and the buttons then act on the loaded Wardrobe object.
 * Update renames it and delete removes it unless it is a system wardrobe; both then reopen
 * MainActivity on the wardrobe panel. Insert opens the creation screen, and back returns through
 * onBackPressed. WardrobeInsertWardrobe sets the same shared id after saving, so the next visit
 * here shows the new wardrobe.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Wardrobe;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 类名称：{@link WardrobeRedactWardrobe}<br>
 * 类功能描述：编辑衣橱 <br>
 */
public class WardrobeRedactWardrobe extends BaseFragmentActivity {

	private static final String TAG = WardrobeRedactWardrobe.class
			.getSimpleName();
	/** 衣橱名字 **/
	private EditText mName;
	/** 衣橱类别 **/
	private TextView mType;
	/** 衣橱修改 **/
	private ImageButton mUpdate;
	/** 衣橱删除 **/
	private ImageButton mDelete;
	/** 衣橱添加 **/
	private ImageButton mInsert;
	/** 返回键 **/
	private ImageView mback;
	/**
	 * Used by the initial load as well as by the update and delete handlers.
	 */
	private DataBaseAdapter db;
	/**
	 * Loaded once in initData. Update writes back this same object, so every field except the name
	 * keeps the value read at load time.
	 */
	private Wardrobe mWardrobe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.my_wardrobe_redact_wardrobe);
		initView();
		// initView must run first, because initData fills the views it looks up.
		initData();
	}

	private void initView() {
		mName = (EditText) findViewById(R.id.my_wardrobe_redact_wardrobe_name);
		mType = (TextView) findViewById(R.id.my_wardrobe_redact_wardrobe_type);
		mUpdate = (ImageButton) findViewById(R.id.my_wardrobe_redact_wardrobe_update);
		mDelete = (ImageButton) findViewById(R.id.my_wardrobe_redact_wardrobe_delete);
		mInsert = (ImageButton) findViewById(R.id.my_wardrobe_redact_wardrobe_insert);
		mback = (ImageView) findViewById(R.id.my_wardrobe_redact_wardrobe_back);
	}

	/** 进入当前所选中的衣橱 **/
	private void initData() {
		// The wardrobe comes from MainApplication.currentWardrobeId, not from the intent. The
		// result is used without a null check, so that id must exist.
		db = new DataBaseAdapter(this);
		/** 直接获取当前选择的衣橱 **/
		mWardrobe = db.getWardrobe(MainApplication.currentWardrobeId);
		/** 显示衣橱的具体数据 **/
		mName.setText(mWardrobe.getName());
		// A type code outside 0 to 2 leaves mType with whatever text the layout gives it.
		if (mWardrobe.getType() == 0) {
			mType.setText("男生");
		} else if (mWardrobe.getType() == 1) {
			mType.setText("女生");
		} else if (mWardrobe.getType() == 2) {
			mType.setText("儿童");
		}

		/** 如果衣橱名字不为空 点击更新按钮 进行更新 修改衣橱操作 **/
		mUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 如果衣橱名字不为空 点击更新按钮 进行更新 **/
				if ("".equals(mName.getText().toString().trim())) {
					Toast.makeText(WardrobeRedactWardrobe.this, "请输入衣橱名字!",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only the name changes; the type cannot be edited on this screen.
					mWardrobe.setName(mName.getText().toString().trim());
					db.update_wardrobe(mWardrobe);
					Toast.makeText(WardrobeRedactWardrobe.this, "修改衣橱成功!",
							Toast.LENGTH_SHORT).show();
					/** 不需要设置全局的 只需要在 当前页面中 添准备下页面 **/
					Intent it = new Intent(WardrobeRedactWardrobe.this,
							MainActivity.class);
					it.putExtra("pressed_id", LeftPanelView.ALMIRAH);
					startActivity(it);
				}
			}
		});

		/** 删除当前选择的衣橱 **/
		mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/** 首先判断此衣橱是否是系统默认 如果不是默认的，则进行 删除和 返回到 MainActivity页面 **/
				if (mWardrobe.getIsDefault() == 0) {
					Toast.makeText(WardrobeRedactWardrobe.this, "系统衣橱不可删除!",
							Toast.LENGTH_SHORT).show();
				} else {
					/** 删除当前选择的衣橱 **/
					db.delete_wardrobe(mWardrobe.getWardrobeId());
					// currentWardrobeId is then set to 1 so later screens do not load the
					// deleted id.
					Toast.makeText(WardrobeRedactWardrobe.this, "删除衣橱成功!",
							Toast.LENGTH_SHORT).show();
					/** 设置全局变量衣橱 **/
					MainApplication.currentWardrobeId = 1;
					Intent it = new Intent(WardrobeRedactWardrobe.this,
							MainActivity.class);
					it.putExtra("pressed_id", LeftPanelView.ALMIRAH);
					startActivity(it);
				}
			}
		});

		/** 添加衣橱 **/
		mInsert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The insert screen is opened with no extras. It sets currentWardrobeId itself
				// after saving.
				Intent it = new Intent(WardrobeRedactWardrobe.this,
						WardrobeInsertWardrobe.class);
				startActivity(it);
			}
		});

		/** 返回按键 **/
		mback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back goes through onBackPressed, unlike update and delete, which start
				// MainActivity.
				onBackPressed();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page span and session timing that onPause closes.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page span opened in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

}
