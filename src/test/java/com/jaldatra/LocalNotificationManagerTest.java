/*
 * Tests LocalNotificationManager through Robolectric's shadow AlarmManager and
 * NotificationManager. Scheduling sets an alarm, and the test fires its PendingIntent directly
 * with fire rather than waiting for it. While the app is paused, a fired alarm posts a
 * notification under id 12345678; once two messages are stored it becomes a summary that lists
 * each message. Clearing the stored messages leaves an alarm of its own, which clearStoredMessages
 * fires at once so later peeks see only alarms the test sets.
 */
package com.jaldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.unity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nornetia.falloutshelter.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationManagerTest {
    private MainActivity activity;
    private ShadowAlarmManager alarms;
    private LocalNotificationManager manager;

    @Before
    public void setUp() {
        ShadowLog.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The manager is a singleton shared across tests, so setUp resets its activity state and
        // stored messages rather than relying on a fresh object.
        manager = LocalNotificationManager.instance();
        // Marks the app inactive, so fired alarms post notifications instead of messaging Unity.
        LocalNotificationManager.onPause();
        clearStoredMessages();
    }

    private void clearStoredMessages() {
        manager.clearAllNotificationsMessages();
        fire(alarms.getNextScheduledAlarm());
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        try {
            // Sends the PendingIntent itself instead of advancing the clock. Any failure is
            // rethrown as an AssertionError that keeps the cause.
            alarm.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling runs the broadcast the send queued, so the notification exists before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        // Every notification is looked up under the one id, so each fire replaces the one posted
        // before.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12345678);
    }

    @Test
    public void inactiveAppGetsOneSummaryListingEveryMessage() {
        long before = System.currentTimeMillis();
        manager.scheduleNotification(1, "Vault", "2 messages", "first", "app_icon_bw", 30);
        manager.scheduleNotification(2, "Vault", "2 messages", "second", "app_icon_bw", 60);
        long at = alarms.peekNextScheduledAlarm().triggerAtTime;
        // A delay of 30 is in seconds: the trigger must land between the start time plus 30000 ms
        // and the current time plus 30000 ms.
        assertTrue(at >= before + 30000 && at <= System.currentTimeMillis() + 30000);

        fire(alarms.getNextScheduledAlarm());
        assertEquals("first", shadowOf(posted()).getContentText());
        fire(alarms.getNextScheduledAlarm());
        // After the second fire both stored messages are combined: the title and the summary
        // argument become title and text, and the messages become lines in the order they were
        // scheduled.
        Notification notification = posted();
        assertEquals("Vault", shadowOf(notification).getContentTitle());
        assertEquals("2 messages", shadowOf(notification).getContentText());
        CharSequence[] lines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("first", lines[0].toString());
        assertEquals("second", lines[1].toString());
        assertEquals(activity.getResources().getIdentifier("app_icon_bw", "drawable", activity.getPackageName()),
                notification.getSmallIcon().getResId());

        clearStoredMessages();
        // An empty summary with a single stored message posts the message text itself, which shows
        // the earlier messages were cleared.
        manager.scheduleNotification(3, "Vault", "", "third", "app_icon_bw", 1);
        fire(alarms.getNextScheduledAlarm());
        assertEquals("third", shadowOf(posted()).getContentText());
    }

    @Test
    public void activeAppGetsTheMessageInsteadOfANotification() {
        LocalNotificationManager.onResume();
        // Fires the alarm pending after onResume, so the peek below returns the one
        // scheduleNotification sets.
        fire(alarms.getNextScheduledAlarm());
        manager.scheduleNotification(1, "Vault", "", "first", "app_icon_bw", 30);
        // The alarm's saved intent is rebroadcast with a "data" extra to stand for a fired alarm
        // that carries a payload.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        fired.putExtra("data", "payload");
        activity.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payload", unity("notificationReceived"));
        // While active, the payload goes to Unity's notificationReceived and nothing is posted.
        assertNull(posted());
    }

    @Test
    public void cancellingRemovesTheAlarm() {
        manager.scheduleNotification(4, "Vault", "", "x", "app_icon_bw", 30);
        manager.cancelNotification(4);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aLaunchIntentWithDataReachesUnityBeforeTheAppIsMarkedActive() {
        activity.setIntent(new Intent().putExtra("data", "from-tap"));
        // Clearing the static instance makes instance() build a new manager, which reads the
        // activity's launch intent and forwards its "data" extra.
        LocalNotificationManager.m_instance = null;
        LocalNotificationManager.instance();
        assertEquals("from-tap", unity("notificationReceived"));
    }
}
