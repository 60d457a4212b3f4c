/*
 * Shows the splash layout for three seconds, then opens the guide on first run or the main screen
 * otherwise. When a network is present it first sends the device id, app version and last stored
 * city to the server, and then starts Baidu location. The location listener saves the trimmed city
 * name and stops the client. On first run it also asks the launcher for a shortcut and fetches
 * sub-sorts; when utils.getCityCode returns true it fetches clothes sorts and city codes. The
 * server reply and the delayed navigation messages all arrive on the one mHandler.
 */
package com.zalsania.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AppUpText;
import com.zalsania.entity.Profile;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.util.Tools;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseFragmentActivity {
	/**
	 * Message codes for the delayed navigation. They must stay distinct from
	 * InitializeExec.EXEC_SERVER_VERSION_SUCCESS, which the handler treats as the version-info reply.
	 */
	private static final int GOTO_MAIN = 520;
	private static final int GOTO_GUIDE = 521;
	private Context mContext = this;
	private static final String TAG=SplashActivity.class.getSimpleName();
	private MainApplication mApplication;
	private SharedPreferenceUtils mSharedPreferenceUtils=new SharedPreferenceUtils();
	public LocationClient mLocationClient;
	private SharedPreferenceUtils utils = new SharedPreferenceUtils();
	public MyLocationListenner myListener = new MyLocationListenner();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加activity
		MainApplication.getMainApplication().addActivity(this);
		// 统计错误日志
				MobclickAgent.onError(this);
		setContentView(R.layout.splash_activity);
		/**获取Application对象*/
		if(mApplication==null){
			mApplication=MainApplication.getMainApplication();
		}
		if (!Tools.isConnect(this)) {
			Toast.makeText(mContext, "网络连接失败!请检查网络状态.",Toast.LENGTH_LONG).show();
		}else {
			//获取设备信息，发送到服务器
			sendSetupLog();
			// Runs after sendSetupLog, so the address sent there is the city saved by an earlier
			// launch, not one found now.
			getLocation();
		}
		
		// Read once into isFirstSetup, so the navigation choice below still sees true on the first
		// run even though setIsFirstSetup has already stored false.
		boolean isFirstSetup=utils.getIsFirstSetup(this);
		if(isFirstSetup){
			createDeskShortCut();
			InitializeExec.getInstance().updateSubSorts(mHandler, this);
			utils.setIsFirstSetup(this, !isFirstSetup);
		}
		if(utils.getCityCode(this)){
			InitializeExec.getInstance().updateClothesSorts(mHandler, this);
			InitializeExec.getInstance().getCityCode(this, mHandler);
		}
		
		
		//获取是否打开推送
		mSharedPreferenceUtils.getIsPush(this);
		
		
		if (isFirstSetup) {
			
			mHandler.sendEmptyMessageDelayed(GOTO_GUIDE, 3000);
		} else {
			// Only the returning-user branch copies the stored profile's user id into the static
			// MainApplication.userId before the main screen opens.
			Profile profile = utils.getProfile(this);
			MainApplication.userId=profile.getUserId();
			
			mHandler.sendEmptyMessageDelayed(GOTO_MAIN, 3000);
		}
	
	}
	/**启动百度地位服务*/
	private void getLocation(){
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// GPS off, bd09ll coordinates and a request every 5000 ms; the client keeps repeating at
		// that span until setAddress or onDestroy stops it.
		option.setOpenGps(false);
		option.setCoorType("bd09ll");
		option.setServiceName("com.baidu.location.service_v2.9");
		// Address type "all" asks the SDK to fill in address fields, which the listener reads
		// through getCity.
		option.setAddrType("all");
		option.setScanSpan(5000);
		option.setPriority(2);
		option.disableCache(true);
		
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
	
	
	/**百度地位服务后的回调函数*/
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// A fix with no city is ignored, so the client keeps scanning.
			if (location != null) {
				if(location.getCity()!=null){
				StringBuffer sb = new StringBuffer(256);
				// Drops the last character of the city name: a three-character city is stored as
				// its first two characters.
				String address =((sb.append(location.getCity().substring(0, location.getCity().length()-1))).toString());
				setAddress(address);
				}
				
			}

		}
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}	
	/**储存地址信息*/
	private void setAddress(String address) {
		if (address != null) {
			SharedPreferenceUtils utils = new SharedPreferenceUtils();
			utils.setLocation(this, address);
			// Stopping here ends the 5000 ms repeats once a city has been saved.
			mLocationClient.stop();
			
		}
		
	}

	/**
	 * 发送设备信息到服务器
	 */
	private void sendSetupLog() {
		TelephonyManager mPhoneLog=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String IMEI=mPhoneLog.getDeviceId(); //手机串号
		String appType="1";
		String ver=mApplication.getVersionName(this); //应用的版本号
		String address=mSharedPreferenceUtils.getLocation(mContext);
		// The reply reaches mHandler as EXEC_SERVER_VERSION_SUCCESS, with an AppUpText under
		// "appuptext" in the message data.
		InitializeExec.getInstance().execServerVersion(mHandler,IMEI,appType,ver,address);
	
	}
	
	
	/**创建桌面快捷方式*/
	private void createDeskShortCut(){  
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	
		//是否可以有多个快捷方式的副本，参数如果是true就可以生成多个快捷方式，反之就只能生成一个 
		shortcutIntent.putExtra("duplicate", false);
		
		//设置快捷方式的标题 
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		
		//设置快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(),R.drawable.icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon); 
		
		//设置快捷方式对应的Activity
		Intent intent2 = new Intent(getApplicationContext(),SplashActivity.class);
		// Action MAIN with category LAUNCHER makes the shortcut start this splash screen the same
		// way the app's launcher icon does.
		intent2.setAction(Intent.ACTION_MAIN); 
		intent2.addCategory(Intent.CATEGORY_LAUNCHER); 
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2); 
		
		//发送广播 
		sendBroadcast(shortcutIntent); 
	}
	


	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);

	}
	
	@Override
	protected void onDestroy() {
		// Stops the repeating location requests when no city came before the splash ends.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPageEnd(TAG);
		// 友盟;事件统计
		MobclickAgent.onPause(this);
	}
	
	
	/**
	 * 消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new DataBaseAdapter(SplashActivity.this);
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case InitializeExec.EXEC_SERVER_VERSION_SUCCESS:
				AppUpText text = bundle.getParcelable("appuptext");
				utils.setPreferenceVersion(SplashActivity.this, text);
				break;
			case GOTO_GUIDE:
				Intent intent = new Intent(SplashActivity.this,
						GuideActivity.class);
				startActivity(intent);
				break;
			case GOTO_MAIN:
				Intent i = new Intent(SplashActivity.this, MainActivity.class);
				// pressed_id tells MainActivity which left-panel entry to open: INDEX here, while
				// WardrobeAddClothing passes ALMIRAH.
				i.putExtra("pressed_id", LeftPanelView.INDEX);
				startActivity(i);
				break;
			default:
				break;
			}
		};
	};

}
