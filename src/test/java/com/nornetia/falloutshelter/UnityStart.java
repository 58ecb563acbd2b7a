/*
 * Starts the manifest's launcher activity under Robolectric after giving the device a fixed
 * ANDROID_ID, then makes the three calls in that order and echoes every log line tagged Unity to
 * standard output. Nothing is asserted, so the run fails only if one of the calls throws.
 */
package com.nornetia.falloutshelter;

import android.content.Intent;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part and no more. It launches the manifest's launcher activity, calls
 * Initalize(game.id), Login() and GetChannelCode() as Unity would and prints what reaches Unity.
 * Run it with: mvn -q test -Dtest=UnityStart -Dgame.id=g1
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    @Test
    public void start() {
        // Robolectric's device has no ANDROID_ID, which every real device has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The intent is the one the package manager builds from the manifest's launcher entry, so
        // the activity starts as a home-screen tap would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // Without -Dgame.id on the command line the id is g1.
        activity.Initalize(System.getProperty("game.id", "g1"));
        activity.Login();
        activity.GetChannelCode();

        // Each message to Unity is a log item under tag Unity in the form "object.method:
        // message", the same form TestSupport.unity parses.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println(item.msg);
        }
    }
}
