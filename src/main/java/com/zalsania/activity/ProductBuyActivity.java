/*
 * Shows an external page, whose address comes from the launching intent's external_url extra, in a
 * WebView with JavaScript and zoom enabled. A loading overlay appears while each page loads and is
 * hidden when it finishes, and pages with certificate errors are not loaded. The hardware back key
 * first walks back through the WebView's history and leaves the activity only when no history is
 * left.
 */
package com.zalsania.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsania.main.R;
import com.umeng.analytics.MobclickAgent;

public class ProductBuyActivity extends Activity {

	private static final String TAG = ProductBuyActivity.class.getSimpleName();

	private WebView webView ;
	private Context mContext = this ;

	private ImageView mBackImageView = null ;
	private String mUrl ;
	private RelativeLayout mLoadingRelativeLayout = null ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainApplication.getMainApplication().addActivity(this);
		MobclickAgent.onError(this);
		setContentView(R.layout.product_buy_activity);
		// The address is read here, before initView, because initView loads it.
		mUrl = getIntent().getStringExtra("external_url") ;
		initView() ;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
	public void initView(){
		mLoadingRelativeLayout = (RelativeLayout) findViewById(R.id.rlLoading) ;
		mBackImageView = (ImageView) findViewById(R.id.imgBack) ;
		webView = (WebView) findViewById(R.id.webView) ;
		
		mBackImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // webview滚动条样式
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(true);  // 设置内置的缩放控件。

		webView.loadUrl(mUrl);
		webView.setWebViewClient(new WebViewClient() {			
			//证书错误时中止加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,SslError error) {
				handler.cancel();
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This runs for every page start, including links followed inside the WebView, and
				// onPageFinished hides the overlay again.
				mLoadingRelativeLayout.setVisibility(View.VISIBLE) ;
				super.onPageStarted(view, url, favicon);
			}
			
			public void onPageFinished(WebView view, String url) {
				mLoadingRelativeLayout.setVisibility(View.GONE) ;
				super.onPageFinished(view, url);
			}
		});		
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed in both branches, so the default key handling never sees it. History
		// goes back one page at a time, and back calls onBackPressed only on the first page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {  
			webView.goBack();
			return true;  
	    } else if (keyCode == KeyEvent.KEYCODE_BACK) {    
	    	onBackPressed() ;
	    	return true;  
	    }
		
	    // Any key other than back gets the default handling.
	    return super.onKeyDown(keyCode, event);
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
