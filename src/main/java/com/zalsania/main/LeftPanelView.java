/*
 * Builds the side menu panel: a fixed set of tappable rows, each with an icon, that highlights the
 * chosen row and hands a newly built page view to an OnMenuListener along with the row's position
 * code. Construction runs onCreate, which inflates the layout, looks up rows and icons in initView
 * and registers this object as their click handler in initData. A click first resets every row's
 * background and icon, then marks the tapped one and calls gotoView, which maps the position code
 * to a page class. initFirstView replays the position passed to the constructor, so the owner
 * decides when the first page is shown.
 */
package com.zalsania.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalsania.main.base.BaseView;
import com.umeng.analytics.MobclickAgent;

public class LeftPanelView extends BaseView implements View.OnClickListener {
	
	/**
	 * Page name reported to the analytics calls in onCreate.
	 */
	private static final String TAG = LeftPanelView.class.getSimpleName();

	// 首页
	public static final int INDEX = 0x00;
	// 更多
	public static final int MORE = 0x01;
	// 衣橱
	public static final int ALMIRAH = 0x02;
	// 搭配
	public static final int COSTUME_MATCHING = 0x03;
	// 抄宝贝
	private static final int FIND_COWRY = 0x04;
	// 喜欢
	private static final int LIKE = 0x05;
	// 穿衣日历
	public static final int GLOTHING_CALENDAR = 0x06;
	// 设计搜藏
	private static final int DESIGNER_COLLECTIONS = 0x07;
	// 讨论组
	public static final int  DISCUSSION_GROUP= 0x08;
	//穿衣顾问
	private static final int COUNSELOR= 0x09;
	
	// 菜单监听
	private OnMenuListener mOnMenuListener = null;

	// 首次进来默认焦点所在的页面
	private int mPressedId = 0;
	
	/** 最外层 */
	private RelativeLayout mtable;
	/** 首页 */
	private RelativeLayout mIndex;
	/** 更多 */
	private RelativeLayout mMore;
	/** 衣橱 */
	private RelativeLayout mAlmirah;
	/** 搭配 */
	private RelativeLayout mCostumeMatching;
	/** 抄宝贝 */
	private RelativeLayout mFindCowry;
	/** 喜欢 */
	private RelativeLayout mLike;
	/** 穿衣日历 */
	private RelativeLayout mGlothingCalendar;
	/** 设计收藏 */
	private RelativeLayout mDesignerCollections;
	/** 讨论组 */
	private RelativeLayout mDiscussionGroup;
	/** 首页图片 */
	private ImageView iIndex;
	/** 更多图片 */
	private ImageView iMore;
	/** 衣橱图片 */
	private ImageView iAlmirah;
	/** 搭配图片 */
	private ImageView iCostumeMatching;
	/** 抄宝贝 */
	private ImageView iFindCowry;
	/** 喜欢 */
	private ImageView iLike;
	/** 穿衣日历 */
	private ImageView iGlothingCalendar;
	/** 设计收藏 */
	private ImageView iDesignerCollections;
	/** 讨论组 */
	private ImageView iDiscussionGroup;
	
	/**
	 * Stores the listener and initial position before onCreate builds the views. The listener is
	 * not used until gotoView, which calls it without a null check, so it must be non-null by
	 * then; setOnMenuListener can still replace it.
	 */
	public LeftPanelView(Activity context,OnMenuListener onMenuListener,int pressedId) { 
		
		super(context);
		mOnMenuListener = onMenuListener;
		mPressedId = pressedId;
		onCreate();
			
	}
	
	/**
	 * Both analytics calls sit inside this method, so the recorded page span covers only layout
	 * and wiring, not the time the panel stays on screen. initView must come before initData
	 * because initData attaches listeners to the rows that initView looks up.
	 */
	protected void onCreate() {
		
		MobclickAgent.onPageStart(TAG); // 监测页面起始（必须）。参数：页面名称
		setContentViewNoTitleBar(R.layout.menu_main_activity);
		initView(); 
		initData();
		
		MobclickAgent.onPageEnd(TAG);
	}
	
	private void initView() {
		mtable = (RelativeLayout) findViewById(R.id.menu_main_activity_table);
		// The panel takes four fifths of the screen width plus four, using integer division: a
		// width of 720 gives 720 - 144 + 4 = 580.
		int width = mScreenWidth - (mScreenWidth/5)+4;
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, mScreenHeight);
		mtable.setLayoutParams(layout);
		
