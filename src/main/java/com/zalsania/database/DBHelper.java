/*
 * Creates and seeds the app's local SQLite database through SQLiteOpenHelper, which opens the
 * named file at version 1 when a database is first requested. When the file does not yet exist,
 * onCreate runs ten CREATE TABLE statements and then initData fills defaults: one wardrobe, six
 * clothes sorts with ids 1 to 6 and zero counts, and three occasions.
 */
package com.zalsania.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类，继承于SQLiteOpenHelper
 */
public class DBHelper extends SQLiteOpenHelper {
	/*************************************************************
	 * 
	 * 数据库版本DB_VERSION和名称DATABASE_FILENAME
	 * 
	 *************************************************************/
	private static int DB_VERSION = 1;
	/**
	 * Changing this name points the helper at a new file, which is then created and seeded again.
	 */
	private final static String DATABASE_FILENAME = "ChuanYiRiJi.db";
	
	/****************************
	 * 建表语句
	 ***************************/
	private static final String CREATE_TABLE_1 = "CREATE TABLE tb_wardrobe (wardrobe_id integer primary key autoincrement,wardrobe_name text,wardrobe_type integer," +
			"wardrobe_isdefault integer);";
	
	/**
	 * clothesSorts_id has no primary key or autoincrement, so every insert must supply it, as
	 * initData does with 1 to 6.
	 */
	private static final String CREATE_TABLE_2 = "CREATE TABLE tb_clothesSorts (clothesSorts_id integer,wardrobe_id integer,clothesSorts_description text,clothesSorts_lconUrl text," +
			"clothesSorts_userId integer,clothesSorts_isDefault integer,clothesSorts_clothesCount integer);";
	private static final String CREATE_TABLE_3 = "CREATE TABLE tb_subSorts (subSorts_id integer primary key autoincrement,subSorts_description text,subSorts_sortId integer,subSorts_userId integer," +
			"subSorts_clothesCount integer);";
	/**
	 * Names are stored beside the sort, subsort and occasion ids, so a row reads without joins,
	 * but renaming an entry in its own table leaves these copies as they were. SQLite accepts the
	 * type name money and gives price numeric affinity.
	 */
	private static final String CREATE_TABLE_4 = "CREATE TABLE tb_clothes (clothes_id integer primary key autoincrement,sort_id integer,sort_name text,user_id integer,wardrobe_id integer," +
			"season text,subSort_id integer,subSort_name text,img_url text,brand text,price money,score integer,description text,style text,element text,type integer,occasion_id integer," +
			"occasion_name text,full_index bolb);";
	private static final String CREATE_TABLE_5 = "CREATE TABLE tb_occasion (occasion_id integer primary key autoincrement,occasion_name text,occasion_clothesCount integer,occasion_isDefault integer,occasion_userId integer);";
	private static final String CREATE_TABLE_6 = "CREATE TABLE tb_clothestext(clothestext_id integer primary key autoincrement,add_text text,clothes_id integer);";
	
	private static final String CREATE_TABLE_7 = "CREATE TABLE tb_city(city_id integer primary key autoincrement,city_name text,city_code integer,hot_city integer);";
	private static final String CREATE_TABLE_8 = "CREATE TABLE tb_weatherreport(id integer,data text,addtext text);";
	private static final String CREATE_TABLE_9 = "CREATE TABLE tb_amoyclothing(id integer primary key autoincrement,itemid integer,title text,picUrl text,addTime text,likecount integer,link text," +
			"price double);";
	private static final String CREATE_TABLE_10 = "CREATE TABLE tb_brand(id integer primary key autoincrement,title text,description text,url text,lconUrl text," +
			"week text,date text);";
	
	/**
	 * Only records name and version; the file is opened, and created if absent, on the first
	 * getWritableDatabase or getReadableDatabase call. A null factory uses the default cursor.
	 */
	public DBHelper(Context context) {
		// 数据库 名称和版本
		super(context, DATABASE_FILENAME, null, DB_VERSION);
		
	}


