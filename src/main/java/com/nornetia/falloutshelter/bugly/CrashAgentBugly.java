/*
 * Static wrapper that starts crash reporting, posts caught exceptions, sets the user id and passes
 * log lines on to BuglyLog. SetContext must be called before InitWithAppId, because the strategy,
 * the GHome channel and device id lookups and the init call all use the stored activity.
 */
package com.nornetia.falloutshelter.bugly;

import android.app.Activity;
import android.util.Log;

import com.velrizo.sdk.GHome;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashAgentBugly {
    private static final String TAG = CrashAgentBugly.class.getSimpleName();

    /**
     * Activity that every context-using call reads; it stays null until SetContext runs.
     */
    private static Activity m_context = null;

    public static void InitWithAppId(String id, boolean debugMode) {
        Log.d(TAG, "InitWithAppId. enableDebug: " + debugMode);
        // The strategy carries the channel and device id from GHome, so both are set before crash
        // reporting is started.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(m_context);
        strategy.setAppChannel(GHome.getInstance().getApplicationChannel(m_context));
        strategy.setDeviceID(GHome.getInstance().getGHomeDeviceId(m_context));
        CrashReport.initCrashReport(m_context, id, debugMode, strategy);
    }

    public static void PostException(int category, String exceptionName, String exceptionMessage, String stack) {
        // Only category 4 is accepted; anything else is reported as 4
        if (category != 4) {
            Log.e(TAG, "Wrong category: " + category);
            category = 4;
        }
        // The trailing null sends the report with no extra data map.
        CrashReport.postException(category,
                exceptionName,
                exceptionMessage,
                stack,
                null);
    }

    public static void SetContext(Activity context) {
        m_context = context;
    }

    public static void SetUserId(String id) {
        CrashReport.setUserId(id);
    }
    
    /**
     * Deliberately triggers a native crash through the library, which ends the process; it is
     * useful for checking that native reports arrive.
     */
    public static void TestNativeCrash() {
        CrashReport.testNativeCrash();
    }

    /**
     * The one-letter methods pass tag and message to BuglyLog at debug, error, info, verbose and
     * warning level.
     */
    public static void d(String tag, String message) {
        BuglyLog.d(tag, message);
    }

    public static void e(String tag, String message) {
        BuglyLog.e(tag, message);
    }

    public static void i(String tag, String message) {
        BuglyLog.i(tag, message);
    }
    
    public static void v(String tag, String message) {
        BuglyLog.v(tag, message);
    }
    
    public static void w(String tag, String message) {
        BuglyLog.w(tag, message);
    }
}
