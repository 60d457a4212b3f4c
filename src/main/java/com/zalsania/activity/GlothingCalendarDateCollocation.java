/*
 * Shows, in a grid, every collocation entry (ClothesText row) that the local database holds for
 * one calendar date. The date arrives as year, month and day string extras. It becomes a compact
 * lookup key for DataBaseAdapter and is also shown as dotted text. Delete removes each entry for
 * that date after confirmation, then reopens this screen with the same extras so the grid is read
 * again. Insert hands the date to GlothingCalendarSelectCollocation, and back opens MainActivity
 * on the calendar page; both finish this screen.
 */
package com.zalsania.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsania.adapter.GlothingCalendarDateCollocationAdapter;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.ClothesText;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.zalsania.main.base.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 日历上具体某一天的搭配的界面
 * 该界面显示某一天的搭配
 */
public class GlothingCalendarDateCollocation extends BaseFragmentActivity{
	
	private static final String TAG = GlothingCalendarDateCollocation.class.getSimpleName();
	
	private GridView mGV;
	private ImageButton mDelete;
	private ImageButton mInsert;
	private ImageView mBack;
	private TextView mDate;
	
	/**
	 * Kept as the original extra strings so they can be passed on unchanged to the screens this
	 * one starts.
	 */
	private String currentYear; //点击界面的年份
	private String currentMonth; //点击界面的月份
	private String currentDay; //点击界面的天数
	private String mCurrentDate;
	
	/**
	 * Entries for the date, read once in initData. The delete button and its dialog use this list,
	 * and an empty list only produces a toast.
	 */
	ArrayList<ClothesText> clothesTextlist;
	private DataBaseAdapter db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		
		setContentView(R.layout.glothing_calendar_date_collocation);
		
		// initView must run first, because initData sets text and listeners on the views it finds.
		this.initView();
		this.initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		mGV = (GridView) findViewById(R.id.glothing_calendar_date_collocation_gridview);
		mDelete = (ImageButton) findViewById(R.id.glothing_calendar_date_collocation_shanchu);
		mInsert = (ImageButton) findViewById(R.id.glothing_calendar_date_collocation_insert);
		mDate = (TextView) findViewById(R.id.glothing_calendar_date_collocation_date);
		mBack = (ImageView) findViewById(R.id.glothing_calendar_date_collocation_back);
	}
	
	/**
	 * 初始化数据及事件
	 */
	private void initData(){
		db = new DataBaseAdapter(this);

		//获取日历跳转过来的时间
		Intent intent = this.getIntent();
		// getExtras returns null when the intent carries no extras, so this screen needs all three
		// date extras. Integer.valueOf in the key below also requires month and day to be numeric
		// strings.
		currentYear = intent.getExtras().getString("date_year");
		currentMonth = intent.getExtras().getString("date_month");
		currentDay  = intent.getExtras().getString("date_day");
		// The lookup key is year, then month and day of two digits each. It must match the format
		// the entries were saved under, or the query finds nothing.
		mCurrentDate = String.format("%s%02d%02d", currentYear, Integer.valueOf(currentMonth), Integer.valueOf(currentDay));
		// The title uses the strings as received, so month "3" and day "7" show as 3 and 7, while
		// the key holds 03 and 07.
		mDate.setText(currentYear + "." + currentMonth + "." + currentDay);
		//根据时间查询该天所有搭配
		clothesTextlist = db.findClothesTextByDate(mCurrentDate);
		// With no entries, a toast invites the user to add one and the grid gets no adapter.
		if (clothesTextlist.size() == 0) {
			Toast.makeText(GlothingCalendarDateCollocation.this, currentYear+"." + currentMonth + "."+ currentDay + "您还没有搭配," +"点击右上角添加吧!", Toast.LENGTH_SHORT).show();
		} else {
			GlothingCalendarDateCollocationAdapter adapter = new GlothingCalendarDateCollocationAdapter(GlothingCalendarDateCollocation.this, clothesTextlist, currentYear, currentMonth, currentDay);
			mGV.setAdapter(adapter);
		}

		//删除按钮的点击事件
		mDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(clothesTextlist.size()!=0){
				 	AlertDialog.Builder builder = new AlertDialog.Builder(GlothingCalendarDateCollocation.this); 
		         	builder.setTitle("确认删除" + mDate.getText().toString() + "中的所有搭配么？");
		         	//确定按钮
		         	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 		
		             	@Override 
		             	public void onClick(DialogInterface dialog, int whichButton) { 
		                	// Each entry is deleted by its own id in turn. The list itself is not
		                	// changed, because this screen is replaced right after.
		                	for(int i=0;i<clothesTextlist.size();i++){
		                		db.delete_ClothesText(clothesTextlist.get(i).getClothestextId());
		                	}
		                	// This screen is started again with the same date extras, so the list
		                	// is reread from the database after deleting, and this one closes.
		                	Intent intent1 = new Intent(GlothingCalendarDateCollocation.this,GlothingCalendarDateCollocation.class);
							intent1.putExtra("date_year", currentYear);
							intent1.putExtra("date_month", currentMonth);
							intent1.putExtra("date_day", currentDay);
							GlothingCalendarDateCollocation.this.startActivity(intent1);
							finish();
		             	} 
		         	}); 
		         	//取消按钮
		         	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 		
		             	@Override 
		             	public void onClick(DialogInterface dialog, int whichButton) { 
		                 	// Cancelling closes the dialog and deletes nothing.
		                 	dialog.cancel(); 
		             	} 
		         	}); 
		         	builder.create().show(); 
		         	
				} else {
					Toast.makeText(GlothingCalendarDateCollocation.this, "当前日期下没有搭配!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//插入按钮的点击事件
		mInsert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The select screen receives the same three date extras. This screen finishes, so
				// the grid is rebuilt only when the screen is opened again.
				Intent intent = new Intent(GlothingCalendarDateCollocation.this,GlothingCalendarSelectCollocation.class);
				intent.putExtra("date_year", currentYear);
				intent.putExtra("date_month", currentMonth);
				intent.putExtra("date_day", currentDay);
				GlothingCalendarDateCollocation.this.startActivity(intent);
				finish();
			}
		});
		
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back opens MainActivity explicitly with pressed_id GLOTHING_CALENDAR instead of returning to the
				// previous screen.
				Intent intent = new Intent(GlothingCalendarDateCollocation.this, MainActivity.class);
				intent.putExtra("pressed_id", LeftPanelView.GLOTHING_CALENDAR);
				GlothingCalendarDateCollocation.this.startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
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