	/**
	 * SQLiteOpenHelper runs this inside a transaction, so if any statement fails, no table or seed
	 * row is kept.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_1);
		db.execSQL(CREATE_TABLE_2);
		db.execSQL(CREATE_TABLE_3);
		db.execSQL(CREATE_TABLE_4);
		db.execSQL(CREATE_TABLE_5);
		db.execSQL(CREATE_TABLE_6);
		db.execSQL(CREATE_TABLE_7);
		db.execSQL(CREATE_TABLE_8);
		db.execSQL(CREATE_TABLE_9);
		db.execSQL(CREATE_TABLE_10);
		
		// Seeding must follow the CREATE statements, since each insert needs its table to exist.
		initData(db);
	}
	
	
	/**
	 * One ContentValues is reused and cleared after each insert; without clear, the wardrobe_name
	 * key would reach the tb_clothesSorts insert, which names no such column, and
	 * SQLiteDatabase.insert would return -1 instead of adding the row.
	 */
	private void initData(SQLiteDatabase db)
	{
		ContentValues value = new ContentValues();
		value.put("wardrobe_name", "我的衣橱");
		value.put("wardrobe_type", 1);
		value.put("wardrobe_isdefault", 0);
		
		// On the fresh table, autoincrement gives this wardrobe id 1.
		db.insert("tb_wardrobe", null, value);
		value.clear();
		
		// String values such as "1" go into an integer-affinity column and are stored as the
		// integer 1.
		value.put("clothesSorts_id", "1");
		value.put("clothesSorts_clothesCount", 0);
		value.put("clothesSorts_description", "上衣");
		value.put("clothesSorts_isDefault", "0");
		value.put("clothesSorts_lconUrl", "");
		value.put("clothesSorts_userId", "");
		
		db.insert("tb_clothesSorts", null, value);
		value.clear();
		
		value.put("clothesSorts_id", "2");
		value.put("clothesSorts_clothesCount", 0);
		value.put("clothesSorts_description", "裤子");
		value.put("clothesSorts_isDefault", "0");
		value.put("clothesSorts_lconUrl", "");
		value.put("clothesSorts_userId", "");
		
		db.insert("tb_clothesSorts", null, value);
		value.clear();
		
		value.put("clothesSorts_id", "3");
		value.put("clothesSorts_clothesCount", 0);
		value.put("clothesSorts_description", "裙子");
		value.put("clothesSorts_isDefault", "0");
		value.put("clothesSorts_lconUrl", "");
		value.put("clothesSorts_userId", "");
		
		db.insert("tb_clothesSorts", null, value);
		value.clear();
		
		value.put("clothesSorts_id", "4");
		value.put("clothesSorts_clothesCount", 0);
		value.put("clothesSorts_description", "鞋子");
		value.put("clothesSorts_isDefault", "0");
		value.put("clothesSorts_lconUrl", "");
		value.put("clothesSorts_userId", "");
		
		db.insert("tb_clothesSorts", null, value);
		value.clear();
		
		value.put("clothesSorts_id", "5");
		value.put("clothesSorts_clothesCount", 0);
		value.put("clothesSorts_description", "包包");
		value.put("clothesSorts_isDefault", "0");
		value.put("clothesSorts_lconUrl", "");
		value.put("clothesSorts_userId", "");
		
		db.insert("tb_clothesSorts", null, value);
		value.clear();
		
		value.put("clothesSorts_id", "6");
		value.put("clothesSorts_clothesCount", 0);
		value.put("clothesSorts_description", "配饰");
		value.put("clothesSorts_isDefault", "0");
		value.put("clothesSorts_lconUrl", "");
		value.put("clothesSorts_userId", "");
		
		db.insert("tb_clothesSorts", null, value);
		value.clear();
		
		
		
		
		// Inserted in order on an empty table, the three occasions receive occasion_id 1, 2 and 3.
		value.put("occasion_name", "上班");
		value.put("occasion_clothesCount", 0);
		value.put("occasion_isDefault", 0);
		value.put("occasion_userId", 0);
		
		db.insert("tb_occasion", null, value);
		value.clear();
		
		
		value.put("occasion_name", "约会");
		value.put("occasion_clothesCount", 0);
		value.put("occasion_isDefault", 0);
		value.put("occasion_userId", 0);
		
		db.insert("tb_occasion", null, value);
		value.clear();
		
		value.put("occasion_name", "出差");
		value.put("occasion_clothesCount", 0);
		value.put("occasion_isDefault", 0);
		value.put("occasion_userId", 0);
		
		db.insert("tb_occasion", null, value);
	}
	
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
