package com.jaldatra;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

/**
 * Schedules local notifications for Unity and tracks whether the app is in the foreground, so a
 * notification arriving then goes to Unity instead of being posted.
 */
public class LocalNotificationManager
{
	public static final String LOG_TAG = "LocalNotification";

	/**
	 * Reserved ID: an alarm with it clears the receiver's stored messages and posts nothing.
	 */
	public static final int CLEAR_NOTIFICATION_ID = -1;

	/** Singleton instance of this class. */
	protected static LocalNotificationManager m_instance;

	/** Determines whether the application is active. */
	protected static boolean m_isApplicationActive;

	/** Activity instance. */
	protected static Activity m_activity;

	/**
	 * Getter to get singleton instance.
	 * @return Singleton instance.
	 */
	public static LocalNotificationManager instance()
	{
		if (m_instance == null)
		{
			m_instance = new LocalNotificationManager();
			// On first creation, a launch intent carrying a "data" extra is passed to Unity.
			if (m_instance.isActivityAlive())
			{
				m_instance.checkNotifications();
			}
		}
		return m_instance;
	}

	/** To call on unity onPause method */
	public static void onPause()
	{
		m_isApplicationActive = false;
	}

	/** To call on unity onResume method */
	public static void onResume()
	{
		// Assumes instance() was already called; otherwise m_instance is null here.
		m_isApplicationActive = true;
		// Clearing is scheduled as a broadcast one second out rather than done directly.
		m_instance.clearAllNotificationsMessages();
	}

	/** To call on unity onStart method */
	public static void onStart()
	{
		m_isApplicationActive = true;
		m_instance.clearAllNotificationsMessages();
	}

	/** To call on unity onStop method */
	public static void onStop()
	{
		m_isApplicationActive = false;
	}

	/**
	 * Cancels a registered notification.
	 * @param notificationId ID of the notification that need to be cancelled.
	 */
	public void cancelNotification(int notificationId)
	{
		// Cancel alarms with PendingIntent.
		try
		{
			// Cancel on AlarmManager.
			Intent notificationIntent = new Intent(UnityPlayer.currentActivity, LocalNotificationReceiver.class);
			// Matching is by component and request code only, so this cancels the alarm scheduled
			// with the same ID regardless of extras.
			PendingIntent broadcast = PendingIntent.getBroadcast(UnityPlayer.currentActivity, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			((AlarmManager)UnityPlayer.currentActivity.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
		}
		catch (Exception exc)
		{
			Log.e(LOG_TAG, "Error on cancelling notification on Alarm Manager: "+exc.getMessage());
		}

		// Kept in its own try so a failure on the alarm side does not stop removing a posted
		// notification.
		try
		{
			// Cancel on NotificationManager.
			NotificationManager notificationManager = (NotificationManager)UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
		}
		catch (Exception exc)
		{
			Log.e(LOG_TAG, "Error on cancelling notification on Notification Manager: "+exc.getMessage());
		}
	}

	public void checkNotifications()
	{
		Bundle bundle = UnityPlayer.currentActivity.getIntent().getExtras();
		if (bundle != null)
		{
			String data = bundle.getString("data");
			// The launch data goes to Unity whether or not onStart or onResume has run yet.
			unitySendMessage("notificationReceived", data);
		}
	}

	// Schedules a broadcast that clears the stored notification messages.
	public void clearAllNotificationsMessages()
	{
		// With ID -1 as request code only one clear is pending at a time; each call replaces it.
		m_instance.scheduleNotification(CLEAR_NOTIFICATION_ID, null, null, null, null, 1);
	}

	/**
	 * Checks if the current unity activity is alive.
	 * @return True if the current unity activity is alive, false otherwise.
	 */
	protected boolean isActivityAlive()
	{
		return UnityPlayer.currentActivity != null;
	}

	/**
	 * Called when a notification is received by the application.
	 * @param data Data sent in the notification.
	 * @return True if a message to unity has been sent.
	 */
	public boolean receivedNotification(String data)
	{
		// Returning false makes the receiver post a system notification instead.
		if (!isActivityAlive() || !m_isApplicationActive)
			return false;

		Log.i(LOG_TAG, "The application is active, so the notification is sent to Unity");
		unitySendMessage("notificationReceived", data);

		return true;
	}

	/**
	 * iconName is a drawable resource name. The ID is both the request code and a string extra, so
	 * rescheduling an ID replaces its earlier alarm.
	 */
	public void scheduleNotification(int notificationId, String title, String summaryMessage, String message, String iconName, int inSeconds)
	{
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, inSeconds);

		Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
		notificationIntent.putExtra("title", title);
		notificationIntent.putExtra("summaryMessage", summaryMessage);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("notificationID", Integer.toString(notificationId));
		notificationIntent.putExtra("iconName", iconName);

		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

		Log.i(LOG_TAG, "Schedule Notification: "+message);
	}

	/**
	 * Send a message to unity with this class as target.
	 * @param methodName Method name called in unity.
	 * @param message Message in parameter of the unity function called.
	 */
	protected void unitySendMessage(String methodName, String message)
	{
		if (message == null)
		{
			message = "";
		}

		// The target is the Unity GameObject named "LocalNotificationManager".
		UnityPlayer.UnitySendMessage("LocalNotificationManager", methodName, message);
	}
}
