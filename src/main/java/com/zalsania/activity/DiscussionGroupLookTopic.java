/*
 * Shows one discussion topic, taken from MainApplication.talk, as a fixed header above a paged
 * list of its replies, and lets the user post a reply with optional images. Network calls go
 * through InitializeExec and report back as messages to mHandler, which hides the progress bar and
 * then fills, resets or reloads the list. Chosen image paths live in the application-wide list
 * from MainApplication.getPath(). onActivityResult adds to that list, each reply sends the whole
 * list, and the list is emptied after a successful reply or on leaving. The fields max and min are
 * the comment id bounds passed with every page request.
 */
package com.zalsania.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.DiscussionGroupLookTopicAdapter;
import com.zalsania.cache.ImageDownloader;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.Comment;
import com.zalsania.entity.UserTalk;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.MiscUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DiscussionGroupLookTopic extends BaseFragmentActivity {
	
	private static final String TAG = DiscussionGroupLookTopic.class.getSimpleName();
	
	private ListView mLV; // ListView
	
	// 数据
	private UserTalk mTalk; // 话题
	
	// 适配器
	private DiscussionGroupLookTopicAdapter adapter;
	private ImageView mBack; // 返回
	private ImageView mAddImage; // 选择图片
	private RelativeLayout mAddLayout; // 弹出布局
	private ImageView mTuPian; // 图片
	private ImageView mXiangJi; // 相机
	private ImageView mDaPei; // 搭配
	private ImageView mYiChu; // 衣橱
	private EditText mContent; // 内容
	private ImageButton mOk; // 确定提交按钮
	private ProgressBar pb; // 进度条
	
	/**
	 * Passed as strings to getCommentList. max becomes the id of the last loaded comment when the
	 * list is scrolled to its end, and returns to 0 after a reply is posted; min is never changed
	 * and stays 0.
	 */
	private int max = 0; // 最大ID
	private int min = 0; // 最小ID
	
	/**
	 * The handler replaces this reference with each received list and hands the same list to the
	 * adapter, so the field and the adapter share one list after every load.
	 */
	private ArrayList<Comment> list = new ArrayList<Comment>(); // 评论

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers this screen in the application's activity list, then turns on the analytics
		// library's error reporting for it.
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);

		setContentView(R.layout.discussion_group_look_topic);
		
		// initView must run first, because initData sets the listeners and content of the views it
		// looks up.
		initView();  // 初始化view
		initData();	 // 初始化数据

	}

	// 初始化view
	private void initView() {
		mLV = (ListView) findViewById(R.id.discussion_group_look_topic_listview);
		mBack = (ImageView) findViewById(R.id.discussion_group_look_topic_back);
		mAddImage = (ImageView) findViewById(R.id.discussion_group_look_topic_jia);
		mAddLayout = (RelativeLayout) findViewById(R.id.discussion_group_look_topic_addimage);
		mTuPian = (ImageView) findViewById(R.id.discussion_group_look_topic_tupian);
		mXiangJi = (ImageView) findViewById(R.id.discussion_group_look_topic_xiangji);
		mDaPei = (ImageView) findViewById(R.id.discussion_group_look_topic_dapei);
		mYiChu = (ImageView) findViewById(R.id.discussion_group_look_topic_yichu);
		mOk = (ImageButton) findViewById(R.id.discussion_group_look_topic_ok);
		mContent = (EditText) findViewById(R.id.discussion_group_look_topic_content);
		pb = (ProgressBar) findViewById(R.id.discussion_group_look_topic_pd);
	}
	
	// 初始化数据
	private void initData() {
		
		// The attachment picker row starts hidden; the plus button shows and hides it.
		mAddLayout.setVisibility(View.GONE);
		
		final ImageDownloader downloader = new ImageDownloader(this);
		
		// 判定选择的图片是否存在
		ArrayList<String> imagesPath = MainApplication.getPath();
		// If images were already chosen, the plus button shows the most recent one, read back
		// through ImageSDCacher and given rounded corners. Otherwise it shows the default add
		// icon.
		if (imagesPath.size() > 0) {
			String path = imagesPath.get(imagesPath.size() - 1);
			Bitmap bitmap = MiscUtils.getRoundedCornerBitmap(ImageSDCacher.getImageSDCacher().save_bit(path));
			mAddImage.setImageBitmap(bitmap);
		} else {
			mAddImage.setImageResource(R.drawable.activity_tianjia_selector);
		}
		
		// 数据
		mTalk = MainApplication.talk;
		
		// 绑定adapter
		adapter = new DiscussionGroupLookTopicAdapter(this, list);
		
		/**
		 * 添加头
		 */
		View head = LayoutInflater.from(this).inflate(R.layout.discussion_group_look_topic_item, null);
		// The header is inflated from the item layout and filled only once from mTalk. It is never
		// recycled, so the holder is just a local bundle of its views.
		ViewHolder holder = new ViewHolder();
		holder.icon = (ImageView) head.findViewById(R.id.discussion_group_look_topic_commentitem_icon);
		holder.description = (TextView) head.findViewById(R.id.discussion_group_look_topic_commentitem_description);
		holder.addTime = (TextView) head.findViewById(R.id.discussion_group_look_topic_commentitem_addtime);
		holder.nickName = (TextView) head.findViewById(R.id.discussion_group_look_topic_commentitem_nick);
		holder.rl = (RelativeLayout) head.findViewById(R.id.discussion_group_look_topic_commentitem_pl);
		holder.ll = (LinearLayout) head.findViewById(R.id.discussion_group_look_topic_commentitem_ll);
		holder.commentCount = (TextView) head.findViewById(R.id.discussion_group_look_topic_item_pl);
		
		// The icon counts as absent when it is null, empty or the literal text "null"; in that
		// case the built-in avatar is shown and no download starts.
		if (mTalk.getIcon() == null || mTalk.getIcon().equals("null") || mTalk.getIcon().equals("")) {
			holder.icon.setImageResource(R.drawable.toux);
		} else {
			downloader.download(mTalk.getIcon(), holder.icon, 0);
		}
		
		holder.description.setText(mTalk.getDescription());
		holder.addTime.setText(mTalk.getAddTime());
		holder.nickName.setText(mTalk.getNickName());
		// Appending an empty string turns the count into a String. setText then shows the number
		// instead of treating the int as a string resource id.
		holder.commentCount.setText(mTalk.getCommentCount() + ""); 
		
		// Each thumbnail URL gets a new ImageView appended to the header's row; a null array
		// leaves the row empty.
		String[] imagePath = mTalk.getThumbUrl();
		if (imagePath != null) {
			for (int i = 0; i < imagePath.length; i++) {
				ImageView iv = new ImageView(this);
				downloader.download(imagePath[i], iv, 1);
				holder.ll.addView(iv);
			}
		}
	
		// The header is added before setAdapter. From then on it sits at position 0, so the
		// ListView's count is one more than the number of comments.
		mLV.addHeaderView(head);
		mLV.setAdapter(adapter);
		
		// The first page is requested with max and min both 0. The result comes back to mHandler
		// as message GET_COMMENT_LIST_SUCCESS.
		InitializeExec.getInstance().getCommentList(mHandler, mTalk.getTalkId() + "", max + "", min +"");
		
		mAddImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int flag = mAddLayout.getVisibility();
				if (flag == View.VISIBLE) {
					mAddLayout.setVisibility(View.GONE);
				} else {
					mAddLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		mTuPian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent getImage = new Intent();
				getImage.setType("image/*");
				getImage.setAction(Intent.ACTION_GET_CONTENT);
				// Request code 1 marks a gallery pick when onActivityResult runs.
				startActivityForResult(getImage, 1);
			}
		});
		mXiangJi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent getImage = new Intent();
				getImage.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 2 marks a camera capture. With no output URI given, the result
				// carries only a small bitmap in the "data" extra.
				startActivityForResult(getImage, 2);
			}
		});
		mDaPei.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscussionGroupLookTopic.this, GlothingCalendarSelectCollocation.class);
				// Both selection screens get select_index 1. They are started without a request
				// code, so nothing they return passes through onActivityResult.
				intent.putExtra("select_index", 1);
				startActivity(intent);
			}
		});
		mYiChu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscussionGroupLookTopic.this, CollocationSelectCollocation.class);
				intent.putExtra("select_index", 1);
				startActivity(intent);
			}
		});
		mOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A reply that is empty or only spaces is refused with a toast, and nothing is
				// sent.
				if ("".equals(mContent.getText().toString().trim())) {
					Toast.makeText(DiscussionGroupLookTopic.this, "请输入回复内容!", Toast.LENGTH_SHORT).show();
				} else {
					// An empty userId means nobody is logged in. The login screen opens with
					// currentView set to the discussion group, and the typed text stays in the
					// box.
					if ("".equals(MainApplication.userId)) {
						MainApplication.currentView = LeftPanelView.DISCUSSION_GROUP;
						Intent intent = new Intent(DiscussionGroupLookTopic.this, MoreLoginActivity.class);
						startActivity(intent);
					} else {
						ArrayList<String> array = MainApplication.getPath();
						// Every collected image path goes out with the reply. The shared list is
						// cleared only on success (message ADD_COMMENT_SUCCESS) or when going back.
						InitializeExec.getInstance().addComment(mHandler, MainApplication.userId, mTalk.getTalkId() + "", 
								mContent.getText().toString().trim(), array);
						// The handler hides this bar again on any reply message.
						pb.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		// listview拉响事件
		mLV.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Fires only when scrolling stops with the last row visible. getCount includes
					// the header, so a header plus three comments needs position 3 to be visible.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// With zero or one comment, no further page is requested. Otherwise the
						// last shown comment's id becomes max, and the next page is requested from
						// that id.
						if (list.size() > 1) {
							max = list.get(list.size() - 1).getCommentId();
							Log.i("info", "max:" + max);
							InitializeExec.getInstance().getCommentList(mHandler, mTalk.getTalkId() + "", max + "", min + "");
							pb.setVisibility(View.VISIBLE);
						}
						
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing here and again in onBackPressed does no harm, since clearing an empty
				// list changes nothing.
				MainApplication.imagePath.clear();
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// 相册
		if (resultCode == RESULT_OK && requestCode == 1) {
			// 获取图片路径的 Uri
			Uri uri = data.getData();
			ContentResolver cr = this.getContentResolver();
			String[] proj = { MediaStore.Images.Media.DATA };

			// The gallery's content URI is resolved to a file path through the media DATA column,
			// and that path joins the shared list. The preview on the plus button is decoded
			// separately from the URI's input stream.
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(uri, proj, null, null, null);
			// 获取图片路径列的索引
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// 游标移至第一条记录
			cursor.moveToFirst();

			String path = cursor.getString(column_index);
			MainApplication.addPath(path);
			try {
				// 将bitmap图片显示到添加按钮上
				InputStream in = cr.openInputStream(uri);
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				// If opening the stream throws, only the preview is lost, because the path was
				// already added above.
				in.close();
				Bitmap newBitmap = MiscUtils.getRoundedCornerBitmap(bitmap);
				mAddImage.setImageBitmap(newBitmap);
			} catch (IOException e) {
				Log.e("Exception", e.getMessage(), e);
			}
		}

		// 相机
		if (resultCode == RESULT_OK && requestCode == 2) {
			// The camera's small bitmap is first written to the discussion group folder so there
			// is a path to send. It is then shown, rounded, on the plus button.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			String path = ImageSDCacher.getImageSDCacher().storeInSD2(bitmap, PathCommonDefines.DISCUSSION_GROUP_FOLDER);
			MainApplication.addPath(path);
			Bitmap newBitmap = MiscUtils.getRoundedCornerBitmap(bitmap);
			mAddImage.setImageBitmap(newBitmap);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on the main thread for each InitializeExec result. It hides the progress bar before
	 * looking at msg.what, so an error or an unlisted message also ends the spinner.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			pb.setVisibility(View.GONE);
			Bundle bd = msg.getData();
			switch (msg.what) {
			case InitializeExec.GET_COMMENT_LIST_SUCCESS: // 获取评论列表成功
				// The received page replaces the list rather than being added to it, and the
				// adapter is pointed at the new list before it redraws.
				list = bd.getParcelableArrayList("comment");
				adapter.setList(list);
				adapter.notifyDataSetChanged();
				break;
			case InitializeExec.ADD_COMMENT_SUCCESS: // 提交评论成功
				Toast.makeText(DiscussionGroupLookTopic.this, "回复话题成功!", Toast.LENGTH_SHORT).show();
				// After a successful reply the view starts over. max goes back to 0 so the first
				// page is fetched again, the preview and text box are reset, the keyboard is
				// toggled and the attached paths are dropped.
				max = 0;
				adapter.clearList();
				mAddImage.setImageResource(R.drawable.activity_tianjia_selector);
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mInputMethodManager.isActive()) {
					mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				mContent.setText("");
				InitializeExec.getInstance().getCommentList(mHandler, mTalk.getTalkId()+ "", max + "", min + "");
				MainApplication.imagePath.clear();
				break;
			// On failure the text and attached paths stay in place, so pressing the button again
			// resends all of them.
			case InitializeExec.ADD_COMMENT_ERROR:
				Toast.makeText(DiscussionGroupLookTopic.this, "回复话题失败!", Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start here and the page end in onPause are paired by TAG.
		MobclickAgent.onPageStart(TAG); 
		MobclickAgent.onResume(this);
	}

	@Override
	public void onBackPressed() {
		// The device's back key leaves too, so it drops the pending attachments as the arrow does.
		MainApplication.imagePath.clear();
		super.onBackPressed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG); 
		MobclickAgent.onPause(this);
	}

	/**
	 * 话题头部视图的holder类
	 */
	public class ViewHolder {
		/**
		 * Filled once in initData for the single header view.
		 */
		public ImageView icon;
		public TextView description;
		public TextView addTime;
		public TextView nickName;
		public RelativeLayout rl;
		public LinearLayout ll; 
		public TextView commentCount;
	}
}
