/*
 * Each client request to a single HTTP endpoint runs on its own background thread, and the outcome
 * is reported to a caller-supplied Android Handler as a Message. Every method follows the same
 * path: it builds a JSON object from its arguments and sends it as the "data" form field, next to
 * an "action" field naming the operation. It then reads the reply through HttpUtils.getEntity and
 * EntityUtils and parses it with org.json into entity objects. Finally it posts a Message whose
 * what code means success or failure and whose Bundle carries the result under a string key.
 * updateClothesSorts and updateSubSorts instead store their lists through DataBaseAdapter without
 * messaging the handler, and getCityCode stores each page it downloads until an empty page ends
 * its loop.
 */
package com.zalsania.net.execution;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.entity.AppUpText;
import com.zalsania.entity.Brand;
import com.zalsania.entity.City;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.Comment;
import com.zalsania.entity.Profile;
import com.zalsania.entity.SendMessage;
import com.zalsania.entity.SubSorts;
import com.zalsania.entity.UserTalk;
import com.zalsania.net.http.HttpUtils;
import com.zalsania.util.SharedPreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state: every method works only from its arguments and locals, so
 * overlapping calls on the single instance share no data. All methods return at once with no
 * value, and results arrive later through the Handler.
 */
public class InitializeExec {
	/**
	 * Message.what codes sent to handlers, which switch on them, so every value must stay
	 * distinct. SERVER_CONNECT_ERROR (0) is the failure code for getCommentList, getWeather and
	 * getCityCodeNumber, which have no error constant of their own.
	 */
	public static final int SERVER_CONNECT_ERROR = 0x00;
	public final static int UPDATE_CLOTHES_SORTS_SUCCESS = 0x01;
	public final static int UPDATE_SUB_SORTS_SUCCESS = 0x02;
	public final static int GET_BRAND_RECOMMEND_SUCCESS = 0x03;
	public final static int GET_BRAND_RECOMMEND_ERROR = 0x04;
	public final static int GET_TALK_LIST_SUCCESS = 0x05;
	public final static int GET_TALK_LIST_ERROR = 0x06;
	public final static int USER_LOGIN_SUCCESS = 0x07;
	public final static int USER_LOGIN_ERROR = 0x08;
	public final static int USER_REGISTER_SUCCESS = 0x09;
	public final static int USER_REGISTER_ERROR = 0x0A;
	public final static int EXEC_SERVER_VERSION_SUCCESS = 0x0B;
	public final static int EXEC_SERVER_VERSION_ERROR = 0x0C;
	public final static int GET_COMMENT_LIST_SUCCESS = 0x0D;
	public final static int GET_WEATHER_SUCCESS = 0x0E;
	public final static int DEL_USER_TALK_SUCCESS = 0x0F;
	public final static int DEL_COMMENT_SUCCESS = 0x10;
	public final static int CLEAR_COMMENTCOUNT_SUCCESS = 0x11;
	public final static int CHECK_COMMENTCOUNT_SUCCESS = 0x12;
	public final static int ADD_COMMENT_SUCCESS = 0x13;
	/**
	 * Numbered out of sequence: 0x16 sits between 0x13 and 0x14. Handlers compare by constant, so
	 * only uniqueness matters, not order.
	 */
	public final static int ADD_COMMENT_ERROR = 0x16;
	public final static int ADD_USER_TALK_SUCCESS = 0x14;
	public final static int ADD_USER_TALK_ERROR = 0x15;
	public final static int GET_ITEM_LIST_SUCCESS = 0x17;
	public final static int GET_ITEM_LIST_ERROR = 0x18;
	public final static int GET_CITY_CODE_SUCCESS = 0x19;
	public final static int GET_CITY_CODE_ERROR = 0x1A;
	public final static int APP_UPDATE_USER_SUCCESS = 0x1B;
	public final static int APP_UPDATE_USER_ERROR = 0x1C;
	/**
	 * This success code (0x1E) is numerically above its error code (0x1D); as with the rest, only
	 * distinctness counts.
	 */
	public final static int APP_UPDATE_PASSWROD_SUCCESS = 0x1E;
	public final static int APP_UPDATE_PASSWROD_ERROR = 0x1D;
	public final static int APP_SEND_MESSAGE_SUCCESS = 0x1F;
	public final static int APP_SEND_MESSAGE_ERROR  = 0x20;
	public final static int APP_SEND_WEIBO_SUCCESS = 0x21;
	public final static int APP_SEND_WEIBO_ERROR = 0x22;
	public final static int OTHER_LOGIN_SUCCESS = 0x23;
	public final static int GET_CITYCODENUMBER_SUCCESS=0x24;
	
