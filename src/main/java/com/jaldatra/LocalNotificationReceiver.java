/*
 * Handles alarm broadcasts scheduled by LocalNotificationManager. A broadcast whose notificationID
 * equals CLEAR_NOTIFICATION_ID empties the static message list and stops there. Any other
 * broadcast sends its data to Unity when the app is active; otherwise its message is appended to
 * the list and one grouped summary notification listing every stored message is posted again. The
 * notification ID is fixed, so each post replaces the previous one, and the list keeps growing in
 * process memory until a clear broadcast arrives.
 */
package com.jaldatra;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.util.List;
import java.util.Vector;

public class LocalNotificationReceiver extends BroadcastReceiver {
	private final String GROUP_TAG = "local_notification";
	/**
	 * One fixed ID, so each post replaces the previous one and the user sees a single summary.
	 */
	private final int NOTIFICATION_ID = 12345678;
	/**
	 * Static so that messages pile up across broadcasts within the process; Vector synchronizes
	 * each single call.
	 */
	private static List<String> m_tabNotificationMessages = new Vector<String>();

	private void showNotification(Context context, String title, String summaryMessage, String message, String iconName)
	{
		// Added before the summary decision, so the first message after a clear gives a size of 1.
		m_tabNotificationMessages.add(message);

		// We get main activity class name.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String mainActivityClassName = launchIntent.getComponent().getClassName();

		// With a single stored message, the message itself is the summary text.
		if (m_tabNotificationMessages.size() <= 1)
		{
			// Example: with one stored message, the summary reads that message; with three, the
			// caller's summaryMessage is used.
			summaryMessage = message;
		}

		// Called when the user clicks on the notification.
		ComponentName notificationComponentName = new ComponentName(context.getPackageName(), mainActivityClassName);
		Intent notificationIntent = new Intent().setComponent(notificationComponentName);
		// FLAG_CANCEL_CURRENT drops any earlier tap intent so a fresh one is built for each post.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		Resources res = context.getResources();

		// List every stored message in the expanded notification.
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle().setBigContentTitle(title);
		// Lines are added in arrival order, oldest first.
		for (int i = 0; i < m_tabNotificationMessages.size(); ++i)
		{
			inboxStyle = inboxStyle.addLine(m_tabNotificationMessages.get(i));
		}

		// Single grouped summary notification.
		Notification notification = new NotificationCompat.Builder(context)
			.setContentTitle(title)
			.setContentText(summaryMessage)
			.setSmallIcon(res.getIdentifier(iconName, "drawable", context.getPackageName()))
			.setStyle(inboxStyle)
			.setGroup(GROUP_TAG).setGroupSummary(true)
			.setContentIntent(contentIntent).setAutoCancel(true)
			.build();

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		String notificationId = bundle.getString("notificationID");
		if (notificationId != null)
		{
			// This ID is sent by clearAllNotificationsMessages one second after the app starts or
			// resumes, so seen messages are forgotten without posting anything.
			if (Integer.parseInt(notificationId) == LocalNotificationManager.CLEAR_NOTIFICATION_ID)
			{
				m_tabNotificationMessages.clear();
				return;
			}
		}

		String data = bundle.getString("data");
		// True only when Unity's activity exists and the app is flagged active, and in that case
		// nothing is posted.
		boolean callSentToUnity = LocalNotificationManager.instance().receivedNotification(data);

		// The notification is not sent if the application is active.
		if (!callSentToUnity)
		{
			// Building or posting errors are caught and logged, so a bad broadcast does not escape
			// onReceive.
			try
			{
				String title = bundle.getString("title");
				String summaryMessage = bundle.getString("summaryMessage");
				String message = bundle.getString("message");
				String iconName = bundle.getString("iconName");
				Log.i(LocalNotificationManager.LOG_TAG, "Posting notification " + message);
				showNotification(context, title, summaryMessage, message, iconName);
			}
			catch (Exception e)
			{
				Log.i(LocalNotificationManager.LOG_TAG, "Error while creating or sending notification: " + e);
			}
		}
	}
}
