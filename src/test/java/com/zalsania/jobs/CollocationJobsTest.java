/*
 * Tests the collocation features: occasion tabs and pages on MainActivity opened with pressed_id
 * 3, picking wardrobe clothes for a theme or a topic, saving a theme picture under an occasion,
 * and what a browsed collocation can do (add to the calendar, post as a topic, delete, share).
 * Data goes straight into DataBaseAdapter. clothes() stores a sort-1 wardrobe piece and records it
 * in its sort, and collocation() stores a type-1 picture and updates its occasion.
 * MainApplication's static userId, imagePath and currentView are shared by every screen in the
 * JVM, so they are reset around each test.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.activity.CollocationBrowseCollocation;
import com.zalsania.activity.CollocationSelectCollocation;
import com.zalsania.activity.CollocationWriteTheme;
import com.zalsania.activity.DiscussionGroupDeliveringTopic;
import com.zalsania.activity.DiscussionGroupLookTopic;
import com.zalsania.activity.GlothingCalendarDateCollocation;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.MoreLoginActivity;
import com.zalsania.activity.WardrobeClothesDetails;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.Occasion;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollocationJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final DataBaseAdapter db = new DataBaseAdapter(app);

	@Before
	public void loggedOutNoPicks() {
		// An empty userId is the logged-out case: the browse screen's topic button then starts
		// MoreLoginActivity.
		MainApplication.userId = "";
		// Clearing imagePath keeps picks from an earlier test out of getPath.
		MainApplication.imagePath.clear();
	}

	@After
	public void loggedOut() {
		MainApplication.userId = "";
		// currentView is reset because the logged-out topic press sets it to 3.
		MainApplication.currentView = 0;
	}

	@Test
	public void collocationPageShowsOccasionTabsAndPages() {
		// Both collocations use occasion 2, which appears as the tab at index 1, after "全部".
		Clothes shown = collocation(Color.RED, 2);
		collocation(Color.BLUE, 2);
		MainActivity main = Driver.main(3);
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.my_collocation_ll);
		assertEquals(Arrays.asList("全部", "约会"), Arrays.asList(tab(tabs, 0).getText().toString(), tab(tabs, 1).getText().toString()));
		ViewPager pager = (ViewPager) main.findViewById(R.id.my_collocation_activity_viewpager);
		// A tab tap turns the pager to that page and colours that tab red and the others huise.
		tab(tabs, 1).performClick();
		Driver.idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(app.getResources().getColor(R.color.red), tab(tabs, 1).getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.huise), tab(tabs, 0).getCurrentTextColor());
		GridView grid = grid(pager, 1);
		assertEquals(2, grid.getAdapter().getCount());
		// The cell is built from the adapter, with its ImageView in the tag, so the test does not
		// depend on which cells the grid has laid out.
		View cell = grid.getAdapter().getView(0, null, grid);
		assertNotNull(((ImageView) cell.getTag()).getDrawable());
		// Cell 0 of occasion 2's page is the red collocation, stored first; its Clothes travels as
		// the "clothes_details" parcelable.
		grid.performItemClick(cell, 0, 0);
		Clothes opened = Driver.started(main, CollocationBrowseCollocation.class).getParcelableExtra("clothes_details");
		assertEquals(shown.getImgUrl(), opened.getImgUrl());
		main.findViewById(R.id.my_collocation_activity_xj).performClick();
		// The new-collocation button opens the picker with select_index 0.
		assertEquals(0, Driver.started(main, CollocationSelectCollocation.class).getIntExtra("select_index", -1));
	}

	@Test
	public void pickedClothesGoToTheThemeOrTheTopic() {
		List<String> urls = new ArrayList<String>();
		// Ten sort-1 wardrobe pieces, each a different colour; urls keeps their paths in creation
		// order.
		for (int i = 0; i < 10; i++) {
			urls.add(clothes(Color.rgb(20 * i, 100, 200)));
		}
		WardrobeClothesDetails details = Driver.start(WardrobeClothesDetails.class,
				new Intent(app, WardrobeClothesDetails.class).putExtra("image_url", urls.get(0)));
		// The details screen's collocation button starts the picker, which lists the sort-1
		// pieces.
		details.findViewById(R.id.my_wardrobe_clothes_details_dapei).performClick();
		CollocationSelectCollocation select = Driver.next(details, CollocationSelectCollocation.class);
		select.findViewById(R.id.my_collocation_select_collocation_ok).performClick();
		// Confirming with no picks shows a toast and starts nothing.
		assertEquals("请选择搭配服饰!", ShadowToast.getTextOfLatestToast());
		// Ten picks are one more than the limit, so confirm answers with the "最多只能添加9件服饰!" toast.
		LinearLayout strip = pick(select, 10);
		assertNotNull(((ImageView) strip.getChildAt(0).findViewById(R.id.my_collocation_select_collocation_scrollitem_iv)).getDrawable());
		select.findViewById(R.id.my_collocation_select_collocation_ok).performClick();
		assertEquals("最多只能添加9件服饰!", ShadowToast.getTextOfLatestToast());
		// Removing the first strip item seven times leaves picks 7, 8 and 9, which confirm passes
		// in order as "image_urls" to CollocationWriteTheme.
		for (int i = 0; i < 7; i++) {
			strip.getChildAt(0).findViewById(R.id.my_collocation_select_collocation_scrollitem_sc).performClick();
		}
		select.findViewById(R.id.my_collocation_select_collocation_ok).performClick();
		assertArrayEquals(urls.subList(7, 10).toArray(), Driver.started(select, CollocationWriteTheme.class).getStringArrayExtra("image_urls"));

		CollocationSelectCollocation topic = Driver.start(CollocationSelectCollocation.class,
				new Intent(app, CollocationSelectCollocation.class).putExtra("select_index", 1));
		// With select_index 1, the two picks go to MainApplication.getPath in tap order, and the
		// picker finishes after starting the topic screen.
		pick(topic, 2);
		topic.findViewById(R.id.my_collocation_select_collocation_ok).performClick();
		assertEquals(urls.subList(0, 2), MainApplication.getPath());
		Driver.started(topic, DiscussionGroupLookTopic.class);
		assertTrue(topic.isFinishing());
	}

	@Test
	public void themeStoresTheSnapshotUnderItsOccasion() {
		// Nine pieces fill the nine-picture layout, and three fill the three-picture one; the
		// chosen image ids are checked to hold bitmaps.
		String[] nine = new String[9];
		for (int i = 0; i < 9; i++) {
			nine[i] = clothes(Color.rgb(250, 25 * i, 0));
		}
		CollocationWriteTheme big = theme(nine);
		for (int id : new int[] { R.id.nineone, R.id.ninefive, R.id.ninenine }) {
			assertTrue(((ImageView) big.findViewById(id)).getDrawable() instanceof BitmapDrawable);
		}
		CollocationWriteTheme theme = theme(Arrays.copyOf(nine, 3));
		assertTrue(((ImageView) theme.findViewById(R.id.threethree)).getDrawable() instanceof BitmapDrawable);
		// Confirming without an occasion name only shows a toast.
		theme.findViewById(R.id.my_collocation_write_theme_ok).performClick();
		assertEquals("请填写场合名称!", ShadowToast.getTextOfLatestToast());
		ViewGroup tags = (ViewGroup) theme.findViewById(R.id.my_collocation_write_theme_scrollview_ll);
		// Tapping the second occasion tag copies its name, "约会", into the name box.
		tags.getChildAt(1).findViewById(R.id.my_collocation_write_theme_occasion_scrollitem_tv).performClick();
		assertEquals("约会", ((EditText) theme.findViewById(R.id.my_collocation_write_theme_et)).getText().toString());
		((EditText) theme.findViewById(R.id.my_collocation_write_theme_beizhu)).setText("周末");
		// Saving returns to MainActivity with pressed_id 3, the collocation page.
		theme.findViewById(R.id.my_collocation_write_theme_ok).performClick();
		assertEquals(3, Driver.started(theme, MainActivity.class).getIntExtra("pressed_id", 0));
		// The new collocation is the first one under occasion 2. It is type 1, its remark is the
		// description, and its picture lies under the collocation folder and can be read back.
		Clothes stored = db.findClothesById(db.getCollocationClothes(2).get(0).getClothesId());
		assertEquals(1, stored.getType());
		assertEquals("周末", stored.getDescription());
		assertTrue(stored.getImgUrl().startsWith(PathCommonDefines.MY_COLLOCATION_FOLDER));
		assertNotNull(ImageSDCacher.getImageSDCacher().save_bit(stored.getImgUrl()));

		((EditText) theme.findViewById(R.id.my_collocation_write_theme_et)).setText("郊游");
		// A name not stored yet creates a new occasion with one collocation, which MainActivity
		// then shows as the third tab with one cell.
		theme.findViewById(R.id.my_collocation_write_theme_ok).performClick();
		Occasion made = db.getOccasion("郊游");
		assertEquals(1, made.getClothesCount());
		assertEquals(1, db.getCollocationClothes(made.getOccasionId()).size());
		MainActivity main = Driver.start(MainActivity.class, Driver.started(theme, MainActivity.class));
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.my_collocation_ll);
		assertEquals("郊游", tab(tabs, 2).getText().toString());
		assertEquals(1, grid((ViewPager) main.findViewById(R.id.my_collocation_activity_viewpager), 2).getAdapter().getCount());
	}

	@Test
	public void browsedCollocationGoesToCalendarTopicOrAway() {
		// A collocation under occasion 1, used by the browse screen below.
		Clothes clothes = collocation(Color.GREEN, 1);
		CollocationBrowseCollocation browse = browse(clothes);
		assertNotNull(((ImageView) browse.findViewById(R.id.my_collocation_browse_collocation_iv)).getDrawable());
		browse.findViewById(R.id.my_collocation_browse_collocation_cyrl).performClick();
		// DatePickerDialog months are zero-based, so month 0 becomes "01" in the stored yyyyMMdd
		// key.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2024, 0, 11);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertEquals("已将搭配添加到您的日历中!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db.findClothesTextByDate("20240111").size());
		// The calendar entry's Clothes has a picture readable from the wardrobe folder.
		Clothes day = db.findClothesById(db.findClothesTextTextByDate("20240111").getClothesId());
		assertNotNull(ImageSDCacher.getImageSDCacher().save_bit(day.getImgUrl(), PathCommonDefines.MY_WARDROBE_FOLDER));
		// Opening the day page for some other, empty date shows the no-collocation toast.
		Driver.start(GlothingCalendarDateCollocation.class, new Intent(app, GlothingCalendarDateCollocation.class)
				.putExtra("date_year", "2024").putExtra("date_month", "11").putExtra("date_day", "1"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("您还没有搭配"));

		browse = browse(clothes);
		// When logged out, the topic button starts login and sets currentView to 3. Once userId is
		// set, the same button starts DiscussionGroupDeliveringTopic with the picture path as
		// "image".
		browse.findViewById(R.id.my_collocation_browse_collocation_zx).performClick();
		Driver.started(browse, MoreLoginActivity.class);
		assertEquals(3, MainApplication.currentView);
		MainApplication.userId = "7";
		browse.findViewById(R.id.my_collocation_browse_collocation_zx).performClick();
		assertEquals(clothes.getImgUrl(), Driver.started(browse, DiscussionGroupDeliveringTopic.class).getStringExtra("image"));
		// Confirmed deletion removes the collocation and its calendar rows, then returns to
		// MainActivity on page 3.
		browse.findViewById(R.id.my_collocation_browse_collocation_sc).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertNull(db.findClothesById(clothes.getClothesId()));
		assertEquals(0, db.findClothesTextByDate("20240111").size());
		assertEquals(3, Driver.started(browse, MainActivity.class).getIntExtra("pressed_id", 0));
	}

	@Test
	public void sharePopupSharesToEachPlatform() {
		CollocationBrowseCollocation browse = browse(collocation(Color.CYAN, 1));
		browse.findViewById(R.id.my_collocation_browse_collocation_fx).performClick();
		// The popup is found as the application shadow's latest popup window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		int[] rows = { R.id.my_collocation_share_collocation_xinlang, R.id.my_collocation_share_collocation_weibo,
				R.id.my_collocation_share_collocation_qq, R.id.my_collocation_share_collocation_weixin };
		// The toast count accumulates: row i waits until i + 1 toasts have appeared, because a
		// share may show its toast after the click returns.
		for (int i = 0; i < rows.length; i++) {
			final int shown = i + 1;
			popup.getContentView().findViewById(rows[i]).performClick();
			Driver.waitFor(() -> ShadowToast.shownToastCount() == shown);
			assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());
		}
		// The cancel row closes the popup.
		popup.getContentView().findViewById(R.id.my_collocation_share_collocation_quxiao).performClick();
		assertFalse(popup.isShowing());
	}

	private static TextView tab(LinearLayout tabs, int i) {
		// A tab's text is the my_collocation_item_tv inside the i-th child of the tab row.
		return (TextView) tabs.getChildAt(i).findViewById(R.id.my_collocation_item_tv);
	}

	private static GridView grid(ViewPager pager, int page) {
		// ViewPager children are not kept in page order, so the page is found by its left edge,
		// page × pager width. Before layout the width is 0, nothing matches, and the method
		// throws.
		pager.setCurrentItem(page);
		Driver.idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (pager.getWidth() > 0 && child.getLeft() == page * pager.getWidth()) {
				return (GridView) child;
			}
		}
		throw new AssertionError("no page " + page);
	}

	/** Taps the first n cells of the "全部" grid; the strip of picks. */
	private static LinearLayout pick(Activity select, int n) {
		// Cells are built from the adapter and clicked directly, with id equal to position, so
		// taps work even for cells not laid out.
		GridView grid = grid((ViewPager) select.findViewById(R.id.my_collocation_select_collocation_viewPager), 0);
		for (int i = 0; i < n; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		LinearLayout strip = (LinearLayout) select.findViewById(R.id.my_collocation_select_collocation_svll);
		// Fails unless every tap added exactly one strip item.
		assertEquals(n, strip.getChildCount());
		return strip;
	}

	private CollocationWriteTheme theme(String[] urls) {
		return Driver.start(CollocationWriteTheme.class, new Intent(app, CollocationWriteTheme.class).putExtra("image_urls", urls));
	}

	private CollocationBrowseCollocation browse(Clothes clothes) {
		return Driver.start(CollocationBrowseCollocation.class,
				new Intent(app, CollocationBrowseCollocation.class).putExtra("clothes_details", clothes));
	}

	/** A wardrobe piece of sort 1 with its picture, as the wardrobe stores it. */
	private String clothes(int color) {
		// Stores the picture under the wardrobe folder and saves it as a piece of sort 1 in
		// wardrobe 1.
		Clothes clothes = new Clothes();
		clothes.setImgUrl(ImageSDCacher.getImageSDCacher().storeInSD(Driver.bitmap(color), PathCommonDefines.MY_WARDROBE_FOLDER));
		clothes.setSortId(1);
		clothes.setWardrobeId(1);
		db.sava_Clothes(clothes);
		// Records the piece in sort 1 with its path as LconUrl, as the wardrobe does when it adds
		// clothes.
		ClothesSorts sorts = new ClothesSorts();
		sorts.setClothesSortsId(1);
		sorts.setLconUrl(clothes.getImgUrl());
		db.addSortsCount(sorts);
		return clothes.getImgUrl();
	}

	/** A stored collocation of that occasion, as the theme screen stores it. */
	private Clothes collocation(int color, int occasionId) {
		Clothes clothes = new Clothes();
		clothes.setImgUrl(ImageSDCacher.getImageSDCacher().storeInSD2(Driver.bitmap(color), PathCommonDefines.MY_COLLOCATION_FOLDER));
		clothes.setType(1);
		clothes.setOccasionId(occasionId);
		db.sava_Clothes(clothes);
		db.update_Occasion(occasionId);
		// Read back by id so the returned Clothes carries its database id, which the browse and
		// delete steps need.
		return db.findClothesById(db.getClothes(clothes.getImgUrl()).getClothesId());
	}
}
