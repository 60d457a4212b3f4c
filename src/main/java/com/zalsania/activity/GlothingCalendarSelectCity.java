/*
 * Lists cities in a grid from getCity, narrows the list as the user types in mSousuo, and on a tap
 * stores the chosen city through SharedPreferenceUtils.setLocation, deletes the weather report
 * kept under today's date and opens MainActivity. onCreate inflates the layout, then initView
 * looks up the widgets and initData fills and wires them, so initData depends on initView having
 * run first. Page timing for analytics starts in onResume and ends in onPause under TAG.
 */
package com.zalsania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.adapter.GlothingCalendarSelectCityGridAdapter;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.City;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.zalsania.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * @see 	选择城市更换天气信息
 */
public class GlothingCalendarSelectCity extends BaseFragmentActivity {
	private static final String TAG = GlothingCalendarSelectCity.class.getSimpleName();
	private ImageView mBack;
	//城市列表
	private ArrayList<City> mCityList;
	private GridView mGridView;
	private DataBaseAdapter db;
	private EditText mSousuo;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registering here lets MainApplication.clearActivity finish this screen later.
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.glothing_calendar_select_city);
		initView();
		initData();
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.glothing_calendar_select_city_gridview);
		mSousuo = (EditText) findViewById(R.id.glothing_calendar_select_city_et);
		mBack = (ImageView) findViewById(R.id.glothing_calendar_select_city_back);
		
	}
	private void initData() {
		db = new DataBaseAdapter(GlothingCalendarSelectCity.this);
		mCityList = db.getCity();
		GlothingCalendarSelectCityGridAdapter adapter = new GlothingCalendarSelectCityGridAdapter(GlothingCalendarSelectCity.this, mCityList);
		mGridView.setAdapter(adapter);
		
		mSousuo.addTextChangedListener(new TextWatcher() {
			
			// Every change rebuilds the adapter from a fresh query. Input that trims to nothing,
			// such as two spaces, falls back to the unfiltered getCity(); anything else is trimmed
			// and passed to getCity(String), so " ab " queries "ab".
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if("".equals(mSousuo.getText().toString().trim())){
					mCityList = db.getCity();
					GlothingCalendarSelectCityGridAdapter adapter = new GlothingCalendarSelectCityGridAdapter(GlothingCalendarSelectCity.this, mCityList);
					mGridView.setAdapter(adapter);
				}else{
					mCityList = db.getCity(mSousuo.getText().toString().trim());
					GlothingCalendarSelectCityGridAdapter adapter = new GlothingCalendarSelectCityGridAdapter(GlothingCalendarSelectCity.this, mCityList);
					mGridView.setAdapter(adapter);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell's tag must be a TextView whose own tag is the city name String; any
				// other tag type makes these casts throw ClassCastException.
				TextView tv = (TextView) view.getTag();
				String cityName = (String) tv.getTag();
				SharedPreferenceUtils utils = new SharedPreferenceUtils();
				utils.setLocation(GlothingCalendarSelectCity.this, cityName);
				// The pattern "yyyyMMdd" pads month and day, so month 3 and day 5 give the year
				// followed by "0305". The key passed to delWeatherReport is built in this form.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
				// new Date() with SimpleDateFormat uses the device's default time zone and locale,
				// so the key follows the local calendar day.
				String currentDate = sDateFormat.format(new Date()); 
				db.delWeatherReport(currentDate);
				Intent intent = new Intent(GlothingCalendarSelectCity.this,MainActivity.class);
				// pressed_id carries LeftPanelView.INDEX to MainActivity; this screen is not
				// finished, so it stays on the back stack.
				intent.putExtra("pressed_id", LeftPanelView.INDEX);
				startActivity(intent);
			}
			});
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause share TAG, the simple class name, so each
		// visit is timed as one page.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(GlothingCalendarSelectCity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(GlothingCalendarSelectCity.this);
	}


}
