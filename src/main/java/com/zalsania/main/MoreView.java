/*
 * Shows the More page, four entries that each open a separate activity when tapped; construction
 * inflates the layout, looks up the entries and attaches their click handlers. The user-info entry
 * branches on the stored user id: with an empty id it records MORE as the current view and opens
 * the login screen, otherwise it opens the user info screen.
 */
package com.zalsania.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalsania.activity.AboutActivity;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.MoreCompetitiveAppActivity;
import com.zalsania.activity.MoreLoginActivity;
import com.zalsania.activity.MoreUserInfoActivity;
import com.zalsania.activity.RushSetActivity;
import com.zalsania.main.base.BaseView;
import com.umeng.analytics.MobclickAgent;

public class MoreView extends BaseView{
	
	private static final String TAG = MoreView.class.getSimpleName();
	
	/** 个人信息*/
	private RelativeLayout mUserInfo;
	/** 推荐应用 */
	private RelativeLayout mCompetitiveApp;
	/** 关于 */
	private RelativeLayout mAbout;
	/** 抢单设置 */
	private RelativeLayout mRush;  

	
	public MoreView(Activity context) {
		super(context);
		onCrente();
		
	}
	
	/**
	 * Same order as the other pages: analytics start, inflate, look up views, attach handlers,
	 * analytics end; initData must follow initView or the handlers would be set on null fields.
	 */
	private void onCrente() {
		
		MobclickAgent.onPageStart(TAG); // 监测页面起始（必须）。参数：页面名称
		
		setContentView(R.layout.more_activity);
		initView();
		initData();
		
		MobclickAgent.onPageEnd(TAG);
		
	}
	
	private void initView() {
	
		
		mUserInfo = (RelativeLayout) findViewById(R.id.more_activity_userinfo);
		mCompetitiveApp = (RelativeLayout) findViewById(R.id.more_activity_competitive_app);
		mAbout = (RelativeLayout) findViewById(R.id.more_activity_about);
		mRush = (RelativeLayout) findViewById(R.id.more_activity_rush);
	}
	
	private void initData() {

		mUserInfo.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty userId is treated as not logged in; equals is called on it, so it must
				// not be null. MORE goes into the shared MainApplication.currentView before the
				// login screen opens.
				if(MainApplication.userId.equals("")){
					MainApplication.currentView = LeftPanelView.MORE;
					Intent intent = new Intent(mContext,MoreLoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext,MoreUserInfoActivity.class);
					startActivity(intent);
				}
				
				
			}
			
		});
		
		mCompetitiveApp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,MoreCompetitiveAppActivity.class);
				startActivity(intent);
				
			}
			
		});
		 
		mAbout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,AboutActivity.class); 
				startActivity(intent);
			}
			
		});
		
		mRush.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mContext,RushSetActivity.class);
				startActivity(intent);
			}
			
		});
		
	
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.more_activity_rl);
		// 拦截点击，不向下层传递
		rl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
			
		});
	}  
	

	@Override
	public void onDestroy() {

	}
}
