/*
 * Reads and writes the app's SQLite tables for wardrobes, clothing categories and subcategories,
 * clothes, occasions, dated clothes notes, cities, cached weather reports, shop items and brands.
 * It turns cursor rows into entity objects and entity fields into ContentValues. Each public
 * method calls openReadable or openWritable, runs its statements, then closes the database and the
 * DBHelper before returning, so callers need no open or close sequence. The db and dHelper fields
 * are shared by all calls on one instance; write methods are synchronized on the instance, while
 * most reads are not. Two counter methods first read a count through findClothesSortsById, then
 * write the adjusted value.
 */
package com.zalsania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsania.activity.MainApplication;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.entity.Brand;
import com.zalsania.entity.City;
import com.zalsania.entity.Clothes;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.ClothesText;
import com.zalsania.entity.Occasion;
import com.zalsania.entity.SubSorts;
import com.zalsania.entity.Wardrobe;
import com.zalsania.entity.WeatherReport;

import java.util.ArrayList;

public class DataBaseAdapter {

	/**
	 * Table names used in every statement; each method also hard-codes the column names it reads
	 * or writes, and these must match the columns of these tables.
	 */
	public static final String TB_AMOYCLOTHING = "tb_amoyclothing";
	public static final String TB_BRAND = "tb_brand";
	public static final String TB_CITY = "tb_city";
	public static final String TB_CLOTHESSORTS = "tb_clothesSorts";
	public static final String TB_SUBSORTS = "tb_subSorts";
	public static final String TB_CLOTHES = "tb_clothes";
	public static final String TB_OCCASION = "tb_occasion";
	public static final String TB_WARDROBE = "tb_wardrobe";
	public static final String TB_CLOTHESTEXT = "tb_clothestext";
	public static final String TB_WEATHERROPORT = "tb_weatherreport";
	/**
	 * Current connection, replaced by every open and closed at the end of each public method, so
	 * it is only valid inside a single call.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Created lazily by openReadable and reused there, but rebuilt by every openWritable; closed
	 * after each public call.
	 */
	private DBHelper dHelper = null;
	private Context mContext = null;
	/**
	 * Hold the result of the latest getClothesSorts, getSubSorts and getWardrobe calls; each call
	 * assigns a fresh list and returns that same list, so a list returned earlier isn't changed by
	 * a later call.
	 */
	private ArrayList<ClothesSorts> clothesSortslist;
	private ArrayList<SubSorts> subSortslist;
	private ArrayList<Wardrobe> wardrobelist;

	public DataBaseAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 查询全部衣橱列表
	 * */
	public ArrayList<Wardrobe> getWardrobe() {
		openReadable();
		// Reads every column of every row with no filter or order, so the list follows SQLite's
		// row order; an empty table gives an empty list, never null.
		Cursor cursor = db.query(TB_WARDROBE, null, null, null, null, null,
				null);
		wardrobelist = new ArrayList<Wardrobe>();
		while (cursor.moveToNext()) {
			Wardrobe wardrobe = new Wardrobe();
			wardrobe.setWardrobeId(cursor.getInt(cursor
					.getColumnIndex("wardrobe_id")));
			wardrobe.setName(cursor.getString(cursor
					.getColumnIndex("wardrobe_name")));
			wardrobe.setType(cursor.getInt(cursor
					.getColumnIndex("wardrobe_type")));
			wardrobe.setIsDefault(cursor.getInt(cursor
					.getColumnIndex("wardrobe_isdefault")));
			wardrobelist.add(wardrobe);
		}
		cursor.close();
		db.close();
		dHelper.close();
		return wardrobelist;
	}

	/**
	 * 查询全部衣服类别
	 * */
	public ArrayList<ClothesSorts> getClothesSorts(int wardrobeId) {
		openReadable();
		// The wardrobeId argument isn't used in the query; every category row is returned whatever
		// wardrobe is passed.
		Cursor cursor = db.query(TB_CLOTHESSORTS, null, null, null, null, null,
				null);
		clothesSortslist = new ArrayList<ClothesSorts>();
		while (cursor.moveToNext()) {
			ClothesSorts clothesSorts = new ClothesSorts();
			clothesSorts.setClothesSortsId(cursor.getInt(cursor
					.getColumnIndex("clothesSorts_id")));
			clothesSorts.setDescription(cursor.getString(cursor
					.getColumnIndex("clothesSorts_description")));
			clothesSorts.setLconUrl(cursor.getString(cursor
					.getColumnIndex("clothesSorts_lconUrl")));
			clothesSorts.setIsDefault(cursor.getInt(cursor
					.getColumnIndex("clothesSorts_isDefault")));
			clothesSorts.setClothesCount(cursor.getInt(cursor
					.getColumnIndex("clothesSorts_clothesCount")));
			clothesSorts.setUserId(cursor.getInt(cursor
					.getColumnIndex("clothesSorts_userId")));
			clothesSortslist.add(clothesSorts);
		}
		cursor.close();
		db.close();
		dHelper.close();
		return clothesSortslist;
	}

