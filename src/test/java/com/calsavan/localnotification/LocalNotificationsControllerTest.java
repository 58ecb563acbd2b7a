/*
 * Robolectric tests for local notifications scheduled through the alarm manager. Each test
 * schedules through LocalNotificationsController, then fires the shadow alarm's PendingIntent by
 * hand. It drains the main looper so LocalNotificationReceiver can post, and inspects the shadow
 * NotificationManager. setUp resets the receiver's static icon and activity setting and its stored
 * message, because both outlive a single test.
 */
package com.calsavan.localnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.nornetia.falloutshelter.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsControllerTest {
    private Context context;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // This static configuration is changed by anUnknownActivityPostsNothing, so it is set
        // again before every test.
        LocalNotificationReceiver.ConfigurePlugging("app_icon_bw", MainActivity.class.getName());
        // Reads and discards any stored message, so a message left by an earlier test cannot
        // satisfy the hand-out assertions.
        LocalNotificationReceiver.GetLocalNotificationMessageAndResetIt();
    }

    private Notification fire() throws Exception {
        // Sends the alarm's PendingIntent at once instead of waiting for its trigger time, and
        // idling the main looper delivers the broadcast. Returns null when no notification exists
        // under id 237628 + 3.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(237628 + 3);
    }

    @Test
    public void aScheduledNotificationIsPostedAndItsMessageHandedOutOnce() throws Exception {
        long before = System.currentTimeMillis();
        LocalNotificationsController.scheduleNotification(context, 3, "Title", "Come back", 60);
        long at = alarms.peekNextScheduledAlarm().triggerAtTime;
        // The trigger must be 60 seconds after scheduling, bracketed by clock readings taken
        // before and after the call. For example, before = 1000 requires a trigger of at least
        // 61000.
        assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);

        Notification notification = fire();
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Come back", shadowOf(notification).getContentText());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The message is handed out once and then reset, so a second read gets "".
        assertEquals("Come back", LocalNotificationReceiver.GetLocalNotificationMessageAndResetIt());
        assertEquals("", LocalNotificationReceiver.GetLocalNotificationMessageAndResetIt());
    }

    @Test
    public void cancellingRemovesTheAlarm() {
        LocalNotificationsController.scheduleNotification(context, 3, "Title", "Come back", 60);
        // Cancelling by id 3 removes the alarm even though the title and message passed differ
        // from the scheduled ones.
        LocalNotificationsController.cancelNotification(context, 3, "other", "other");
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void anUnknownActivityPostsNothing() throws Exception {
        LocalNotificationReceiver.ConfigurePlugging("app_icon_bw", "com.example.Missing");
        LocalNotificationsController.scheduleNotification(context, 3, "Title", "Come back", 1);
        // With an activity class name that does not exist, firing the alarm posts no notification.
        assertNull(fire());
    }
}
