/*
 * Builds the clothing calendar screen. The constructor inflates the layout, wires the month
 * buttons, opens the database adapter and shows the current month. showMonth rebuilds two parallel
 * lists, one entry per grid cell, querying the database for each cell, and CalendarAdapter draws
 * from those lists. A tap reads the tapped cell's date and passes it to
 * GlothingCalendarDateCollocation. If a weather report is stored under today's yyyyMMdd key, it
 * fills the three weather rows.
 */
package com.zalsania.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.activity.GlothingCalendarDateCollocation;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Weather;
import com.zalsania.main.base.BaseView;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.WeatherUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 穿衣日历: a month's days in weeks from Sunday, padded with the days of the previous and next
 * month; days holding a collocation are marked, and a tapped day opens its collocations. Above it
 * the weather stored today shows today, tomorrow and the day after.
 */
public class GlothingCalendarView extends BaseView {

	private static final String TAG = GlothingCalendarView.class.getSimpleName();

	/** Icon, weather, low and high temperature of today, tomorrow and the day after. */
	private static final int[][] WEATHER_IDS = {
			{ R.id.glothing_calendar_activity_tqtb, R.id.glothing_calendar_activity_jttq,
					R.id.glothing_calendar_activity_jtdw, R.id.glothing_calendar_activity_jtgw },
			{ R.id.glothing_calendar_activity_mttb, R.id.glothing_calendar_activity_mttq,
					R.id.glothing_calendar_activity_mtdw, R.id.glothing_calendar_activity_mtgw },
			{ R.id.glothing_calendar_activity_httb, R.id.glothing_calendar_activity_httq,
					R.id.glothing_calendar_activity_htdw, R.id.glothing_calendar_activity_htgw } };

	private GridView mGridView;
	private TextView mMonth;
	private DataBaseAdapter db;
	/** The first day of the month shown. */
	private Calendar mShown;
	/**
	 * mDays and mMarked always have the same length and order. showMonth clears and refills both
	 * together, and the adapter and click listener read them by the same position.
	 */
	private ArrayList<Calendar> mDays = new ArrayList<Calendar>();
	private ArrayList<Boolean> mMarked = new ArrayList<Boolean>();
	private CalendarAdapter adapter;

	public GlothingCalendarView(Activity context) {
		super(context);
		onCreate();
	}