		mIndex = (RelativeLayout) findViewById(R.id.menu_main_activity_shouyerl);
		mMore = (RelativeLayout) findViewById(R.id.menu_main_activity_gengduorl);
		mAlmirah = (RelativeLayout) findViewById(R.id.menu_main_activity_yichurl);
		mCostumeMatching = (RelativeLayout) findViewById(R.id.menu_main_activity_dapeirl);
		mFindCowry = (RelativeLayout) findViewById(R.id.menu_main_activity_taobaobeirl);
		mLike = (RelativeLayout) findViewById(R.id.menu_main_activity_xihuanrl);
		mGlothingCalendar = (RelativeLayout) findViewById(R.id.menu_main_activity_chuanyirilirl);
		mDesignerCollections = (RelativeLayout) findViewById(R.id.menu_main_activity_mingpaishoucangrl);
		mDiscussionGroup = (RelativeLayout) findViewById(R.id.menu_main_activity_taolunzurl);
		
		iIndex = (ImageView) findViewById(R.id.menu_main_activity_shouyeiv);
		iMore = (ImageView) findViewById(R.id.menu_main_activity_gengduoiv);
		iAlmirah = (ImageView) findViewById(R.id.menu_main_activity_yichuiv);
		iCostumeMatching = (ImageView) findViewById(R.id.menu_main_activity_dapeiiv);
		iFindCowry = (ImageView) findViewById(R.id.menu_main_activity_taobaobeiiv);
		iLike = (ImageView) findViewById(R.id.menu_main_activity_xihuaniv);
		iGlothingCalendar = (ImageView) findViewById(R.id.menu_main_activity_chuanyiriliiv);
		iDesignerCollections = (ImageView) findViewById(R.id.menu_main_activity_mingpaishoucangiv);
		iDiscussionGroup = (ImageView) findViewById(R.id.menu_main_activity_taolunzuiv);
		// Every icon is reset to its plain image first, then the home row gets the highlight
		// colour and its selected icon, so home is the marked row when the panel first appears,
		// whatever mPressedId holds.
		setItemImage();
		
