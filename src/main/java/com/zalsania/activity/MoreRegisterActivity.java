/*
 * Registers a new account from email, nickname, a password with its confirmation and an optional
 * avatar from the gallery, then logs the user in and opens MainActivity. Tapping the avatar starts
 * a picker with request code 1. onActivityResult compresses the chosen image, shows a rounded copy
 * and stores the compressed bitmap through ImageSDCacher, keeping its location in path. The
 * register button checks the fields in order and sends them with the device id and path to
 * InitializeExec.appRegUser. mHandler then saves the returned profile and sets
 * MainApplication.userId.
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
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.Profile;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.BitmapTool;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class MoreRegisterActivity extends BaseFragmentActivity {

	private static final String TAG = MoreRegisterActivity.class
			.getSimpleName();

	private EditText mEmail, mPWD, mPWD2, mNickName;
	private ImageView mTouXiang, mRegister, mBack;
	/**
	 * Location of the stored avatar, set in onActivityResult. It stays null if no image was chosen
	 * and is passed to appRegUser unchanged.
	 */
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.more_register_activity);
		initView();
		initData();
	}

	private void initView() {
		mTouXiang = (ImageView) findViewById(R.id.more_register_activity_touxiang);
		mRegister = (ImageView) findViewById(R.id.more_register_activity_register);
		mEmail = (EditText) findViewById(R.id.more_register_activity_email);
		mNickName = (EditText) findViewById(R.id.more_register_activity_nickname);
		mPWD = (EditText) findViewById(R.id.more_register_activity_pwd);
		mPWD2 = (EditText) findViewById(R.id.more_register_activity_pwd2);
		mBack = (ImageView) findViewById(R.id.more_register_activity_back);
	}

	private void initData() {

		mTouXiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 激活系统图库，选择一张图片
				Intent intent = new Intent();
				// 开启Pictures画面Type设定为image
				intent.setType("image/*");
				// 使用Intent.ACTION_GET_CONTENT这个Action
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// 取得相片后返回本画面
				startActivityForResult(intent, 1);
			}
		});
		// Checks stop at the first failure, so only one toast shows. With a 5-character password
		// and a malformed email, the length message wins because length is checked first. Length
		// counts after trimming and 6 to 20 passes: "abc12" fails and "abc123" passes.
		mRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 判断邮箱是否输入
				if ("".equals(mEmail.getText().toString().trim())) {
					Toast.makeText(MoreRegisterActivity.this, "请输入邮箱!",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(mNickName.getText().toString().trim())) {
					// 判断昵称是否输入
					Toast.makeText(MoreRegisterActivity.this, "请输入昵称!",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(mPWD.getText().toString().trim())) {
					// 判断密码是否输入
					Toast.makeText(MoreRegisterActivity.this, "请输入密码!",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(mPWD2.getText().toString().trim())) {
					// 判断是否确认密码
					Toast.makeText(MoreRegisterActivity.this, "请确认密码!",
							Toast.LENGTH_SHORT).show();
				} else if (mPWD.getText().toString().trim().length() < 6
						|| mPWD.getText().toString().trim().length() > 20) {
					// 判断密码位数
					Toast.makeText(MoreRegisterActivity.this, "请输入6-20位密码!",
							Toast.LENGTH_SHORT).show();
				} else if (!MiscUtils.emailFormat(mEmail.getText().toString()
						.trim())) {
					// 判断邮箱格式
					Toast.makeText(MoreRegisterActivity.this, "请输入正确的邮箱地址!",
							Toast.LENGTH_SHORT).show();
				} else if (!(mPWD2.getText().toString().trim()).equals(mPWD
						.getText().toString().trim())) {
					// 判断密码是否一致
					Toast.makeText(MoreRegisterActivity.this, "两次输入的密码不一致!",
							Toast.LENGTH_SHORT).show();
				} else {
					// getDeviceId supplies the IMEI sent with the registration. It requires the
					// phone-state permission and may return null when no device id is available.
					TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					String IMEI = telephonyManager.getDeviceId();
					// 向服务器发送注册请求
					InitializeExec.getInstance().appRegUser(
							mHandler,
							mEmail.getText().toString().trim(),
							mPWD.getText().toString().trim(), IMEI,
							mNickName.getText().toString().trim(), path);
				}

			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back only leaves through onBackPressed, whereas the login screen's back button
				// starts MainActivity.
				onBackPressed();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick with request code 1 is handled. A cancelled pick leaves path and
		// the preview as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri originalUri = data.getData(); // 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				// managedQuery lets the activity manage the cursor's lifecycle, so it is not
				// closed here.
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(originalUri, proj, null, null,
						null);
				// 查询所选图片的文件路径
				if (cursor != null) {
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// The DATA column of the first row holds the file path of the chosen image.
					String realPath = cursor.getString(column_index);
					// The bitmap from yasuo is the one stored and uploaded. The rounded copy is
					// used only for the on-screen preview.
					Bitmap bm = BitmapTool.yasuo(realPath,200) ;
					// 圆角图仅用于预览
					Bitmap rounded = MiscUtils.getRoundedCornerBitmap(bm);
					// 存储
					path = ImageSDCacher.getImageSDCacher().storeInSD2(bm,
							PathCommonDefines.DISCUSSION_GROUP_FOLDER);
					mTouXiang.setImageBitmap(rounded);
				}
				break;
			}
		}

		// The superclass receives every result, handled here or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * On success, the email and nickname typed in the form are copied into the returned profile
	 * before it is saved. MainActivity then opens with the same pressed_id extra as the login
	 * screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// registration succeeded
			case InitializeExec.USER_REGISTER_SUCCESS:
				Profile profile = data.getParcelable("profile");
				profile.setEmail(mEmail.getText().toString().trim());
				profile.setNickName(mNickName.getText().toString().trim());
				// 将profile对象封装到utils状态存储中
				SharedPreferenceUtils utils = new SharedPreferenceUtils();
				utils.setProfile(MoreRegisterActivity.this, profile);
				Toast.makeText(MoreRegisterActivity.this, "注册成功!已为您自动登录!",
						Toast.LENGTH_SHORT).show();
				MainApplication.userId = profile.getUserId();
				Intent intent = new Intent(MoreRegisterActivity.this,
						MainActivity.class);
				intent.putExtra("pressed_id", MainApplication.currentView);
				startActivity(intent);
				break;
			// registration failed
			case InitializeExec.USER_REGISTER_ERROR:
				Toast.makeText(MoreRegisterActivity.this, "注册失败!",
						Toast.LENGTH_SHORT).show();
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