	/**
	 * 更新默认的衣服分类
	 * */
	public synchronized void updClothesSorts(ArrayList<ClothesSorts> sortslist) {
		openWritable();
		// An empty list leaves the table untouched. A list of three deletes every row with a
		// positive id and inserts those three, so rows with id 0 or less survive the delete.
		if (sortslist.size() > 0) {
			db.delete(TB_CLOTHESSORTS, "clothesSorts_id>0", null);
		}
		for (int i = 0; i < sortslist.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("clothesSorts_id", sortslist.get(i)
					.getClothesSortsId());
			values.put("clothesSorts_description", sortslist.get(i)
					.getDescription());
			values.put("clothesSorts_lconUrl", sortslist.get(i)
					.getLconUrl());
			// Ids come from the caller rather than from SQLite, while user id, default flag and
			// clothes count are reset to 0 for every row written.
			values.put("clothesSorts_userId", 0);
			values.put("clothesSorts_isDefault", 0);
			values.put("clothesSorts_clothesCount", 0);
			db.insert(TB_CLOTHESSORTS, null, values);
		}
		db.close();
		dHelper.close();
	}

	/**
	 * 更新系统默认的小分类
	 * */
	public synchronized void updSubSorts(ArrayList<SubSorts> subsorlist) {
		openWritable();
		// Nothing here removes earlier rows first, so calling this again with the same list
		// inserts the same entries again.
		for (int i = 0; i < subsorlist.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("subSorts_clothesCount", 0);
			values.put("subSorts_description", subsorlist.get(i)
					.getDescription());
			values.put("subSorts_sortId", subsorlist.get(i).getSortId());
			values.put("subSorts_userId", 0);
			db.insert(TB_SUBSORTS, null, values);
		}
		db.close();
		dHelper.close();
	}

	/**
	 * 系统及用户自已选择的分类
	 * */
	public ArrayList<SubSorts> getSubSorts(int sortId) {
		openReadable();
		// sortId is an int, so concatenating it into the SQL adds only digits and an optional
		// minus sign. An unknown sortId gives an empty list.
		String sql = "SELECT * FROM " + TB_SUBSORTS
				+ " WHERE subSorts_sortId=" + sortId;
		Cursor cursor = db.rawQuery(sql, null);
		subSortslist = new ArrayList<SubSorts>();
		while (cursor.moveToNext()) {
			SubSorts subSorts = new SubSorts();
			subSorts.setSubSortsid(cursor.getInt(cursor
					.getColumnIndex("subSorts_id")));
			subSorts.setDescription(cursor.getString(cursor
					.getColumnIndex("subSorts_description")));
			subSorts.setSortId(cursor.getInt(cursor
					.getColumnIndex("subSorts_sortId")));
			subSorts.setClothesCount(cursor.getInt(cursor
					.getColumnIndex("subSorts_clothesCount")));
			subSorts.setUserId(cursor.getInt(cursor
					.getColumnIndex("subSorts_userId")));
			subSortslist.add(subSorts);
		}
		cursor.close();
		db.close();
		dHelper.close();
		return subSortslist;
	}

