/*
 * Drives the app under Robolectric as a user and device would. Screens are built with
 * buildActivity(...).setup(), and the main looper is then idled so posted work runs. started and
 * next read the shadow's queue of started intents, taking one entry per call. waitFor and answer
 * keep the looper turning while the app's background threads talk to the local server that
 * TestServer starts. pickFromGallery and takePhoto answer the last startActivityForResult request:
 * the gallery answer goes through the Gallery provider on authority "media", which serves files
 * written by picture().
 */
package com.zalsania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.zalsania.main.base.MainActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the user and the device in the job tests: opens screens as the app opens them, answers the app's
 * gallery and camera requests, and runs the main looper while background threads talk to the API stand-in.
 */
public final class Driver {

	private Driver() {
	}

	/** MainActivity as the splash opens it, on the page of pressedId, with the API stand-in running. */
	public static MainActivity main(int pressedId) {
		// The server must answer before the activity is built, because setup() runs onCreate,
		// which may already make calls.
		TestServer.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("pressed_id", pressedId);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Idling runs what onCreate and onResume posted, so the caller gets a settled screen.
		idle();
		return main;
	}

	/** The activity that from started last, checked to be of that type, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(type, started(from, type));
	}

	/** The intent from started last, checked to name that activity. */
	public static Intent started(Activity from, Class<? extends Activity> type) {
		// getNextStartedActivity removes the intent from the queue. Each launch can therefore be
		// claimed only once, and a second started() call for the same launch fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds, for at most 20 s. */
	public static void waitFor(BooleanSupplier done) {
		// 1000 rounds with a 20 ms sleep give the ceiling of about 20 s. Each round idles before
		// checking, so messages posted by background threads are delivered first.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}

	/** Makes a server call as the screens make it, with a handler on the main looper, and waits for its message. */
	public static Message answer(Consumer<Handler> call) {
		final List<Message> got = new ArrayList<Message>();
		call.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The copy is needed because the looper recycles the original once handleMessage
				// returns.
				got.add(Message.obtain(msg));
			}
		});
		waitFor(() -> !got.isEmpty());
		// Only the first message counts; later ones are collected but ignored.
		return got.get(0);
	}

	/**
	 * Answers the app's pending gallery request (ACTION_GET_CONTENT) as a device's gallery does: with the media
	 * store's address of a new picture of that colour.
	 */
	public static void pickFromGallery(Activity activity, int color) {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		// The picture's index in pictures becomes the last path segment of its address: the first
		// picture added is .../media/0.
		Gallery.pictures.add(picture(color).getPath());
		// Registers the Gallery provider under the "media" authority, so the app's resolver can
		// query and open the returned address.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Uri picked = Uri.parse("content://media/external/images/media/" + (Gallery.pictures.size() - 1));
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
	}

	/** Answers the app's pending camera request with a small picture in the "data" extra, as cameras do. */
	public static void takePhoto(Activity activity, int color) {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
		// A camera result carries the bitmap itself in the "data" extra, not a file address.
		shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap(color)));
		idle();
	}

	/** A picture file in the gallery, as its content address. */
	public static Uri picture(int color) {
		try {
			File file = File.createTempFile("gallery", ".png", RuntimeEnvironment.getApplication().getCacheDir());
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return Uri.fromFile(file);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device's media store: a picture's row holds its file (the DATA column) and opens it. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so entries outlive provider instances. The list is never cleared, so indices
		 * keep growing across calls in one JVM.
		 */
		static final List<String> pictures = new ArrayList<String>();

		/**
		 * Maps .../media/2 to pictures.get(2). An index past the end throws
		 * IndexOutOfBoundsException, and a non-numeric segment throws NumberFormatException.
		 */
		private static String file(Uri uri) {
			return pictures.get(Integer.parseInt(uri.getLastPathSegment()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Every query returns one row with only the DATA column, whatever projection,
			// selection or order is passed.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri) });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(file(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public static Bitmap bitmap(int color) {
		// A solid 120x160 bitmap, so a test can recognise a picture by sampling any one pixel.
		Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}
}
