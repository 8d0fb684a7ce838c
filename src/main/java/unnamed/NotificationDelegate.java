/*
 * Forwards both notification builders unchanged to NotificationHelper, giving callers a second
 * entry point with the same parameters and results.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

public class NotificationDelegate {
	public static Notification buildNotification(Context context, int iconId, Intent intent, Intent notificationIntent, String contentTitle, String contentText) {
		return NotificationHelper.buildNotification(context, iconId, intent, notificationIntent, contentTitle, contentText);	
	}
	/**
	 * completedSize and totalSize pass through untouched; the helper computes the percentage.
	 */
	public static Notification buildProgressNotification(Context context, int iconId, Intent intent, Intent notificationIntent, String title, String contentText, long completedSize, long totalSize) {
		return NotificationHelper.buildProgressNotification(context, iconId, intent, notificationIntent, title, contentText, completedSize, totalSize);
	}
}
