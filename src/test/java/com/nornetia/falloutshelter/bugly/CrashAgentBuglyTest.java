/*
 * Checks the crash bridge on a set-up activity. Init must pick up the channel and the ANDROID_ID,
 * the user id must pass through, PostException must refuse one category and take another, and the
 * logging and native-crash helpers must run without throwing. setUp and tearDown keep the JVM's
 * default uncaught-exception handler across the test, so the test leaves it as it found it.
 */
package com.nornetia.falloutshelter.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.logged;

import android.provider.Settings;

import com.nornetia.falloutshelter.MainActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashAgentBuglyTest {
    /**
     * The default handler that was in place before the test, put back afterwards.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() {
        // Bugly installs a handler that exits the process on any uncaught exception.
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so that logged() only sees messages from this test.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void reportsWithTheChannelAndDeviceIdOfTheSdk() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ANDROID_ID is set before InitWithAppId, and the device id asserted below is expected to
        // be this value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        CrashAgentBugly.InitWithAppId("app-1", true);
        assertTrue(logged("CrashAgentBugly", "InitWithAppId. enableDebug: true"));
        // The channel is not an argument of InitWithAppId, so the expected mi_store must come from
        // what the bridge reads on its own.
        assertEquals("mi_store", CrashReport.getAppChannel());
        assertEquals("device-1", CrashReport.getDeviceID(activity));
        CrashAgentBugly.SetUserId("user-1");
        assertEquals("user-1", CrashReport.getUserId());

        // Category 3 is refused with a log line. Category 4 is taken and logs nothing under the
        // bridge's tag, which is why the log is cleared between the two calls.
        CrashAgentBugly.PostException(3, "E", "boom", "at x");
        assertTrue(logged("CrashAgentBugly", "Wrong category: 3"));
        ShadowLog.clear();
        CrashAgentBugly.PostException(4, "E", "boom", "at x");
        assertTrue(ShadowLog.getLogsForTag("CrashAgentBugly").isEmpty());

        CrashAgentBugly.d("T", "d");
        CrashAgentBugly.e("T", "e");
        CrashAgentBugly.i("T", "i");
        CrashAgentBugly.v("T", "v");
        CrashAgentBugly.w("T", "w");
        // These calls only have to return without throwing; nothing is asserted about what they
        // do.
        CrashAgentBugly.TestNativeCrash();
    }
}
