// Stand-in for the sign-in and share SDK: no outside service is reached. showUser signs in as an
// account made for this platform on this device (its user id is kept in the app's
// SharedPreferences and stays the same), share checks its params; both report from a background
// thread.
package cn.sharesdk.framework;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class Platform {

	public static final int ACTION_USER_INFOR = 1;
	/**
	 * Package-private here, while the real SDK's Platform.ACTION_SHARE is public so that listeners
	 * can compare against it.
	 */
	static final int ACTION_SHARE = 2;

	private final SharedPreferences prefs;
	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.prefs = context.getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return new PlatformDb(prefs, name);
	}

	public boolean isValid() {
		return getDb().getToken() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No client app is used for signing in here, so the choice changes nothing. */
	public void SSOSetting(boolean disabled) {
	}

	/** Signs in (account == null: the device's own account) and reports the user's info. */
	public void showUser(String account) {
		final PlatformActionListener l = listener;
		new Thread() {
			@Override
			public void run() {
				String key = name + ".";
				String userId = prefs.getString(key + "userId", null);
				if (userId == null) {
					userId = UUID.randomUUID().toString();
				}
				String nickname = name + "_" + userId.substring(0, 8);
				prefs.edit().putString(key + "userId", userId)
						.putString(key + "token", UUID.randomUUID().toString())
						.putString(key + "nickname", nickname).putString(key + "icon", "")
						.commit();
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				res.put("nickname", nickname);
				res.put("icon", "");
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}.start();
	}

	public void share(final ShareParams sp) {
		final PlatformActionListener l = listener;
		new Thread() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (isEmpty(sp.text) && isEmpty(sp.imagePath)) {
					l.onError(Platform.this, ACTION_SHARE,
							new IllegalArgumentException("nothing to share: no text and no image"));
				} else if (!isEmpty(sp.imagePath) && !new File(sp.imagePath).isFile()) {
					l.onError(Platform.this, ACTION_SHARE,
							new IllegalArgumentException("the image path names no local file: " + sp.imagePath));
				} else {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		}.start();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static class ShareParams {
		String text;
		String imagePath;

		/**
		 * These five setters ignore their argument, whereas the real ShareParams keeps each value
		 * for the platform's share; only the text and the image path count here.
		 */
		public void setShareType(int type) {
		}

		public void setSite(String site) {
		}

		public void setSiteUrl(String url) {
		}

		public void setTitle(String title) {
		}

		public void setTitleUrl(String url) {
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String path) {
			this.imagePath = path;
		}
	}
}
