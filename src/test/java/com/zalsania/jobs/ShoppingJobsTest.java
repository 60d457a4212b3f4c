/*
 * Tests the shopping waterfall, the item details pager, the buy web page and the favourites page
 * through Robolectric. Waterfall items are read row by row across the column layouts, so indices
 * follow the order the items were laid out. Loading and image decoding are asynchronous, so each
 * step polls with Driver.waitFor until counts or pictures settle. Favourites are toggled on the
 * details screen and checked both in DataBaseAdapter and on the favourites page.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.activity.AmoyClothingDetailActivity;
import com.zalsania.activity.ProductBuyActivity;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShoppingJobsTest {

	/** The item views of a waterfall, in the order they were laid out (they alternate between two columns). */
	private static List<View> items(Activity activity, int containerId) {
		// Each pass takes the row-th child of every column. Columns of 3 and 2 items give c0r0,
		// c1r0, c0r1, c1r1, c0r2, and row 3 then adds nothing, which ends the loop. An empty
		// container returns an empty list on the first pass.
		List<View> items = new ArrayList<View>();
		ViewGroup container = (ViewGroup) activity.findViewById(containerId);
		for (int row = 0;; row++) {
			int before = items.size();
			for (int c = 0; c < container.getChildCount(); c++) {
				ViewGroup column = (ViewGroup) container.getChildAt(c);
				if (row < column.getChildCount()) {
					items.add(column.getChildAt(row));
				}
			}
			if (items.size() == before) {
				return items;
			}
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static boolean pictured(List<View> items) {
		for (View item : items) {
			// An item counts as pictured only once its image view has a drawable. An empty list is
			// pictured.
			if (((ImageView) item.findViewById(R.id.imgPhotoWall)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	private static MainActivity shopping() {
		final MainActivity main = Driver.main(4);
		// Six items is the first page, so callers start from a fully loaded first page.
		Driver.waitFor(() -> items(main, R.id.amoy_clothing_waterfall_ll).size() == 6);
		return main;
	}

	private static AmoyClothingDetailActivity details(MainActivity main, int index) {
		items(main, R.id.amoy_clothing_waterfall_ll).get(index).performClick();
		return Driver.next(main, AmoyClothingDetailActivity.class);
	}

	// First page with pictures, titles and prices; the next page at the end; a category tab; a tap opens the details
	@Test
	public void shoppingPicksPageByPageAndByCategory() {
		final MainActivity main = shopping();
		List<View> items = items(main, R.id.amoy_clothing_waterfall_ll);
		assertEquals("条纹棉质衬衫", text(items.get(0), R.id.amoy_clothing_item_tv));
		assertEquals("￥129.0", text(items.get(0), R.id.tvProductPrice));
		// The progress bar is hidden once the first page is shown.
		assertEquals(View.GONE, main.findViewById(R.id.amoy_clothing__waterfall_pb).getVisibility());
		Driver.waitFor(() -> pictured(items(main, R.id.amoy_clothing_waterfall_ll)));

		View waterfall = main.findViewById(R.id.amoy_clothing__waterfall_scrollview);
		// Scrolling far past the bottom asks for the next page. The list grows to 12, and index 6
		// is the first item of page two.
		waterfall.scrollTo(0, 100000);
		Driver.waitFor(() -> items(main, R.id.amoy_clothing_waterfall_ll).size() == 12);
		assertEquals("高腰阔腿裤", text(items(main, R.id.amoy_clothing_waterfall_ll).get(6), R.id.amoy_clothing_item_tv));

		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.amoy_clothing_ll);
		// The third tab filters to a category of three items. Titles are compared as a set, so
		// column placement does not matter.
		tabs.getChildAt(2).findViewById(R.id.my_collocation_item_tv).performClick();
		Driver.waitFor(() -> items(main, R.id.amoy_clothing_waterfall_ll).size() == 3);
		HashSet<String> titles = new HashSet<String>();
		for (View item : items(main, R.id.amoy_clothing_waterfall_ll)) {
			titles.add(text(item, R.id.amoy_clothing_item_tv));
		}
		assertEquals(new HashSet<String>(Arrays.asList("修身牛仔裤", "高腰阔腿裤", "九分休闲裤")), titles);

		items(main, R.id.amoy_clothing_waterfall_ll).get(1).performClick();
		Intent intent = Driver.started(main, AmoyClothingDetailActivity.class);
		assertEquals("高腰阔腿裤", ((AmoyClothing) intent.getParcelableExtra("item_detail")).getTitle());
		// The intent carries the tapped item and the whole filtered list of 3, which the details
		// pager pages through.
		assertEquals(3, intent.getParcelableArrayListExtra("item_list").size());
	}

	// The details page by page; favourite and unfavourite; buy; share to Sina and Tencent
	@Test
	public void itemDetailsFavouriteBuyAndShare() {
		MainActivity main = shopping();
		AmoyClothingDetailActivity details = details(main, 2);
		ViewPager pager = (ViewPager) details.findViewById(R.id.vpSingleProductList);
		// The pager covers all six loaded items and opens at the tapped index 2.
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		assertEquals("白色帆布鞋", ((TextView) details.findViewById(R.id.tvProductDesc)).getText().toString());
		pager.setCurrentItem(3);
		// The description follows the page only after the main looper runs the page change.
		Driver.idle();
		assertEquals("真皮手提包", ((TextView) details.findViewById(R.id.tvProductDesc)).getText().toString());
		assertEquals("￥459.0", ((TextView) details.findViewById(R.id.tvProductPrice)).getText().toString());

		DataBaseAdapter db = new DataBaseAdapter(details);
		// The first tap stores item 5004 and shows it on the favourites page. The second tap
		// removes it from the database again.
		details.findViewById(R.id.imgFavourite).performClick();
		assertEquals("已成功添加到喜欢列表!", ShadowToast.getTextOfLatestToast());
		assertNotNull(db.selectAmoyClothing(5004));
		main.findViewById(R.id.menu_main_activity_xihuanrl).performClick();
		Driver.waitFor(() -> items(main, R.id.favourite_waterfall_ll).size() == 1);
		assertEquals("真皮手提包", text(items(main, R.id.favourite_waterfall_ll).get(0), R.id.amoy_clothing_item_tv));
		details.findViewById(R.id.imgFavourite).performClick();
		assertEquals("已取消对该商品的喜欢!", ShadowToast.getTextOfLatestToast());
		assertNull(db.selectAmoyClothing(5004));

		details.findViewById(R.id.llBuy).performClick();
		// Buy hands the item's page URL to ProductBuyActivity as external_url.
		assertEquals("http://api.fashionapp.example/item/5004.html",
				Driver.started(details, ProductBuyActivity.class).getStringExtra("external_url"));

		details.findViewById(R.id.imgShare).performClick();
		View share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int id : new int[] { R.id.sina_share, R.id.qq_share }) {
			// Cleared before each target, so the second wait cannot match the first target's
			// success toast.
			ShadowToast.reset();
			share.findViewById(id).performClick();
			Driver.waitFor(() -> "分享成功!".equals(ShadowToast.getTextOfLatestToast()));
		}

		// Recreating the details activity from the same intent must still end with the loading
		// view hidden.
		AmoyClothingDetailActivity again = Robolectric.buildActivity(AmoyClothingDetailActivity.class, details.getIntent()).setup().recreate().get();
		Driver.waitFor(() -> again.findViewById(R.id.rlLoading).getVisibility() == View.GONE);
	}

	// The buy page loads the link; back steps back through its history before leaving
	@Test
	public void buyPageLoadsTheLinkAndGoesBackThroughItsHistory() {
		String link = "http://api.fashionapp.example/item/5001.html";
		ProductBuyActivity buy = Driver.start(ProductBuyActivity.class,
				new Intent(Intent.ACTION_VIEW).setClassName("com.zalsania.main", ProductBuyActivity.class.getName())
						.putExtra("external_url", link));
		WebView web = (WebView) buy.findViewById(R.id.webView);
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// Two history entries: the first back steps to the earlier page and keeps the activity.
		// With no history left, the second back finishes it.
		shadowOf(web).pushEntryToHistory(link);
		shadowOf(web).pushEntryToHistory("http://api.fashionapp.example/item/5002.html");
		buy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(link, web.getUrl());
		assertFalse(buy.isFinishing());
		buy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(buy.isFinishing());
	}

	// The favourites page lays out the stored favourites; a tap opens their details
	@Test
	public void favouritesAreLaidOutAndOpenTheirDetails() {
		MainActivity shop = shopping();
		AmoyClothingDetailActivity details = details(shop, 0);
		// Favourites item 0, then pager position 4 (item 5005), so two favourites exist in that
		// order.
		details.findViewById(R.id.imgFavourite).performClick();
		((ViewPager) details.findViewById(R.id.vpSingleProductList)).setCurrentItem(4);
		Driver.idle();
		details.findViewById(R.id.imgFavourite).performClick();

		// Page 5 lists the stored favourites; the wait also covers their pictures loading.
		final MainActivity main = Driver.main(5);
		Driver.waitFor(() -> items(main, R.id.favourite_waterfall_ll).size() == 2 && pictured(items(main, R.id.favourite_waterfall_ll)));
		assertEquals("珍珠耳环", text(items(main, R.id.favourite_waterfall_ll).get(1), R.id.amoy_clothing_item_tv));
		items(main, R.id.favourite_waterfall_ll).get(1).performClick();
		Intent intent = Driver.started(main, AmoyClothingDetailActivity.class);
		assertEquals(5005, ((AmoyClothing) intent.getParcelableExtra("item_detail")).getItemId());
		// The detail intent carries the tapped favourite and the list of both favourites.
		assertEquals(2, intent.getParcelableArrayListExtra("item_list").size());
	}
}
