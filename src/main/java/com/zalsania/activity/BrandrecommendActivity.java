/*
 * Shows a brand's web page in a WebView with JavaScript and zoom enabled, hiding a loading overlay
 * once the page finishes. The brand arrives as a Brand under "brand_collect". The save button
 * stores the brand in the local database, tagged with the weekday name and the year-month of
 * saving, unless its URL is already stored. onCreate must read brand before calling initView,
 * because initView loads its URL and the save listener reads it.
 */
package com.zalsania.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Brand;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public class BrandrecommendActivity extends BaseFragmentActivity {
	private static final String TAG = BrandrecommendActivity.class
			.getSimpleName();
	/** 用于显示品牌网页的视图 **/
	private WebView webView = null;
	private ImageView mBack;
	private RelativeLayout mLoadingRelativeLayout;
	private ImageButton mRecommend;

	private Brand brand;

	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		MainApplication.getMainApplication().addActivity(this);// 加入集合
		MobclickAgent.onError(this);
		this.setContentView(R.layout.brand_recommend_activity);
		// Read before initView, which dereferences brand both immediately and inside the save
		// listener.
		brand = (Brand) getIntent().getParcelableExtra("brand_collect");
		initView();

	}

	public void initView() {
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.brand_recommend_activity_load);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.loadUrl(brand.getUrl());
		// 页面加载完成后隐藏Loading
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mLoadingRelativeLayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// 设置返回
		mBack = (ImageView) findViewById(R.id.brand_recommend_activity_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 设置收藏
		mRecommend = (ImageButton) findViewById(R.id.brand_recommend_activity_ok);
		mRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataBaseAdapter db = new DataBaseAdapter(
						BrandrecommendActivity.this);
				// Duplicates are detected by URL alone: a true result means a brand with this URL
				// is already stored, and nothing is written.
				if(db.selBrand(brand.getUrl())){
					Toast.makeText(BrandrecommendActivity.this, "您已收藏过该品牌!", Toast.LENGTH_SHORT).show();
				}else{
				String week = "";
				Calendar c = Calendar.getInstance();
				// Only the weekday and year-month are recorded; no time of day is kept.
				int w = c.get(Calendar.DAY_OF_WEEK);
				// DAY_OF_WEEK runs from Calendar.SUNDAY to Calendar.SATURDAY, so each case maps straight
				// to a weekday name.
				switch (w) {
				case Calendar.SUNDAY:
					week = "星期天";
					break;
				case Calendar.MONDAY:
					week = "星期一";
					break;
				case Calendar.TUESDAY:
					week = "星期二";
					break;
				case Calendar.WEDNESDAY:
					week = "星期三";
					break;
				case Calendar.THURSDAY:
					week = "星期四";
					break;
				case Calendar.FRIDAY:
					week = "星期五";
					break;
				case Calendar.SATURDAY:
					week = "星期六";
					break;
				default:
					break;
				}
				brand.setWeek(week);
				String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
				// Calendar.MONTH counts from 0, hence the +1. The value is not zero-padded, so a
				// MONTH of 2 gives "-3" in the stored string.
				String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
				brand.setDate(mYear + "-" + mMonth);
				// The Brand received from the Intent is changed in place and then stored, so its
				// week and date fields hold this save's values.
				db.addBrand(brand);
				Toast.makeText(BrandrecommendActivity.this, "添加收藏成功!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Page start and resume here pair with page end and pause in onPause for analytics tracking.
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
