/*
 * Changes the signed-in user's password. It shows the nickname from the stored profile, checks the
 * current and new password fields, and sends the change to InitializeExec.appUpdatePassword for
 * MainApplication.userId. mHandler receives the result; on success it stores the new password
 * under the profile's email with setPassword and closes the screen. newPWD is a field because the
 * click listener sets it and the handler reads it later, so the saved value comes from the last
 * submitted request.
 */
package com.zalsania.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.entity.Profile;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class MoreUpdatePasswordActivity extends BaseFragmentActivity {

	private static final String TAG = MoreUpdatePasswordActivity.class
			.getSimpleName();

	private TextView mNick;
	private ImageView mOk, mBack;
	private EditText mPWD, mNEWPWD, mNEWPWD2;

	/**
	 * One instance both reads the profile in initdata and stores the new password after success.
	 */
	private SharedPreferenceUtils mUtils = new SharedPreferenceUtils();

	private Profile profile;
	private String newPWD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.more_update_password_activity);
		initView();
		initdata();

	}

	private void initView() {
		mNick = (TextView) findViewById(R.id.more_update_password_activity_nickname);
		mOk = (ImageView) findViewById(R.id.more_update_password_activity_ok);
		mBack = (ImageView) findViewById(R.id.more_update_password_activity_back);
		mPWD = (EditText) findViewById(R.id.more_update_password_activity_pwd);
		mNEWPWD = (EditText) findViewById(R.id.more_update_password_activity_newpwd);
		mNEWPWD2 = (EditText) findViewById(R.id.more_update_password_activity_newpwd2);

	}

	private void initdata() {
		// The profile is read once at creation. Its nickname is used for display, and its email is
		// the key for setPassword after a successful change.
		profile = mUtils.getProfile(this);
		mNick.setText(profile.getNickName());
		mOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String passwod = mPWD.getText().toString().trim();
				newPWD = mNEWPWD.getText().toString().trim();
				String newPWD2 = mNEWPWD2.getText().toString().trim();
				// Checks stop at the first failure. Only the new password's trimmed length is
				// limited, to at least 6 with no maximum: "12345" is rejected and "123456"
				// accepted.
				if (passwod.equals("")) {
					Toast.makeText(MoreUpdatePasswordActivity.this,
							"请输入您现在的密码!", Toast.LENGTH_SHORT).show();
				} else if (newPWD.equals("")) {
					Toast.makeText(MoreUpdatePasswordActivity.this, "请输入新的密码!",
							Toast.LENGTH_SHORT).show();
				} else if (newPWD2.equals("")) {
					Toast.makeText(MoreUpdatePasswordActivity.this,
							"请确认新的密码!", Toast.LENGTH_SHORT).show();
				} else if (newPWD.length() < 6) {
					Toast.makeText(MoreUpdatePasswordActivity.this, "密码必须大于6位数!",
							Toast.LENGTH_SHORT).show();
				} else if (!newPWD.equals(newPWD2)) {
					Toast.makeText(MoreUpdatePasswordActivity.this,
							"两次密码输入的不一致!", Toast.LENGTH_SHORT).show();
				} else {
					// The request uses MainApplication.userId, not the id in the stored profile,
					// and carries both the current and the new password.
					InitializeExec
							.getInstance()
							.appUpdatePassword(
									mHandler,
									MainApplication.userId,
									passwod,newPWD);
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

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			switch (msg.what) {
			// password update result
			case InitializeExec.APP_UPDATE_PASSWROD_SUCCESS:
				int code = bd.getInt("update_password");
				// An update_password value of 0 means the current password was refused; any other
				// value is treated as success.
				if (code == 0) {
					Toast.makeText(MoreUpdatePasswordActivity.this, "修改失败!请输入正确的密码!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MoreUpdatePasswordActivity.this, "修改成功!",
							Toast.LENGTH_SHORT).show();
					// The new password is stored here whether or not remember was ticked at login.
					mUtils.setPassword(MoreUpdatePasswordActivity.this, profile.getEmail(), newPWD);
					onBackPressed();
				}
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
}