	/**
	 * initView must run before initData: showMonth(0) writes to mMonth, and the adapter is set on
	 * mGridView, both found in initView.
	 */
	private void onCreate() {
		MobclickAgent.onPageStart(TAG);
		setContentView(R.layout.glothing_calendar_activity);
		initView();
		initData();
		MobclickAgent.onPageEnd(TAG);
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.gridview);
		mMonth = (TextView) findViewById(R.id.tv_month);
		findViewById(R.id.btn_prev_month).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonth(-1);
			}
		});
		findViewById(R.id.btn_next_month).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonth(1);
			}
		});
	}

	private void initData() {
		db = new DataBaseAdapter(mContext);
		mShown = Calendar.getInstance();
		// showMonth takes mShown's weekday as the weekday of day 1, so the day must be 1. A start
		// day of 1 also keeps month steps from clamping a day such as 31 into a shorter month.
		mShown.set(Calendar.DAY_OF_MONTH, 1);
		adapter = new CalendarAdapter();
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The date goes on as year, month from 1 and day, without zero padding; the day
				// screen pads month and day into its key.
				Calendar day = mDays.get(position);
				Intent intent = new Intent(mContext, GlothingCalendarDateCollocation.class);
				intent.putExtra("date_year", day.get(Calendar.YEAR) + "");
				intent.putExtra("date_month", (day.get(Calendar.MONTH) + 1) + "");
				intent.putExtra("date_day", day.get(Calendar.DAY_OF_MONTH) + "");
				startActivity(intent);
			}
		});
		// This fills the first month without moving it. It must come after the adapter is created,
		// because it calls adapter.notifyDataSetChanged.
		showMonth(0);

		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String json = db.getWeatherReport(today);
		// With no report stored for today, the weather views keep their layout defaults.
		if (json != null) {
			initWeather(json);
		}
	}

	/**
	 * Moves the shown month by the given number of months and fills the grid with its weeks.
	 */
	private void showMonth(int move) {
		// Callers pass -1, 0 or 1, and Calendar.add carries the year over, so one step back from
		// January shows December of the year before.
		mShown.add(Calendar.MONTH, move);
		mMonth.setText(mShown.get(Calendar.YEAR) + "年" + (mShown.get(Calendar.MONTH) + 1) + "月");
		Calendar day = (Calendar) mShown.clone();
		// Steps back to the Sunday that opens the first row. DAY_OF_WEEK runs from SUNDAY (1) to
		// SATURDAY (7), so a month starting on Wednesday (4) moves back 3 days.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
		// Cells are the leading days from the previous month plus the month's own days, rounded up
		// to whole weeks. A Wednesday start with 31 days gives 3 + 31 = 34, rounded to 35 cells in
		// five rows. A Sunday start with 28 days gives exactly 28.
		int count = mShown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + mShown.getActualMaximum(Calendar.DAY_OF_MONTH);
		count = (count + 6) / 7 * 7;
		mDays.clear();
		mMarked.clear();
		for (int i = 0; i < count; i++) {
			// The key uses zero-padded month and day, the same yyyyMMdd form as the weather
			// lookup. Padding days of the neighbouring months are queried too and can be marked.
			String date = String.format("%d%02d%02d", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
			mDays.add((Calendar) day.clone());
			// Runs one query per cell on the click's thread, so each month change costs 28 to 42
			// database lookups.
			mMarked.add(db.findClothesTextByDate(date).size() > 0);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		adapter.notifyDataSetChanged();
	}

	private void initWeather(String json) {
		Weather weather = MiscUtils.getWeather(json);
		String[] wea = weather.getDay_wea();
		if (wea == null) {
			return;
		}
		WeatherUtils w = new WeatherUtils();
		// Stops at the shorter of the three view rows and the day_wea array. The icon and
		// temperature arrays are read at the same index i.
		for (int i = 0; i < WEATHER_IDS.length && i < wea.length; i++) {
			String src = weather.getDay_icon()[i];
			// The length test makes sure three characters follow the last slash before substring
			// takes them. With no slash, lastIndexOf gives -1 and the key is the first three
			// characters.
			if (src != null && src.length() > src.lastIndexOf("/") + 3) {
				// The icon's file name starts with its key, as "d00" in ".../d00.gif".
				Integer res = w.weatherImage.get(src.substring(src.lastIndexOf("/") + 1, src.lastIndexOf("/") + 4));
				// A key with no image in the map leaves the icon view unchanged.
				if (res != null) {
					((ImageView) findViewById(WEATHER_IDS[i][0])).setImageResource(res);
				}
			}
			((TextView) findViewById(WEATHER_IDS[i][1])).setText(wea[i]);
			((TextView) findViewById(WEATHER_IDS[i][2])).setText(weather.getNight_tem()[i]);
			((TextView) findViewById(WEATHER_IDS[i][3])).setText(weather.getDay_tem()[i]);
		}
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * A cell per day of mDays: days of the other months in grey, days holding a collocation in red.
	 */
	private class CalendarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDays.size();
		}

		@Override
		public Object getItem(int position) {
			return mDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.glothing_calendar_item, null);
				// The cell's TextView is kept in the tag, so findViewById runs once per inflated
				// cell rather than on every reuse.
				convertView.setTag(convertView.findViewById(R.id.tvtext));
			}
			TextView tv = (TextView) convertView.getTag();
			Calendar day = mDays.get(position);
			tv.setText(day.get(Calendar.DAY_OF_MONTH) + "");
			// Marked days show red even when they belong to the previous or next month. Only
			// unmarked days go on to the grey test.
			if (mMarked.get(position)) {
				tv.setTextColor(getResources().getColor(R.color.red));
			} else if (day.get(Calendar.MONTH) != mShown.get(Calendar.MONTH)) {
				tv.setTextColor(getResources().getColor(R.color.huise));
			} else {
				tv.setTextColor(Color.BLACK);
			}
			return convertView;
		}
	}
}
