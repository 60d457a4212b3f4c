/*
 * Drives the wardrobe screens through Robolectric: the sort grid on the main page, adding clothes
 * from the gallery or camera, a sort's contents, clothes details, the wardrobe list with add,
 * rename and delete, and the add-sort dialog. Clothes are added through the real
 * WardrobeAddClothing screen by add(). Results are read back through DataBaseAdapter, or through
 * raw SQL where a column is not exposed. Every test starts on wardrobe 1, which is also the one
 * the redact screen refuses to delete.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.activity.CollocationSelectCollocation;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.WardrobeAddClothing;
import com.zalsania.activity.WardrobeClothesDetails;
import com.zalsania.activity.WardrobeCostumeDetails;
import com.zalsania.activity.WardrobeInsertWardrobe;
import com.zalsania.activity.WardrobeRedactWardrobe;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.dialog.AddClothesSortsDialog;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.SubSorts;
import com.zalsania.entity.Wardrobe;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;
import com.zalsania.util.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WardrobeJobsTest {
	/**
	 * Reads what the screens wrote to the app database.
	 */
	private final DataBaseAdapter db = new DataBaseAdapter(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// currentWardrobeId is static and outlives a test, so it is reset to wardrobe 1 here; the
		// first-wardrobe flag is also cleared before each test.
		MainApplication.currentWardrobeId = 1;
		new SharedPreferenceUtils().setIsFirstWardrobe(RuntimeEnvironment.getApplication(), false);
	}

	/** Six sorts with counts, a filled sort's picture and count, a tap opens its contents, the camera popup. */
	@Test
	public void wardrobePage() {
		// Two clothes go into the sort at position 0, so its cell counts 2 and shows the one added
		// last (blue).
		add(0, "衬衫", Color.RED, null);
		add(0, "衬衫", Color.BLUE, null);
		MainActivity main = Driver.main(2);
		main.findViewById(R.id.menu_main_activity_yichurl).performClick();
		AdapterView<?> grid = main.findViewById(R.id.my_wardrobe_gridview);
		assertEquals(6, grid.getCount());
		View cell = cell(grid, 0);
		assertEquals("上衣", text(cell, R.id.my_wardrobe_item_fl));
		assertEquals("2", text(cell, R.id.my_wardrobe_item_count));
		assertEquals(Color.BLUE, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.my_wardrobe_item_iv)).getDrawable()).getBitmap().getPixel(5, 5));
		// A filled cell shows iv2, and the empty accessory cell at position 5 counts "0".
		assertEquals(View.VISIBLE, cell.findViewById(R.id.my_wardrobe_item_iv2).getVisibility());
		assertEquals("0", text(cell(grid, 5), R.id.my_wardrobe_item_count));
		assertEquals("配饰", text(cell(grid, 5), R.id.my_wardrobe_item_fl));
		// Position 0 maps to costume_id 1, and the intent also carries the current wardrobe and
		// the sort's name.
		grid.performItemClick(cell, 0, 1);
		Intent open = Driver.started(main, WardrobeCostumeDetails.class);
		assertEquals(1, open.getIntExtra("costume_id", 0));
		assertEquals(1, open.getIntExtra("current_wardrobeId", 0));
		assertEquals("上衣", open.getStringExtra("clothes_sorts"));
		for (int row = 0; row < 2; row++) {
			main.findViewById(R.id.my_wardrobe_iv).performClick();
			// The first popup row starts the add screen with add_clothing_model 1, the second with
			// 2.
			popup().findViewById(row == 0 ? R.id.my_wardrobe_dialog_bendi : R.id.my_wardrobe_dialog_paizhao).performClick();
			Intent addIntent = Driver.started(main, WardrobeAddClothing.class);
			assertEquals(row + 1, addIntent.getIntExtra("add_clothing_model", 0));
			assertEquals(1, addIntent.getIntExtra("current_wardrobeId", 0));
		}
		// Rebinding the filled cell's view for empty position 5 must hide iv2 again, so a reused
		// view keeps no stale state.
		View reused = grid.getAdapter().getView(5, cell, grid);
		assertEquals(View.INVISIBLE, reused.findViewById(R.id.my_wardrobe_item_iv2).getVisibility());
	}

	/** Gallery and camera pictures stored with sort, sub-sort, season, rating, brand and price; no sort: toast; cancel. */
	@Test
	public void addClothes() {
		MainActivity main = Driver.main(2);
		main.findViewById(R.id.my_wardrobe_iv).performClick();
		popup().findViewById(R.id.my_wardrobe_dialog_bendi).performClick();
		WardrobeAddClothing add = Driver.next(main, WardrobeAddClothing.class);
		Driver.pickFromGallery(add, Color.BLUE);
		// A picture alone is refused until a sort is chosen, and nothing is stored.
		add.findViewById(R.id.my_wardrobe_addclothing_ok).performClick();
		assertEquals("请填写完服饰分类", ShadowToast.getTextOfLatestToast());
		// Grid position 1 is sort id 2, which getClothesBySorts(2) reads.
		fill(add, 1, "牛仔裤", "夏");
		((RatingBar) add.findViewById(R.id.my_wardrobe_addclothing_ratingbar)).setRating(4);
		add.findViewById(R.id.my_wardrobe_addclothing_ok).performClick();
		ArrayList<Clothes> stored = db.getClothesBySorts(2);
		assertEquals(1, stored.size());
		// The record is read back by its image path, and the picture must exist as a file on disk.
		Clothes jeans = db.getClothes(stored.get(0).getImgUrl());
		assertTrue(new File(jeans.getImgUrl()).isFile());
		assertEquals("夏", jeans.getSeason());
		assertEquals("Levi", jeans.getBrand());
		assertEquals(299.0, jeans.getPrice(), 0);
		// The rating lives in the score column, which is read with raw SQL.
		assertEquals(4, score(jeans.getImgUrl()));
		assertEquals(1, db.findsubSortsByName(2, "牛仔裤").getClothesCount());
		assertEquals(1, db.findClothesSortsById(2).getClothesCount());

		// Saving returns to MainActivity, whose grid cell 1 now counts 1.
		main = Driver.next(add, MainActivity.class);
		assertEquals("1", text(cell((AdapterView<?>) main.findViewById(R.id.my_wardrobe_gridview), 1), R.id.my_wardrobe_item_count));
		main.findViewById(R.id.my_wardrobe_iv).performClick();
		popup().findViewById(R.id.my_wardrobe_dialog_paizhao).performClick();
		add = Driver.next(main, WardrobeAddClothing.class);
		Driver.takePhoto(add, Color.GREEN);
		// After a camera picture, tapping the sort lists that sort's existing sub-sorts in the
		// strip. Tapping one fills the sub-sort field.
		tapSort(add, 1);
		ViewGroup strip = add.findViewById(R.id.my_wardrobe_addclothing_scrollview_ll);
		assertEquals(1, strip.getChildCount());
		strip.getChildAt(0).findViewById(R.id.my_wardrobe_addclothing_scrollitem_tv).performClick();
		assertEquals("牛仔裤", ((EditText) add.findViewById(R.id.my_wardrobe_addclothing_zifenlei)).getText().toString());
		((EditText) add.findViewById(R.id.my_wardrobe_addclothing_price)).setText(".");
		add.findViewById(R.id.my_wardrobe_addclothing_ok).performClick();
		// Reusing the sub-sort name adds no second sub-sort row. Both the sub-sort count and the
		// sort count go to 2.
		assertEquals(2, db.getClothesBySorts(2).size());
		assertEquals(1, db.getSubSorts(2).size());
		assertEquals(2, db.findsubSortsByName(2, "牛仔裤").getClothesCount());
		assertEquals(2, db.findClothesSortsById(2).getClothesCount());

		add = start(1);
		// Cancelling the picker that model 1 starts for a result returns to MainActivity with
		// pressed_id 2 and finishes the add screen.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Driver.idle();
		assertEquals(2, Driver.started(add, MainActivity.class).getIntExtra("pressed_id", 0));
		assertTrue(add.isFinishing());
	}

	/** The sort's waterfall with a tab per filled sub-sort, "全部" first; a tab filters; a picture opens its details. */
	@Test
	public void sortContents() {
		add(0, "衬衫", Color.RED, null);
		add(0, "衬衫", Color.YELLOW, null);
		String tee = add(0, "T恤", Color.CYAN, null);
		// A sub-sort with no clothes is stored directly. It gets no tab, so the tabs are "全部" plus
		// the two filled sub-sorts.
		SubSorts empty = new SubSorts();
		empty.setDescription("毛衣");
		empty.setSortId(1);
		db.sava_subSorts(empty);
		WardrobeCostumeDetails details = Driver.start(WardrobeCostumeDetails.class, new Intent(RuntimeEnvironment.getApplication(),
				WardrobeCostumeDetails.class).putExtra("costume_id", 1).putExtra("clothes_sorts", "上衣").putExtra("current_wardrobeId", 1));
		ViewGroup tabs = details.findViewById(R.id.my_wardrobe_costume_details_scrollview_ll);
		assertEquals(3, tabs.getChildCount());
		assertEquals("全部", text(tabs.getChildAt(0), R.id.my_collocation_item_tv));
		assertEquals("衬衫", text(tabs.getChildAt(1), R.id.my_collocation_item_tv));
		assertEquals(3, pictures(details).size());
		// The third tab ("T恤") leaves only the one picture, whose path opens the details.
		tabs.getChildAt(2).findViewById(R.id.my_collocation_item_tv).performClick();
		assertEquals(1, pictures(details).size());
		pictures(details).get(0).performClick();
		assertEquals(tee, Driver.started(details, WardrobeClothesDetails.class).getStringExtra("image_url"));
	}

	/** Details show picture, season, price, brand; collocate; share; confirmed delete uncounts the sort. */
	@Test
	public void clothesDetails() {
		String url = add(0, "衬衫", Color.RED, "冬");
		WardrobeClothesDetails details = Driver.start(WardrobeClothesDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), WardrobeClothesDetails.class).putExtra("image_url", url));
		assertTrue(((ImageView) details.findViewById(R.id.my_wardrobe_clothes_details_url)).getDrawable() instanceof BitmapDrawable);
		assertEquals("冬", text(details, R.id.my_wardrobe_clothes_details_season));
		// A stored price of 299 is shown as "299.0".
		assertEquals("299.0", text(details, R.id.my_wardrobe_clothes_details_price));
		assertEquals("Levi", text(details, R.id.my_wardrobe_clothes_details_brand));
		details.findViewById(R.id.my_wardrobe_clothes_details_dapei).performClick();
		// Collocating opens the selector with select_index 0.
		assertEquals(0, Driver.started(details, CollocationSelectCollocation.class).getIntExtra("select_index", -1));
		details.findViewById(R.id.my_wardrobe_clothes_details_fenxiang).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertNotNull(popup().findViewById(R.id.my_collocation_share_collocation_xinlang));
		details.findViewById(R.id.my_wardrobe_clothes_details_delete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		// For a deleted path getClothes returns an object with a null image path, not null.
		assertNull(db.getClothes(url).getImgUrl());
		assertEquals(0, db.findClothesSortsById(1).getClothesCount());
		assertEquals(2, Driver.started(details, MainActivity.class).getIntExtra("pressed_id", 0));
	}

	/** The title's popup lists and switches wardrobes; add (empty name: toast), rename, delete; the system one refuses. */
	@Test
	public void wardrobes() {
		MainActivity main = Driver.main(2);
		main.findViewById(R.id.imgTitle).performClick();
		popup().findViewById(R.id.my_wardrobe_browse_wardrobe_insert).performClick();
		WardrobeInsertWardrobe insert = Driver.next(main, WardrobeInsertWardrobe.class);
		// An empty name is refused with a toast.
		insert.findViewById(R.id.my_wardrobe_insert_wardrobe_ok).performClick();
		assertEquals("请输入衣橱名称!", ShadowToast.getTextOfLatestToast());
		((EditText) insert.findViewById(R.id.my_wardrobe_insert_wardrobe_name)).setText("上班衣橱");
		((RadioButton) insert.findViewById(R.id.my_wardrobe_insert_wardrobe_nansheng)).setChecked(true);
		insert.findViewById(R.id.my_wardrobe_insert_wardrobe_ok).performClick();
		Wardrobe work = db.getWardrobe().get(1);
		assertEquals("上班衣橱", work.getName());
		assertEquals(0, work.getType());
		assertEquals(work.getWardrobeId(), MainApplication.currentWardrobeId);

		main = Driver.next(insert, MainActivity.class);
		main.findViewById(R.id.imgTitle).performClick();
		AdapterView<?> list = popup().findViewById(R.id.my_wardrobe_browse_wardrobe_lv);
		assertEquals(2, list.getCount());
		// Tapping row 0 switches back to wardrobe 1; tapping row 1 switches to the new one.
		list.performItemClick(cell(list, 0), 0, 1);
		assertEquals(1, MainApplication.currentWardrobeId);
		main = Driver.next(main, MainActivity.class);
		main.findViewById(R.id.imgTitle).performClick();
		list = popup().findViewById(R.id.my_wardrobe_browse_wardrobe_lv);
		list.performItemClick(cell(list, 1), 1, work.getWardrobeId());
		assertEquals(work.getWardrobeId(), MainApplication.currentWardrobeId);

		main = Driver.next(main, MainActivity.class);
		// imgOk opens the redact screen on the current wardrobe.
		main.findViewById(R.id.imgOk).performClick();
		WardrobeRedactWardrobe redact = Driver.next(main, WardrobeRedactWardrobe.class);
		assertEquals("上班衣橱", text(redact, R.id.my_wardrobe_redact_wardrobe_name));
		assertEquals("男生", text(redact, R.id.my_wardrobe_redact_wardrobe_type));
		((EditText) redact.findViewById(R.id.my_wardrobe_redact_wardrobe_name)).setText("周末");
		redact.findViewById(R.id.my_wardrobe_redact_wardrobe_update).performClick();
		assertEquals("周末", db.getWardrobe(work.getWardrobeId()).getName());
		// Deleting the current wardrobe removes it and falls back to wardrobe 1.
		redact.findViewById(R.id.my_wardrobe_redact_wardrobe_delete).performClick();
		assertNull(db.getWardrobe(work.getWardrobeId()));
		assertEquals(1, MainApplication.currentWardrobeId);
		// Opened without extras, the redact screen works on current wardrobe 1, which refuses
		// deletion and stays stored.
		redact = Driver.start(WardrobeRedactWardrobe.class, new Intent(main, WardrobeRedactWardrobe.class));
		redact.findViewById(R.id.my_wardrobe_redact_wardrobe_delete).performClick();
		assertEquals("系统衣橱不可删除!", ShadowToast.getTextOfLatestToast());
		assertNotNull(db.getWardrobe(1));
	}

	/** AddClothesSortsDialog stores a typed sort and returns to the wardrobe page; empty name: toast. */
	@Test
	public void newSort() {
		MainActivity main = Driver.main(2);
		// Shows the dialog anchored to the wardrobe layout; popup() then returns its content.
		new AddClothesSortsDialog(main).showPopupWindow(main.findViewById(R.id.my_wardrobe_rl));
		View dialog = popup();
		dialog.findViewById(R.id.my_wardrobe_add_clothessorts_ok).performClick();
		assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.my_wardrobe_add_clothessorts_et)).setText(" 外套 ");
		dialog.findViewById(R.id.my_wardrobe_add_clothessorts_ok).performClick();
		assertEquals("外套", db.getClothesSorts(0).get(6).getDescription());
		main = Driver.next(main, MainActivity.class);
		assertEquals(7, ((AdapterView<?>) main.findViewById(R.id.my_wardrobe_gridview)).getCount());
	}

	/** Adds clothes through WardrobeAddClothing from the gallery, in the sort at that grid position; returns its picture path. */
	private String add(int sortPos, String sub, int color, String season) {
		// The path returned is the last clothes in sort sortPos + 1. This relies on grid position
		// p being sort id p + 1 and on the newest clothes being listed last.
		WardrobeAddClothing add = start(1);
		Driver.pickFromGallery(add, color);
		fill(add, sortPos, sub, season);
		add.findViewById(R.id.my_wardrobe_addclothing_ok).performClick();
		ArrayList<Clothes> all = db.getClothesBySorts(sortPos + 1);
		return all.get(all.size() - 1).getImgUrl();
	}

	private static int score(String url) {
		// Opens the app's database file directly. The query expects a row for the path.
		// try-with-resources closes the cursor and finally closes the database.
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("ChuanYiRiJi.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		try (Cursor c = sql.rawQuery("SELECT score FROM tb_clothes WHERE img_url=?", new String[] { url })) {
			c.moveToFirst();
			return c.getInt(0);
		} finally {
			sql.close();
		}
	}

	private static WardrobeAddClothing start(int model) {
		// Model 1 is the gallery path, and the current wardrobe id is passed along.
		return Driver.start(WardrobeAddClothing.class, new Intent(RuntimeEnvironment.getApplication(), WardrobeAddClothing.class)
				.putExtra("add_clothing_model", model).putExtra("current_wardrobeId", MainApplication.currentWardrobeId));
	}

	private static void fill(Activity add, int sortPos, String sub, String season) {
		tapSort(add, sortPos);
		((EditText) add.findViewById(R.id.my_wardrobe_addclothing_zifenlei)).setText(sub);
		RadioGroup seasons = add.findViewById(R.id.my_wardrobe_addclothing_rg);
		// A null season leaves the radio group untouched. Otherwise the button whose text equals
		// the season is clicked. Brand and price are always "Levi" and "299".
		for (int i = 0; season != null && i < seasons.getChildCount(); i++) {
			RadioButton button = (RadioButton) seasons.getChildAt(i);
			if (button.getText().equals(season)) {
				button.performClick();
			}
		}
		((EditText) add.findViewById(R.id.my_wardrobe_addclothing_brand)).setText("Levi");
		((EditText) add.findViewById(R.id.my_wardrobe_addclothing_price)).setText("299");
	}

	private static void tapSort(Activity add, int pos) {
		AdapterView<?> grid = add.findViewById(R.id.my_wardrobe_addclothing_gridview);
		// Clicks the cell at pos with that position's item id, the way a real tap would.
		grid.performItemClick(cell(grid, pos), pos, grid.getItemIdAtPosition(pos));
	}

	private static View cell(AdapterView<?> grid, int pos) {
		// Runs pending layout first. The child index is relative to the first visible position,
		// and the assertion names the position when that cell is not laid out.
		Driver.idle();
		View cell = grid.getChildAt(pos - grid.getFirstVisiblePosition());
		assertNotNull("cell " + pos + " not laid out", cell);
		return cell;
	}

	private static View popup() {
		// Content of the most recently shown popup window.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static ArrayList<View> pictures(Activity details) {
		// Collects column by column, unlike ShoppingJobsTest's row order, so indices here mean
		// column order.
		ArrayList<View> all = new ArrayList<View>();
		ViewGroup columns = details.findViewById(R.id.my_wardrobe_costume_details_waterfall_ll);
		for (int c = 0; c < columns.getChildCount(); c++) {
			ViewGroup column = (ViewGroup) columns.getChildAt(c);
			for (int i = 0; i < column.getChildCount(); i++) {
				all.add(column.getChildAt(i));
			}
		}
		return all;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
