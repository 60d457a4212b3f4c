/*
 * Composes and sends a discussion topic made of text plus image paths. The list of paths starts
 * with the "image" extra unless it is the text "null", and it grows through the system image
 * picker. Each picked image is resolved to a file path through MediaStore, compressed by
 * BitmapTool.yasuo, stored under DISCUSSION_GROUP_FOLDER, and its stored path is appended. The
 * same list backs the grid adapter and is passed to InitializeExec.addUserTalk, whose result comes
 * back to mHandler.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalsania.adapter.DiscussionGroupDeliveringTopicAdapter;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.BitmapTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 话题圈发表话题
 * 
 */
public class DiscussionGroupDeliveringTopic extends BaseFragmentActivity {
	private ImageView mXJ;
	private GridView mGV;
	private ProgressBar pb;
	private ImageView mOK;
	private ImageView mBack;// 返回
	private EditText mET;

	/**
	 * The same instance is shared with the adapter and sent with the topic, so adding to it and
	 * then calling notifyDataSetChanged updates the grid.
	 */
	private ArrayList<String> list;// 存放返回数据
	private DiscussionGroupDeliveringTopicAdapter adapter;
	private final static String TAG = DiscussionGroupDeliveringTopic.class.getSimpleName();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(DiscussionGroupDeliveringTopic.this);
		setContentView(R.layout.discussion_group_delivering_topic);
		initView();
		initData();
	}

	private void initView() {
		mXJ = (ImageView) findViewById(R.id.discussion_group_delivering_xj);
		mGV = (GridView) findViewById(R.id.discussion_group_delivering_gridview);
		mOK = (ImageView) findViewById(R.id.discussion_group_delivering_ok);
		mBack = (ImageView) findViewById(R.id.discussion_group_delivering_back);
		mET = (EditText) findViewById(R.id.discussion_group_delivering_et);
		pb = (ProgressBar) findViewById(R.id.discussion_group_delivering_pb);
	}

	private void initData() {
		list = new ArrayList<String>();
		Bundle bundle = getIntent().getExtras();
		String imageurl = bundle.getString("image");
		// The extra must be present; the literal text "null" means no starting image.
		if(!imageurl.equals("null")){
			list.add(imageurl);
		}
		adapter = new DiscussionGroupDeliveringTopicAdapter(this, list);
		mGV.setAdapter(adapter);
		mXJ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent getImage = new Intent();
				getImage.setType("image/*");
				getImage.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 1 is the only one onActivityResult handles.
				startActivityForResult(getImage, 1);
			}
		});
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text must be non-empty, and the trimmed text is what gets sent,
				// together with MainApplication.userId and every path in list.
				if (!"".equals(mET.getText().toString().trim())) {
					InitializeExec.getInstance().addUserTalk(mHandler, mET.getText().toString().trim(), MainApplication.userId, list);
					// The progress bar stays visible until mHandler receives a result.
					pb.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(DiscussionGroupDeliveringTopic.this, "请输入话题内容!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Success opens MainActivity with pressed_id DISCUSSION_GROUP and closes this screen. Failure only hides the
	 * progress bar, so the user can edit and send again. Any other message code is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case InitializeExec.ADD_USER_TALK_SUCCESS:
				Toast.makeText(DiscussionGroupDeliveringTopic.this, "发表话题成功!", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(DiscussionGroupDeliveringTopic.this,MainActivity.class);
				intent.putExtra("pressed_id", LeftPanelView.DISCUSSION_GROUP);
				startActivity(intent);
				finish();
				break;
			case InitializeExec.ADD_USER_TALK_ERROR:
				Toast.makeText(DiscussionGroupDeliveringTopic.this, "发表话题失败!", Toast.LENGTH_SHORT).show();
				pb.setVisibility(View.GONE);
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled picks and other request codes skip straight to super.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Uri originalUri = data.getData(); 
			String[] proj = { MediaStore.Images.Media.DATA };
			// Only the DATA column is queried, to turn the picked content URI into a file path;
			// moveToFirst must run before reading it.
			Cursor cursor = managedQuery(originalUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			Bitmap bm = BitmapTool.yasuo(cursor.getString(column_index), 300);
			// The compressed copy is stored, and its new path is kept instead of the original
			// file.
			String path = ImageSDCacher.getImageSDCacher().storeInSD2(bm, PathCommonDefines.DISCUSSION_GROUP_FOLDER);
			list.add(path);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