	/**
	 * Bundle keys under which each success Message carries its payload. Some texts repeat
	 * ("sub_clothes", "user_talk"), which is harmless because each key is only put into a message
	 * with its own what code, so a receiver picks the key by the code it got.
	 */
	public static final String EXEC_SERVER_VERSION = "appuptext";
	public static final String UPDATE_CLOTHES_SORTS = "clothes_sorts";
	public static final String UPDATE_SUB_CLOTHES = "sub_clothes";
	public static final String GET_BRAND_RECOMMEND = "sub_clothes";
	public static final String GET_TALK_LIST = "user_talk";
	public static final String ADD_USER_TALK = "user_talk";
	public static final String USER = "profile";
	public static final String DEL_USER_TALK = "del_talk";
	public static final String GET_COMMENT_LIST = "comment";
	public static final String GET_WEATHER = "weather";
	public static final String DEL_COMMENT = "del_comment";
	public static final String CLEAR_COMMENTCOUNT = "clear_commentcount";
	public static final String CHECK_COMMENTCOUNT = "check_commentcount";
	public static final String ADD_COMMENT = "add_comment";
	public static final String GET_ITEM_LIST = "item_list";
	public static final String GET_CITY_CODE = "city_code";
	public static final String APP_UPDATE_USER = "user_icon";
	public static final String APP_UPDATE_PASSWROD = "update_password";
	public static final String APP_SEND_MESSAGE = "send_message";
	public static final String OTHER_LOGIN = "other_login";
	public static final String GET_CITYCODENUMBER="get_citycodenumber";
	/**
	 * Lazily created shared instance. The class declares no constructor, so instances made with
	 * new behave the same, since no method reads instance fields.
	 */
	private static InitializeExec mInstance;
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static InitializeExec getInstance(){
		if(mInstance == null){
			mInstance = new InitializeExec();
		}
		return mInstance;
	}
	
	/**
	 * Asks the server for the current app version for this token, app type, installed version and
	 * city. It posts EXEC_SERVER_VERSION_SUCCESS with an AppUpText parcelable under
	 * EXEC_SERVER_VERSION. Any failure, including a reply missing ver, updateurl, description or
	 * mandatory, posts EXEC_SERVER_VERSION_ERROR with no Bundle.
	 */
	public void execServerVersion(final Handler handler,final String token,
			final String appType,final String ver,final String city){
		Thread t =  new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://api.fashionapp.example/apphand.ashx");
		
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("apptype", appType);
				params.put("ver", ver);
				params.put("city", city);
				// new JSONObject(Map) turns the four arguments into one JSON object, which the
				// server receives as a single string in the "data" field, not as separate form
				// fields.
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"appupdate"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					// The trailing 2 is passed to HttpUtils.getEntity unchanged; the upload
					// methods call an overload that takes a list of file paths instead.
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					AppUpText appUpText = new AppUpText();
				
					appUpText.setVer(jsonObject.getString("ver"));
					appUpText.setUpTextUrl(jsonObject.getString("updateurl"));
					appUpText.setDescription(jsonObject.getString("description"));
					// The JSON boolean is stored as the int 1 for true and 0 for false.
					if(jsonObject.getBoolean("mandatory")){
						appUpText.setMandatory(1);
					}else{
						appUpText.setMandatory(0);
					}
					
					// The Message was created before the try so the catch block can send the same
					// object with the error code if any step above throws.
					msg.what = EXEC_SERVER_VERSION_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelable(EXEC_SERVER_VERSION, appUpText);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = EXEC_SERVER_VERSION_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
		t.start();
	}
	
