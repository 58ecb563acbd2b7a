/*
 * Schedules and cancels alarm-driven broadcasts to the receiver in this package.
 * scheduleNotification packs title, message and the ID as a string into an intent and sets a
 * wall-clock wakeup alarm inSeconds from now. cancelNotification rebuilds a matching PendingIntent
 * with the same request code so AlarmManager can find and drop the alarm.
 */
package com.calsavan.localnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class LocalNotificationsController 
{
	public static void scheduleNotification(Context context, int NOTIFICATION_ID, String title, String message, int inSeconds)
	{
		synchronized(LocalNotificationsController.class)
		{
			Calendar calendar = Calendar.getInstance();
	        // The delay is added to the current time, so 60 gives an alarm one minute from now.
	        calendar.add(Calendar.SECOND, inSeconds);

	        Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
			notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("ID", Integer.toString(NOTIFICATION_ID));
            
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            
            // The notification ID is also the request code, so scheduling the same ID again
            // updates the extras in place through FLAG_UPDATE_CURRENT.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
            
            // RTC_WAKEUP wakes the device at the given wall-clock time, and a set with an equal
            // PendingIntent replaces the earlier alarm.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}
    }
	
	public static void cancelNotification(Context context, int NOTIFICATION_ID, String title, String message)
	{
		synchronized(LocalNotificationsController.class)
		{
			Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
			notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("ID", Integer.toString(NOTIFICATION_ID));
            
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);  
            
            // Extras play no part in matching, so only the ID has to equal the one used when
            // scheduling.
            alarmManager.cancel(pendingIntent);
		}
	}
}
