/*
 * A process-wide singleton holding the NotificationManager and the title and content text colours
 * of the platform's status bar style, read once at creation. getInstance(Context) must run first,
 * because getInstance() returns null until then.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;

/**
 * Posts and cancels notifications, and gives the platform's notification text colours.
 */
public class ThemeProvider {
	private static ThemeProvider instance;
	private final NotificationManager manager;
	private final int titleColor;
	private final int contentColor;

	private ThemeProvider(Context context) {
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fallbacks are opaque white for titles and grey for content when the style gives no
		// colour.
		titleColor = textColor(context, android.R.style.TextAppearance_StatusBar_EventContent_Title, 0xffffffff);
		contentColor = textColor(context, android.R.style.TextAppearance_StatusBar_EventContent, 0xff999999);
	}

	private static int textColor(Context context, int style, int fallback) {
		TypedArray a = context.obtainStyledAttributes(style, new int[] { android.R.attr.textColor });
		int color = a.getColor(0, fallback);
		a.recycle();
		return color;
	}

	public static synchronized ThemeProvider getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton holds no activity.
			instance = new ThemeProvider(context.getApplicationContext());
		}
		return instance;
	}

	public static ThemeProvider getInstance() {
		return instance;
	}

	public int getTitleTextColor() {
		return titleColor;
	}

	public int getContentTextColor() {
		return contentColor;
	}

	public void notify(String tag, long id, Notification notification) {
		// Ids are narrowed to int the same way in notify and cancel, so a cancel matches its
		// notify.
		manager.notify(tag, (int) id, notification);
	}

	public void cancel(String tag, long id) {
		manager.cancel(tag, (int) id);
	}

	public void cancelAll() {
		manager.cancelAll();
	}
}
