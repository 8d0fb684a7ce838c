/*
 * Builds Notification objects with the pre-builder API. buildNotification makes a standard
 * auto-cancelling entry through setLatestEventInfo. buildProgressNotification fills a custom
 * RemoteViews layout with title, icon, percentage and bar, colored through ThemeProvider, and
 * marks it ongoing. Both replace a null tap Intent with an empty one, use request code 0 and flags
 * 0 for every PendingIntent, and attach a delete intent only when one is given.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import iflytek.testTech.androidpropertytool.R;

public class NotificationHelper {
	public static Notification buildNotification(Context context, int iconId, Intent intent, Intent notificationIntent, String contentTitle, String contentText) {
		// TextUtils.isEmpty treats null and the empty string alike, so either one falls back to
		// the bcs_title string.
		if (TextUtils.isEmpty(contentTitle)) {
			contentTitle = context.getString(R.string.bcs_title);
		}
		if (intent == null) {			
			intent = new Intent();
        }
		Notification n = new Notification(iconId, contentText, 0L);
		PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
		n.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);
		if (notificationIntent != null) {
			n.deleteIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, 0);
		}
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		return n;
	}	
	public static Notification buildProgressNotification(Context context, int iconId, Intent intent, Intent notificationIntent, String title, String contentText, long completedSize, long totalSize) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.bcs_notification_progress);
		remoteViews.setTextViewText(R.id.title, title);
		remoteViews.setTextColor(R.id.title, ThemeProvider.getInstance().getTitleTextColor());
		remoteViews.setImageViewResource(R.id.icon, iconId);
		if (totalSize > 0L) {
			// Multiplying before dividing keeps precision: 30 of 120 gives 3000 / 120 = 25, while
			// dividing 30 / 120 first would give 0.
			int completedPercent = (int)(100L * completedSize / totalSize);
			remoteViews.setTextViewText(R.id.status, completedPercent + "%");
			remoteViews.setProgressBar(R.id.progress, 100, completedPercent, false);
		} else {
			// A total of 0 or less shows an indeterminate bar, and the status text is not set
			// here.
			remoteViews.setProgressBar(R.id.progress, 100, 0, true); 
		}
		remoteViews.setTextColor(R.id.status, ThemeProvider.getInstance().getContentTextColor());
		Notification n = new Notification(iconId, contentText, 0L);
		if (intent == null) {			
			intent = new Intent();
        }
		n.contentIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, 0);
		n.contentView = remoteViews;
		if (notificationIntent != null) {
			n.deleteIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, notificationIntent, 0);
		}
		// The ongoing flag keeps the user from clearing it, unlike the auto-cancel flag on the
		// plain notification.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		return n;
	}

}
