/*
 * Settings screen with three slip switches whose states mirror flags kept in shared preferences: a
 * Sina login flag, a Tencent login flag and a push flag. Turning a login switch while its flag is
 * set clears the flag. While the flag is clear, turning it opens the login screen with the app's
 * current panel set to MORE.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.view.SlipSwitch;
import com.umeng.analytics.MobclickAgent;

public class RushSetActivity extends BaseFragmentActivity {

	private static final String TAG = RushSetActivity.class.getSimpleName();

	private ImageView mBack;

	/**
	 * These switches are public and stay null until initView looks them up.
	 */
	public com.zalsania.view.SlipSwitch mSinaSwitchSlipSwitch = null ;

	public com.zalsania.view.SlipSwitch mTencentSwitchSlipSwitch = null ;

	public com.zalsania.view.SlipSwitch mPushSwitchSlipSwitch = null ;

	private SharedPreferenceUtils mSharedPreferenceUtils = new SharedPreferenceUtils() ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		// This screen uses the share settings layout, so every id looked up in initView must exist
		// in that layout.
		setContentView(R.layout.share_set_activity);
		initView();
		initData();
	}
	public void initView() {
		mBack = (ImageView) findViewById(R.id.share_set_activity_back) ;
		mSinaSwitchSlipSwitch = (SlipSwitch) findViewById(R.id.btnSinaSwitch) ;
		mTencentSwitchSlipSwitch = (SlipSwitch) findViewById(R.id.btnTencentSwitch) ;
		mPushSwitchSlipSwitch = (SlipSwitch) findViewById(R.id.btnPushSwitch) ;

		mSinaSwitchSlipSwitch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean checkState) {
				// The switch's new state is ignored, and the stored flag alone decides between
				// logging out and opening the login screen.
				boolean isLogin = mSharedPreferenceUtils.getSinaIsLogin(RushSetActivity.this);
				if (isLogin) {
					// Logging out here only clears the stored flag.
					mSharedPreferenceUtils.setSinaIsLogin(RushSetActivity.this,false) ;
				} else {
					Intent intent = new Intent(RushSetActivity.this,
							MoreLoginActivity.class);
					// The app-wide current panel is set to MORE before the login screen starts, so
					// it holds that value when the login screen opens.
					MainApplication.currentView = LeftPanelView.MORE;
					RushSetActivity.this.startActivity(intent);
				}

			}
		});

		mTencentSwitchSlipSwitch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean checkState) {
				// Follows the same rule as the Sina switch, using the Tencent flag.
				boolean isLogin = mSharedPreferenceUtils.getTencentIsLogin(RushSetActivity.this);
				if (isLogin) {
					mSharedPreferenceUtils.setTencentIsLogin(RushSetActivity.this, false) ;
				} else {
					Intent intent = new Intent(RushSetActivity.this,
							MoreLoginActivity.class);
					MainApplication.currentView = LeftPanelView.MORE;
					RushSetActivity.this.startActivity(intent);
				}
			}
		});

		mPushSwitchSlipSwitch.setOnSwitchListener(new SlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(boolean checkState) {

			}
		});



		mBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Switch states are read here, during onCreate and again in onResume, so coming back from
	 * the login screen shows the kept states.
	 */
	private void initData() {
        boolean isSinaLogin = mSharedPreferenceUtils.getSinaIsLogin(this) ;
        mSinaSwitchSlipSwitch.updateSwitchState(isSinaLogin) ;

		boolean isTencentLogin = mSharedPreferenceUtils.getTencentIsLogin(this) ;
		mTencentSwitchSlipSwitch.updateSwitchState(isTencentLogin) ;

        boolean isPush = mSharedPreferenceUtils.getIsPush(this) ;
        mPushSwitchSlipSwitch.updateSwitchState(isPush) ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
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
