/*
 * Drives the more page and the account, about, switch and chooser screens in Robolectric, against
 * a test server that is started once for the whole class. Each test first clears the static login
 * state, then fills fields, clicks views and waits through Driver for the toast or started
 * activity that follows. Server-side effects are checked directly through InitializeExec via
 * register and serverLogin, bypassing the screens. The stored profile in SharedPreferenceUtils is
 * read back to see what the screens persisted. Every email carries a nanoTime suffix, so accounts
 * from earlier tests or runs never collide.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.TestServer;
import com.zalsania.activity.AboutActivity;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.MoreCompetitiveAppActivity;
import com.zalsania.activity.MoreLoginActivity;
import com.zalsania.activity.MoreRegisterActivity;
import com.zalsania.activity.MoreUpdatePasswordActivity;
import com.zalsania.activity.MoreUserInfoActivity;
import com.zalsania.activity.RushSetActivity;
import com.zalsania.activity.SelectApplication;
import com.zalsania.activity.SplashActivity;
import com.zalsania.entity.Profile;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;
import com.zalsania.util.SharedPreferenceUtils;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The more page, account, about, share settings and the product chooser. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest {
	/**
	 * Application context shared by the preference reads and the string-resource lookups in the
	 * toast checks.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The profile kept here is what the login screen prefills from, so tests read it to see what a
	 * login or registration stored.
	 */
	private final SharedPreferenceUtils prefs = new SharedPreferenceUtils();

	@BeforeClass
	public static void server() {
		// Every login, registration and update goes to this server, so it must be running before
		// the first test; it is static because BeforeClass runs once per class.
		TestServer.start();
	}

	@Before
	public void loggedOut() {
		// MainApplication's static fields outlive a single test in the same JVM. An empty userId
		// is what sends the user row to the login screen in morePageRowsOpenTheirScreens.
		MainApplication.userId = "";
		// Reset to 0 here; tests that set it to 1 expect the return intent to carry pressed_id 1.
		MainApplication.currentView = 0;
	}

	@Test
	public void morePageRowsOpenTheirScreens() {
		MainActivity main = Driver.main(1);
		click(main, R.id.more_activity_userinfo);
		Driver.started(main, MoreLoginActivity.class);
		// Any non-empty id, even one never registered, is enough to make the same row open user
		// info instead of login.
		MainApplication.userId = "1";
		click(main, R.id.more_activity_userinfo);
		Driver.started(main, MoreUserInfoActivity.class);
		click(main, R.id.more_activity_competitive_app);
		MoreCompetitiveAppActivity apps = Driver.next(main, MoreCompetitiveAppActivity.class);
		click(apps, R.id.more_competitive_app_activity_back);
		// The back view only finishes the screen; nothing is started.
		assertTrue(apps.isFinishing());
		click(main, R.id.more_activity_about);
		Driver.started(main, AboutActivity.class);
		click(main, R.id.more_activity_rush);
		Driver.started(main, RushSetActivity.class);
	}

	@Test
	public void loginKeepsTheProfileAndReturnsToTheAskingPage() {
		// The account is created directly at the server, so the test knows its id before touching
		// the login screen.
		String email = email(), id = register(email, "secret1");
		MainActivity main = Driver.main(1);
		click(main, R.id.more_activity_userinfo);
		MoreLoginActivity login = Driver.next(main, MoreLoginActivity.class);
		// The cases run in validation order (empty field, malformed email, wrong password,
		// success), and each waits for its own toast before the next one.
		login(login, "", "secret1", "请输入邮箱或密码!");
		login(login, "no-mail", "secret1", "请输入正确的邮箱地址!");
		login(login, email, "wrong11", "用户名或密码错误!");
		login(login, email, "secret1", "登录成功!");
		// A successful login starts MainActivity with pressed_id 1.
		assertEquals(1, page(login));
		assertEquals(id, MainApplication.userId);
		Profile kept = prefs.getProfile(app);
		assertEquals(id, kept.getUserId());
		assertEquals(email, kept.getEmail());
		// With the remember checkbox at its default, a reopened login screen is prefilled with
		// both the email and the password.
		MoreLoginActivity again = open(MoreLoginActivity.class);
		assertEquals(email, text(again, R.id.more_login_activity_email));
		assertEquals("secret1", text(again, R.id.more_login_activity_pwd));
		((CheckBox) again.findViewById(R.id.more_login_activity_jzmm)).setChecked(false);
		login(again, email, "secret1", "登录成功!");
		assertEquals(id, MainApplication.userId);
		assertEquals("", prefs.getProfile(app).getUserId());
		assertEquals("", text(open(MoreLoginActivity.class), R.id.more_login_activity_pwd));
		assertEquals(email, text(open(MoreUserInfoActivity.class), R.id.more_userinfo_activity_zhanghao));
	}

	@Test
	public void sinaLoginThroughTheSignInStandIn() {
		// Makes the login screen return to page 1 after success.
		MainApplication.currentView = 1;
		MoreLoginActivity login = open(MoreLoginActivity.class);
		click(login, R.id.more_login_activity_xinlang);
		// The sign-in completes asynchronously, so the test polls until the kept profile gets an
		// id.
		Driver.waitFor(() -> !prefs.getProfile(app).getUserId().isEmpty());
		assertTrue(ShadowToast.showedToast(app.getString(R.string.auth_complete)));
		assertEquals(1, page(login));
		assertTrue(prefs.getSinaIsLogin(app));
		String id = prefs.getProfile(app).getUserId();
		assertEquals(id, MainApplication.userId);
		assertTrue(prefs.getProfile(app).getNickName().startsWith("SinaWeibo_"));
		// The second click runs with the id cleared. It must find the same account again, shown by
		// the userid_found toast and the restored id, instead of creating a new one.
		MainApplication.userId = "";
		click(login, R.id.more_login_activity_xinlang);
		Driver.waitFor(() -> id.equals(MainApplication.userId));
		assertTrue(ShadowToast.showedToast(app.getString(R.string.userid_found)));
	}

	@Test
	public void registerWithAnAvatarLogsTheNewUserIn() {
		MainApplication.currentView = 1;
		MoreLoginActivity login = open(MoreLoginActivity.class);
		click(login, R.id.more_login_activity_register);
		MoreRegisterActivity reg = Driver.next(login, MoreRegisterActivity.class);
		String email = email();
		// Checks run in field order: email, nickname, password, confirmation. A 5-character
		// password fails the 6–20 range before the email format is checked.
		register(reg, "", "Bo", "secret1", "secret1", "请输入邮箱!");
		register(reg, email, "", "secret1", "secret1", "请输入昵称!");
		register(reg, email, "Bo", "", "secret1", "请输入密码!");
		register(reg, email, "Bo", "secret1", "", "请确认密码!");
		register(reg, email, "Bo", "12345", "12345", "请输入6-20位密码!");
		register(reg, "no-mail", "Bo", "secret1", "secret1", "请输入正确的邮箱地址!");
		register(reg, email, "Bo", "secret1", "secret2", "两次输入的密码不一致!");
		// The avatar is picked as a red image, so success must also upload it. Both the kept and
		// the server profile then carry the same "/upload/" URL.
		click(reg, R.id.more_register_activity_touxiang);
		Driver.pickFromGallery(reg, Color.RED);
		register(reg, email, "Bo", "secret1", "secret1", "注册成功!已为您自动登录!");
		assertEquals(1, page(reg));
		Profile kept = prefs.getProfile(app);
		assertEquals(kept.getUserId(), MainApplication.userId);
		assertEquals(email, kept.getEmail());
		assertEquals("Bo", kept.getNickName());
		assertTrue(kept.getLconUrl().contains("/upload/"));
		Profile server = serverLogin(email, "secret1");
		assertEquals(kept.getUserId(), server.getUserId());
		assertEquals(kept.getLconUrl(), server.getLconUrl());
		// Registering the same email a second time is refused by the server.
		register(reg, email, "Bo", "secret1", "secret1", "注册失败!");
	}

	@Test
	public void userInfoSavesANewNicknameAndAvatar() {
		String email = email();
		// Seeds a logged-in state with nickname "Ann" and no avatar, without using the login
		// screen.
		keep(register(email, "secret1"), email);
		MainActivity main = Driver.main(1);
		click(main, R.id.more_activity_userinfo);
		MoreUserInfoActivity info = Driver.next(main, MoreUserInfoActivity.class);
		assertEquals(email, text(info, R.id.more_userinfo_activity_zhanghao));
		assertEquals("Ann", text(info, R.id.more_userinfo_activity_nickname));
		TextView nick = (TextView) info.findViewById(R.id.more_userinfo_activity_nickname);
		// A single space counts as an empty nickname.
		nick.setText(" ");
		click(info, R.id.more_userinfo_activity_ok);
		assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
		click(info, R.id.more_userinfo_activity_xj);
		Driver.pickFromGallery(info, Color.BLUE);
		nick.setText("Cleo");
		click(info, R.id.more_userinfo_activity_ok);
		// Saving goes to the server asynchronously, so the test waits for the success toast before
		// comparing profiles.
		Driver.waitFor(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		Profile kept = prefs.getProfile(app), server = serverLogin(email, "secret1");
		assertEquals("Cleo", kept.getNickName());
		assertEquals("Cleo", server.getNickName());
		assertTrue(kept.getLconUrl().contains("/upload/"));
		assertEquals(kept.getLconUrl(), server.getLconUrl());
	}

	@Test
	public void newPasswordIsSetAtTheServer() {
		String email = email(), id = register(email, "secret1");
		keep(id, email);
		MoreUserInfoActivity info = open(MoreUserInfoActivity.class);
		click(info, R.id.more_userinfo_activity_updpwd);
		MoreUpdatePasswordActivity pw = Driver.next(info, MoreUpdatePasswordActivity.class);
		assertEquals("Ann", text(pw, R.id.more_update_password_activity_nickname));
		// Validation order: current, new and confirmation fields empty. A 5-character password is
		// rejected before the mismatch check, and the wrong current password is rejected by the
		// server.
		password(pw, "", "secret2", "secret2", "请输入您现在的密码!");
		password(pw, "secret1", "", "secret2", "请输入新的密码!");
		password(pw, "secret1", "secret2", "", "请确认新的密码!");
		password(pw, "secret1", "12345", "12345", "密码必须大于6位数!");
		password(pw, "secret1", "secret2", "secret3", "两次密码输入的不一致!");
		password(pw, "wrong11", "secret2", "secret2", "修改失败!请输入正确的密码!");
		password(pw, "secret1", "secret2", "secret2", "修改成功!");
		// Only a successful change closes the screen.
		assertTrue(pw.isFinishing());
		// The new password is written into the kept profile, so the login screen prefills it.
		assertEquals("secret2", text(open(MoreLoginActivity.class), R.id.more_login_activity_pwd));
		assertEquals(id, serverLogin(email, "secret2").getUserId());
		// The server answers a failed login with a profile whose userId is "0", not with null.
		assertEquals("0", serverLogin(email, "secret1").getUserId());
	}

	@Test
	public void aboutShowsTheVersionAndAsksTheServerForUpdates() {
		AboutActivity about = open(AboutActivity.class);
		assertEquals("当前版本:1.0", text(about, R.id.about_activity_banben));
		// Passing null as the previous dialog makes any dialog count as the answer.
		AlertDialog latest = askUpdate(about, null);
		assertEquals("您使用的已经是最新版本", shadowOf(latest).getMessage());
		latest.dismiss();
		// Lowering the installed versionName below the server's release makes the second check
		// offer an update instead of "latest version".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		// The already dismissed dialog is passed in, so the wait ignores it and returns only the
		// new one.
		AlertDialog offer = askUpdate(about, latest);
		assertTrue(shadowOf(offer).getTitle().toString().startsWith("更新内容:"));
		// Accepting the offer opens the release page with an ACTION_VIEW intent and also starts
		// MainActivity with pressed_id 0.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Driver.idle();
		assertEquals(0, page(about));
		Intent release = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, release.getAction());
		assertEquals("http://api.fashionapp.example/release.html", release.getDataString());
	}

	@Test
	public void switchesShowAndChangeTheKeptStates() {
		// The states are stored before the screen opens, because the switches take their initial
		// look from them.
		prefs.setSinaIsLogin(app, true);
		prefs.setIsPush(app, false);
		RushSetActivity set = open(RushSetActivity.class);
		assertTrue(on(set, R.id.btnSinaSwitch));
		assertFalse(on(set, R.id.btnTencentSwitch));
		assertFalse(on(set, R.id.btnPushSwitch));
		// Turning the first switch off only clears the stored flag and starts nothing.
		click(set, R.id.btnSinaSwitch);
		assertFalse(prefs.getSinaIsLogin(app));
		assertFalse(on(set, R.id.btnSinaSwitch));
		assertNull(shadowOf(set).getNextStartedActivity());
		// The second switch leads to the login screen with currentView set to 1, so login returns
		// to that page.
		click(set, R.id.btnTencentSwitch);
		Driver.started(set, MoreLoginActivity.class);
		assertEquals(1, MainApplication.currentView);
	}

	@Test
	public void chooserStartsTheDiaryOrTheOtherAppsOrTheirDownloadPage() throws Exception {
		// Registers a browser for http VIEW intents and an activity at the other app's
		// SplashActivity name. checkActivities(true) makes starting any unresolvable intent throw,
		// so each chooser row can only reach what is registered here or in the app.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browse");
		pm.addActivityIfNotPresent(browser);
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		pm.addIntentFilterForActivity(browser, web);
		pm.addActivityIfNotPresent(new ComponentName("com.zalsania.activity", "com.zalsania.activity.SplashActivity"));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		SelectApplication chooser = open(SelectApplication.class);
		// The target for this row is not registered, so the chooser falls back to a download page
		// in the browser and stays open.
		click(chooser, R.id.zalsania);
		Intent download = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertTrue(download.getDataString().startsWith("http://wap.download.example/d/android/"));
		assertFalse(chooser.isFinishing());
		// This row starts the app's own SplashActivity and closes the chooser.
		click(chooser, R.id.chuanyiriji);
		Driver.started(chooser, SplashActivity.class);
		assertTrue(chooser.isFinishing());
		SelectApplication other = open(SelectApplication.class);
		// This row starts the registered component by its class name and closes the chooser.
		click(other, R.id.meilidapei);
		assertEquals("com.zalsania.activity.SplashActivity", shadowOf(other).getNextStartedActivity().getComponent().getClassName());
		assertTrue(other.isFinishing());
	}

	private <T extends Activity> T open(Class<T> type) {
		// Opens the screen with a plain explicit intent and no extras.
		return Driver.start(type, new Intent(app, type));
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static int page(Activity from) {
		// Reads pressed_id from the intent that started MainActivity; -1 when the extra is absent,
		// so a missing extra fails the checks for 0 or 1.
		return Driver.started(from, MainActivity.class).getIntExtra("pressed_id", -1);
	}

	private static String email() {
		return "u" + System.nanoTime() + "@mail.example";
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * ids and values are paired by index, so values must have at least as many entries as ids.
	 */
	private static void fill(Activity a, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	private static void press(Activity a, int id, String toast) {
		// The toast record is cleared first, so a toast left from the previous step cannot satisfy
		// the wait even when the message is the same.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		Driver.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void login(Activity a, String email, String pwd, String toast) {
		fill(a, new int[] { R.id.more_login_activity_email, R.id.more_login_activity_pwd }, email, pwd);
		press(a, R.id.more_login_activity_login, toast);
	}

	private static void register(Activity a, String email, String nick, String pwd, String pwd2, String toast) {
		fill(a, new int[] { R.id.more_register_activity_email, R.id.more_register_activity_nickname, R.id.more_register_activity_pwd,
				R.id.more_register_activity_pwd2 }, email, nick, pwd, pwd2);
		press(a, R.id.more_register_activity_register, toast);
	}

	private static void password(Activity a, String old, String pwd, String pwd2, String toast) {
		fill(a, new int[] { R.id.more_update_password_activity_pwd, R.id.more_update_password_activity_newpwd,
				R.id.more_update_password_activity_newpwd2 }, old, pwd, pwd2);
		press(a, R.id.more_update_password_activity_ok, toast);
	}

	private void keep(String id, String email) {
		// Writes the profile and the static id the way a login would. The avatar is empty, so
		// later checks see only what the test uploads.
		Profile p = new Profile();
		p.setUserId(id);
		p.setEmail(email);
		p.setNickName("Ann");
		p.setLconUrl("");
		prefs.setProfile(app, p);
		MainApplication.userId = id;
	}

	private static AlertDialog askUpdate(AboutActivity about, AlertDialog before) {
		click(about, R.id.about_activity_update);
		// Waits until a dialog exists and differs from the one passed in.
		Driver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private boolean on(Activity a, int id) {
		View v = a.findViewById(id);
		// Renders the switch into a bitmap and samples it at half a knob width from its right
		// edge, halfway down. For a 100×40 view and a 30-pixel knob that is (85, 20). It counts as
		// on when that pixel equals the knob's centre pixel, i.e. when the knob is drawn at the
		// right end.
		Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(shot));
		Bitmap knob = BitmapFactory.decodeResource(app.getResources(), R.drawable.btn_slip);
		return shot.getPixel(v.getWidth() - knob.getWidth() / 2, v.getHeight() / 2) == knob.getPixel(knob.getWidth() / 2, knob.getHeight() / 2);
	}

	private static String register(String email, String pwd) {
		// Registers through the server with nickname "Ann" and null avatar, and reads the created
		// profile from the "profile" parcelable in the reply's data bundle.
		Profile p = Driver.answer(h -> InitializeExec.getInstance().appRegUser(h, email, pwd, null, "Ann", null)).getData().getParcelable("profile");
		return p.getUserId();
	}

	private static Profile serverLogin(String email, String pwd) {
		// Returns the server's profile for these credentials. For wrong ones its userId is "0", as
		// newPasswordIsSetAtTheServer shows.
		return Driver.answer(h -> InitializeExec.getInstance().userLogin(h, email, pwd)).getData().getParcelable("profile");
	}
}
