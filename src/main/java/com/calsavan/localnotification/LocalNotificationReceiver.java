/*
 * Receives scheduled broadcasts carrying title, message and ID extras, posts a system notification
 * that opens a configurable activity, and keeps the last delivered message in a static slot for
 * the host to poll. ConfigurePlugging sets the icon and activity names read by later
 * ShowNotification calls, and GetLocalNotificationMessageAndResetIt reads and empties the stored
 * message. The static fields are shared by all these calls and are read and written inside the
 * class lock, apart from the posting ID. onReceive sets that posting ID, shows the notification,
 * then stores the message.
 */
package com.calsavan.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver
{
	private static String _message = "";
	/**
	 * Fully qualified class name, loaded at show time; if it cannot be loaded, nothing is posted.
	 */
	private static String _activityToLauch = "com.jaldatra.home.GGUHomePlayerNativeActivity";
	private static int NOTIFICATION_ID_CORE = 237628;
	/**
	 * Overwritten on each receive as the base plus the sender's ID, so ID 5 posts as 237633, and a
	 * repeat of the same ID replaces the earlier notification.
	 */
	private static int NOTIFICATION_ID = 237628;
	/**
	 * Drawable resource name, resolved to an ID by getIdentifier when a notification is built.
	 */
	private static String _appIconImage = "app_icon_bw";
	
	public static void ConfigurePlugging(String appIconImage, String activityToLaunch)
	{
		synchronized(LocalNotificationReceiver.class)
		{
			_appIconImage = appIconImage;
			_activityToLauch = activityToLaunch;
		}
	}
	
	public static String GetLocalNotificationMessageAndResetIt()
	{
		synchronized(LocalNotificationReceiver.class)
		{
			// Reading and clearing under one lock means each stored message is handed out at most
			// once.
			String message = _message;
			_message = "";
			
			return message;
		}
	}
	
	public static void ShowNotification(Context context, String title, String message) 
	{
		synchronized(LocalNotificationReceiver.class)
		{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Intent intent;
			 Class activity;
			try {
				// The class is looked up through the context's class loader; on failure the stack
				// trace is printed and the method returns without posting.
				activity = context.getClassLoader().loadClass(_activityToLauch);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			}
	        intent = new Intent(context, activity);
	        // Request code 0 is used for every notification, so all of them share one tap target.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);		
	        
			NotificationCompat.Builder notificationBuilder;
	        Resources res = context.getResources();
			
			// The content text is the collapsed line, and BigTextStyle shows the whole message
			// when the notification is expanded.
			notificationBuilder =  new NotificationCompat.Builder(context)
			 	.setSmallIcon(res.getIdentifier(_appIconImage, "drawable", context.getPackageName()))
			 	.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
			    .setContentTitle(title)
			    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
			    .setContentText(message);
	
	        notificationBuilder.setContentIntent(contentIntent)
        		.setAutoCancel(true);
	        
	        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
		}
    }

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Bundle bundle = intent.getExtras();
		String title = bundle.getString("title");
		String message = bundle.getString("message");
		String ID = bundle.getString("ID");
		// The ID arrives as a decimal string, as written with Integer.toString by the controller.
		int notification_id = Integer.parseInt(ID);
		
		NOTIFICATION_ID = NOTIFICATION_ID_CORE + notification_id;
		
		ShowNotification(context, title, message);
		
		synchronized(LocalNotificationReceiver.class)
		{
			// Stored after posting so the host can fetch it later; a newer receive overwrites a
			// message that was never read.
			_message = message;
		}
	}
}
