/*
 * Walks the app from its launch intent through each activity it starts, one at a time. Each
 * activity is built, given about two seconds of app time, and photographed. On a screen that has
 * R.id.open, the ViewPager is turned to its last page, photographed again, and the button is
 * pressed. The walk then polls up to 50 times, 100 ms of app time each, for the next started
 * intent, and ends when none comes. The shot counter numbers the screenshots in order.
 */
package com.zalsania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalsania.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device does (`mvn -B test -Dtest=Start`): the launcher activity from the package manager,
 * with the API stand-in running and the location stand-in in Shanghai; it lets the app's clock run, follows each
 * activity the app starts, and saves a picture of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private int shot;

	@Test
	public void start() throws Exception {
		TestServer.start();
		System.setProperty("location.city", "上海市");
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			// The intent names its target only by class name, so the class is loaded reflectively
			// and checked to be an Activity.
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			run(20);
			save(activity);
			View open = activity.findViewById(R.id.open);
			if (open != null) {
				// the guide: turn to its last page, whose button leads on
				ViewPager pager = activity.findViewById(R.id.contentPager);
				// The last index is count - 1; with a three-page guide that is page 2.
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				run(5);
				save(activity);
				open.performClick();
			}
			// The assignment inside the condition keeps the next intent. If 50 steps pass without
			// one, intent stays null and the outer while loop ends.
			for (int i = 0; i < 50 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
				run(1);
			}
		}
	}

	/** Lets the app's clock run for steps of 100 ms, with real time for its threads between them. */
	private static void run(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			// idleFor advances the paused looper clock so delayed posts fire, and the real sleep
			// gives background threads time to post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private void save(Activity activity) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The parent of the class-path root (target) receives the screens folder.
		File dir = new File(new File(Start.class.getResource("/").toURI()).getParentFile(), "screens");
		dir.mkdirs();
		// Pre-increment numbers the files from 1, for example 1-MainActivity.png, and keeps them
		// in visiting order.
		try (FileOutputStream out = new FileOutputStream(new File(dir, ++shot + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
