package com.zalsania.net.execution;

import static com.zalsania.net.execution.InitializeExec.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zalsania.Driver;
import com.zalsania.TestServer;
import com.zalsania.database.DataBaseAdapter;
import com.zalsania.entity.AmoyClothing;
import com.zalsania.entity.AppUpText;
import com.zalsania.entity.Brand;
import com.zalsania.entity.ClothesSorts;
import com.zalsania.entity.Comment;
import com.zalsania.entity.Profile;
import com.zalsania.entity.UserTalk;
import com.zalsania.entity.Weather;
import com.zalsania.util.MiscUtils;
import com.zalsania.util.SharedPreferenceUtils;
import com.zalsania.util.WeatherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each server call as the screens make it, against the API stand-in: the message that reaches the handler. */
@RunWith(RobolectricTestRunner.class)
public class InitializeExecTest {
	private final InitializeExec exec = InitializeExec.getInstance();
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			got.add(Message.obtain(msg));
		}
	};

	@BeforeClass
	public static void server() {
		TestServer.start();
	}

	/** The next message on the main looper, which must carry the given code. */
	private Message next(int what) {
		Driver.waitFor(() -> !got.isEmpty());
		Message msg = got.remove(0);
		assertEquals(what, msg.what);
		return msg;
	}

	/** Runs a call that answers by the database only, and waits for the thread it starts. */
	private static void joined(Runnable call) throws InterruptedException {
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		call.run();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Thread-")) {
				t.join(30000);
			}
		}
	}

	private static String email() {
		return "u" + System.nanoTime() + "@test.cn";
	}

	private static ArrayList<String> picture() throws Exception {
		File f = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		return new ArrayList<String>(Arrays.asList(f.getPath()));
	}

	private Profile register(String email, String path) throws Exception {
		exec.appRegUser(handler, email, "secret1", "token", "小红", path);
		return next(USER_REGISTER_SUCCESS).getData().getParcelable(USER);
	}

	private Profile login(String email, String password) throws Exception {
		exec.userLogin(handler, email, password);
		return next(USER_LOGIN_SUCCESS).getData().getParcelable(USER);
	}

	private int talk(String userId) throws Exception {
		exec.addUserTalk(handler, "今天的穿搭", userId, picture());
		return next(ADD_USER_TALK_SUCCESS).getData().getInt(ADD_USER_TALK);
	}

	private ArrayList<UserTalk> talks(String userId, int max) throws Exception {
		exec.getTalkList(handler, userId, max + "", "0");
		return next(GET_TALK_LIST_SUCCESS).getData().getParcelableArrayList(GET_TALK_LIST);
	}

	@Test
	public void serverVersionIsTheAppsOwn() throws Exception {
		exec.execServerVersion(handler, "imei", "1", "1.0", "北京");
		AppUpText text = next(EXEC_SERVER_VERSION_SUCCESS).getData().getParcelable(EXEC_SERVER_VERSION);
		assertEquals("1.0", text.getVer());
		assertEquals(0, text.getMandatory());
	}

	@Test
	public void clothesSortsReplaceTheStoredOnes() throws Exception {
		final DataBaseAdapter db = new DataBaseAdapter(context);
		db.delete_ClothesSorts(6);
		joined(() -> exec.updateClothesSorts(handler, context));
		ArrayList<ClothesSorts> sorts = db.getClothesSorts(0);
		assertEquals(6, sorts.size());
		assertEquals(6, sorts.get(5).getClothesSortsId());
		assertEquals("配饰", sorts.get(5).getDescription());
	}

	@Test
	public void subSortsAreStoredUnderTheirSorts() throws Exception {
		joined(() -> exec.updateSubSorts(handler, context));
		assertEquals("T恤", new DataBaseAdapter(context).getSubSorts(1).get(0).getDescription());
	}

	@Test
	public void brandOfTheDay() throws Exception {
		exec.getBrandRecommend(handler);
		ArrayList<Brand> brands = next(GET_BRAND_RECOMMEND_SUCCESS).getData().getParcelableArrayList(GET_BRAND_RECOMMEND);
		assertEquals(1, brands.size());
		assertFalse(brands.get(0).getTitle().isEmpty());
		assertTrue(brands.get(0).getLconUrl().startsWith("http://api.fashionapp.example/"));
	}

	@Test
	public void cityListIsFetchedPageByPageUntilAnEmptyOne() throws Exception {
		exec.getCityCode(context, handler);
		next(GET_CITY_CODE_SUCCESS);
		DataBaseAdapter db = new DataBaseAdapter(context);
		assertEquals(24, db.getCity("").size());
		assertEquals(101010100, db.getCityCode("北京"));
		assertFalse(new SharedPreferenceUtils().getCityCode(context));
	}

	@Test
	public void cityCodeOfTheStoredCity() throws Exception {
		exec.getCityCodeNumber(handler, "上海");
		assertEquals("101020100", next(GET_CITYCODENUMBER_SUCCESS).getData().getString(GET_CITYCODENUMBER));
	}

	@Test
	public void weatherParsesWithAnIconPerDay() throws Exception {
		exec.getWeather(handler, "101010100");
		Weather weather = MiscUtils.getWeather(next(GET_WEATHER_SUCCESS).getData().getString(GET_WEATHER));
		assertEquals("北京", weather.getCity());
		assertEquals(101010100, weather.getCityid());
		assertEquals(7, weather.getData().length);
		WeatherUtils icons = new WeatherUtils();
		for (String src : weather.getDay_icon()) {
			assertTrue(src, icons.weatherImage.containsKey(src.substring(src.lastIndexOf("/") + 1, src.lastIndexOf("/") + 4)));
		}
	}

	@Test
	public void itemsComeAPageAtATime() throws Exception {
		exec.addItemList(handler, "0", "0", "0");
		ArrayList<AmoyClothing> items = next(GET_ITEM_LIST_SUCCESS).getData().getParcelableArrayList(GET_ITEM_LIST);
		assertEquals(6, items.size());
		assertTrue(items.get(0).getPicUrl().endsWith(".png"));
		assertTrue(items.get(0).getPrice() > 0);
	}

	@Test
	public void loginGivesTheProfileOrUserZeroForAWrongPassword() throws Exception {
		String email = email();
		Profile registered = register(email, null);
		Profile p = login(email, "secret1");
		assertEquals(registered.getUserId(), p.getUserId());
		assertEquals("小红", p.getNickName());
		assertEquals("0", login(email, "wrong1").getUserId());
	}

	@Test
	public void registerKeepsTheAvatarAndRefusesAnEmailTwice() throws Exception {
		String email = email();
		Profile p = register(email, picture().get(0));
		assertNotEquals("0", p.getUserId());
		assertTrue(p.getLconUrl().endsWith(".png"));
		exec.appRegUser(handler, email, "secret2", "token", "小明", null);
		next(USER_REGISTER_ERROR);
	}

	@Test
	public void userInfoSavesNicknameAndAvatar() throws Exception {
		String email = email();
		Profile p = register(email, null);
		exec.appUpdateUser(handler, p.getUserId(), "小绿", picture().get(0));
		String icon = next(APP_UPDATE_USER_SUCCESS).getData().getString(APP_UPDATE_USER);
		assertTrue(icon.startsWith("http://api.fashionapp.example/"));
		Profile again = login(email, "secret1");
		assertEquals("小绿", again.getNickName());
		assertEquals(icon, again.getLconUrl());
	}

	@Test
	public void passwordChangesOnlyWithTheOldOne() throws Exception {
		String email = email();
		String id = register(email, null).getUserId();
		exec.appUpdatePassword(handler, id, "wrong1", "secret9");
		assertEquals(0, next(APP_UPDATE_PASSWROD_SUCCESS).getData().getInt(APP_UPDATE_PASSWROD));
		exec.appUpdatePassword(handler, id, "secret1", "secret9");
		assertEquals(1, next(APP_UPDATE_PASSWROD_SUCCESS).getData().getInt(APP_UPDATE_PASSWROD));
		assertEquals(id, login(email, "secret9").getUserId());
	}

	@Test
	public void otherLoginFindsTheSameUserAgain() throws Exception {
		String uid = "sina" + System.nanoTime();
		exec.otherLogin(handler, "token", uid, "1", "微博用户", "");
		Profile first = next(OTHER_LOGIN_SUCCESS).getData().getParcelable(OTHER_LOGIN);
		exec.otherLogin(handler, "token", uid, "1", "微博用户", "");
		Profile second = next(OTHER_LOGIN_SUCCESS).getData().getParcelable(OTHER_LOGIN);
		assertEquals("微博用户", first.getNickName());
		assertEquals(first.getUserId(), second.getUserId());
	}

	@Test
	public void topicWithPictureIsListedForItsUser() throws Exception {
		String id = register(email(), null).getUserId();
		int tid = talk(id);
		ArrayList<UserTalk> mine = talks(id, 0);
		assertEquals(1, mine.size());
		assertEquals(tid, mine.get(0).getTalkId());
		assertEquals("今天的穿搭", mine.get(0).getDescription());
		assertEquals(1, mine.get(0).getThumbUrl().length);
	}

	@Test
	public void allTopicsAreNewestFirstAndPagedByMax() throws Exception {
		int older = talk(register(email(), null).getUserId());
		int newer = talk(register(email(), null).getUserId());
		assertEquals(newer, talks("0", 0).get(0).getTalkId());
		assertEquals(older, talks("0", newer).get(0).getTalkId());
	}

	@Test
	public void commentIsListedAndCountsOnItsTopic() throws Exception {
		String author = register(email(), null).getUserId();
		int tid = talk(author);
		exec.addComment(handler, register(email(), null).getUserId(), tid + "", "好看", new ArrayList<String>());
		int cid = next(ADD_COMMENT_SUCCESS).getData().getInt(ADD_COMMENT);
		exec.getCommentList(handler, tid + "", "0", "0");
		ArrayList<Comment> comments = next(GET_COMMENT_LIST_SUCCESS).getData().getParcelableArrayList(GET_COMMENT_LIST);
		assertEquals(cid, comments.get(0).getCommentId());
		assertEquals("好看", comments.get(0).getDescription());
		assertEquals(1, talks(author, 0).get(0).getCommentCount());
		assertEquals(1, talks(author, 0).get(0).getNewCommentCount());
	}

	@Test
	public void messageAfterTheLastSeen() throws Exception {
		exec.appSendMessage(handler, "token", "0");
		assertNotNull(next(APP_SEND_MESSAGE_SUCCESS).getData().getParcelable(APP_SEND_MESSAGE));
	}
}
