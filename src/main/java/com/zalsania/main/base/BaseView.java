/*
 * Base for pages that are LinearLayouts hosted inside an Activity rather than activities
 * themselves. The constructor stores the Activity, an inflater and the screen size; a subclass
 * then calls setContentView or setContentViewNoTitleBar to stack a title bar and its own layout
 * vertically. setContentView chooses the title bar by layout id: the calendar layout gets
 * menu_top_bar2 with a city button, the others get menu_top_bar with a per-page title image and
 * right-hand button. Its two menu buttons broadcast panel state, read from the
 * HorizontalScrollerContainer that must be this view's parent. The startActivity, service and
 * broadcast helpers forward to the stored Activity.
 */
package com.zalsania.main.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalsania.activity.DiscussionGroupDeliveringTopic;
import com.zalsania.activity.GlothingCalendarSelectCity;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.MoreLoginActivity;
import com.zalsania.activity.WardrobeRedactWardrobe;
import com.zalsania.dialog.BrowseWardrobeDialog;
import com.zalsania.main.LeftPanelView;
import com.zalsania.main.R;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.view.FavouriteWaterFallScrollView;
import com.zalsania.view.HorizontalScrollerContainer;

/**
 * 每一个View都有onCreate、onDestroy
 * 要求：客户端各个页面继承此视图类
 */
public abstract class BaseView extends LinearLayout
{
	protected Activity mContext;
	private LayoutInflater mLayoutInflater;
	protected int mScreenWidth;
	protected int mScreenHeight;
	public FragmentManager manager;
	/**
	 * Set by both imgAction buttons from the container's state (the back key closes the menu too)
	 * and sent as is_right: open when the menu is hidden, else close.
	 */
	private boolean mIsRight = false;

	/**
	 * Both constructors run onCreate right after super, so the inflater and mContext exist before
	 * a subclass constructor calls setContentView.
	 */
	public BaseView(Activity context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		onCreate(context);
	}

	public BaseView(Activity context)
	{
		super(context);
		onCreate(context);
	}

	private void onCreate(Activity context)
	{
		mLayoutInflater = LayoutInflater.from(context);
		mContext = context;
		// Width and height are display pixels read once at construction and not updated
		// afterwards.
		mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
	}
	public abstract void onDestroy();

