/*
 * Shows the signed-in user's stored profile, with email, nickname and icon, and lets the user pick
 * a new icon from the gallery and submit a nickname change. The profile is read from shared
 * preferences at start. A picked image is rounded for display, while the unrounded bitmap is
 * written to storage and its file path is kept in path. Submitting sends the user id, the trimmed
 * nickname and that path to the network layer, which replies through mHandler. On success the
 * handler refreshes the icon, writes the profile back to preferences and hides the progress bar.
 */
package com.zalsania.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.cache.ImageDownloader;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.Profile;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MoreUserInfoActivity extends BaseFragmentActivity {

    private static final String TAG = MoreUserInfoActivity.class.getSimpleName();

    private ImageView mTX;

    private ImageView mXJ;

	private ImageView mBack;

	private ImageView mOk;

	private TextView mEmail;

	private TextView mNick;

	private RadioButton mNan;

	private RadioButton mNv;

	private SharedPreferenceUtils utils = new SharedPreferenceUtils();

	private Profile profile;

	private ImageButton mUpdPwd;

	private ImageDownloader loader;

	private ProgressBar pb;

	/**
	 * File path of the picked icon as stored on the SD card. It stays null until a gallery pick
	 * succeeds, and the update request is sent with that null otherwise.
	 */
	private String path = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.more_userinfo_activity);
		initView();
		initdata();
	}

	private void initView() {
		mTX = (ImageView) findViewById(R.id.more_userinfo_activity_tx);
		mXJ = (ImageView) findViewById(R.id.more_userinfo_activity_xj);
		mBack = (ImageView) findViewById(R.id.more_userinfo_activity_back);
		mOk = (ImageView) findViewById(R.id.more_userinfo_activity_ok);
		mEmail = (TextView) findViewById(R.id.more_userinfo_activity_zhanghao);
		mNick = (TextView) findViewById(R.id.more_userinfo_activity_nickname);
		mUpdPwd = (ImageButton) findViewById(R.id.more_userinfo_activity_updpwd);
		pb = (ProgressBar) findViewById(R.id.more_userinfo_activity_pb);
	}

	private void initdata() {
		mTX.setImageBitmap(null);
		// The handler later edits and saves this same profile object, so it must be loaded before
		// any update reply arrives.
		profile = utils.getProfile(MoreUserInfoActivity.this);
		mEmail.setText(profile.getEmail());
		mNick.setText(profile.getNickName());
		loader = new ImageDownloader(MoreUserInfoActivity.this);
		loader.download(profile.getLconUrl(), mTX, 0);
		mXJ.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent getImage = new Intent();
				getImage.setType("image/*");  
				getImage.setAction(Intent.ACTION_GET_CONTENT);  
				// Request code 1 is the value onActivityResult checks to recognise the result of
				// this image pick.
				startActivityForResult(getImage, 1); 
			}
		});
		mOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String nick = mNick.getText().toString().trim();
			    // The nickname is trimmed first, so a name of only spaces counts as empty and no
			    // request is sent.
			    if(nick.equals("")){
			    	Toast.makeText(MoreUserInfoActivity.this, "请输入昵称!", Toast.LENGTH_SHORT).show();
			    }else{
			    	// The progress bar stays visible until the handler receives either the success
			    	// message or the error message.
			    	pb.setVisibility(View.VISIBLE);
			    	InitializeExec.getInstance().appUpdateUser(mHandler, MainApplication.userId, nick, path) ;
			    }
			}
		});
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mUpdPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreUserInfoActivity.this, MoreUpdatePasswordActivity.class);
				startActivity(intent);
			}
		});
	}


	/***
	 * 显示从相册获取的图片
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 1 is handled, so a cancelled pick leaves path
		// and the shown icon unchanged.
		if(resultCode==RESULT_OK){
			if(requestCode==1){
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver(); 
				try { 
					InputStream in = cr.openInputStream(uri);
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					// The rounded copy is only displayed. The original bitmap is the one stored,
					// and its path is what the next update sends.
					Bitmap cutBmp = MiscUtils.getRoundedCornerBitmap(bmp) ;
					path = ImageSDCacher.getImageSDCacher().storeInSD2(bmp, PathCommonDefines.DISCUSSION_GROUP_FOLDER) ;
					mTX.setImageBitmap(cutBmp);
				} catch (IOException e) { 
					// On failure, path keeps its earlier value, so a later submit sends the
					// previously picked image or null.
					Log.e("Exception", e.getMessage(), e);
				} 
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
	/**
	 * The handler is created with the activity on the main thread, so messages run on that
	 * thread's looper and the cases below can update views directly.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
		    switch (msg.what) {
			   
			   // APP_UPDATE_USER_SUCCESS is the success reply of the update request and
			   // APP_UPDATE_USER_ERROR is the connection failure.
			   case InitializeExec.APP_UPDATE_USER_SUCCESS:
				   String userIcon = bundle.getString("user_icon") ;
				   // A null or empty user_icon leaves the current image and the stored icon URL as
				   // they are.
				   if(userIcon!=null&&!userIcon.equals("")){
						// The cached copy is the file the downloader keeps for this URL.
						File file = ImageDownloader.cacheFile(userIcon);
						if(file.exists()){
							file.delete();
						}
						// Both the file and the in-memory entry keyed by this URL are dropped
						// before the download runs again, so the new icon is fetched rather than
						// read from a cache.
						ImageDownloader.mSoftBitmapCache.remove(userIcon) ;
						loader.download(userIcon, mTX,0);
						profile.setLconUrl(userIcon);
		        	}
				   
				   // The nickname is read again from the field at reply time, so the saved value
				   // is what the field shows now, which may differ from what was sent.
				   profile.setNickName(mNick.getText().toString().trim());
				   utils.setProfile(MoreUserInfoActivity.this, profile);
				   Toast.makeText(MoreUserInfoActivity.this, "修改成功!", Toast.LENGTH_SHORT).show();
				   pb.setVisibility(View.GONE);
			   break ;
			   case InitializeExec.APP_UPDATE_USER_ERROR:
				   Toast.makeText(MoreUserInfoActivity.this, "服务器连接失败!", Toast.LENGTH_SHORT).show();
				   pb.setVisibility(View.GONE);
		       break ;
		    }
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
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