		mIndex.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
		iIndex.setImageResource(R.drawable.shouyean_n);
	}

	/**
	 * All nine rows share this object as click handler, and onClick tells them apart by view id;
	 * no row leads to COUNSELOR.
	 */
	private void initData() {
		
		mIndex.setOnClickListener(this);
		mMore.setOnClickListener(this);
		mAlmirah.setOnClickListener(this);
		mCostumeMatching.setOnClickListener(this);
		mFindCowry.setOnClickListener(this);
		mLike.setOnClickListener(this);
		mGlothingCalendar.setOnClickListener(this);
		mDesignerCollections.setOnClickListener(this);
		mDiscussionGroup.setOnClickListener(this);
	}


	@Override
	public void onDestroy(){
		
	}

	/**
	 * Gives all nine rows the plain background colour; onClick calls it before painting the tapped
	 * row, so exactly one row stays highlighted.
	 */
	private void clearBack() {
		
		mIndex.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mMore.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mAlmirah.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mCostumeMatching.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mFindCowry.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mLike.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mGlothingCalendar.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mDesignerCollections.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
		mDiscussionGroup.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_background_color));
	}
	
	/**
	 * Puts every icon back to its unselected drawable, the image counterpart of clearBack.
	 */
	private void setItemImage() {
		
		iIndex.setImageResource(R.drawable.shouyean);
		iMore.setImageResource(R.drawable.gengduoan);
		iAlmirah.setImageResource(R.drawable.yicu);
		iCostumeMatching.setImageResource(R.drawable.dapei);
		iFindCowry.setImageResource(R.drawable.taobaobei);
		iLike.setImageResource(R.drawable.xihuan);
		iGlothingCalendar.setImageResource(R.drawable.chuanyirili);
		iDesignerCollections.setImageResource(R.drawable.mingpaishoucang);
		iDiscussionGroup.setImageResource(R.drawable.taolunzu);
	}
	
	/**
	 * Shows the page chosen at construction; the listener must be set first, since gotoView hands
	 * the page straight to it.
	 */
	public void initFirstView() {

		gotoView(mPressedId);
	}
	
	/**
	 * Builds a new page object on every call, even when the same position is chosen twice, and
	 * passes it with the position to the listener. It does not change the highlight, so a caller
	 * that wants the row marked must do that itself, as onClick does. A position outside 0 to 9
	 * falls to default and does nothing.
	 */
	public void gotoView(int position) {
		
		switch (position) {
		// 首页
		case INDEX:
			HomePageView homepage = new HomePageView(mContext);
			mOnMenuListener.onSelectedClick(homepage, position);
			break;
		// 更多
		case MORE:
			MoreView mv = new MoreView(mContext);
			mOnMenuListener.onSelectedClick(mv, position);
			break;
		// 衣橱
		case ALMIRAH:
			MyWardrobeView mw = new MyWardrobeView(mContext);
			mOnMenuListener.onSelectedClick(mw, position);
			break;
		// 搭配
		case COSTUME_MATCHING:
			MyCollocationView mc = new MyCollocationView(mContext);
			mOnMenuListener.onSelectedClick(mc, position);
			break;
		// 抄宝贝
		case FIND_COWRY:
			AmoyClothingView acv = new AmoyClothingView(mContext);
			mOnMenuListener.onSelectedClick(acv, position);
			break;
		// 喜欢
		case LIKE:
			FavouriteMainView fmv = new FavouriteMainView(mContext);
			mOnMenuListener.onSelectedClick(fmv, position);
			break;
		// 穿衣日历
		case GLOTHING_CALENDAR:
			GlothingCalendarView gcv = new GlothingCalendarView(mContext);
			mOnMenuListener.onSelectedClick(gcv, position);
			break;
		// 设计者收藏
		case DESIGNER_COLLECTIONS:
			BrandCollectView bcv = new BrandCollectView(mContext);
			mOnMenuListener.onSelectedClick(bcv, position);
			break;
		// 讨论组
		case DISCUSSION_GROUP:
			DiscussionGroupView dgv = new DiscussionGroupView(mContext);
			mOnMenuListener.onSelectedClick(dgv, position);
			break;
		// Position 9 has no row in onClick, so this page opens only when gotoView or initFirstView
		// is called with COUNSELOR's value.
		case COUNSELOR:
			ClothingAdviserView cav = new ClothingAdviserView(mContext);
			mOnMenuListener.onSelectedClick(cav, position);
			break;
		default:
			break;
		}
	}

	/**
	 * Every branch keeps the same order: clear all backgrounds, reset all icons, mark the tapped
	 * row and icon, then navigate. Marking before the resets would wipe out the new highlight. Ids
	 * without a case are ignored.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.menu_main_activity_shouyerl:
			clearBack();
			setItemImage();
			mIndex.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iIndex.setImageResource(R.drawable.shouyean_n);
			gotoView(INDEX);
			
			break;
		case R.id.menu_main_activity_gengduorl:
			clearBack();
			setItemImage();
			mMore.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iMore.setImageResource(R.drawable.gengduoan_n);
			gotoView(MORE);
			
			break;
		case R.id.menu_main_activity_yichurl:
			clearBack();
			setItemImage();
			mAlmirah.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iAlmirah.setImageResource(R.drawable.yichun);
			gotoView(ALMIRAH);
				
			break;
		case R.id.menu_main_activity_dapeirl:
			clearBack();
			setItemImage();
			mCostumeMatching.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iCostumeMatching.setImageResource(R.drawable.dapein);
			gotoView(COSTUME_MATCHING);

			break;
		case R.id.menu_main_activity_taobaobeirl:
			clearBack();
			setItemImage();
			mFindCowry.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iFindCowry.setImageResource(R.drawable.taobaobein);
			gotoView(FIND_COWRY);

			break;
		case R.id.menu_main_activity_xihuanrl:
			clearBack();
			setItemImage();
			mLike.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iLike.setImageResource(R.drawable.xihuann);
			gotoView(LIKE);
			break;
		case R.id.menu_main_activity_chuanyirilirl:
			clearBack();
			setItemImage();
			mGlothingCalendar.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iGlothingCalendar.setImageResource(R.drawable.chuanyirilin);
			gotoView(GLOTHING_CALENDAR);

			break;
		case R.id.menu_main_activity_mingpaishoucangrl:
			clearBack();
			setItemImage();
			mDesignerCollections.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iDesignerCollections.setImageResource(R.drawable.mingpaishoucangn);
			gotoView(DESIGNER_COLLECTIONS);

			break;
		case R.id.menu_main_activity_taolunzurl:
			clearBack();
			setItemImage();
			mDiscussionGroup.setBackgroundColor(getResources().getColor(R.color.menu_main_grid_item_color));
			iDiscussionGroup.setImageResource(R.drawable.taolunzun);
			gotoView(DISCUSSION_GROUP);

			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Changes the target of later gotoView calls only; pages already handed out are not affected.
	 */
	public void setOnMenuListener(OnMenuListener onMenuListener) {
		mOnMenuListener = onMenuListener;
	}

	/**
	 * Receiver for menu choices; position is one of the constants above, for example MORE (1) when
	 * the More row is tapped.
	 */
	public interface OnMenuListener {

		/**
		 * 选定菜单栏
		 * 
		 * @param position
		 *            菜单栏位置
		 */
		void onSelectedClick(BaseView baseView, int position);
	}



}