	protected void setContentView(int layoutId)
	{
		View titleView;
		// Only the calendar layout gets menu_top_bar2. There imgOk is cast to Button, while in
		// menu_top_bar it is cast to ImageButton; each cast must match the widget in its layout or
		// it throws ClassCastException.
		if (layoutId == R.layout.glothing_calendar_activity){
			titleView = getViewByLayoutId(R.layout.menu_top_bar2);
			ImageView iv = (ImageView) titleView.findViewById(R.id.imgTitle);
			RelativeLayout rl = (RelativeLayout) titleView.findViewById(R.id.menu_top_bar_rl);
			// The empty listener makes the bar clickable, so taps on it are consumed rather than
			// reaching views beneath.
			rl.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
				}
			});
			Button b = (Button) titleView.findViewById(R.id.imgOk);
			SharedPreferenceUtils utils = new SharedPreferenceUtils();
			String cityName = utils.getLocation(mContext);
			b.setBackgroundResource(R.drawable.activity_chengshi_selector);
			// The button label is the city name stored in preferences followed by a plus sign.
			b.setText(cityName + "" + "+");
			b.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(mContext, GlothingCalendarSelectCity.class);
					startActivity(intent);	
				}
			});
			iv.setBackgroundResource(R.drawable.cyrl);
		}else{
			// ---------- 初始化顶部导航条 ----------
		 titleView = getViewByLayoutId(R.layout.menu_top_bar);
		ImageButton ib = (ImageButton) titleView.findViewById(R.id.imgOk);
		final ImageView iv = (ImageView) titleView.findViewById(R.id.imgTitle);
		RelativeLayout rl = (RelativeLayout) titleView.findViewById(R.id.menu_top_bar_rl);
		rl.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		// Layouts not listed keep the title image and button as inflated, with no listener on
		// imgOk.
		switch (layoutId)
		{
		case R.layout.home_page_activity:
			iv.setBackgroundResource(R.drawable.chunyirji);
			break;
		case R.layout.clothing_adviser:
			iv.setBackgroundResource(R.drawable.gw);
			ib.setBackgroundResource(R.drawable.activity_huati_selector);
			break;
		case R.layout.discussion_group:
			iv.setBackgroundResource(R.drawable.taolunqu);
			ib.setBackgroundResource(R.drawable.activity_huati_selector);
			ib.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// With an empty userId, DISCUSSION_GROUP is stored in
					// MainApplication.currentView before MoreLoginActivity opens; otherwise the
					// topic screen opens directly.
					if (MainApplication.userId.equals("")){
						MainApplication.currentView = LeftPanelView.DISCUSSION_GROUP;
						Intent intent = new Intent(mContext, MoreLoginActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent(mContext, DiscussionGroupDeliveringTopic.class);
						// The extra is the four-letter string "null", not a null reference.
						intent.putExtra("image", "null");
						startActivity(intent);
					}
					
				}
			});
			break;
		case R.layout.brand_collect_activity:
			iv.setBackgroundResource(R.drawable.pptj);
			break;
		case R.layout.more_activity:
			iv.setBackgroundResource(R.drawable.gengduo);
			break;
		case R.layout.my_wardrobe_activity:
			iv.setBackgroundResource(R.drawable.yichusjx);
			// iv is final so this listener can use it as the popup anchor.
			iv.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				BrowseWardrobeDialog b = new BrowseWardrobeDialog(mContext);	
				b.showPopupWindow(iv);
				
				}});
			ib.setBackgroundResource(R.drawable.activity_bianji_selector);
			ib.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(mContext, WardrobeRedactWardrobe.class);
					startActivity(intent);
				}
			});
			break;
		case R.layout.my_collocation_activity:
			iv.setBackgroundResource(R.drawable.dapeibiaoti);
			break;
		case R.layout.favourite_main_activity:
			// The static loadOnce flag is reset to false each time the favourite page builds its
			// content.
			FavouriteWaterFallScrollView.loadOnce = false;
			iv.setBackgroundResource(R.drawable.xh);
			break;
		case R.layout.amoy_clothing:
			iv.setBackgroundResource(R.drawable.tbb);
			break;
		default:
			break;
		}
		}

		// The parent is read at tap time, so the view only has to be inside a
		// HorizontalScrollerContainer by then; any other parent fails the cast. Both title layouts
		// need imgAction and imgAction2, or findViewById returns null and setting the listener
		// throws.
		titleView.findViewById(R.id.imgAction).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				mIsRight = ((HorizontalScrollerContainer) getParent()).isPanelInvisible();
				/* 向MainActivity发出显示左侧面板的广播 */
				Intent intent = new Intent();
				intent.putExtra("is_right", mIsRight);
				intent.setAction("com.zalsania.ActionScrollBroadcastReceiver");
				sendBroadcast(intent);
			}
		});

		// Same handler as imgAction, so either button toggles the panel.
		titleView.findViewById(R.id.imgAction2).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mIsRight = ((HorizontalScrollerContainer) getParent()).isPanelInvisible();
				/* 向MainActivity发出显示左侧面板的广播 */
				Intent intent = new Intent();
				intent.putExtra("is_right", mIsRight);
				intent.setAction("com.zalsania.ActionScrollBroadcastReceiver");
				sendBroadcast(intent);
			}
		});

		// ---------- 初始化内容页面 ----------
		addView(titleView);
		// Title first, then content, so the vertical orientation stacks the bar on top; calling
		// setContentView a second time would append a second bar and page.
		View contentView = getViewByLayoutId(layoutId);
		addView(contentView);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	
	/**
	 * Adds only the layout: no title bar, no panel buttons and no broadcast wiring.
	 */
	protected void setContentViewNoTitleBar(int layoutId)
	{
		View contentView = getViewByLayoutId(layoutId);
		addView(contentView);

		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	protected View getViewByLayoutId(int layoutId)
	{
		// With a null root the inflated root's layout_ attributes are not applied; this
		// LinearLayout gives the view default parameters when it is added.
		return mLayoutInflater.inflate(layoutId, null);
	}

	protected void startActivity(Intent intent)
	{
		mContext.startActivity(intent);
	}

	/**
	 * Finishing the hosting Activity after starting the next one also tears down this view.
	 */
	protected void startActivityFinish(Intent intent)
	{
		mContext.startActivity(intent);
		mContext.finish();
	}

	protected void startService(Intent intent)
	{
		mContext.startService(intent);
	}

	protected void stopService(Intent intent)
	{
		mContext.stopService(intent);
	}

	/**
	 * MainActivity registers a receiver for the com.zalsania.ActionScrollBroadcastReceiver action
	 * sent through here.
	 */
	protected void sendBroadcast(Intent intent)
	{
		mContext.sendBroadcast(intent);
	}
}