	/**
	 * 系统及用户自已选择的分类
	 * */
	public ArrayList<SubSorts> getSubSorts(String sortName) {
		openReadable();
		String sql = "SELECT * FROM " + TB_SUBSORTS
				+ " WHERE subSorts_description=?";
		// Matches on description across all categories, so identical names under different sortIds
		// all come back. String.valueOf turns a null name into the text null, which matches only a
		// description stored as that text.
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(sortName) });
		subSortslist = new ArrayList<SubSorts>();
		while (cursor.moveToNext()) {
			SubSorts subSorts = new SubSorts();
			subSorts.setSubSortsid(cursor.getInt(cursor
					.getColumnIndex("subSorts_id")));
			subSorts.setDescription(cursor.getString(cursor
					.getColumnIndex("subSorts_description")));
			subSorts.setSortId(cursor.getInt(cursor
					.getColumnIndex("subSorts_sortId")));
			subSorts.setClothesCount(cursor.getInt(cursor
					.getColumnIndex("subSorts_clothesCount")));
			subSorts.setUserId(cursor.getInt(cursor
					.getColumnIndex("subSorts_userId")));
			subSortslist.add(subSorts);
		}
		cursor.close();
		db.close();
		dHelper.close();
		return subSortslist;
	}

	/**
	 * 根据分类的名称，查询它是否存在。
	 * 
	 * 返回SubSorts
	 * */
	public SubSorts findsubSortsByName(int sortId, String sortName) {
		openReadable();
		String sql = "SELECT * FROM " + TB_SUBSORTS
				+ " WHERE subSorts_description=?" + " and subSorts_sortId="
				+ sortId;
		Cursor cursor = db.rawQuery(sql,
				new String[] { String.valueOf(sortName) });
		// Stays null when no row matches; with several matches each pass overwrites it, and the
		// last row read wins.
		SubSorts chsort = null;
		while (cursor.moveToNext()) {
			chsort = new SubSorts();
			chsort.setSubSortsid(cursor.getInt(cursor
					.getColumnIndex("subSorts_id")));
			chsort.setDescription(cursor.getString(cursor
					.getColumnIndex("subSorts_description")));
			chsort.setSortId(cursor.getInt(cursor
					.getColumnIndex("subSorts_sortId")));
			chsort.setClothesCount(cursor.getInt(cursor
					.getColumnIndex("subSorts_clothesCount")));
			chsort.setUserId(cursor.getInt(cursor
					.getColumnIndex("subSorts_userId")));
		}
		cursor.close();
		db.close();
		dHelper.close();
		return chsort;
	}

	/**
	 * 添加用户自己的分类
	 * */
	public synchronized int sava_subSorts(SubSorts subsorts) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("subSorts_description", subsorts.getDescription());
		values.put("subSorts_sortId", subsorts.getSortId());
		values.put("subSorts_userId", 0);
		values.put("subSorts_clothesCount", 0);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure; the cast to int keeps
		// that -1 for the caller to check.
		int id = (int) db.insert(TB_SUBSORTS, null, values);
		db.close();
		dHelper.close();
		return id;
	}

	/**
	 * 添加一件衣服
	 * */
	public synchronized void sava_Clothes(Clothes clothes) {
		openWritable();
		ContentValues values = new ContentValues();
		// clothes_id isn't put, and the result of insert is discarded, so the caller doesn't learn
		// the new row's id.
		values.put("sort_id", clothes.getSortId());
		values.put("sort_name", clothes.getSortName());
		values.put("user_id", clothes.getUserId());
		values.put("wardrobe_id", clothes.getWardrobeId());
		values.put("season", clothes.getSeason());
		values.put("subSort_id", clothes.getSubSortId());
		values.put("subSort_name", clothes.getSubSort_Name());
		values.put("img_url", clothes.getImgUrl());
		values.put("brand", clothes.getBrand());
		values.put("price", clothes.getPrice());
		values.put("score", clothes.getScore());
		values.put("description", clothes.getDescription());
		values.put("type", clothes.getType());
		values.put("occasion_id", clothes.getOccasionId());
		values.put("occasion_name", clothes.getOccasionName());
		values.put("full_index", clothes.getFullIndex());
		db.insert(TB_CLOTHES, null, values);
		db.close();
		dHelper.close();
	}

	/**
	 * 增加衣服类别,分类数量
	 * */
	public synchronized void addSortsCount(ClothesSorts sorts) {
		// findClothesSortsById opens and closes its own connection, so it must run before
		// openWritable here. The new count is computed in Java: a stored 4 is written back as 5.
		ClothesSorts clothesSorts = findClothesSortsById(sorts
				.getClothesSortsId());
		openWritable();
		String sql = "update " + TB_CLOTHESSORTS
				+ " set clothesSorts_clothesCount="
				+ (clothesSorts.getClothesCount() + 1) + ","
				+ "clothesSorts_lconUrl=? where clothesSorts_id="
				+ sorts.getClothesSortsId();
		// Only the icon URL is bound as a parameter; the count and id are numbers concatenated
		// into the statement. The same update also replaces clothesSorts_lconUrl with the icon of
		// the passed object.
		db.execSQL(sql, new Object[] { sorts.getLconUrl() });
		db.close();
		dHelper.close();
	}

	/**
	 * 添加或修改该衣服的子分类数量
	 * */
	public synchronized void addSubSorts(int subSortId) {
		openWritable();
		// Unlike addSortsCount, the increment runs inside SQLite, so no prior read is needed: a
		// stored 2 becomes 3. A subSortId with no row changes nothing.
		String sql = "update " + TB_SUBSORTS
				+ " set subSorts_clothesCount=1+subSorts_clothesCount"
				+ " where subSorts_id=" + subSortId;
		db.execSQL(sql);
		db.close();
		dHelper.close();
	}

	/**
	 * 查询一种分类的衣服数量
	 * */
	public ClothesSorts findClothesSortsById(int clothesSortsId) {
		openReadable();
		String sql = "SELECT * FROM " + TB_CLOTHESSORTS
				+ " WHERE clothesSorts_id=" + clothesSortsId;
		Cursor cursor = db.rawQuery(sql, null);
		// Always returns a non-null object, even when no row matches. Only the clothes count is
		// filled in, and for a missing id it keeps whatever a new ClothesSorts holds.
		ClothesSorts clothesSorts = new ClothesSorts();
		while (cursor.moveToNext()) {
			clothesSorts.setClothesCount(cursor.getInt(cursor
					.getColumnIndex("clothesSorts_clothesCount")));
		}
		cursor.close();
		db.close();
		dHelper.close();
		return clothesSorts;
	}

	/**
	 * 通过小分类查看衣服
	 * */
	public ArrayList<Clothes> getClothes(int subSortId) {
		openReadable();
		ArrayList<Clothes> clotheslist = new ArrayList<Clothes>();
		// Results also depend on the static MainApplication.currentWardrobeId at call time. Only
		// rows whose wardrobe_id equals it are returned.
		String sql = "SELECT * FROM " + TB_CLOTHES + " WHERE subSort_id="
				+ subSortId + " and wardrobe_id="
				+ MainApplication.currentWardrobeId;
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			// Only clothes_id and img_url are copied; every other Clothes field keeps its default
			// in this list.
			Clothes clothes = new Clothes();
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clotheslist.add(clothes);
		}
		c.close();
		db.close();
		dHelper.close();
		return clotheslist;
	}

	/**
	 * 通过SORTID查看衣服
	 * */
	public ArrayList<Clothes> getClothesBySorts(int sortsId) {
		openReadable();
		ArrayList<Clothes> clotheslist = new ArrayList<Clothes>();
		// Filters by the top-level sort_id instead of subSort_id, but is limited to
		// MainApplication.currentWardrobeId just as getClothes(int) is.
		String sql = "SELECT * FROM " + TB_CLOTHES + " WHERE sort_id="
				+ sortsId + " and wardrobe_id="
				+ MainApplication.currentWardrobeId;
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			Clothes clothes = new Clothes();
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clotheslist.add(clothes);
		}
		c.close();
		db.close();
		dHelper.close();
		return clotheslist;
	}

	/**
	 * 查询所有未搭配的衣服
	 * */
	public ArrayList<Clothes> getClothes() {
		openReadable();
		ArrayList<Clothes> clotheslist = new ArrayList<Clothes>();
		// There is no wardrobe filter here: type=0 rows from every wardrobe are returned, with
		// only id and image URL filled.
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHES
				+ " WHERE type=0", null);
		while (c.moveToNext()) {
			Clothes clothes = new Clothes();
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clotheslist.add(clothes);
		}
		c.close();
		db.close();
		dHelper.close();
		return clotheslist;
	}

	/**
	 * 通过场合查询搭配的衣服
	 * */
	public ArrayList<Clothes> getCollocationClothes(int occasionId) {
		openReadable();
		ArrayList<Clothes> clotheslist = new ArrayList<Clothes>();
		// Filters only on occasion_id, with no check on type or wardrobe.
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHES
				+ " WHERE occasion_id=" + occasionId,
				null);
		while (c.moveToNext()) {
			Clothes clothes = new Clothes();
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clotheslist.add(clothes);
		}
		c.close();
		db.close();
		dHelper.close();
		return clotheslist;
	}

	/**
	 * 查询所有搭配的衣服
	 * */
	public ArrayList<Clothes> getCollocationClothes() {
		openReadable();
		ArrayList<Clothes> clotheslist = new ArrayList<Clothes>();
		// type=1 is the counterpart of the type=0 filter in getClothes(); rows with any other type
		// value appear in neither list.
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHES
				+ " WHERE type=1", null);
		while (c.moveToNext()) {
			Clothes clothes = new Clothes();
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clotheslist.add(clothes);
		}
		c.close();
		db.close();
		dHelper.close();
		return clotheslist;
	}

	/**
	 * 查询一件衣服
	 * */
	public Clothes getClothes(String imgurl) {
		// The Clothes object is created before the query, so this never returns null. With no
		// matching image URL the caller gets an empty object, and with several matches the last
		// row read overwrites the earlier ones.
		Clothes clothes = new Clothes();
		openReadable();
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHES
				+ " WHERE img_url=?",
				new String[] { String.valueOf(imgurl) });
		while (c.moveToNext()) {
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setSeason(c.getString(c
					.getColumnIndex("season")));
			clothes.setBrand(c.getString(c
					.getColumnIndex("brand")));
			// Price is read as a double. This lookup also fills season, brand and both sort ids,
			// which the list queries leave out.
			clothes.setPrice(c.getDouble(c
					.getColumnIndex("price")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clothes.setSubSortId(c.getInt(c
					.getColumnIndex("subSort_id")));
			clothes.setSortId(c.getInt(c
					.getColumnIndex("sort_id")));
		}
		c.close();
		db.close();
		dHelper.close();
		return clothes;
	}

	/**
	 * 添加衣服类别
	 * */
	public synchronized void sava_ClothesSorts(ClothesSorts sorts) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("clothesSorts_description", sorts.getDescription());
		values.put("clothesSorts_lconUrl", sorts.getLconUrl());
		values.put("clothesSorts_userId", sorts.getUserId());
		// Rows added here get isDefault 1, while updClothesSorts writes 0, so the flag separates
		// rows added one at a time from those written in bulk. The count comes from the caller
		// instead of starting at 0.
		values.put("clothesSorts_isDefault", 1);
		values.put("clothesSorts_clothesCount", sorts.getClothesCount());
		db.insert(TB_CLOTHESSORTS, null, values);
		db.close();
		dHelper.close();
	}

	/**
	 * 删除衣服类别
	 * */
	public synchronized void delete_ClothesSorts(int clothesSortsId) {
		openWritable();
		// Removes only the category row; clothes and subcategories that carry this id stay in
		// their tables.
		db.delete(TB_CLOTHESSORTS, "clothesSorts_id=" + clothesSortsId,
				null);
		db.close();
		dHelper.close();
	}

	/**
	 * 查询所有场合
	 * */
	public synchronized ArrayList<Occasion> getOccasion() {
		ArrayList<Occasion> list = new ArrayList<Occasion>();
		// Opens a writable connection even though it only reads, and unlike most list reads it is
		// synchronized.
		openWritable();
		Cursor c = db.rawQuery("SELECT * FROM " + TB_OCCASION, null);
		while (c.moveToNext()) {
			Occasion occasion = new Occasion();
			occasion.setOccasionId(c.getInt(c
					.getColumnIndex("occasion_id")));
			occasion.setOccasionName(c.getString(c
					.getColumnIndex("occasion_name")));
			occasion.setClothesCount(c.getInt(c
					.getColumnIndex("occasion_clothesCount")));
			occasion.setIsDefault(c.getInt(c
					.getColumnIndex("occasion_isDefault")));
			occasion.setUserId(c.getInt(c.getColumnIndex("occasion_userId")));
			list.add(occasion);
		}
		c.close();
		db.close();
		dHelper.close();
		return list;
	}

	/**
	 * 按名称查询场合
	 * */
	public Occasion getOccasion(String occasionName) {
		// Never null: an unmatched name returns a fresh Occasion with default fields, and several
		// matches leave the last row's values.
		Occasion occasion = new Occasion();
		openReadable();
		Cursor c = db.rawQuery("SELECT * FROM " + TB_OCCASION
				+ " WHERE occasion_name=?",
				new String[] { String.valueOf(occasionName) });
		while (c.moveToNext()) {
			occasion.setOccasionName(c.getString(c
					.getColumnIndex("occasion_name")));
			occasion.setClothesCount(c.getInt(c
					.getColumnIndex("occasion_clothesCount")));
			occasion.setIsDefault(c.getInt(c
					.getColumnIndex("occasion_isDefault")));
			occasion.setUserId(c.getInt(c.getColumnIndex("occasion_userId")));
			occasion.setOccasionId(c.getInt(c.getColumnIndex("occasion_id")));
		}
		c.close();
		db.close();
		dHelper.close();
		return occasion;
	}

	/**
	 * 添加场合
	 * */
	public synchronized long sava_Occasion(Occasion occasion) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("occasion_name", occasion.getOccasionName());
		values.put("occasion_clothesCount", 0);
		// New occasions start with a zero count and isDefault 1. The returned value is the new row
		// id, or -1 if the insert failed.
		values.put("occasion_isDefault", 1);
		values.put("occasion_userId", occasion.getUserId());
		long id = db.insert(TB_OCCASION, null, values);
		db.close();
		dHelper.close();
		return id;
	}

	/**
	 * 更新 occasion
	 * */
	public synchronized void update_Occasion(int occasionId) {
		openWritable();
		// The increment runs in SQL, so a stored 0 becomes 1 without a prior read; an unknown id
		// changes nothing.
		String sql = "update " + TB_OCCASION
				+ " set occasion_clothesCount=1+occasion_clothesCount"
				+ " where occasion_id=" + occasionId;
		db.execSQL(sql);
		db.close();
		dHelper.close();
	}

	/**
	 * 删除衣服, and the calendar days it was put on
	 * */
	public synchronized void delete_Clothes(int clothId) {
		openWritable();
		// Removes the clothes row first, then every clothes-text row with the same clothes_id. The
		// two deletes aren't wrapped in a transaction.
		db.delete(TB_CLOTHES, "clothes_id=" + clothId, null);
		db.delete(TB_CLOTHESTEXT, "clothes_id=?", new String[] { String.valueOf(clothId) });
		db.close();
		dHelper.close();
	}

	/**
	 * 通过SubSortsId获取SubSorts
	 * */
	public SubSorts getSubSortsById(int subSortId) {
		openReadable();
		String sql = "SELECT * FROM " + TB_SUBSORTS + " WHERE subSorts_id="
				+ subSortId;
		Cursor cursor = db.rawQuery(sql, null);
		// Stays null when the id has no row, unlike findClothesSortsById, which always returns an
		// object.
		SubSorts subSorts = null;
		while (cursor.moveToNext()) {
			subSorts = new SubSorts();
			subSorts.setSubSortsid(cursor.getInt(cursor
					.getColumnIndex("subSorts_id")));
			subSorts.setDescription(cursor.getString(cursor
					.getColumnIndex("subSorts_description")));
			subSorts.setSortId(cursor.getInt(cursor
					.getColumnIndex("subSorts_sortId")));
			subSorts.setClothesCount(cursor.getInt(cursor
					.getColumnIndex("subSorts_clothesCount")));
			subSorts.setUserId(cursor.getInt(cursor
					.getColumnIndex("subSorts_userId")));
		}
		cursor.close();
		db.close();
		dHelper.close();
		return subSorts;
	}

	/**
	 * 更新clothesSorts
	 * */
	public synchronized void update_clothesSorts(int ClothesSortsId) {
		// Decrements rather than adds: the count is read through findClothesSortsById and the
		// value minus one is written back, so 5 becomes 4 and 0 becomes -1, since nothing here
		// stops it at zero.
		ClothesSorts sort = findClothesSortsById(ClothesSortsId);
		openWritable();
		ContentValues values = new ContentValues();
		values.put("clothesSorts_clothesCount",
				(sort.getClothesCount() - 1));
		db.update(TB_CLOTHESSORTS, values,
				"clothesSorts_id=" + ClothesSortsId, null);
		db.close();
		dHelper.close();
	}

	public Clothes findClothesById(int clothesId) {
		openReadable();
		// Stays null when no row matches. Fills id, image URL, description, type and occasion
		// fields, but not season, brand or price.
		Clothes clothes = null;
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHES
				+ " WHERE clothes_id=" + clothesId, null);
		while (c.moveToNext()) {
			clothes = new Clothes();
			clothes.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothes.setImgUrl(c.getString(c
					.getColumnIndex("img_url")));
			clothes.setDescription(c.getString(c
					.getColumnIndex("description")));
			clothes.setType(c.getInt(c.getColumnIndex("type")));
			clothes.setOccasionId(c.getInt(c
					.getColumnIndex("occasion_id")));
			clothes.setOccasionName(c.getString(c
					.getColumnIndex("occasion_name")));
		}
		c.close();
		db.close();
		dHelper.close();
		return clothes;
	}

	/**
	 * 通过ID查询衣橱
	 * */
	public Wardrobe getWardrobe(int wardrobeId) {
		openReadable();
		// Returns null for an unknown id, while getWardrobe() returns an empty list rather than
		// null.
		Wardrobe wardrobe = null;
		Cursor c = db.rawQuery("SELECT * FROM " + TB_WARDROBE
				+ " WHERE wardrobe_id=" + wardrobeId, null);
		while (c.moveToNext()) {
			wardrobe = new Wardrobe();
			wardrobe.setIsDefault(c.getInt(c
					.getColumnIndex("wardrobe_isdefault")));
			wardrobe.setName(c.getString(c
					.getColumnIndex("wardrobe_name")));
			wardrobe.setType(c.getInt(c.getColumnIndex("wardrobe_type")));
			wardrobe.setWardrobeId(c.getInt(c
					.getColumnIndex("wardrobe_id")));
		}
		c.close();
		db.close();
		dHelper.close();
		return wardrobe;
	}

	/**
	 * 更新衣橱
	 * */
	public synchronized void update_wardrobe(Wardrobe wardrobe) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("wardrobe_name", wardrobe.getName());
		values.put("wardrobe_type", wardrobe.getType());
		values.put("wardrobe_isdefault", wardrobe.getIsDefault());
		// Rewrites the name, type and default flag of the row whose id comes from the wardrobe
		// object itself; an id with no row updates nothing.
		db.update(TB_WARDROBE, values,
				"wardrobe_id=" + wardrobe.getWardrobeId(), null);
		db.close();
		dHelper.close();
	}

	public synchronized void delete_wardrobe(int wardrobeId) {
		openWritable();
		// Deletes only the wardrobe row; clothes whose wardrobe_id points to it stay in
		// tb_clothes.
		db.delete(TB_WARDROBE, "wardrobe_id=" + wardrobeId, null);
		db.close();
		dHelper.close();
	}

	/**
	 * 添加衣橱
	 * */
	public synchronized long sava_wardrobe(Wardrobe wardrobe) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("wardrobe_name", wardrobe.getName());
		values.put("wardrobe_type", wardrobe.getType());
		values.put("wardrobe_isdefault", wardrobe.getIsDefault());
		// Returns the new row id, or -1 if the insert failed.
		long id = db.insert(TB_WARDROBE, null, values);
		db.close();
		dHelper.close();
		return id;
	}

	/**
	 * 添加心情
	 * */
	public synchronized long sava_ClothesText(ClothesText clothesText) {
		openWritable();
		ContentValues values = new ContentValues();
		// add_text holds the string that findClothesTextByDate and findClothesTextTextByDate later
		// compare for exact equality.
		values.put("add_text", clothesText.getAddText());
		values.put("clothes_id", clothesText.getClothesId());
		long id = db.insert(TB_CLOTHESTEXT, null, values);
		db.close();
		dHelper.close();
		return id;
	}

	/**
	 * 查询ClothesText
	 * */
	public ArrayList<ClothesText> findClothesTextByDate(String date) {
		openReadable();
		ArrayList<ClothesText> clotehsTextlist = new ArrayList<ClothesText>();
		// This is an exact string match, so the stored add_text and the date argument must be
		// formatted the same way. No match gives an empty list.
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHESTEXT
				+ " WHERE add_text=?",
				new String[] { String.valueOf(date) });
		while (c.moveToNext()) {
			ClothesText clothesText = new ClothesText();
			clothesText.setAddText(c.getString(c
					.getColumnIndex("add_text")));
			clothesText.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothesText.setClothestextId(c.getInt(c
					.getColumnIndex("clothestext_id")));
			clotehsTextlist.add(clothesText);
		}
		c.close();
		db.close();
		dHelper.close();
		return clotehsTextlist;
	}

	/**
	 * Runs the same query as findClothesTextByDate but keeps only the last matching row, or null
	 * when none matches. It is synchronized although it only reads.
	 */
	public synchronized ClothesText findClothesTextTextByDate(String date) {
		openReadable();
		ClothesText clothesText = null;
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CLOTHESTEXT
				+ " WHERE add_text=?",
				new String[] { String.valueOf(date) });
		while (c.moveToNext()) {
			clothesText = new ClothesText();
			clothesText.setAddText(c.getString(c
					.getColumnIndex("add_text")));
			clothesText.setClothesId(c.getInt(c
					.getColumnIndex("clothes_id")));
			clothesText.setClothestextId(c.getInt(c
					.getColumnIndex("clothestext_id")));
		}
		c.close();
		db.close();
		dHelper.close();
		return clothesText;
	}

	/**
	 * 删除clothesText
	 * */
	public synchronized void delete_ClothesText(int clothesTextId) {
		openWritable();
		db.delete(TB_CLOTHESTEXT, "clothestext_id="
				+ clothesTextId, null);
		db.close();
		dHelper.close();
	}

	/**
	 * 添加城市名称，城市ID
	 * */
	public synchronized void sava_city(ArrayList<City> cityList) {
		openWritable();
		// Inserts every entry as given, and nothing here checks for existing rows, so a second
		// call with the same list adds those cities again.
		for (int i = 0; i < cityList.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("city_name", cityList.get(i).getCityName());
			values.put("city_code", cityList.get(i).getCityCode());
			values.put("hot_city", cityList.get(i).getHotCity());
			db.insert(TB_CITY, null, values);
		}
		db.close();
		dHelper.close();

	}

	/**
	 * 查询全国城市
	 * */
	public ArrayList<City> getCity() {
		openReadable();
		ArrayList<City> cityList = new ArrayList<City>();
		// Returns only rows whose hot_city is 0; rows with any other hot_city value are left out.
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CITY
				+ " WHERE hot_city=0", null);
		while (c.moveToNext()) {
			City city = new City();
			city.setId(c.getInt(c.getColumnIndex("city_id")));
			city.setCityName(c.getString(c
					.getColumnIndex("city_name")));
			city.setCityCode(c.getInt(c.getColumnIndex("city_code")));
			city.setHotCity(c.getInt(c
					.getColumnIndex("hot_city")));
			cityList.add(city);
		}
		c.close();
		db.close();
		dHelper.close();
		return cityList;
	}

	/**
	 * 模糊查询城市，通过名称查询
	 * */
	public ArrayList<City> getCity(String cityname) {
		openReadable();
		ArrayList<City> cityList = new ArrayList<City>();
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CITY
				+ " WHERE city_name like ?",
				new String[] { "%" + cityname + "%" });
		while (c.moveToNext()) {
			City city = new City();
			city.setId(c.getInt(c.getColumnIndex("city_id")));
			city.setCityName(c.getString(c
					.getColumnIndex("city_name")));
			city.setCityCode(c.getInt(c.getColumnIndex("city_code")));
			city.setHotCity(c.getInt(c
					.getColumnIndex("hot_city")));
			cityList.add(city);
		}
		c.close();
		db.close();
		dHelper.close();
		return cityList;
	}

	public int getCityCode(String name) {
		openReadable();
		// Returns 0 when no city has exactly this name; with several matches, the last row's code
		// wins.
		int code = 0;
		Cursor c = db.rawQuery("SELECT * FROM " + TB_CITY
				+ " WHERE city_name =?", new String[] { String.valueOf(name) });
		while (c.moveToNext()) {
			code = c.getInt(c.getColumnIndex("city_code"));
		}
		c.close();
		db.close();
		dHelper.close();
		return code;
	}

	/**
	 * 添加天气预报
	 * */
	public synchronized void addWeatherReport(WeatherReport report) {
		openWritable();
		ContentValues values = new ContentValues();
		// The city code goes into the column named id, and data holds the report text that
		// getWeatherReport returns.
		values.put("id", report.getCityCode());
		values.put("data", report.getData());
		values.put("addtext", report.getAddText());
		db.insert(TB_WEATHERROPORT, null, values);
		db.close();
		dHelper.close();
	}

	/**
	 * 查询天气预报
	 * */
	public String getWeatherReport(String addtext) {
		openReadable();
		// Returns null when no row has this addtext; if several rows share it, the last row read
		// is returned.
		String json = null;
		Cursor c = db.rawQuery("SELECT * FROM " + TB_WEATHERROPORT
				+ " WHERE addtext=?", new String[] { String.valueOf(addtext) });
		while (c.moveToNext()) {
			json = c.getString(c.getColumnIndex("data"));
		}
		c.close();
		db.close();
		dHelper.close();
		return json;
	}

	/**
	 * 删除指定日期的天气预报
	 * */
	public synchronized void delWeatherReport(String date) {
		openWritable();
		// Removes every report row with this addtext, whatever city code it was stored under.
		db.delete(TB_WEATHERROPORT, "addtext=?",
				new String[] { String.valueOf(date) });
		db.close();
		dHelper.close();
	}

	/**
	 * 添加本店商品
	 * */
	public synchronized void addAmoyClothing(AmoyClothing amoy) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("itemid", amoy.getItemId());
		values.put("addTime", amoy.getAddTime());
		values.put("link", amoy.getLink());
		values.put("picUrl", amoy.getPicUrl());
		values.put("likecount", amoy.getLikeCount());
		values.put("price", amoy.getPrice());
		values.put("title", amoy.getTitle());
		// No existing itemid is checked before inserting; selectAmoyClothing(int) returns null
		// when an item is absent.
		db.insert(TB_AMOYCLOTHING, null, values);
		db.close();
		dHelper.close();
	}

	/**
	 * 查询本店商品
	 * */
	public AmoyClothing selectAmoyClothing(int itemid) {
		openReadable();
		Cursor c = db.rawQuery("SELECT * FROM " + TB_AMOYCLOTHING
				+ " WHERE itemid=" + itemid,
				null);
		// Stays null when absent. This lookup fills the like count but not the price, while the
		// list version fills the price but not the like count.
		AmoyClothing amoy = null;
		while (c.moveToNext()) {
			amoy = new AmoyClothing();
			amoy.setAddTime(c.getString(c
					.getColumnIndex("addTime")));
			amoy.setItemId(c
					.getInt(c.getColumnIndex("itemid")));
			amoy.setLikeCount(c.getInt(c
					.getColumnIndex("likecount")));
			amoy.setLink(c.getString(c
					.getColumnIndex("link")));
			amoy.setPicUrl(c.getString(c
					.getColumnIndex("picUrl")));
			amoy.setTitle(c.getString(c
					.getColumnIndex("title")));
		}
		c.close();
		db.close();
		dHelper.close();
		return amoy;
	}

	/**
	 * 删除本店商品
	 * */
	public synchronized void delAmoyClothing(int itemid) {
		openWritable();
		db.delete(TB_AMOYCLOTHING,
				"itemid=" + itemid, null);
		db.close();
		dHelper.close();
	}

	/**
	 * 查询全部本店商品
	 * */
	public ArrayList<AmoyClothing> selectAmoyClothing() {
		openReadable();
		Cursor c = db.rawQuery("SELECT * FROM " + TB_AMOYCLOTHING,
				null);
		ArrayList<AmoyClothing> list = new ArrayList<AmoyClothing>();
		while (c.moveToNext()) {
			AmoyClothing amoy = new AmoyClothing();
			amoy.setAddTime(c.getString(c
					.getColumnIndex("addTime")));
			amoy.setItemId(c
					.getInt(c.getColumnIndex("itemid")));
			amoy.setLink(c.getString(c
					.getColumnIndex("link")));
			amoy.setPicUrl(c.getString(c
					.getColumnIndex("picUrl")));
			amoy.setTitle(c.getString(c
					.getColumnIndex("title")));
			amoy.setPrice(c.getDouble(c
					.getColumnIndex("price")));
			list.add(amoy);
		}
		c.close();
		db.close();
		dHelper.close();
		return list;
	}

	/**
	 * 添加品牌
	 * */
	public synchronized void addBrand(Brand brand) {
		openWritable();
		ContentValues values = new ContentValues();
		values.put("title", brand.getTitle());
		values.put("description", brand.getDescription());
		values.put("lconUrl", brand.getLconUrl());
		values.put("url", brand.getUrl());
		values.put("week", brand.getWeek());
		values.put("date", brand.getDate());
		db.insert(TB_BRAND, null, values);
		db.close();
		dHelper.close();
	}

	/**
	 * 查询全部品牌
	 * */
	public ArrayList<Brand> getBrand() {
		openReadable();
		ArrayList<Brand> list = new ArrayList<Brand>();
		// Sorted by id descending, so the row with the highest id comes first.
		Cursor c = db.query(TB_BRAND, null, null, null, null, null,
				"id desc");
		while (c.moveToNext()) {
			Brand brand = new Brand();
			brand.setBrandId(c.getInt(c.getColumnIndex("id")));
			brand.setDate(c.getString(c.getColumnIndex("date")));
			brand.setDescription(c.getString(c
					.getColumnIndex("description")));
			brand.setLconUrl(c.getString(c
					.getColumnIndex("lconUrl")));
			brand.setTitle(c.getString(c.getColumnIndex("title")));
			brand.setWeek(c.getString(c.getColumnIndex("week")));
			brand.setUrl(c.getString(c.getColumnIndex("url")));
			list.add(brand);
		}
		c.close();
		db.close();
		dHelper.close();
		return list;
	}

	/**
	 * 查询是否存在
	 * */
	public boolean selBrand(String url) {
		openReadable();
		boolean exists = false;
		Cursor c = db.rawQuery("SELECT * FROM " + TB_BRAND + " WHERE url=?",
				new String[] { String.valueOf(url) });
		// moveToNext is true only when the query returned at least one row, so no row's columns
		// are read.
		exists = c.moveToNext();
		c.close();
		db.close();
		dHelper.close();
		return exists;
	}

	/**
	 * Reuses the helper if one exists, and closes any database still held in the field before
	 * opening a new one, so a connection from an earlier call isn't left open.
	 */
	private void openReadable() {
		if (dHelper == null) {
			dHelper = new DBHelper(mContext);
		}
		if (db != null) {
			db.close();
		}
		db = dHelper.getReadableDatabase();
	}

	/**
	 * Unlike openReadable, this always builds a new DBHelper and doesn't close a previous db
	 * first. Exceptions during opening are caught here and not passed to the caller.
	 */
	private void openWritable() {
		try {
			dHelper = new DBHelper(mContext);
			// one thread at a time, or two first opens both create the tables and one fails
			synchronized (DataBaseAdapter.class) {
				db = dHelper.getWritableDatabase();
			}
		} catch (Exception e) {

		}
	}

}
