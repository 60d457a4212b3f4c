/*
 * Builds the home page: a weather panel, a horizontal strip of seven weekday tabs starting at
 * today, a suggested outfit image for the chosen day and a brand recommendation image. Weather and
 * outfit data come from the local DataBaseAdapter first. When today's weather report is missing,
 * InitializeExec is asked for a city code and then the weather, and the replies arrive through
 * mHandler. mHandler also receives the brand list. Each day tab carries its offset from today,
 * which selects the entry in the weather arrays and the date whose outfit is shown. At creation a
 * stored update notice may be turned into an update dialog.
 */
package com.zalsania.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.activity.BrandrecommendActivity;
import com.zalsania.activity.MainApplication;
import com.zalsania.cache.ImageDownloader;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AppUpText;
import com.zalsania.entity.Brand;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesText;
import com.zalsania.entity.Weather;
import com.zalsania.entity.WeatherReport;
import com.zalsania.main.base.BaseView;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.util.WeatherUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomePageView extends BaseView {

	private final static String TAG= HomePageView.class.getSimpleName();
	private HorizontalScrollView mHSV;
	private ImageView mIV, mIndexPage, mTianQi;
	private RelativeLayout mTiShi;
	private TextView mCity, mWeek, mDate, mWD, mWEA, mTJYC;
	/**
	 * json holds the raw weather JSON for today's report, from the database or from mHandler, and
	 * the day tabs re-read it on every click; currentDate is today as "yyyyMMdd" and keys both the
	 * stored report and the outfit lookup.
	 */
	private String json, currentDate;
	private Brand brand;
	private SharedPreferenceUtils utils;
	private ImageDownloader loader;
	/**
	 * Today's index into textlist, 0 for Monday through 6 for Sunday, set by initWeek.
	 */
	private int mCurrentWeek;
	private DataBaseAdapter db;
	private String[] textlist= { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	/**
	 * Indexed by day offset from today, so slot 0 is today's tab and slot 6 is six days ahead;
	 * every slot is filled by initdata before the click listeners are attached.
	 */
	private TextView[] mTVArray= new TextView[textlist.length];

	public HomePageView(Activity context) {
		super(context);

		onCreate();
	}

	public HomePageView(Activity context, AttributeSet attrs) {
		super(context, attrs);

		onCreate();
	}

	/**
	 * setContentView must come before initView, whose findViewById calls need the inflated layout,
	 * and loader must exist before initdata, because mHandler and initWeather download images with
	 * it.
	 */
	public void onCreate() {
		MobclickAgent.onPageStart(TAG);
		setContentView(R.layout.home_page_activity);
		loader= new ImageDownloader(mContext);
		initView();
		initdata();
		showUpdateDialog();
		MobclickAgent.onPageEnd(TAG);
	}


	private void initView() {
		mHSV= (HorizontalScrollView) findViewById(R.id.homePagesl);
		mIV= (ImageView) findViewById(R.id.homepagetuijian);
		mIndexPage= (ImageView) findViewById(R.id.home_page_activity_iv);
		mTianQi= (ImageView) findViewById(R.id.home_page_activity_tianqi);
		mTiShi= (RelativeLayout) findViewById(R.id.home_page_activity_tishi);
		mCity= (TextView) findViewById(R.id.home_page_activity_city);
		mWeek= (TextView) findViewById(R.id.home_page_activity_week);
		mDate= (TextView) findViewById(R.id.home_page_activity_date);
		mWD= (TextView) findViewById(R.id.home_page_activity_daywd);
		mWEA= (TextView) findViewById(R.id.home_page_activity_wea);
		mTJYC= (TextView) findViewById(R.id.home_page_activity_tjyc);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.home_page_activity_top);
		rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * initWeek runs first because the tab strip and initWeather both depend on mCurrentWeek.
	 */
	private void initdata() {
		db= new DataBaseAdapter(mContext);
		initWeek();
		SimpleDateFormat sDateFormat= new SimpleDateFormat("yyyyMMdd");
		currentDate= sDateFormat.format(new Date());
		utils= new SharedPreferenceUtils();
		// A report stored for today means the network is not used; otherwise mHandler chains the
		// city code request into a weather request and then stores the result under currentDate.
		json= db.getWeatherReport(currentDate);
		if(json != null){
			initWeather(json, 0);
		}else{
			String cityName =  utils.getLocation(mContext);
			InitializeExec.getInstance().getCityCodeNumber(mHandler, cityName + "");
		}
		
		initHomePageIV(currentDate);
		InitializeExec.getInstance().getBrandRecommend(mHandler);

		LinearLayout itemLayout= new LinearLayout(getContext());
		LinearLayout.LayoutParams itemParam= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		itemLayout.setLayoutParams(itemParam);
		// w walks textlist from today's index, wrapping at 7, so the strip lists the days in order
		// starting from today.
		int w= 0;
		// Only the iteration where j equals mCurrentWeek does anything: it adds today's tab,
		// highlighted with red text on white, with tag 0.
		for( int j= 0; j < textlist.length; j++ ){
			if( j == mCurrentWeek ){
				w= j;
				View view= LayoutInflater.from(mContext).inflate(R.layout.home_page_scroll_item, null);
				TextView mtextView= (TextView) view.findViewById(R.id.home_page_scroll_item_text);
				mtextView.setText(textlist[j]);
				mtextView.setTag(0);
				mtextView.setBackgroundResource(R.color.white);
				mtextView.setTextColor(Color.RED);
				mTVArray[0]= mtextView;
				itemLayout.addView(view);
			}
		}
		// the remaining days follow the current one, wrapping around the week
		for( int i= 0; i < textlist.length; i++ ){
			// At i 0, w is still today and is skipped because that tab already exists. For
			// example, with today Thursday (3), i 1 to 6 add Fri, Sat, Sun, Mon, Tue and Wed with
			// tags 1 to 6, drawn with white text on red.
			if( w != mCurrentWeek ){
				View view= LayoutInflater.from(mContext).inflate(R.layout.home_page_scroll_item, null);
				TextView mtextView= (TextView) view.findViewById(R.id.home_page_scroll_item_text);
				mtextView.setText(textlist[w]);
				mtextView.setTextColor(Color.WHITE);
				mtextView.setBackgroundResource(R.color.red);
				mtextView.setTag(i);
				mTVArray[i]= mtextView;
				itemLayout.addView(view);
			}
			w++ ;
			if( w == 7 ) w= 0;

		}
		mHSV.addView(itemLayout);
		// Each click highlights the clicked tab, resets the other six, and then redraws the
		// weather and the outfit for that day.
		for( int j= 0; j < mTVArray.length; j++ ){
			mTVArray[j].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for( int j= 0; j < mTVArray.length; j++ ){
						if( mTVArray[j] == v ){
							mTVArray[j].setTextColor(Color.RED);
							mTVArray[j].setBackgroundResource(R.color.white);
						}else{
							mTVArray[j].setTextColor(Color.WHITE);
							mTVArray[j].setBackgroundResource(R.color.red);
						}
					}
					// The tag is a day offset from today. It indexes the per-day weather arrays
					// and is added to today's date.
					int i= (Integer) v.getTag();
					initWeather(json, i);
					Calendar c= Calendar.getInstance();
					c.add(Calendar.DATE, i);
					int year= c.get(Calendar.YEAR);
					int month= c.get(Calendar.MONTH);
					int day= c.get(Calendar.DATE);
					// Builds the key the same way as the "yyyyMMdd" pattern: year, then month from
					// 1 and day, each of two digits.
					String date= String.format("%d%02d%02d", year, month + 1, day);
					// For example, Calendar.MONTH 2 becomes "03", which matches the keys written
					// with currentDate.
					initHomePageIV(date);
				}

			});
		}
		// brand stays null until mHandler receives the recommendation or a saved one, so early
		// taps only show a wait message.
		mIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if( brand == null ){
					Toast.makeText(mContext, "正在获取品牌推荐,请稍候...", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent= new Intent(mContext, BrandrecommendActivity.class);
					intent.putExtra("brand_collect", brand);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * A date with no ClothesText is looked up with id 0. If either record is missing, the prompt
	 * is shown and tapping it opens MainActivity with the ALMIRAH panel id. Otherwise the outfit
	 * image is read from the SD cache by its URL, and the old image stays if the cache returns
	 * null.
	 */
	private  void initHomePageIV(String date){
		ClothesText clothesText= db.findClothesTextTextByDate(date);
		int clothesId= 0;
		if( clothesText != null ){
			clothesId= clothesText.getClothesId();
		}
		Clothes clothes= db.findClothesById(clothesId);
		if( clothesText == null || clothes == null ){
			mTJYC.setVisibility(View.VISIBLE);
			mIndexPage.setVisibility(View.GONE);
			mTiShi.setVisibility(View.VISIBLE);
			mTJYC.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent= new Intent(mContext, MainActivity.class);
					intent.putExtra("pressed_id", LeftPanelView.ALMIRAH);
					startActivity(intent);
				}
			});
		}else{
			mTJYC.setVisibility(View.GONE);
			mIndexPage.setVisibility(View.VISIBLE);
			mTiShi.setVisibility(View.GONE);
			Bitmap bitmap= ImageSDCacher.getImageSDCacher().save_bit(clothes.getImgUrl());
			if( bitmap != null ){
				mIndexPage.setImageBitmap(bitmap);
			}
		}
		
	}

	/**
	 * Runs on the thread that created the view, so the widgets can be updated here directly.
	 */
	private Handler mHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle= msg.getData();
			switch (msg.what) {
			case InitializeExec.GET_CITYCODENUMBER_SUCCESS:
				// city code received, request the weather for it
				String code= bundle.getString("get_citycodenumber");
				InitializeExec.getInstance().getWeather(mHandler, code);
				break;
			case InitializeExec.GET_WEATHER_SUCCESS:
				// weather received
				json= bundle.getString("weather");
				if(json != null){
					initWeather(json, 0);
				}
				// The report is stored only when JSON arrived, keyed by currentDate and the city
				// id parsed from it, so later launches on the same day skip the network.
				WeatherReport weatherReport= new WeatherReport();
				if( json != null ){
					Weather weather= MiscUtils.getWeather(json);
					weatherReport.setCityCode(weather.getCityid());
					weatherReport.setData(json);
					weatherReport.setAddText(currentDate);
					db.addWeatherReport(weatherReport);
				}
				break;
			// A null list falls back to the brand saved in preferences; otherwise the first brand
			// is used and saved for the next time.
			case InitializeExec.GET_BRAND_RECOMMEND_SUCCESS:
				// brand recommendation received
				ArrayList<Brand> list= bundle.getParcelableArrayList("sub_clothes");
				SharedPreferenceUtils utils = new SharedPreferenceUtils();
				if(list == null){
					brand= utils.getBrand(mContext);
				}else{
					brand= list.get(0);
					utils.setBrand(mContext, brand);
				}
				
				if(brand != null){
					loader.download(brand.getLconUrl(), mIV, 2);
				}
				if(list != null){
					System.out.println("-------------" + list.get(0).getUrl());
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Calendar.DAY_OF_WEEK counts from Sunday as 1, so Monday (2) maps to 0 and Sunday (1) maps to
	 * 6; any other value leaves mCurrentWeek unchanged.
	 */
	private void initWeek(){
		Calendar cal = Calendar.getInstance(); 
		int week = cal.get(Calendar.DAY_OF_WEEK); 
		switch (week) {
		case 1:
			//周日
			mCurrentWeek = 6;
			break;
		case 2:
			//周一
			mCurrentWeek = 0;
			break;
		case 3:
			//周二
			mCurrentWeek = 1;
			break;
		case 4:
			//周3
			mCurrentWeek = 2;
			break;
		case 5:
			//周4
			mCurrentWeek = 3;
			break;
		case 6:
			//周5
			mCurrentWeek = 4;
			break;
		case 7:
			//周6
			mCurrentWeek = 5;
			break;
		default:
			break;
		}
	}
	
	/**
	 * i is the day offset from today and indexes every per-day array of the parsed Weather.
	 * Nothing is changed when json is null or there are no night temperatures.
	 */
	private void initWeather(String json, int i){
		if(json != null){
			Weather weather = MiscUtils.getWeather(json);
			if(weather.getNight_tem() != null && weather.getNight_tem().length > 0){
				mCity.setText(weather.getCity() + "市");
				// The offset is added to today's index and wrapped. For example, Saturday (5) plus
				// offset 3 gives 8, minus 7 gives 1, which is 周二.
				int week = mCurrentWeek + i;
				if(week > 6){
					week = week -7;
				}
				mWeek.setText(textlist[week]);
				mWD.setText(weather.getNight_tem()[i] + "" + "/" + weather.getDay_tem()[i] + "" + "");
				mDate.setText(weather.getData()[i]);
				String mWea = null;
				// The weather text is cut to its first four characters so it fits the label.
				if(weather.getDay_wea()[i].length() > 4){
					mWea = weather.getDay_wea()[i].substring(0, 4);
				}else{
					mWea = weather.getDay_wea()[i];
				}
				mWEA.setText(mWea);
				loader.download(weather.getDay_icon()[i], mTianQi, 1);
				String src = weather.getDay_icon()[i];
				// The key is the three characters after the last slash of the icon URL; for
				// example ".../abc.png" gives "abc", which is looked up in
				// WeatherUtils.weatherImage for a local drawable.
				String file = src.substring(src.lastIndexOf("/") + 1, src.lastIndexOf("/") + 4);
				WeatherUtils w= new WeatherUtils();
				mTianQi.setImageResource(w.weatherImage.get(file));
			}
		}
	}
	
	@Override
	public void onDestroy() {
	}

	/**
	 * The update notice comes from preferences, and a null version means there is nothing to
	 * offer.
	 */
	private void showUpdateDialog() {
		utils= new SharedPreferenceUtils();
		final AppUpText appUpText= utils.getPreferenceVersion(mContext);

		if( appUpText.getVer() != null ){
			boolean checkUpdate= checkVersion(MainApplication.getMainApplication().getVersionName(mContext), appUpText.getVer(), null);

			if( checkUpdate ){
				AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
				builder.setTitle("检测到新版本");
				builder.setMessage("更新内容:" + appUpText.getDescription());
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							Intent intent= new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(appUpText.getUpTextUrl()));
							startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(mContext, "更新出错!请从官网下载最新版", Toast.LENGTH_SHORT).show();
						}
					}
				});

				builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// An optional update (mandatory 0) is declined by saving the notice with a
						// null version, so the dialog stays hidden until a new version is stored.
						// Otherwise the app's clearActivity is called.
						if(appUpText.getMandatory() == 0){
							appUpText.setVer(null);
							utils.setPreferenceVersion(mContext, appUpText);
						}else{
							MainApplication.getMainApplication().clearActivity();
						}
						dialog.cancel();
					}
				});
				AlertDialog strandardSettingDialog= builder.create();
				strandardSettingDialog.show();
			}
		}
	}

	/**
	 * False for a missing, empty or identical version; otherwise isUpgrade decides part by part.
	 */
	public boolean checkVersion(String localVersion, String serverVersion, String downloadPath) {
		 if( localVersion == null || serverVersion == null || localVersion.equals("") || serverVersion.equals("")
				|| localVersion.equals(serverVersion) ) return false;

		return isUpgrade(localVersion, serverVersion);

	}
	
	/**
	 * Compares dot-separated numeric parts from left to right, and the first part that differs
	 * decides. For example, local "1.2.9" against server "1.3.0" gives true at the second part. If
	 * all server parts match, the result is false. Every part must parse as an int; a part that
	 * local lacks counts as 0, so "1.0.1" is newer than "1.0".
	 */
	private boolean isUpgrade(String local, String netWorkVersion){
		String[] localArray = local.split("[.]");
		String[] sererArray = netWorkVersion.split("[.]");
		boolean isold = false;
		for(int i=0;i<sererArray.length;i++){
			int vLocal =i < localArray.length ? Integer.valueOf(localArray[i]) : 0;
			int vSever =Integer.valueOf(sererArray[i]);
		    if(vSever > vLocal){
		    	isold = true;
		    	break;
		    }else if(vSever < vLocal){
		    	isold = false;
		    	break;
		    }
		}
		return isold;
	}
}