	/**
	 * Downloads the full clothes-category list and hands it to DataBaseAdapter.updClothesSorts.
	 * Nothing is posted to the handler on success or failure, so callers see the result only by
	 * reading the database.
	 */
	public void updateClothesSorts(final Handler handler,final Context context){
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"updateclotherssorts"));

				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					// optJSONArray yields null when "list" is missing or is not an array.
					// list.length() then throws NullPointerException, which the catch swallows,
					// leaving the database untouched.
					JSONArray list = jsonObject.optJSONArray("list");
					
					ArrayList<ClothesSorts> clothesList = new ArrayList<ClothesSorts>();
					// Any entry lacking sortid, description or iconurl throws inside this loop,
					// before the database call, so a partial list is never written.
					for (int i = 0; i < list.length(); i++) {
						JSONObject advertObject = list.optJSONObject(i);
						ClothesSorts clothes = new ClothesSorts();
				
						clothes.setClothesSortsId(advertObject.getInt("sortid"));
						clothes.setDescription(advertObject
								.getString("description"));
						clothes.setLconUrl(advertObject
								.getString("iconurl"));
						clothesList.add(clothes);
					}
					// A new DataBaseAdapter is built per call from the supplied Context, which
					// must still be usable when this background thread reaches this point.
					DataBaseAdapter dba = new DataBaseAdapter(context);
					dba.updClothesSorts(clothesList);
				} catch (Exception e) {
					e.printStackTrace();
				} 	
			}
			
		}.start();
	}
	
	/**
	 * Same flow as updateClothesSorts for sub-categories: each entry needs description and sortid,
	 * and the parsed list goes to DataBaseAdapter.updSubSorts with no message to the handler.
	 */
	public void updateSubSorts(final Handler handler,final Context context){
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"updatesubsorts"));

				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					JSONArray list = jsonObject.optJSONArray("list");
					
					ArrayList<SubSorts> subSortsList = new ArrayList<SubSorts>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject advertObject = list.optJSONObject(i);
						SubSorts subSorts = new SubSorts();
				
						subSorts.setDescription(advertObject.getString("description"));
						subSorts.setSortId(advertObject.getInt("sortid"));
						subSortsList.add(subSorts);
					}
					DataBaseAdapter dba = new DataBaseAdapter(context);
					// Reached only when every entry parsed; one malformed entry throws earlier and
					// nothing is stored.
					dba.updSubSorts(subSortsList);
				} catch (Exception e) {
					e.printStackTrace();
				} 	
			}
			
		}.start();
	}
	
	/**
	 * Fetches brand recommendations for today's date. It posts GET_BRAND_RECOMMEND_SUCCESS with an
	 * ArrayList of Brand under GET_BRAND_RECOMMEND, or GET_BRAND_RECOMMEND_ERROR when the request
	 * or parsing fails.
	 */
	public void getBrandRecommend(final Handler handler){
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				// The date comes from the device clock in the default time zone, formatted as
				// zero-padded year-month-day.
				SimpleDateFormat sDateFormat   =   new   SimpleDateFormat("yyyy-MM-dd");       
				String   date   =   sDateFormat.format(new   Date());			
				
				JSONObject dataJson = new JSONObject();
				try {
					dataJson.put("date", date);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"getbrand"));
				paramsList.add(new BasicNameValuePair("data", dataJson.toString()));
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					JSONArray list = jsonObject.optJSONArray("list");
					
					// brandList stays null when the server returns an empty list. A receiver can
					// therefore get a SUCCESS message whose GET_BRAND_RECOMMEND entry is null
					// rather than empty, and must check for that.
					ArrayList<Brand> brandList =null;
					if(list.length() > 0){
						brandList = new ArrayList<Brand>();
						for (int i = 0; i < list.length(); i++) {
							JSONObject advertObject = list.optJSONObject(i);
							Brand brand = new Brand();
							
							brand.setTitle(advertObject.getString("title"));
							brand.setDescription(advertObject.getString("description"));
							brand.setLconUrl(advertObject.getString("iconurl"));
							brand.setUrl(advertObject.getString("url"));
							brandList.add(brand);
					}
				}
					msg.what = GET_BRAND_RECOMMEND_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelableArrayList(GET_BRAND_RECOMMEND,brandList);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = GET_BRAND_RECOMMEND_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		}.start();
	}
	
	/**
	 * Downloads the city table page by page, saving each page through DataBaseAdapter.sava_city,
	 * and posts GET_CITY_CODE_SUCCESS only after an empty page ends the loop. Completion writes
	 * false through SharedPreferenceUtils.setCityCode. Any failure stops paging, writes true
	 * through the same setter and posts GET_CITY_CODE_ERROR. Pages saved before a failure stay in
	 * the database.
	 */
	public void getCityCode(final Context context,final Handler handler){
		new Thread(){
			public void run() {
			    StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				//分页检查
				String requestUrl = url.toString();
				// isgo keeps the loop running. min stays 0 throughout, while max is the paging
				// cursor holding the id of the last city received.
				boolean isgo=true;
				int min=0;
				int max=0;
				// Each pass sends one request with the current max. For example, the first pass
				// sends max=0; if that page ends with city id 40, the next pass sends max=40, and
				// so on until the server replies with an empty list.
				while(isgo){
				JSONObject dataJson = null;
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("max", max+"");
				params.put("min", min+"");
				 dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"getcitycode"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				
				
				
				// A fresh Message is made on every pass, but only the final pass, on an empty page
				// or a failure, sends one.
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					JSONArray list = jsonObject.optJSONArray("list");
					
					// A missing "list" makes list null, so length() throws NullPointerException;
					// this lands in the catch and is reported as an error, not as completion.
					if (list.length() > 0) {
						
						ArrayList<City> cityList = new ArrayList<City>();
						for (int i = 0; i < list.length(); i++) {
							JSONObject advertObject = list.optJSONObject(i);
							City city = new City();
							
							city.setCityName(advertObject.getString("cityname"));
							city.setCityCode(advertObject.getInt("citycode"));
							city.setId(advertObject.getInt("id"));
							// Stored as 1 for a hot city and 0 otherwise. If any entry lacks
							// hotcity, cityname, citycode or id, the whole page fails.
							Boolean HotCity = advertObject.getBoolean("hotcity");
							if(HotCity){
								city.setHotCity(1);
							}else{
								city.setHotCity(0);
							}
							cityList.add(city);
						}
						// Each page is saved before the next one is requested, so a later failure
						// does not undo earlier pages.
						DataBaseAdapter dba = new DataBaseAdapter(context);
						dba.sava_city(cityList);
						
						// The next cursor is the id of the last element, so paging depends on the
						// server returning each page ordered by id.
						max=cityList.get(cityList.size()-1).getId();
						
					} else {
						// An empty page is the only normal exit from the loop.
						isgo=false;
					SharedPreferenceUtils shared = new SharedPreferenceUtils();
					shared.setCityCode(context, false);

					msg.what = GET_CITY_CODE_SUCCESS;
					handler.sendMessage(msg);
				}
				} catch (Exception e) {
					// A failure on any page ends the loop here; the flag written is true on this
					// path and false on the completion path above.
					isgo=false;
					SharedPreferenceUtils shared = new SharedPreferenceUtils();
					shared.setCityCode(context, true);

					msg.what = GET_CITY_CODE_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}}
			}
		}.start();
	}
	/**
	 * 获取晒单
	 * @param handler
	 * @param userid
	 * @param max
	 * @param min
	 */
	public void getTalkList(final Handler handler,final String userid,
			final String max,final String min){
		// Fetches one page of user posts and posts GET_TALK_LIST_SUCCESS with an ArrayList of
		// UserTalk under GET_TALK_LIST, or GET_TALK_LIST_ERROR when anything fails. max and min
		// are passed through unchanged in the JSON data, so the server decides the paging window.
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("max", max);
				params.put("min", min);
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"gettalklist"));
				paramsList.add(new BasicNameValuePair("data", dataJson.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					// An empty reply list yields an empty ArrayList here, unlike getBrandRecommend
					// which sends null; a missing list throws and is reported as an error.
					JSONArray list = jsonObject.optJSONArray("list");
					
					ArrayList<UserTalk> talkList = new ArrayList<UserTalk>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject advertObject = list.optJSONObject(i);
						UserTalk userTalk = new UserTalk(); 
				
						userTalk.setTalkId(advertObject.getInt("talkid"));
						userTalk.setDescription(advertObject
								.getString("description"));
						userTalk.setUserId(advertObject.getInt("userid"));
						userTalk.setNickName(advertObject.getString("nickname"));
						userTalk.setIcon(advertObject.getString("icon"));
						userTalk.setAddTime(advertObject.getString("addtime"));
						userTalk.setCommentCount(advertObject.getInt("commentcount"));
						userTalk.setNewCommentCount(advertObject.getInt("newcommentcount"));

						// thumburl is optional: when it is absent, setThumbUrl is never called.
						// Each element must be an object with an "img" string; for example,
						// [{"img":"a.jpg"},{"img":"b.jpg"}] becomes {"a.jpg","b.jpg"}. A
						// non-object element makes optJSONObject return null and fails the whole
						// list.
						JSONArray thumburl = advertObject.optJSONArray("thumburl");
						if(thumburl != null){
							String[] s = new String[thumburl.length()]; 
							for (int j = 0; j < thumburl.length(); j++) {
								JSONObject urlObject = thumburl.optJSONObject(j);
								s[j] = urlObject.getString("img");
							}
							userTalk.setThumbUrl(s);
						}
						
						talkList.add(userTalk);
					}
					// One bad entry anywhere fails the entire page; no partial list is ever
					// delivered.
					msg.what = GET_TALK_LIST_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelableArrayList(GET_TALK_LIST, talkList);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = GET_TALK_LIST_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		}.start();
	}
	
	/**
	 * Sends the email and password inside the JSON data field. A reply with userid, nickname and
	 * icon posts USER_LOGIN_SUCCESS with a Profile under USER.
	 */
	public void userLogin(final Handler handler,final String email,
			final String password){
		Thread t =  new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://api.fashionapp.example/apphand.ashx");
		
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("email", email);
				params.put("password", password);
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"userlogin"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					
					Profile user= new Profile();
					user.setUserId(jsonObject.getString("userid"));
					user.setNickName(jsonObject.getString("nickname"));
					user.setLconUrl(jsonObject.getString("icon"));
					
					msg.what = USER_LOGIN_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelable(USER, user);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = USER_LOGIN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
		t.start();
	}
	
	/**
	 * Registers a user, optionally uploading one avatar file from path. The reply fills a Profile
	 * sent with USER_REGISTER_SUCCESS under USER, and any failure sends USER_REGISTER_ERROR.
	 */
	public void appRegUser(final Handler handler,final String email,
			final String password,final String token,final String nickname,
			final String path){
		Thread t =  new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://api.fashionapp.example/apphand.ashx");
				
				JSONObject dataJson = new JSONObject();
				// This list holds zero or one path. It is both uploaded through getEntity and
				// counted into the "icon" field, so icon is 1 when an avatar is attached and 0
				// when path is null.
				ArrayList<String> imagesList = new ArrayList<String>();
				if(path !=null){
					imagesList.add(path); 
				}
				try{
					dataJson.put("email", email);
					dataJson.put("password", password);
					dataJson.put("token", token);
					dataJson.put("nickname", nickname);
					dataJson.put("icon", imagesList.size());
				}catch(Exception e){
					e.printStackTrace();
				}
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"appreguser"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					// This getEntity overload receives the file list in place of the 2 used by the
					// plain requests.
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,imagesList);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					
					// Only userid and icon are read from the reply; the Profile's nickname is not
					// set here.
					Profile user= new Profile();
					user.setUserId(jsonObject.getString("userid"));
					user.setLconUrl(jsonObject.getString("icon"));
					
					msg.what = USER_REGISTER_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelable(USER, user);
					msg.setData(b);
					handler.sendMessage(msg);	
				} catch (Exception e) {
					msg.what = USER_REGISTER_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
		t.start();
	}
	
	/**
	 * Creates a user post with a description and attached images. It posts ADD_USER_TALK_SUCCESS
	 * with the new talkid as an int under ADD_USER_TALK, or ADD_USER_TALK_ERROR.
	 */
	public void addUserTalk(final Handler handler,final String description,
			final String userid,final ArrayList<String> images){
		Thread t =  new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				JSONObject dataJson = new JSONObject();
				try{
					dataJson.put("description", description);
					dataJson.put("userid", userid);
					// images must not be null: this catch handles only JSONException, so a
					// NullPointerException from size() escapes run() and no message is sent. The
					// count tells the server how many files come with the request, sent as a JSON
					// number.
					dataJson.put("images", images.size());
				}catch(JSONException e){
					e.printStackTrace();
				}
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"addusertalk"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					// The same list whose size was counted above is uploaded, so the count and the
					// files stay in step.
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,images);
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
				
					int tid = jsonObject.getInt("talkid");
					
					msg.what = ADD_USER_TALK_SUCCESS;
					Bundle b = new Bundle();
					b.putInt(ADD_USER_TALK, tid);
					msg.setData(b);
					handler.sendMessage(msg);	
				} catch (Exception e) {
					msg.what = ADD_USER_TALK_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
		t.start();
	}
	/**
	 * 获取评论列表
	 * @param handler
	 * @param talkid
	 * @param max
	 * @param min
	 */
	public void getCommentList(final Handler handler,final String talkid,
			final String max,final String min){
		// Fetches one page of comments on a talk and posts GET_COMMENT_LIST_SUCCESS with an
		// ArrayList of Comment under GET_COMMENT_LIST. Failures use the generic
		// SERVER_CONNECT_ERROR rather than a dedicated code.
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("talkid", talkid);
				params.put("max", max);
				params.put("min", min);
				JSONObject dataJson = new JSONObject(params);

				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"getcommentlist"));
				paramsList.add(new BasicNameValuePair("data", dataJson.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					// A missing list throws on length() below and is reported as
					// SERVER_CONNECT_ERROR; an empty list gives an empty ArrayList.
					JSONArray list = jsonObject.optJSONArray("list");
					
					ArrayList<Comment> commentList = new ArrayList<Comment>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject advertObject = list.optJSONObject(i);
						Comment comment = new Comment(); 
				
						comment.setCommentId(advertObject.getInt("commentid"));
						comment.setDescription(advertObject
								.getString("description"));
						comment.setAddTime(advertObject.getString("addtime"));
						comment.setUserId(advertObject.getInt("userid"));
						comment.setNickName(advertObject.getString("nickname"));
						comment.setIcon(advertObject.getString("icon"));
						

						// Same optional thumburl handling as in getTalkList, stored through
						// setThumburl: each element needs an "img" string, and one bad element
						// fails the whole page.
						JSONArray thumburl = advertObject.optJSONArray("thumburl");
						if(thumburl != null){
							String[] s = new String[thumburl.length()]; 
							for (int j = 0; j < thumburl.length(); j++) {
								JSONObject urlObject = thumburl.optJSONObject(j);
								s[j] = urlObject.getString("img");
							}
							comment.setThumburl(s);
						}
						commentList.add(comment);
					}
					msg.what = GET_COMMENT_LIST_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelableArrayList(GET_COMMENT_LIST, commentList);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = SERVER_CONNECT_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		}.start();
	}
	
	/**
	 * Passes the weather reply through unparsed. The raw body goes out as a String under
	 * GET_WEATHER, so the receiver does all parsing. Only failures in the request or in reading
	 * the body produce SERVER_CONNECT_ERROR.
	 */
	public void getWeather(final Handler handler,final String cityCode){
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("cityid", cityCode);
				JSONObject dataJson = new JSONObject(params);

				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"getweather"));
				paramsList.add(new BasicNameValuePair("data", dataJson.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					
					// Any body that can be read counts as success here, whatever its content.
					String strResult = EntityUtils.toString(entity);
					msg.what = GET_WEATHER_SUCCESS;
					Bundle b = new Bundle();
					b.putString(GET_WEATHER, strResult);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = SERVER_CONNECT_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		}.start();
	}
	
	/**
	 * Adds a comment with attached images to a talk and posts ADD_COMMENT_SUCCESS with the new
	 * commentid as an int under ADD_COMMENT, or ADD_COMMENT_ERROR.
	 */
	public void addComment(final Handler handler,final String userId,final String talkId,final String description,final ArrayList<String> images){
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("description", description);
				params.put("userid", userId);
				params.put("talkid", talkId);
				// images.size() runs outside any try, so a null images list throws out of run()
				// and no message reaches the handler. The count is sent as a string here, whereas
				// addUserTalk sends it as a JSON number.
				params.put("images", images.size()+"");
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"addcomment"));
				paramsList.add(new BasicNameValuePair("data", dataJson.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,images);
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);

					int commentid = jsonObject.getInt("commentid");
					
					msg.what = ADD_COMMENT_SUCCESS;
					Bundle b = new Bundle();
					b.putInt(ADD_COMMENT, commentid);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = ADD_COMMENT_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		}.start();
	}
	
	/**
	 * Reads a page of items for category cateId between min and max. It posts
	 * GET_ITEM_LIST_SUCCESS with an ArrayList of AmoyClothing under GET_ITEM_LIST, or
	 * GET_ITEM_LIST_ERROR.
	 */
	public void addItemList(final Handler handler,final String cateId,
			final String min,final String max){
		new Thread(){
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("cateid", cateId);
				params.put("min", min);
				params.put("max", max);
				JSONObject dataJson = new JSONObject(params);
				// The outgoing data, and below it the raw reply, are printed to standard output,
				// which on Android is routed to the log.
				System.out.println("+++"+dataJson.toString());
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"getitemlist"));
				paramsList.add(new BasicNameValuePair("data", dataJson.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					String strResult = EntityUtils.toString(entity);
					System.out.println("-----"+strResult);
					JSONObject jsonObject = new JSONObject(strResult);
					JSONArray list = jsonObject.optJSONArray("list");
					
					ArrayList<AmoyClothing> amoyClothingList = new ArrayList<AmoyClothing>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject advertObject = list.optJSONObject(i);
						AmoyClothing amoyClothing = new AmoyClothing(); 
						
						amoyClothing.setdId(advertObject.getInt("did"));
						amoyClothing.setItemId(advertObject
								.getInt("itemid"));
						amoyClothing.setTitle(advertObject.getString("title"));
						// price is read with getDouble, so integer JSON numbers parse too; for
						// example, 99 becomes 99.0. A missing or non-numeric price fails the whole
						// page.
						amoyClothing.setPrice(advertObject.getDouble("price"));
						amoyClothing.setPicUrl(advertObject.getString("picurl"));
						amoyClothing.setLink(advertObject.getString("link"));
						
						amoyClothingList.add(amoyClothing);
					}
					msg.what = GET_ITEM_LIST_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelableArrayList(GET_ITEM_LIST, amoyClothingList);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = GET_ITEM_LIST_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		}.start();
	}
	
	/**
	 * Updates a user's nickname and optionally the avatar file at path. It posts
	 * APP_UPDATE_USER_SUCCESS with the icon string from the reply under APP_UPDATE_USER, or
	 * APP_UPDATE_USER_ERROR.
	 */
	public void appUpdateUser(final Handler handler,final String userId,
			final String nickName,final String path){
        Thread t =  new Thread(){
			@Override
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("http://api.fashionapp.example/apphand.ashx");
				
				JSONObject dataJson = null;
				HashMap<String, String> params = new HashMap<String, String>();
				Log.i("info", "path"+path);
				params.put("userid", userId);
				params.put("nickname", nickName);
				ArrayList<String> images = new ArrayList<String>();
				
				// The "icon" count is added only when a path is given, as the string "1". With no
				// path the key is absent and an empty list is passed to getEntity.
				if(path != null){
					images.add(path);
					params.put("icon", images.size()+"");
				}
				 // Built after the optional icon entry so that entry is included in the data.
				 dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"appupdateuser"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,images);
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					
					
					// The reply must contain icon even when no image was uploaded; its absence is
					// reported as APP_UPDATE_USER_ERROR.
					String icon = jsonObject.getString("icon");
					msg.what = APP_UPDATE_USER_SUCCESS;
					Bundle b = new Bundle();
					b.putString(APP_UPDATE_USER, icon);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = APP_UPDATE_USER_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
      t.start();
	}
	
	/**
	 * Changes a password given the old one. The reply's integer "return" value is forwarded under
	 * APP_UPDATE_PASSWROD with APP_UPDATE_PASSWROD_SUCCESS.
	 */
	public void appUpdatePassword(final Handler handler,final String userId,
			final String oldPassword,final String password){
        Thread t =  new Thread(){
			@Override
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", userId);
				params.put("oldpassword", oldPassword);
				params.put("password", password);
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"appupdatepassword"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					
					// This method does not interpret the value. The success code only means that a
					// reply with a numeric return field arrived; APP_UPDATE_PASSWROD_ERROR means
					// the request or parsing failed.
					int result = jsonObject.getInt("return");
					msg.what = APP_UPDATE_PASSWROD_SUCCESS;
					Bundle b = new Bundle();
					b.putInt(APP_UPDATE_PASSWROD, result);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = APP_UPDATE_PASSWROD_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
      t.start();
	}
	
	/**
	 * Fetches one app message by id for the given token and posts APP_SEND_MESSAGE_SUCCESS with a
	 * SendMessage parcelable under APP_SEND_MESSAGE, or APP_SEND_MESSAGE_ERROR.
	 */
	public void appSendMessage(final Handler handler,final String token,final String AppMessageId){
        Thread t =  new Thread(){
			@Override
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("appmessageid", AppMessageId);
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"appsendmessage"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					
					SendMessage sm = new SendMessage();
					// The message id is read as a long, while the object id and type are ints. All
					// five fields, under exactly these key names, must be present or the whole
					// request is reported as an error.
					sm.setAppMessageId(jsonObject.getLong("appmessageid"));
					sm.setDescription(jsonObject.getString("description"));
					sm.setIcon(jsonObject.getString("icon"));
					sm.setObjectid(jsonObject.getInt("obejctid"));
					sm.setType(jsonObject.getInt("type"));
					
					msg.what = APP_SEND_MESSAGE_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelable(APP_SEND_MESSAGE, sm);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = APP_SEND_MESSAGE_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
      t.start();
	}
	
	/**
	 * Signs in through an external account identified by token, uid and type, also sending
	 * nickname and icon. Success posts OTHER_LOGIN_SUCCESS with a Profile under OTHER_LOGIN, not
	 * under USER as userLogin does.
	 */
	public void otherLogin(final Handler handler,final String token,
			final String uid,final String type,final String nickName,final String icon){
        Thread t =  new Thread(){
			@Override
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://api.fashionapp.example/apphand.ashx");
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("uid", uid);
				params.put("type", type);
				params.put("nickname", nickName);
				params.put("icon", icon);
				JSONObject dataJson = new JSONObject(params);
				
				List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
				paramsList.add(new BasicNameValuePair("action",
						"otherlogin"));
				paramsList.add(new BasicNameValuePair("data", dataJson
						.toString()));
				
				String requestUrl = url.toString();
				
				Message msg = new Message();
				try {
					HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
							2);
					String strResult = EntityUtils.toString(entity);
					JSONObject jsonObject = new JSONObject(strResult);
					
					Profile user = new Profile();
					user.setUserId(jsonObject.getString("userid"));
					user.setNickName(jsonObject.getString("nickname"));
					user.setLconUrl(jsonObject.getString("icon"));
					
					msg.what = OTHER_LOGIN_SUCCESS;
					Bundle b = new Bundle();
					b.putParcelable(OTHER_LOGIN, user);
					msg.setData(b);
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Failure reuses USER_LOGIN_ERROR rather than a code of its own, so a handler
					// serving both login paths sees the same error code from either.
					msg.what = USER_LOGIN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				} 
			}
			
		};
      t.start();
	}
	/**
	 * Looks up the code for a city name and posts GET_CITYCODENUMBER_SUCCESS with the reply's code
	 * under GET_CITYCODENUMBER. Failures, including a reply without code, send
	 * SERVER_CONNECT_ERROR.
	 */
	public void getCityCodeNumber(final Handler handler,final String cityName){
		 Thread t =  new Thread(){
				@Override
				public void run() {
					StringBuilder url = new StringBuilder();
					url.append("http://api.fashionapp.example/apphand.ashx");
					
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("city", cityName);
					JSONObject dataJson = new JSONObject(params);
					
					List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
					paramsList.add(new BasicNameValuePair("action",
							"getcitycodenumber"));
					paramsList.add(new BasicNameValuePair("data", dataJson
							.toString()));
					
					String requestUrl = url.toString();
					
					Message msg = new Message();
					try {
						HttpEntity entity = HttpUtils.getEntity(requestUrl, paramsList,
								2);
						String strResult = EntityUtils.toString(entity);
						JSONObject jsonObject = new JSONObject(strResult);
						// getString also turns a numeric code into text, so the receiver always
						// gets a String.
						String code=jsonObject.getString("code");
						msg.what = GET_CITYCODENUMBER_SUCCESS;
						Bundle b = new Bundle();
						b.putString(GET_CITYCODENUMBER, code);
						msg.setData(b);
						handler.sendMessage(msg);
					} catch (Exception e) {
						msg.what = SERVER_CONNECT_ERROR;
						handler.sendMessage(msg);
						e.printStackTrace();
					} 
				}
				
			};
	      t.start();
	}
}
