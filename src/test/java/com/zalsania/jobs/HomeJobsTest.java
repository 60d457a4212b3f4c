/*
 * Drives app start, the sliding menu frame, the home page and the brand pages under Robolectric.
 * Tests prepare or inspect state by writing straight to DataBaseAdapter and SharedPreferenceUtils,
 * then start activities. Some tests start TestServer, and all of them read what the screens show.
 * page digs the current page out of MainActivity's content view, and clock advances the main
 * looper so that delayed tasks, such as the splash screen's timer, run. The database, preferences
 * and MainApplication statics are shared state that each test sets up for itself.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.TestServer;
import com.zalsania.activity.BrandrecommendActivity;
import com.zalsania.activity.GuideActivity;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.SplashActivity;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AppUpText;
import com.zalsania.entity.Brand;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesText;
import com.zalsania.entity.Profile;
import com.zalsania.entity.Weather;
import com.zalsania.main.AmoyClothingView;
import com.zalsania.main.BrandCollectView;
import com.zalsania.main.ClothingAdviserView;
import com.zalsania.main.DiscussionGroupView;
import com.zalsania.main.FavouriteMainView;
import com.zalsania.main.GlothingCalendarView;
import com.zalsania.main.HomePageView;
import com.zalsania.main.MoreView;
import com.zalsania.main.MyCollocationView;
import com.zalsania.main.MyWardrobeView;
import com.zalsania.main.R;
import com.zalsania.main.base.BaseView;
import com.zalsania.main.base.MainActivity;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.util.WeatherUtils;
import com.zalsania.view.HorizontalScrollerContainer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, the menu frame, the home page and the brand pages. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * The application comes from Robolectric, so the database and preferences below are the ones
	 * the activities use.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private final DataBaseAdapter db = new DataBaseAdapter(app);
	private final SharedPreferenceUtils utils = new SharedPreferenceUtils();

	/** The page MainActivity shows: the container's child above the menu. */
	private static BaseView page(MainActivity main) {
		// The content view's first child is the HorizontalScrollerContainer frame. Its child 1 is
		// the page, and child 2, when present, is a guide overlay.
		return (BaseView) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Today's date in yyyyMMdd form is the key for the stored weather report and for a clothes
	 * entry's add date.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	private static void clock(int seconds) {
		// Runs every main-looper task due within the given number of seconds, such as handlers
		// posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void firstLaunchFetchesAndGuidesLaterLaunchOpensHome() {
		TestServer.start();
		System.setProperty("location.city", "杭州市");
		db.delete_ClothesSorts(6);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The first broadcast the splash screen sends is the request for a launcher shortcut.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Waits for every fetch the first launch performs: 4 subsorts, 24 cities, the city-code
		// flag turned off, 6 clothes sorts, version "1.0" and the location.
		Driver.waitFor(() -> db.getSubSorts(1).size() == 4 && db.getCity("").size() == 24 && !utils.getCityCode(app)
				&& db.getClothesSorts(0).size() == 6 && "1.0".equals(utils.getPreferenceVersion(app).getVer()) && "杭州".equals(utils.getLocation(app)));
		assertEquals("配饰", db.getClothesSorts(0).get(5).getDescription());
		assertEquals(101210101, db.getCityCode("杭州"));
		// Nothing starts before the timer. After 3 seconds, a first launch goes to the guide.
		assertNull(shadowOf(splash).getNextStartedActivity());
		clock(3);
		Driver.started(splash, GuideActivity.class);

		// A stored profile makes the next launch count as logged in: the splash screen copies its
		// id into MainApplication.userId and opens the home page, pressed_id 0.
		Profile profile = new Profile();
		profile.setUserId("42");
		utils.setProfile(app, profile);
		SplashActivity later = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertEquals("42", MainApplication.userId);
		clock(3);
		Intent intent = Driver.started(later, MainActivity.class);
		assertEquals(0, intent.getIntExtra("pressed_id", -1));
		assertTrue(page(Driver.start(MainActivity.class, intent)) instanceof HomePageView);
	}

	@Test
	public void guideLeadsToHome() {
		TestServer.start();
		GuideActivity guide = Driver.start(GuideActivity.class, new Intent(app, GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.contentPager);
		View open = guide.findViewById(R.id.open);
		// The open button stays hidden until the pager reaches its last page.
		assertEquals(View.GONE, open.getVisibility());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, open.getVisibility());
		open.performClick();
		assertTrue(guide.isFinishing());
		Intent intent = Driver.started(guide, MainActivity.class);
		assertEquals(0, intent.getIntExtra("pressed_id", -1));
		assertTrue(page(Driver.start(MainActivity.class, intent)) instanceof HomePageView);
	}

	@Test
	public void menuRowsShowTheirPagesTitleButtonsAndBack() {
		// The arrays are read in parallel by index: the menu row, its icon, the icon's highlighted
		// drawable, the page's title drawable, the page class, and whether a guide overlay
		// appears. The wardrobe row comes twice: its guide shows the first time only (index 1 is
		// true, index 9 is false).
		int[] rows = { R.id.menu_main_activity_gengduorl, R.id.menu_main_activity_yichurl, R.id.menu_main_activity_dapeirl,
				R.id.menu_main_activity_taobaobeirl, R.id.menu_main_activity_xihuanrl, R.id.menu_main_activity_chuanyirilirl,
				R.id.menu_main_activity_mingpaishoucangrl, R.id.menu_main_activity_taolunzurl, R.id.menu_main_activity_shouyerl,
				R.id.menu_main_activity_yichurl };
		int[] icons = { R.id.menu_main_activity_gengduoiv, R.id.menu_main_activity_yichuiv, R.id.menu_main_activity_dapeiiv,
				R.id.menu_main_activity_taobaobeiiv, R.id.menu_main_activity_xihuaniv, R.id.menu_main_activity_chuanyiriliiv,
				R.id.menu_main_activity_mingpaishoucangiv, R.id.menu_main_activity_taolunzuiv, R.id.menu_main_activity_shouyeiv,
				R.id.menu_main_activity_yichuiv };
		int[] highlighted = { R.drawable.gengduoan_n, R.drawable.yichun, R.drawable.dapein, R.drawable.taobaobein, R.drawable.xihuann,
				R.drawable.chuanyirilin, R.drawable.mingpaishoucangn, R.drawable.taolunzun, R.drawable.shouyean_n, R.drawable.yichun };
		int[] titles = { R.drawable.gengduo, R.drawable.yichusjx, R.drawable.dapeibiaoti, R.drawable.tbb, R.drawable.xh, R.drawable.cyrl,
				R.drawable.pptj, R.drawable.taolunqu, R.drawable.chunyirji, R.drawable.yichusjx };
		Class<?>[] pages = { MoreView.class, MyWardrobeView.class, MyCollocationView.class, AmoyClothingView.class, FavouriteMainView.class,
				GlothingCalendarView.class, BrandCollectView.class, DiscussionGroupView.class, HomePageView.class, MyWardrobeView.class };
		boolean[] guides = { false, true, true, false, false, true, false, false, false, false };
		MainActivity main = Driver.main(0);
		ViewGroup frame = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		// The home page starts with a guide overlay as child 2, and a click on it removes it.
		assertEquals(3, frame.getChildCount());
		frame.getChildAt(2).performClick();
		assertEquals(2, frame.getChildCount());
		int highlight = app.getResources().getColor(R.color.menu_main_grid_item_color);
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// Page switches finish on the looper, so it is run before the page is checked.
			Driver.idle();
			assertEquals(pages[i], page(main).getClass());
			assertEquals(titles[i], shadowOf(page(main).findViewById(R.id.imgTitle).getBackground()).getCreatedFromResId());
			assertEquals(highlight, ((ColorDrawable) main.findViewById(rows[i]).getBackground()).getColor());
			assertEquals(highlighted[i], shadowOf(((ImageView) main.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
			assertEquals(guides[i] ? 3 : 2, frame.getChildCount());
			if (guides[i]) {
				frame.getChildAt(2).performClick();
				assertEquals(2, frame.getChildCount());
			}
		}
		// The loop ends on the wardrobe row, so the home row has lost the highlight color.
		assertTrue(((ColorDrawable) main.findViewById(R.id.menu_main_activity_shouyerl).getBackground()).getColor() != highlight);

		HorizontalScrollerContainer container = (HorizontalScrollerContainer) frame;
		View menu = page(main).findViewById(R.id.imgAction);
		// imgAction toggles the menu panel. Back while the panel is open closes it instead of
		// leaving.
		menu.performClick();
		Driver.idle();
		assertFalse(container.isPanelInvisible());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Driver.idle();
		assertTrue(container.isPanelInvisible());
		menu.performClick();
		Driver.idle();
		assertFalse(container.isPanelInvisible());
		menu.performClick();
		Driver.idle();
		assertTrue(container.isPanelInvisible());
		// Keys other than Back are not consumed.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		// With the panel closed, the first Back leaves the activity running and a second Back
		// finishes it.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());

		// Page 9, the adviser page, has no row in the loop above and is opened directly.
		assertEquals(ClothingAdviserView.class, page(Driver.main(9)).getClass());
	}

	@Test
	public void weatherFromServerThenFromDatabaseAndByDay() {
		utils.setLocation(app, "杭州");
		MainActivity main = Driver.main(0);
		// The city text fills once the server's weather arrives, and the report is then stored
		// under today's key.
		Driver.waitFor(() -> text(main, R.id.home_page_activity_city).length() > 0);
		Weather weather = MiscUtils.getWeather(db.getWeatherReport(today()));
		assertEquals("杭州市", text(main, R.id.home_page_activity_city));
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// DAY_OF_WEEK runs from 1 for Sunday, so subtracting 1 indexes week from "周日". For
		// example, a Wednesday (4) gives index 3.
		assertEquals(week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1], text(main, R.id.home_page_activity_week));
		assertEquals(weather.getData()[0], text(main, R.id.home_page_activity_date));
		// The temperature reads night first, then day, joined by "/".
		assertEquals(weather.getNight_tem()[0] + "/" + weather.getDay_tem()[0], text(main, R.id.home_page_activity_daywd));
		assertEquals(weather.getDay_wea()[0], text(main, R.id.home_page_activity_wea));

		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.homePagesl)).getChildAt(0);
		// The third tab switches the date and weather to the report's entry 2.
		tabs.getChildAt(2).findViewById(R.id.home_page_scroll_item_text).performClick();
		assertEquals(weather.getData()[2], text(main, R.id.home_page_activity_date));
		assertEquals(weather.getDay_wea()[2], text(main, R.id.home_page_activity_wea));

		// the next visit shows the stored report at once, without the server
		main.findViewById(R.id.menu_main_activity_shouyerl).performClick();
		assertEquals("杭州市", text(main, R.id.home_page_activity_city));
		assertEquals(weather.getData()[0], text(main, R.id.home_page_activity_date));
		String icon = weather.getDay_icon()[0];
		// The icon key is the three characters after the URL's last slash. For example,
		// ".../abc.png" gives "abc", which weatherImage maps to a drawable.
		int mapped = new WeatherUtils().weatherImage.get(icon.substring(icon.lastIndexOf('/') + 1, icon.lastIndexOf('/') + 4));
		ImageView shown = main.findViewById(R.id.home_page_activity_tianqi);
		assertEquals(mapped, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void todaysOutfitElseThePromptToTheWardrobe() {
		MainActivity main = Driver.main(0);
		View prompt = main.findViewById(R.id.home_page_activity_tjyc);
		// With no clothes dated today, the prompt shows, and tapping it opens MainActivity at page
		// 2.
		assertEquals(View.VISIBLE, prompt.getVisibility());
		prompt.performClick();
		assertEquals(2, Driver.started(main, MainActivity.class).getIntExtra("pressed_id", -1));

		Clothes outfit = new Clothes();
		outfit.setImgUrl(Driver.picture(Color.RED).getPath());
		db.sava_Clothes(outfit);
		ClothesText text = new ClothesText();
		text.setAddText(today());
		text.setClothesId(db.getClothes(outfit.getImgUrl()).getClothesId());
		db.sava_ClothesText(text);
		// Reopening the home page from the menu rereads the database, so the saved outfit replaces
		// the prompt.
		main.findViewById(R.id.menu_main_activity_shouyerl).performClick();
		ImageView picture = main.findViewById(R.id.home_page_activity_iv);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.home_page_activity_tjyc).getVisibility());
		assertEquals(Color.RED, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void brandOfTheDayOpensItsPage() {
		MainActivity main = Driver.main(0);
		ImageView icon = main.findViewById(R.id.homepagetuijian);
		// The icon loads asynchronously, and its tag holds the icon URL of the brand stored in
		// preferences.
		Driver.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		Brand today = utils.getBrand(app);
		assertEquals(today.getLconUrl(), icon.getTag());
		icon.performClick();
		// The brand goes to BrandrecommendActivity as the parcelable extra "brand_collect".
		Brand shown = Driver.started(main, BrandrecommendActivity.class).getParcelableExtra("brand_collect");
		assertEquals(today.getTitle(), shown.getTitle());
		assertEquals(today.getUrl(), shown.getUrl());
	}

	@Test
	public void newerVersionOffersTheUpdate() {
		// A stored newer version makes MainActivity show an update dialog when it opens.
		AppUpText newer = new AppUpText();
		newer.setVer("1.1");
		newer.setUpTextUrl("http://api.fashionapp.example/release.html");
		utils.setPreferenceVersion(app, newer);
		MainActivity main = Driver.main(0);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button starts an activity whose data is the release-notes URL.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertEquals(newer.getUpTextUrl(), shadowOf(main).getNextStartedActivity().getDataString());
		// The negative button on an optional update clears the stored version, so getVer returns
		// null.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Driver.idle();
		assertNull(utils.getPreferenceVersion(app).getVer());

		newer.setVer("1.0.1");
		// With mandatory set to 1, declining finishes the activity.
		newer.setMandatory(1);
		utils.setPreferenceVersion(app, newer);
		MainActivity again = Driver.main(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Driver.idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void brandPageLoadsAndStoresTheBrandOnce() {
		Brand brand = new Brand();
		brand.setTitle("青木");
		brand.setUrl("http://api.fashionapp.example/brand/2.html");
		BrandrecommendActivity page = Driver.start(BrandrecommendActivity.class,
				new Intent(app, BrandrecommendActivity.class).putExtra("brand_collect", brand));
		assertEquals(brand.getUrl(), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		View favourite = page.findViewById(R.id.brand_recommend_activity_ok);
		// The first tap stores the brand. The second tap is recognised as a duplicate, so only one
		// row exists.
		favourite.performClick();
		assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
		favourite.performClick();
		assertEquals("您已收藏过该品牌!", ShadowToast.getTextOfLatestToast());
		List<Brand> stored = db.getBrand();
		assertEquals(1, stored.size());
		Calendar now = Calendar.getInstance();
		String[] week = { "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		assertEquals(week[now.get(Calendar.DAY_OF_WEEK) - 1], stored.get(0).getWeek());
		// The month from Calendar starts at 0, hence the +1, and it is not zero-padded.
		assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1), stored.get(0).getDate());
	}

	@Test
	public void brandFavouritesNewestFirstOpenTheBrand() {
		String[] titles = { "青木", "暖阳" };
		for (int i = 0; i < titles.length; i++) {
			Brand brand = new Brand();
			brand.setTitle(titles[i]);
			brand.setUrl("http://api.fashionapp.example/brand/" + (i + 2) + ".html");
			// Brands are added oldest first.
			db.addBrand(brand);
		}
		MainActivity main = Driver.main(0);
		main.findViewById(R.id.menu_main_activity_mingpaishoucangrl).performClick();
		assertTrue(page(main) instanceof BrandCollectView);
		// The list fills after a delay, and its children must exist before getChildAt.
		clock(1);
		ListView list = main.findViewById(R.id.brand_collect_activity_lv);
		// The newest brand, "暖阳", comes first.
		assertEquals("暖阳", ((TextView) list.getChildAt(0).findViewById(R.id.brand_collect_activity_listitem_title)).getText());
		assertEquals("青木", ((TextView) list.getChildAt(1).findViewById(R.id.brand_collect_activity_listitem_title)).getText());
		list.performItemClick(list.getChildAt(0), 0, 0);
		Brand opened = Driver.started(main, BrandrecommendActivity.class).getParcelableExtra("brand_collect");
		// The opened brand matches the first brand the database returns, so the database order is
		// also newest first.
		assertEquals(db.getBrand().get(0).getUrl(), opened.getUrl());
	}
}
