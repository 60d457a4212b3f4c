/*
 * Drives the discussion group and adviser pages end to end under Robolectric against the server
 * that InitializeExec talks to. The private helpers register users and post topics and comments
 * through InitializeExec. The tests then open MainActivity on page 8 or 9, read rows built by the
 * list adapters, click, and check which activity starts and what it shows. The tests share
 * MainApplication's static userId, currentView, imagePath and talk, which loggedOut resets before
 * each test. Every posted text carries tag, so find can pick this test's rows out of whatever else
 * the server holds.
 */
package com.zalsania.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsania.Driver;
import com.zalsania.activity.DiscussionGroupDeliveringTopic;
import com.zalsania.activity.DiscussionGroupLookTopic;
import com.zalsania.activity.MainApplication;
import com.zalsania.activity.MoreLoginActivity;
import com.zalsania.cache.ImageSDCacher;
import com.zalsania.common.PathCommonDefines;
import com.zalsania.entity.Comment;
import com.zalsania.entity.Profile;
import com.zalsania.entity.UserTalk;
import com.zalsania.main.R;
import com.zalsania.main.base.MainActivity;
import com.zalsania.net.execution.InitializeExec;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DiscussionJobsTest {
	/**
	 * Every server call in this class goes through this single instance.
	 */
	private final InitializeExec exec = InitializeExec.getInstance();
	/**
	 * nanoTime makes each instance's texts distinct, because find matches descriptions exactly and
	 * an older run's topic with the same text would be picked instead.
	 */
	private final String tag = "t" + System.nanoTime();

	/**
	 * Runs before every test. An empty userId counts as logged out: later clicks then lead to
	 * MoreLoginActivity. imagePath is cleared because reply pictures collect there through addPath
	 * and getPath.
	 */
	@Before
	public void loggedOut() {
		MainApplication.userId = "";
		MainApplication.currentView = 0;
		MainApplication.imagePath.clear();
	}

	/** Recommended topics with avatar, text and replies; older ones on scrolling; "mine"; a tap opens the topic. */
	@Test
	public void topics() {
		String avatar = ImageSDCacher.getImageSDCacher().storeInSD2(Driver.bitmap(Color.MAGENTA), PathCommonDefines.DISCUSSION_GROUP_FOLDER);
		String a = register(avatar);
		for (int i = 0; i < 11; i++) {
			post(a, tag + " " + i, new ArrayList<String>());
		}
		int newest = post(a, tag + " new", new ArrayList<String>());
		// One comment on the newest topic, so that its reply counter must read "1".
		Driver.answer(h -> exec.addComment(h, a, newest + "", "reply " + tag, new ArrayList<String>()));

		MainActivity main = Driver.main(8);
		ListView lv = main.findViewById(R.id.discussion_group_lv);
		// The list fills asynchronously, so the test waits for the first rows before searching.
		Driver.waitFor(() -> lv.getCount() > 0);
		int row = find(lv, tag + " new");
		// A null convertView makes the adapter build a fresh row that does not depend on the
		// list's layout.
		View view = lv.getAdapter().getView(row, null, lv);
		assertEquals("1", ((TextView) view.findViewById(R.id.discussion_group_item_hf)).getText().toString());
		ImageView icon = view.findViewById(R.id.discussion_group_item_tx);
		Driver.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		// rough absorbs compression error in the stored picture before the colour is compared.
		assertEquals(Color.MAGENTA, rough(centre(icon)));

		assertEquals(-1, find(lv, tag + " 0"));
		int before = lv.getCount();
		// Scrolls until the end-of-list toast appears. Each round waits for either more rows or
		// any toast, so the loop cannot hang on a load that adds nothing.
		while (!"已经没有更多的话题!".equals(ShadowToast.getTextOfLatestToast())) {
			int count = lv.getCount();
			scrollToEnd(lv);
			Driver.waitFor(() -> lv.getCount() > count || ShadowToast.getTextOfLatestToast() != null);
		}
		assertTrue(lv.getCount() > before);
		assertTrue(find(lv, tag + " 0") > 0);

		// While logged out, the "mine" button starts the login screen and records the current page
		// 8 in currentView.
		main.findViewById(R.id.discussion_group_wode).performClick();
		Driver.started(main, MoreLoginActivity.class);
		assertEquals(8, MainApplication.currentView);

		MainApplication.userId = a;
		main.findViewById(R.id.discussion_group_wode).performClick();
		// Once logged in, the same button replaces the list with the user's own topics, which is
		// one page of 10 of the twelve posted.
		Driver.waitFor(() -> lv.getCount() == 10);
		for (int i = 0; i < lv.getCount(); i++) {
			assertEquals(a, ((UserTalk) lv.getItemAtPosition(i)).getUserId() + "");
		}
		row = find(lv, tag + " new");
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		Driver.started(main, DiscussionGroupLookTopic.class);
		assertEquals(newest, MainApplication.talk.getTalkId());
	}

	/** The title's button opens the new topic; a collocation's and a gallery picture post with the text. */
	@Test
	public void newTopic() {
		// The user is registered without an avatar.
		MainApplication.userId = register(null);
		MainActivity main = Driver.main(8);
		main.findViewById(R.id.imgOk).performClick();
		// Opened from the title button, the topic screen gets the text "null" as its image extra,
		// not a path.
		assertEquals("null", Driver.started(main, DiscussionGroupDeliveringTopic.class).getStringExtra("image"));

		// A collocation picture passed as the image extra is preselected. The gallery pick adds a
		// second picture, so the grid holds 2.
		String collocation = ImageSDCacher.getImageSDCacher().storeInSD2(Driver.bitmap(Color.BLUE), PathCommonDefines.MY_COLLOCATION_FOLDER);
		Intent intent = new Intent(main, DiscussionGroupDeliveringTopic.class).putExtra("image", collocation);
		DiscussionGroupDeliveringTopic topic = Driver.start(DiscussionGroupDeliveringTopic.class, intent);
		GridView grid = topic.findViewById(R.id.discussion_group_delivering_gridview);
		topic.findViewById(R.id.discussion_group_delivering_xj).performClick();
		Driver.pickFromGallery(topic, Color.GREEN);
		assertEquals(2, grid.getAdapter().getCount());

		View ok = topic.findViewById(R.id.discussion_group_delivering_ok);
		ok.performClick();
		// Empty text is refused with a toast, and no post happens.
		assertEquals("请输入话题内容!", ShadowToast.getTextOfLatestToast());

		EditText text = topic.findViewById(R.id.discussion_group_delivering_et);
		text.setText(tag);
		String user = MainApplication.userId;
		// The server rejects userId "0", which register asserts it never hands out. The failure
		// toast appears and the typed text stays in the field.
		MainApplication.userId = "0";
		ok.performClick();
		Driver.waitFor(() -> "发表话题失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(tag, text.getText().toString());

		MainApplication.userId = user;
		ok.performClick();
		// On success the activity finishes and starts MainActivity with pressed_id 8, the
		// discussion page.
		Driver.waitFor(topic::isFinishing);
		Intent back = Driver.started(topic, MainActivity.class);
		assertEquals(8, back.getIntExtra("pressed_id", 0));
		main = Driver.start(MainActivity.class, back);
		ListView lv = main.findViewById(R.id.discussion_group_lv);
		Driver.waitFor(() -> find(lv, tag) >= 0);
		// The server returns one thumbnail per attached picture.
		assertEquals(2, ((UserTalk) lv.getItemAtPosition(find(lv, tag))).getThumbUrl().length);

		lv.performItemClick(lv.getAdapter().getView(find(lv, tag), null, lv), find(lv, tag), 0);
		DiscussionGroupLookTopic look = Driver.next(main, DiscussionGroupLookTopic.class);
		ListView comments = look.findViewById(R.id.discussion_group_look_topic_listview);
		// Row 0 of the topic screen is the topic itself. Its strip shows the pictures in attach
		// order: the blue collocation first, then the green gallery picture.
		LinearLayout pictures = comments.getAdapter().getView(0, null, comments).findViewById(R.id.discussion_group_look_topic_commentitem_ll);
		assertEquals(2, pictures.getChildCount());
		Driver.waitFor(() -> ((ImageView) pictures.getChildAt(0)).getDrawable() != null
				&& ((ImageView) pictures.getChildAt(1)).getDrawable() != null);
		assertEquals(Color.BLUE, rough(centre((ImageView) pictures.getChildAt(0))));
		assertEquals(Color.GREEN, rough(centre((ImageView) pictures.getChildAt(1))));
	}

	/** A topic with its comments; replies with gallery and camera pictures, and with a picker's; empty; logged out. */
	@Test
	public void topic() {
		// The topic gets one comment, so the head row's counter reads "1" and the comment shows as
		// row 1.
		String poster = register(null);
		int id = post(poster, tag, new ArrayList<String>());
		Driver.answer(h -> exec.addComment(h, poster, id + "", "first " + tag, new ArrayList<String>()));

		MainActivity main = Driver.main(8);
		ListView topics = main.findViewById(R.id.discussion_group_lv);
		Driver.waitFor(() -> find(topics, tag) >= 0);
		int row = find(topics, tag);
		topics.performItemClick(topics.getAdapter().getView(row, null, topics), row, row);
		DiscussionGroupLookTopic look = Driver.next(main, DiscussionGroupLookTopic.class);
		ListView lv = look.findViewById(R.id.discussion_group_look_topic_listview);
		View head = lv.getAdapter().getView(0, null, lv);
		assertEquals(tag, text(head, R.id.discussion_group_look_topic_commentitem_description));
		assertEquals("1", text(head, R.id.discussion_group_look_topic_item_pl));
		// Comments load after the head row, so the count reaches 2 only later.
		Driver.waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("first " + tag, ((Comment) lv.getItemAtPosition(1)).getDescription());

		EditText content = look.findViewById(R.id.discussion_group_look_topic_content);
		View ok = look.findViewById(R.id.discussion_group_look_topic_ok);
		// An empty reply is refused first. A filled reply sent while logged out goes to login and
		// sets currentView to 8.
		ok.performClick();
		assertEquals("请输入回复内容!", ShadowToast.getTextOfLatestToast());
		content.setText("camera " + tag);
		ok.performClick();
		Driver.started(look, MoreLoginActivity.class);
		assertEquals(8, MainApplication.currentView);

		// A second user replies. The jia button reveals the add-image panel, tupian picks from the
		// gallery and xiangji takes a photo.
		MainApplication.userId = register(null);
		look.findViewById(R.id.discussion_group_look_topic_jia).performClick();
		assertEquals(View.VISIBLE, look.findViewById(R.id.discussion_group_look_topic_addimage).getVisibility());
		look.findViewById(R.id.discussion_group_look_topic_tupian).performClick();
		Driver.pickFromGallery(look, Color.GREEN);
		look.findViewById(R.id.discussion_group_look_topic_xiangji).performClick();
		Driver.takePhoto(look, Color.RED);
		ok.performClick();
		// The new reply is inserted at row 1, directly under the head, which gives 3 rows.
		Driver.waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals("回复话题成功!", ShadowToast.getTextOfLatestToast());
		Comment reply = (Comment) lv.getItemAtPosition(1);
		assertEquals("camera " + tag, reply.getDescription());
		assertEquals(2, reply.getThumburl().length);
		// After sending, the reply's pictures are removed from MainApplication's path list.
		assertTrue(MainApplication.getPath().isEmpty());

		// A path added before the screen opens is attached to the next reply, as when a picker has
		// already chosen a picture.
		MainApplication.addPath(ImageSDCacher.getImageSDCacher().storeInSD(Driver.bitmap(Color.YELLOW), PathCommonDefines.MY_WARDROBE_FOLDER));
		// The new instance shows the topic still held in MainApplication.talk.
		look = Driver.start(DiscussionGroupLookTopic.class, new Intent(look, DiscussionGroupLookTopic.class));
		ListView lv2 = look.findViewById(R.id.discussion_group_look_topic_listview);
		Driver.waitFor(() -> lv2.getAdapter().getCount() == 3);
		((EditText) look.findViewById(R.id.discussion_group_look_topic_content)).setText("picked " + tag);
		look.findViewById(R.id.discussion_group_look_topic_ok).performClick();
		Driver.waitFor(() -> lv2.getAdapter().getCount() == 4);
		reply = (Comment) lv2.getItemAtPosition(1);
		assertEquals("picked " + tag, reply.getDescription());
		LinearLayout strip = lv2.getAdapter().getView(1, null, lv2).findViewById(R.id.discussion_group_look_topic_commentitem_ll);
		Driver.waitFor(() -> ((ImageView) strip.getChildAt(0)).getDrawable() != null);
		assertEquals(Color.YELLOW, rough(centre((ImageView) strip.getChildAt(0))));

		// A picture picked and then abandoned with Back leaves the path list empty.
		look.findViewById(R.id.discussion_group_look_topic_tupian).performClick();
		Driver.pickFromGallery(look, Color.GREEN);
		look.onBackPressed();
		assertTrue(MainApplication.getPath().isEmpty());
	}

	/** The advisers page lists three different advisers. */
	@Test
	public void advisers() {
		// Page 9 is the adviser page.
		MainActivity main = Driver.main(9);
		ListView lv = main.findViewById(R.id.clothing_adviser_lv);
		assertEquals(3, lv.getAdapter().getCount());
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			String title = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.clothing_adviser_item_biaoti)).getText().toString();
			// Each title must be non-empty and must differ from the earlier ones.
			assertFalse(title.isEmpty() || titles.contains(title));
			titles.add(title);
		}
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Scans every item as a UserTalk and returns the first position whose description equals the
	 * text exactly, or -1 if none does.
	 */
	private static int find(ListView lv, String description) {
		for (int i = 0; i < lv.getCount(); i++) {
			if (description.equals(((UserTalk) lv.getItemAtPosition(i)).getDescription())) {
				return i;
			}
		}
		return -1;
	}

	/** The user scrolls the list to its end and lets go. */
	private static void scrollToEnd(ListView lv) {
		// setSelection takes effect only through layout. The fixed 480×800 frame gives the list a
		// size under Robolectric, and the second pass lays it out again after the first pass has
		// applied the selection.
		for (int i = 0; i < 2; i++) {
			lv.setSelection(lv.getCount() - 1);
			lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			lv.layout(0, 0, 480, 800);
		}
		// ListView offers no getter for its scroll listener, so reflection reads the one the page
		// installed. Reporting the idle state plays the finger lifting at the end, which is when
		// the next page is requested.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(lv, "mOnScrollListener");
		listener.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Reads the middle pixel of the bitmap the ImageView currently shows. The view must hold a
	 * BitmapDrawable.
	 */
	private static int centre(ImageView iv) {
		Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	/** A JPEG's colour to the nearest full one. */
	private static int rough(int c) {
		// Each channel is cut at 127. For example, (250, 3, 248) becomes (255, 0, 255), which is
		// Color.MAGENTA.
		return Color.rgb(Color.red(c) > 127 ? 255 : 0, Color.green(c) > 127 ? 255 : 0, Color.blue(c) > 127 ? 255 : 0);
	}

	/** A new user at the server, as MoreRegisterActivity registers one; its user id. */
	private String register(String avatar) {
		// tag plus a fresh nanoTime gives each registration a distinct account name, so several
		// users can be made in one test. A null avatar registers the user without a picture.
		Message msg = Driver.answer(h -> exec.appRegUser(h, tag + System.nanoTime() + "@mail.example", "secret", "", "nick" + tag, avatar));
		assertEquals(InitializeExec.USER_REGISTER_SUCCESS, msg.what);
		// The new id comes from the Profile parcelled into the reply's data.
		String id = ((Profile) msg.getData().getParcelable(InitializeExec.USER)).getUserId();
		assertNotEquals("0", id);
		return id;
	}

	private int post(String user, String text, ArrayList<String> images) {
		// Posts a topic and returns the id the server assigns to it. The test fails unless the
		// reply reports success.
		Message msg = Driver.answer(h -> exec.addUserTalk(h, text, user, images));
		assertEquals(InitializeExec.ADD_USER_TALK_SUCCESS, msg.what);
		return msg.getData().getInt(InitializeExec.ADD_USER_TALK);
	}
}
