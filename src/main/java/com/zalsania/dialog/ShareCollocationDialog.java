/*
 * Shows a full-screen popup with four share targets and uses ShareSDK to post a fixed text and
 * title, plus a given image, to the chosen one, then reports the result with a toast.
 * showPopupWindow stores the image path before it builds the window. The class itself acts as the
 * click listener for the four rows, the platform action listener and the message callback. A click
 * maps the row id to a platform name, builds the share parameters and starts the share. ShareSDK
 * then calls onComplete, onCancel or onError, and each of these posts a result code through
 * UIHandler back to handleMessage.
 */
package com.zalsania.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.zalsania.main.R;
import com.zalsania.util.SharedPreferenceUtils;

import java.util.HashMap;

/**
 * @方案分享对话框
 */
public class ShareCollocationDialog implements OnClickListener, Callback,
		PlatformActionListener {
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow = null;

	private Context mContext;
	/**
	 * Set by onClick from the clicked row and cleared again in buildShareParams after the platform
	 * has been looked up.
	 */
	private String platName;
	/**
	 * Holds the window built by createPopupWindow, which is the same object stored in
	 * mPopupWindow; the cancel image dismisses it through this field.
	 */
	private PopupWindow window;
	private SharedPreferenceUtils mSharedPreference;
	/**
	 * Holds the local path of the picture to share; it is given to showPopupWindow and passed to
	 * setImagePath when the parameters are built.
	 */
	private String imageUrl;

	public ShareCollocationDialog(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		// The SDK is initialised once for each dialog instance, before any platform lookup in
		// onClick.
		ShareSDK.initSDK(mContext);
	}

	public void showPopupWindow(View parent, String string) {
		this.imageUrl = string;
		mPopupWindow = createPopupWindow();
		mPopupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	private PopupWindow createPopupWindow() {
		mSharedPreference = new SharedPreferenceUtils();

		View layout = mInflater.inflate(
				R.layout.my_collocation_share_collocation, null);

		window = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

		window.setBackgroundDrawable(new BitmapDrawable());
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setAnimationStyle(R.style.PopupAnimation);

		// 新浪微博
		RelativeLayout mXinLang = (RelativeLayout) layout
				.findViewById(R.id.my_collocation_share_collocation_xinlang);
		mXinLang.setOnClickListener(this);
		// 腾讯微博
		RelativeLayout mWeiBo = (RelativeLayout) layout
				.findViewById(R.id.my_collocation_share_collocation_weibo);
		mWeiBo.setOnClickListener(this);
		// qq
		RelativeLayout mQQ = (RelativeLayout) layout
				.findViewById(R.id.my_collocation_share_collocation_qq);
		mQQ.setOnClickListener(this);
		// 微信
		RelativeLayout mWeiXin = (RelativeLayout) layout
				.findViewById(R.id.my_collocation_share_collocation_weixin);
		mWeiXin.setOnClickListener(this);

		// 取消
		ImageView iv = (ImageView) layout
				.findViewById(R.id.my_collocation_share_collocation_quxiao);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		return window;
	}

	// 按钮的点击事件
	@Override
	public void onClick(View v) {
		// Only the four share rows use this handler, because the cancel image has its own
		// listener.
		switch (v.getId()) {
		case R.id.my_collocation_share_collocation_xinlang:
			platName = SinaWeibo.NAME;
			break;
		case R.id.my_collocation_share_collocation_weixin:
			platName = Wechat.NAME;
			break;
		case R.id.my_collocation_share_collocation_qq:
			platName = QQ.NAME;
			break;
		case R.id.my_collocation_share_collocation_weibo:
			platName = TencentWeibo.NAME;
			break;
		default:
			break;
		}
		Log.i("info", platName + "aaaaaaaaa");
		Platform plat = ShareSDK.getPlatform(mContext, platName);
		// When the lookup returns null, no parameters are built and no listener is registered, so
		// nothing is shared and no toast follows.
		if (plat != null) {
			Platform.ShareParams sp = buildShareParams(plat);
			// The listener is set on every click before share, so the result of this share reaches
			// the callbacks below.
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	protected Platform.ShareParams buildShareParams(Platform plat) {

		// Clearing the name here means each click starts with no platform selected until the
		// switch in onClick sets one.
		platName = null;
		String content = "衣橱秀! " + "http://www.shop.example/  "+"我的穿衣日记!";

		Platform.ShareParams sp = new Platform.ShareParams();

		// 2 shares the image with the text; 1 would share the text alone.
		sp.setShareType(2);
		// Only the site name comes from a resource (app_name); the title, links and text are fixed
		// for every share.
		sp.setSite(mContext.getString(R.string.app_name));
		sp.setSiteUrl("www.sharesdk.cn");
		sp.setTitle("衣橱秀分享");
		sp.setTitleUrl("http://sharesdk.cn");
		sp.setText(content);
		sp.setImagePath(imageUrl);
		return sp;
	}

	// 回调处理之
	@Override
	public boolean handleMessage(Message msg) {
		// Maps the posted result code to a toast: -1 for an error, 0 for a cancel and 1 for a
		// success, while any other code shows nothing. Returning false means the message is not
		// marked as handled, as Handler.Callback defines.
		switch (msg.what) {
		case -1: {
			Toast.makeText(mContext, "分享错误!", Toast.LENGTH_SHORT).show();
		}
			break;
		case 0: {
			Toast.makeText(mContext, "取消成功!", Toast.LENGTH_SHORT).show();
		}
			break;
		case 1: {

			Toast.makeText(mContext, "分享成功!", Toast.LENGTH_SHORT).show();
		}
			break;
		}
		return false;
	}

	/**
	 * None of the three ShareSDK callbacks touches the UI directly. Each one posts a code through
	 * UIHandler, and handleMessage then shows the matching toast.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		UIHandler.sendEmptyMessage(0, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		UIHandler.sendEmptyMessage(1, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// The error is only printed to the log, while the user sees the generic error toast for
		// code -1.
		error.printStackTrace();
		UIHandler.sendEmptyMessage(-1, this);
	}

}
