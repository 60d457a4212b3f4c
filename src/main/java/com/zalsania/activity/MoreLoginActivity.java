/*
 * Signs a user in either with email and password or through a Tencent Weibo or Sina Weibo account
 * via ShareSDK, then opens MainActivity. Email login checks the fields, saves the email and, only
 * when the remember box is ticked, the password, then calls InitializeExec.userLogin; mHandler
 * receives the result. Third-party login runs from authorize through the PlatformActionListener
 * callbacks to login. These post MSG_* codes through UIHandler to handleMessage, whose MSG_LOGIN
 * case reads the platform's stored token and user data and sends them with otherLogin. ShareSDK is
 * started in onCreate and stopped in onDestroy, and both paths record the signed-in id in
 * MainApplication.userId.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zalsania.entity.Profile;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Implementing Handler.Callback lets UIHandler deliver the MSG_* codes to handleMessage, and
 * PlatformActionListener lets ShareSDK report authorisation results to this activity.
 */
public class MoreLoginActivity extends BaseFragmentActivity implements
		Handler.Callback, PlatformActionListener {

	private static final String TAG = MoreLoginActivity.class.getSimpleName();

	private RelativeLayout mTengXun, mXinLang;
	private ImageButton mRegister;
	private EditText mEmail, mPWD;
	private ImageView mLogin;
	private CheckBox mJZMM;
	private ImageView mBack;
	private SharedPreferenceUtils utils;

	/**
	 * These codes go only through UIHandler to handleMessage; the InitializeExec result codes go
	 * to mHandler instead.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK has to be set up before authorize creates a platform object.
		ShareSDK.initSDK(this);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.more_login_activity);
		initView();
		initData();
	}

	private void initView() {
		mRegister = (ImageButton) findViewById(R.id.more_login_activity_register);
		mEmail = (EditText) findViewById(R.id.more_login_activity_email);
		mPWD = (EditText) findViewById(R.id.more_login_activity_pwd);
		mLogin = (ImageView) findViewById(R.id.more_login_activity_login);
		mJZMM = (CheckBox) findViewById(R.id.more_login_activity_jzmm);
		mTengXun = (RelativeLayout) findViewById(R.id.more_login_activity_tengxun);
		mXinLang = (RelativeLayout) findViewById(R.id.more_login_activity_xinlang);
		mBack = (ImageView) findViewById(R.id.more_login_activity_back);

	}

	private void initData() {
		utils = new SharedPreferenceUtils();
		// The form is prefilled from what setPassword last stored; the login button stores an
		// empty password when the box is unticked.
		Profile p = utils.getPassword(this);
		mEmail.setText(p.getEmail());
		mPWD.setText(p.getPasswrod());
		mLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both fields are trimmed before the empty check, so input of only spaces counts
				// as empty. The email format is checked only once both fields are present.
				if ("".equals(mEmail.getText().toString().trim())
						|| "".equals(mPWD.getText().toString().trim())) {
					Toast.makeText(MoreLoginActivity.this, "请输入邮箱或密码!",
							Toast.LENGTH_SHORT).show();
				} else if (!MiscUtils.emailFormat(mEmail.getText().toString()
						.trim())) {
					Toast.makeText(MoreLoginActivity.this, "请输入正确的邮箱地址!",
							Toast.LENGTH_SHORT).show();
				} else {
					// The password is kept only when 记住密码 is ticked; else a kept one is cleared.
					utils.setPassword(MoreLoginActivity.this, mEmail.getText()
							.toString().trim(), mJZMM.isChecked() ? mPWD.getText().toString()
							.trim() : "");

					// The trimmed values are what is sent, and mHandler handles the USER_LOGIN_*
					// codes for this call.
					InitializeExec.getInstance()
							.userLogin(
									mHandler,
									mEmail.getText().toString().trim(),
									mPWD.getText().toString().trim());
				}
			}
		});
		mRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreLoginActivity.this,
						MoreRegisterActivity.class);
				startActivity(intent);
			}
		});
		mTengXun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				authorize(new TencentWeibo(MoreLoginActivity.this));
			}
		});
		mXinLang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				authorize(new SinaWeibo(MoreLoginActivity.this));
			}
		});
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MoreLoginActivity.this,
						MainActivity.class);
				// Every route to MainActivity in this class passes MainApplication.currentView as
				// pressed_id.
				intent.putExtra("pressed_id", MainApplication.currentView);
				startActivity(intent);
			}
		});

	}

	/**
	 * If the platform already holds a valid session with a user id, the web flow is skipped and
	 * login runs at once. Otherwise this activity is set as listener before showUser(null), so the
	 * user-info result reaches onComplete, onError or onCancel.
	 */
	private void authorize(Platform plat) {
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}

	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info results lead to login. login forwards just the platform name, and
		// handleMessage reads everything else back from the platform's db.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
		}
	}

	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		// The stack trace is printed for every action, but the toast is shown only for
		// ACTION_USER_INFOR.
		t.printStackTrace();
	}

	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	/**
	 * Posts MSG_LOGIN carrying only the platform name. handleMessage uses that name with
	 * ShareSDK.getPlatform to get the platform again and reads its token, user id, nickname and
	 * icon.
	 */
	private void login(String plat, String userId,
			HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_LOGIN: {
			Platform p = ShareSDK.getPlatform(this, msg.obj.toString());
			String accessToken = p.getDb().getToken();
			String openId = p.getDb().getUserId();
			String nickname = p.getDb().get("nickname");
			String userIcon = p.getDb().getUserIcon();
			// type is the account kind sent to otherLogin. It is 1 only when the name is exactly
			// TencentWeibo; any other name gives 2, so SinaWeibo sends 2.
			String type = "2";
			if (msg.obj.toString().equals("TencentWeibo")) {
				type = "1";
				utils.setTencentIsLogin(this, true);
			} else {
				utils.setSinaIsLogin(this, true);
			}
			// userId is cleared here and set again only when mHandler receives
			// OTHER_LOGIN_SUCCESS.
			MainApplication.userId = "";
			Toast.makeText(this, msg.obj.toString() + "登录成功!正在向服务器发送数据请求...",
					Toast.LENGTH_SHORT).show();
			InitializeExec.getInstance().otherLogin(mHandler, accessToken,
					openId, type, nickname, userIcon);
			// MainActivity is started right after otherLogin is issued, without waiting for its
			// result.
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("pressed_id", MainApplication.currentView);
			startActivity(intent);
		}
			break;
		case MSG_AUTH_CANCEL: {
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_ERROR: {
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT)
					.show();
		}
			break;
		}
		return false;
	}

	/**
	 * Handles InitializeExec results for both the email login and otherLogin. Each payload is read
	 * from the message's Bundle under its own key.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			// account login result
			case InitializeExec.USER_LOGIN_SUCCESS:
				Profile p = data.getParcelable("profile");
				// A returned user id of "0" means a wrong email or password. A failed connection
				// comes instead as USER_LOGIN_ERROR.
				if (p.getUserId().equals("0")) {
					Toast.makeText(MoreLoginActivity.this, "用户名或密码错误!",
							Toast.LENGTH_SHORT).show();
				} else {
					MainApplication.userId = p.getUserId();
					p.setEmail(mEmail.getText().toString().trim());
					// If remember is unticked, the stored profile gets an empty user id.
					// MainApplication.userId has already been set for this session.
					if (!mJZMM.isChecked()) {
						p.setUserId("");
					}
					utils.setProfile(MoreLoginActivity.this, p);
					Toast.makeText(MoreLoginActivity.this, "登录成功!",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(MoreLoginActivity.this,
							MainActivity.class);
					intent.putExtra("pressed_id", MainApplication.currentView);
					startActivity(intent);
				}
				break;

			// server connection failed
			case InitializeExec.USER_LOGIN_ERROR:
				Toast.makeText(MoreLoginActivity.this, "服务器连接失败!",
						Toast.LENGTH_SHORT).show();
				break;
			// third-party login result
			case InitializeExec.OTHER_LOGIN_SUCCESS:
				Profile profile = data.getParcelable("other_login");
				// This local instance shadows the utils field inside this case.
				SharedPreferenceUtils utils = new SharedPreferenceUtils();
				utils.setProfile(MoreLoginActivity.this, profile);
				MainApplication.userId = profile.getUserId();
				break;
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

	@Override
	protected void onDestroy() {
		// ShareSDK is stopped before the superclass teardown, pairing with initSDK in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

}
