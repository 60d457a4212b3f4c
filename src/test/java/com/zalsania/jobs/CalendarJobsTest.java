/*
 * Tests the clothing calendar end to end: the month grid on the main screen opened with pressed_id
 * 6, the city picker, a day's list of collocations and the collocation picker. Tests seed the
 * database directly through DataBaseAdapter. Collocations are type-1 Clothes with a stored
 * picture, and worn days are ClothesText rows keyed by a yyyyMMdd string. Weather comes from the
 * real getWeather call against the local server and is stored under today's key. Screens are then
 * opened with Driver, and the tests check views, stored rows and the intents each tap starts.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.TestServer;
import com.zalsania.activity.DiscussionGroupLookTopic;
import com.zalsania.activity.GlothingCalendarDateCollocation;
import com.zalsania.activity.GlothingCalendarSelectCity;
import com.zalsania.activity.GlothingCalendarSelectCollocation;
import com.zalsania.activity.MainApplication;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesText;
import com.zalsania.entity.Weather;
import com.zalsania.entity.WeatherReport;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final DataBaseAdapter db = new DataBaseAdapter(ctx);
	private final SharedPreferenceUtils prefs = new SharedPreferenceUtils();
	private final Calendar now = Calendar.getInstance();
	/**
	 * Uses the same yyyyMMdd form as the day() keys and the key the calendar's stored weather is
	 * looked up by.
	 */
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

	@Before
	public void server() {
		TestServer.start();
	}

	/**
	 * Stores the picture under the collocation folder, saves a type-1 Clothes and reads the row
	 * back by image path to get its database id.
	 */
	private int collocation(int color) {
		Clothes c = new Clothes();
		c.setImgUrl(ImageSDCacher.getImageSDCacher().storeInSD2(Driver.bitmap(color), PathCommonDefines.MY_COLLOCATION_FOLDER));
		c.setType(1);
		db.sava_Clothes(c);
		return db.getClothes(c.getImgUrl()).getClothesId();
	}

	/**
	 * One row ties one clothes id to one date; two rows with the same date make that day list two
	 * collocations.
	 */
	private void wear(String date, int clothesId) {
		ClothesText t = new ClothesText();
		t.setAddText(date);
		t.setClothesId(clothesId);
		db.sava_ClothesText(t);
	}

	/**
	 * A yyyyMMdd key in the current month. With month 3, day(9) formats as the year followed by
	 * "0309", since month is zero-based and gets + 1.
	 */
	private String day(int d) {
		return String.format("%d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, d);
	}

	private static View cell(GridView grid, int position) {
		// GridView has children only for visible positions, so the position is offset by the first
		// visible one; a cell scrolled out of view gives null.
		return grid.getChildAt(position - grid.getFirstVisiblePosition());
	}

	private static void tap(GridView grid, int position) {
		// Feeds the item listener the cell, position and id just as a real tap does, then idles so
		// whatever the listener posts runs.
		grid.performItemClick(cell(grid, position), position, grid.getItemIdAtPosition(position));
		Driver.idle();
	}

	private static boolean red(ImageView iv) {
		// Samples pixel (10,10). A red picture from Driver.bitmap passes (red high, blue low), and
		// a blue one fails on both counts.
		int p = ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(10, 10);
		return Color.red(p) > 200 && Color.blue(p) < 50;
	}

	/**
	 * Presses the positive button of the most recent AlertDialog and idles, so the work the
	 * confirmation posts has run before the test checks rows.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
	}

	private GlothingCalendarDateCollocation openDay(int d) {
		MainActivity main = Driver.main(6);
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Leading blanks equal the 1st's weekday minus Sunday. If the 1st is a Wednesday
		// (DAY_OF_WEEK 4), day 20 sits at 4 - 1 + 20 - 1 = 22.
		tap((GridView) main.findViewById(R.id.gridview), first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + d - 1);
		// next() checks that the day screen was started and builds it from that same intent.
		return Driver.next(main, GlothingCalendarDateCollocation.class);
	}

	private static Message await(int what, Consumer<Handler> call) {
		// Fails unless the first message carries the expected what code, so a failure reply stops
		// the test here.
		Message msg = Driver.answer(call);
		assertEquals(what, msg.what);
		return msg;
	}

	private String storeWeather(String code) {
		// The JSON arrives as the "weather" string in the message data and is stored as today's
		// report, the source the calendar screen reads.
		String json = await(InitializeExec.GET_WEATHER_SUCCESS, h -> InitializeExec.getInstance().getWeather(h, code)).getData().getString("weather");
		WeatherReport report = new WeatherReport();
		report.setData(json);
		report.setAddText(today);
		db.addWeatherReport(report);
		return json;
	}

	/** Month in Sunday-first weeks, marked day, stored weather, month buttons, city button, tapped day. */
	@Test
	public void calendarShowsMonthWeatherCityAndOpensDay() {
		// The code is passed through to getWeather unchanged; json is kept to compute the expected
		// texts below.
		String json = storeWeather("101270101");
		prefs.setLocation(ctx, "成都");
		// A collocation worn on the 15th should turn that day's number red, while its neighbour
		// stays black.
		wear(day(15), collocation(Color.RED));
		MainActivity main = Driver.main(6);

		GridView grid = (GridView) main.findViewById(R.id.gridview);
		TextView month = (TextView) main.findViewById(R.id.tv_month);
		// The title has no zero padding: month 3 shows as "3月".
		assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// col counts the blank cells before day 1 in a Sunday-first week. DAY_OF_WEEK runs from 1
		// (Sunday) to 7, so a month starting on a Saturday has col 6.
		int col = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		assertEquals("1", ((TextView) cell(grid, col).findViewById(R.id.tvtext)).getText().toString());
		// Day 15 is 14 cells after day 1; day 14, with no worn row, is checked black to show that
		// the colour depends on the day.
		TextView d15 = (TextView) cell(grid, col + 14).findViewById(R.id.tvtext);
		assertEquals("15", d15.getText().toString());
		assertEquals(ctx.getResources().getColor(R.color.red), d15.getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) cell(grid, col + 13).findViewById(R.id.tvtext)).getCurrentTextColor());
		// The grid is padded to whole weeks, so its count is a multiple of 7.
		assertEquals(0, grid.getCount() % 7);

		// Expected texts come from parsing the same stored JSON with MiscUtils.getWeather, which
		// ties the screen to the stored report rather than to fixed strings.
		Weather w = MiscUtils.getWeather(json);
		int[] wea = { R.id.glothing_calendar_activity_jttq, R.id.glothing_calendar_activity_mttq, R.id.glothing_calendar_activity_httq };
		int[] high = { R.id.glothing_calendar_activity_jtgw, R.id.glothing_calendar_activity_mtgw, R.id.glothing_calendar_activity_htgw };
		int[] low = { R.id.glothing_calendar_activity_jtdw, R.id.glothing_calendar_activity_mtdw, R.id.glothing_calendar_activity_htdw };
		// Index 0, 1 and 2 of each id array match the three entries of the parsed day weather, day
		// temperature and night temperature arrays.
		for (int i = 0; i < 3; i++) {
			assertEquals(w.getDay_wea()[i], ((TextView) main.findViewById(wea[i])).getText().toString());
			assertEquals(w.getDay_tem()[i], ((TextView) main.findViewById(high[i])).getText().toString());
			assertEquals(w.getNight_tem()[i], ((TextView) main.findViewById(low[i])).getText().toString());
		}

		// Only the presence of a weather icon is checked, not which one.
		assertNotNull(((ImageView) main.findViewById(R.id.glothing_calendar_activity_tqtb)).getDrawable());

		// The copy of first tracks the expected title: one press forward, then two back, lands a
		// month before the current one.
		Calendar next = (Calendar) first.clone();
		next.add(Calendar.MONTH, 1);
		main.findViewById(R.id.btn_next_month).performClick();
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
		next.add(Calendar.MONTH, -2);
		main.findViewById(R.id.btn_prev_month).performClick();
		main.findViewById(R.id.btn_prev_month).performClick();
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", month.getText().toString());
		// Returns to the current month, so the later tap uses positions computed from first.
		main.findViewById(R.id.btn_next_month).performClick();
		Driver.idle();

		TextView city = (TextView) main.findViewById(R.id.imgOk);
		// The city button shows the stored location followed by "+".
		assertEquals("成都+", city.getText().toString());
		city.performClick();
		// Only the launch is checked; the city screen is not built in this test.
		Driver.started(main, GlothingCalendarSelectCity.class);
		tap(grid, col + 14);
		Bundle date = Driver.started(main, GlothingCalendarDateCollocation.class).getExtras();
		// The tapped day travels as three separate string extras, joined here for comparison with
		// year.month.15.
		assertEquals(now.get(Calendar.YEAR) + "." + (now.get(Calendar.MONTH) + 1) + ".15",
				date.getString("date_year") + "." + date.getString("date_month") + "." + date.getString("date_day"));
	}

	/** Cities from the first launch, search filter, pick stores the city, drops the weather, home shows it. */
	@Test
	public void pickedCityIsStoredAndHomeShowsItsWeather() {
		// Fetching city codes first fills the table that db.getCity reads and the picker lists.
		await(InitializeExec.GET_CITY_CODE_SUCCESS, h -> InitializeExec.getInstance().getCityCode(ctx, h));
		// A stored report for today lets the test show that picking a city removes it.
		storeWeather("101010100");
		MainActivity main = Driver.main(6);
		main.findViewById(R.id.imgOk).performClick();
		GlothingCalendarSelectCity picker = Driver.next(main, GlothingCalendarSelectCity.class);

		GridView grid = (GridView) picker.findViewById(R.id.glothing_calendar_select_city_gridview);
		int all = db.getCity().size();
		assertTrue(all > 0);
		assertEquals(all, grid.getCount());
		EditText search = (EditText) picker.findViewById(R.id.glothing_calendar_select_city_et);
		// "成" leaves exactly one matching city; clearing the box brings back the full list.
		search.setText("成");
		Driver.idle();
		assertEquals(1, grid.getCount());
		search.setText("");
		Driver.idle();
		assertEquals(all, grid.getCount());
		search.setText("成");
		Driver.idle();
		// Taps the single remaining city, position 0 of the filtered grid.
		tap(grid, 0);

		assertEquals("成都", prefs.getLocation(ctx));
		// The pick stores the new location and deletes today's stored weather report.
		assertNull(db.getWeatherReport(today));
		Intent home = Driver.started(picker, MainActivity.class);
		// The picker returns to MainActivity with pressed_id 0, the page holding
		// home_page_activity_city.
		assertEquals(0, home.getIntExtra("pressed_id", -1));
		MainActivity homePage = Driver.start(MainActivity.class, home);
		TextView homeCity = (TextView) homePage.findViewById(R.id.home_page_activity_city);
		// The city text arrives asynchronously, so the test polls the looper until it reads the
		// full name "成都市" rather than the stored "成都".
		Driver.waitFor(() -> "成都市".equals(homeCity.getText().toString()));
	}

	/** A day's list, delete one (the tapped one, in a reused row too) and all, the empty-day toast, insert opens the picker. */
	@Test
	public void dayListsDeletesOneOrAllAndInserts() {
		// Red is worn first, then blue, so the day grid lists red at position 0 and blue at 1.
		int red = collocation(Color.RED);
		int blue = collocation(Color.BLUE);
		wear(day(20), red);
		wear(day(20), blue);
		GlothingCalendarDateCollocation page = openDay(20);

		GridView grid = (GridView) page.findViewById(R.id.glothing_calendar_date_collocation_gridview);
		assertEquals(2, grid.getCount());
		assertTrue(red((ImageView) cell(grid, 0).findViewById(R.id.glothing_calendar_date_collocation_item_iv)));
		// Passing the red cell as convertView for position 1 checks that a recycled row is
		// rebound: its picture must change, and its delete button must target blue.
		View reused = grid.getAdapter().getView(1, cell(grid, 0), grid);
		assertFalse(red((ImageView) reused.findViewById(R.id.glothing_calendar_date_collocation_item_iv)));
		// Deleting through the reused row asks for confirmation and afterwards leaves only red's
		// row for the date.
		reused.findViewById(R.id.glothing_calendar_date_collocation_item_shanchu).performClick();
		confirm();
		List<ClothesText> left = db.findClothesTextByDate(day(20));
		assertEquals(1, left.size());
		assertEquals(red, left.get(0).getClothesId());
		// After a deletion the page finishes and starts a fresh copy of itself, which the test
		// follows to read the new count.
		assertTrue(page.isFinishing());
		page = Driver.next(page, GlothingCalendarDateCollocation.class);
		grid = (GridView) page.findViewById(R.id.glothing_calendar_date_collocation_gridview);
		assertEquals(1, grid.getCount());

		// The page-level delete removes every collocation on the date once confirmed, and the page
		// restarts again.
		page.findViewById(R.id.glothing_calendar_date_collocation_shanchu).performClick();
		confirm();
		assertEquals(0, db.findClothesTextByDate(day(20)).size());
		assertTrue(page.isFinishing());
		page = Driver.next(page, GlothingCalendarDateCollocation.class);
		// The restarted page, now for an empty day, shows a toast containing "您还没有搭配".
		assertTrue(ShadowToast.getTextOfLatestToast().contains("您还没有搭配"));

		page.findViewById(R.id.glothing_calendar_date_collocation_insert).performClick();
		// The insert button hands the day to the picker as the string "20".
		assertEquals("20", Driver.started(page, GlothingCalendarSelectCollocation.class).getStringExtra("date_day"));
	}

	/** Nothing picked toast, picks stored for the date, select_index 1 hands paths to the topic. */
	@Test
	public void pickedCollocationsAreStoredOrHandedToTopic() {
		// Red is stored first, so it is cell 0 of the picker's first page.
		int red = collocation(Color.RED);
		collocation(Color.BLUE);
		GlothingCalendarDateCollocation page = openDay(9);
		page.findViewById(R.id.glothing_calendar_date_collocation_insert).performClick();
		GlothingCalendarSelectCollocation picker = Driver.next(page, GlothingCalendarSelectCollocation.class);

		// Confirming with nothing picked only shows a toast; nothing is stored.
		picker.findViewById(R.id.glothing_calendar_select_collocation_ok).performClick();
		assertEquals("您还没有选择任何搭配!", ShadowToast.getTextOfLatestToast());
		// The first ViewPager child is taken as the grid listing every collocation.
		GridView all = (GridView) ((ViewPager) picker.findViewById(R.id.glothing_calendar_select_collocation_viewpager)).getChildAt(0);
		tap(all, 0);
		tap(all, 1);
		LinearLayout picked = (LinearLayout) picker.findViewById(R.id.glothing_calendar_select_collocation_svll);
		// Each tap adds one thumbnail to the picked strip, in tap order, so child 0 is red.
		assertEquals(2, picked.getChildCount());
		assertTrue(red((ImageView) picked.getChildAt(0).findViewById(R.id.my_collocation_select_collocation_scrollitem_iv)));
		// Confirming stores one ClothesText per pick under the 9th and starts the day page, which
		// then lists both.
		picker.findViewById(R.id.glothing_calendar_select_collocation_ok).performClick();
		assertEquals(2, db.findClothesTextByDate(day(9)).size());
		page = Driver.next(picker, GlothingCalendarDateCollocation.class);
		assertEquals(2, ((GridView) page.findViewById(R.id.glothing_calendar_date_collocation_gridview)).getCount());

		// With select_index 1, the picker's confirm button hands the picked image paths to the
		// topic screen through MainApplication.getPath instead of storing them for a date.
		picker = Driver.start(GlothingCalendarSelectCollocation.class,
				new Intent(ctx, GlothingCalendarSelectCollocation.class).putExtra("select_index", 1));
		all = (GridView) ((ViewPager) picker.findViewById(R.id.glothing_calendar_select_collocation_viewpager)).getChildAt(0);
		tap(all, 0);
		picker.findViewById(R.id.glothing_calendar_select_collocation_ok).performClick();
		Driver.started(picker, DiscussionGroupLookTopic.class);
		assertTrue(MainApplication.getPath().contains(db.findClothesById(red).getImgUrl()));
	}
}
