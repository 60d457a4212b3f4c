/*
 * Shows the installed version name and checks the server for a newer one. The update button sends
 * the device ID, app type, local version name and saved location, along with mHandler, to
 * InitializeExec.execServerVersion. The server's reply comes back as a message to mHandler.
 * mHandler compares the two versions through checkVersion and isUpgrade, then shows either an
 * update dialog or a "latest version" notice. mApplication must be set in onCreate before the
 * button is pressed, because both the click listener and the handler read it. onResume and onPause
 * open and close analytics page tracking as a pair.
 */
package com.zalsania.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.entity.AppUpText;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseFragmentActivity {
	private static final String TAG = AboutActivity.class.getSimpleName();

	/**
	 * Null until onCreate assigns it; the update listener and mHandler dereference it, so both
	 * depend on onCreate having run.
	 */
	private MainApplication mApplication;
	/**
	 * Handles only EXEC_SERVER_VERSION_SUCCESS, the version reply asked for by the update button. The message data
	 * must carry an AppUpText under "appuptext". Other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case InitializeExec.EXEC_SERVER_VERSION_SUCCESS:
				final AppUpText text = (AppUpText) bundle
						.getParcelable("appuptext");
				// checkVersion never reads its third argument, so null is passed; a true result
				// means the server version is strictly newer.
				boolean flag = checkVersion(
						mApplication.getVersionName(AboutActivity.this),
						text.getVer(), null);
				if (flag) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AboutActivity.this);
					// The dialog title carries the server's description of the update rather than
					// a fixed message.
					builder.setTitle("更新内容:" + text.getDescription());
					builder.setPositiveButton("更新",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// The positive button opens the update URL in whichever app
									// handles VIEW, then brings MainActivity forward with
									// pressed_id INDEX.
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.setData(Uri.parse(text
											.getUpTextUrl()));
									startActivity(intent);
									Intent intent2 = new Intent(
											AboutActivity.this,
											MainActivity.class);
									intent2.putExtra("pressed_id", LeftPanelView.INDEX);
									startActivity(intent2);
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					// Reached both when the versions are equal and when the local version is
					// newer, since checkVersion returns false for both.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							AboutActivity.this);
					builder.setTitle("提示");
					builder.setMessage("您使用的已经是最新版本");
					builder.setPositiveButton("确定", null);
					builder.show();
				}
				break;
			}

		};
	};

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		MainApplication.getMainApplication().addActivity(this);// 加入集合
		MobclickAgent.onError(this);

		this.setContentView(R.layout.about_activity);

		TextView banben = (TextView) this
				.findViewById(R.id.about_activity_banben);
		String versionName = MainApplication.getMainApplication()
				.getVersionName(this);
		banben.setText("当前版本:" + versionName);

		// Assigned after the version label is filled in, but before any listener that reads it is
		// set up.
		if (mApplication == null) {
			mApplication = MainApplication.getMainApplication();
		}

		ImageButton mIB = (ImageButton) this
				.findViewById(R.id.about_activity_update);
		mIB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 获取设备的ID
				String IMEI = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
						.getDeviceId();
				String appType = "1";
				// 获取当前版本号
				String ver = mApplication.getVersionName(AboutActivity.this);
				// 获取位置信息
				SharedPreferenceUtils utils = new SharedPreferenceUtils();
				String address = utils.getLocation(AboutActivity.this);

				// The request carries mHandler, and mHandler only acts on
				// EXEC_SERVER_VERSION_SUCCESS, so any other result code from the request shows
				// nothing.
				InitializeExec.getInstance().execServerVersion(mHandler, IMEI,
						appType, ver, address);
			}
		});

		ImageView back = (ImageView) this
				.findViewById(R.id.about_activity_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	/**
	 * 判断服务器版本是否比本地版本新
	 */
	public boolean checkVersion(String local_version, String server_version,
			String downloadPath) {
		// Null, empty or identical strings return false without parsing, so isUpgrade only ever
		// sees two different non-empty strings; "1.2" against "1.2" stops here.
		if (local_version == null || server_version == null
				|| local_version.equals("") || server_version.equals("")
				|| local_version.equals(server_version)) {
			return false;
		} else {
			return isUpgrade(local_version, server_version);
		}
	}

	/** Check up server version is upgrade */
	private boolean isUpgrade(String local_version, String server_version) {
		boolean isUpgrade = false;
		// The dot is wrapped in a character class because split takes a regex and a bare "." would
		// match every character.
		String localVersionArray[] = local_version.split("[.]");
		String sererVersionArray[] = server_version.split("[.]");
		// Walks the server's segments and decides at the first unequal pair. For local "1.2" and
		// server "1.2.1", the third local segment is missing and counts as 0, and 1 > 0 gives
		// true. For local "1.3" and server "1.2.9", 2 < 3 gives false. Local segments beyond the
		// server's length are never read, so local "1.2.1" against server "1.2" gives false. A
		// non-numeric segment makes Integer.valueOf throw NumberFormatException.
		for (int i = 0; i < sererVersionArray.length; i++) {
			// 本地版本段数较少时, 缺少的段按0处理
			int localVersionNumber = i < localVersionArray.length ? Integer
					.valueOf(localVersionArray[i]) : 0;
			int serverVersionNumber = Integer.valueOf(sererVersionArray[i]);
			if (serverVersionNumber > localVersionNumber) {
				isUpgrade = true;
				break;
			} else if (serverVersionNumber < localVersionNumber) {
				isUpgrade = false;
				break;
			}
		}
		return isUpgrade;
	}

	/**
	 * onPageStart and onResume here pair with onPageEnd and onPause below, so each visible period
	 * is counted once.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
