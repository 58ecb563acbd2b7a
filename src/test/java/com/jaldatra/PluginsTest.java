/*
 * Exercises DangerousPermissionManager, ShareManager, MemoryManager, CloudManager and
 * Prime31MainActivityWithMemoryWarning on a Robolectric-built MainActivity. Permission outcomes
 * reach Unity through the names registered in setUp ("OnGranted" and "OnDenied" on "Perm") and are
 * read back with TestSupport.unity. A request runs through a MyFragment added to the activity;
 * answer calls that fragment's onRequestPermissionsResult in place of the system. A per-permission
 * shared-preferences flag records that a permission was asked before. Together with
 * shouldShowRequestPermissionRationale, this flag decides whether the rationale dialog offers a
 * settings button.
 */
package com.jaldatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.logged;
import static support.TestSupport.unity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.nornetia.falloutshelter.MainActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MainActivity activity;
    private final DangerousPermissionManager permissions = DangerousPermissionManager.instance();

    @Before
    public void setUp() {
        ShadowLog.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Callback names are registered again for every test because the manager is a singleton.
        permissions.InitPlugin("Perm", "OnGranted", "OnDenied");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system answers the request of the permission fragment that is waiting. */
    private void answer(int grant) {
        // Idling first commits the pending fragment transaction, so the request fragment is in the
        // list.
        idle();
        Fragment request = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                request = fragment;
            }
        }
        // Uses the request code stored in the fragment's arguments, so the answer matches the
        // request that is waiting.
        request.onRequestPermissionsResult(request.getArguments().getInt("requestCode"), new String[]{STORAGE}, new int[]{grant});
        idle();
    }

    private boolean askedBefore() {
        // Defaults to false, so a permission never requested reads as not asked before.
        return activity.getSharedPreferences(DangerousPermissionManager.DANGEROUS_PERMISSION_PREF_FILE_NAME, Context.MODE_PRIVATE)
                .getBoolean(STORAGE, false);
    }

    @Test
    public void aGrantedPermissionSucceedsAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        // When the permission is already held, no fragment is involved and OnGranted gets an empty
        // string once the looper idles.
        permissions.RequestWriteExternalStorage("");
        idle();
        assertEquals("", unity("OnGranted"));
    }

    @Test
    public void withoutADescriptionTheRequestRunsAtOnce() {
        permissions.RequestPermission(STORAGE, null);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("", unity("OnGranted"));
        assertTrue(askedBefore());

        ShadowLog.clear();
        // An empty description behaves like null: no dialog, straight to the system request.
        permissions.RequestPermission(STORAGE, "");
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("", unity("OnDenied"));
        // Clearing the log also resets what unity() reports, so this null shows the second request
        // sent no grant.
        assertNull(unity("OnGranted"));
    }

    @Test
    public void aDescriptionShowsTheRationaleFirst() {
        // The description names a string resource; the dialog shows that resource's text under a
        // fixed title.
        permissions.RequestPermission(STORAGE, "dangerousPermissionSettings");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Settings", shadowOf(dialog).getMessage().toString());
        assertEquals("Permission needed", shadowOf(dialog).getTitle().toString());
        // On a first request the dialog has no negative button, only the positive one that
        // continues to the system request.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("", unity("OnDenied"));
        assertTrue(askedBefore());
    }

    @Test
    public void settingsAreOfferedOnlyWhenTheUserSaidNeverAskAgain() {
        activity.getSharedPreferences(DangerousPermissionManager.DANGEROUS_PERMISSION_PREF_FILE_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(STORAGE, true).commit();
        // Asked before, and the system still wants a rationale: the dialog again has no settings
        // button.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        permissions.RequestPermission(STORAGE, "dangerousPermissionOk");
        idle();
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // Asked before and no rationale due means the user chose never to ask again, so the dialog
        // adds a negative button. Clicking it reports OnDenied and opens this package's app
        // details settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        permissions.RequestPermission(STORAGE, "dangerousPermissionOk");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("", unity("OnDenied"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getData().toString());
    }

    @Test
    public void shareOffersTheImageThroughTheFileProvider() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        image.createNewFile();
        ShareManager.instance().Share(image.getPath(), "Look", "Share with");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.jaldatra.ShareManager.provider", stream.getAuthority());
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // The file was created empty, so reading through the resolver yields -1 at once, which
            // shows the URI resolves to that file.
            assertEquals(-1, in.read());
        }
    }

    @Test
    public void memoryIsLoggedAndTheCloudConnects() {
        MemoryManager.instance().Investigate();
        assertTrue(logged("MemoryManager", "Total Memory Used="));
        CloudManager.instance().Initialize("Cloud");
        assertTrue(CloudManager.instance().IsAccessible());
        assertTrue(logged("CloudManager", "Connection success"));
    }

    @Test
    public void prime31ActivityTracksPushesHidesTheBarAndLogsMemory() {
        // Restored at the end so that any handler the activity installs does not carry into later
        // tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Intent push = new Intent().putExtra("campaign", "c1");
        Prime31MainActivityWithMemoryWarning prime = Robolectric.buildActivity(Prime31MainActivityWithMemoryWarning.class, push).setup().get();
        assertTrue(logged("Swrve", "campaign=c1"));
        // The manifest metadata holds a dev key, so neither warning is logged.
        assertFalse(logged("AppsFlyerUnity", "dev key missing"));
        assertFalse(logged("AppsFlyerUnity", "Could not fetch devkey"));

        // Hiding the navigation bar runs from the main looper, so 10 ms of idle time lets it
        // apply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        int flags = prime.getWindow().getDecorView().getSystemUiVisibility();
        // Masked so that only these two flags are compared, whatever else is set.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));

        prime.onLowMemory();
        assertTrue(logged("MemoryManagerActivity", "Received onLowMemory"));
        prime.onTrimMemory(15);
        assertTrue(logged("MemoryManagerActivity", "Received trim memory : 15"));

        // Removing the key from the package's metadata makes the next activity creation log the
        // missing-key warning.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("AppsFlyerDevKey");
        Robolectric.buildActivity(Prime31MainActivityWithMemoryWarning.class).create();
        assertTrue(logged("AppsFlyerUnity", "dev key missing"));
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    @Test
    public void prime31StopsHidingTheBarWhilePausedAndStartsAgainOnResume() {
        ActivityController<Prime31MainActivityWithMemoryWarning> prime = Robolectric.buildActivity(Prime31MainActivityWithMemoryWarning.class).setup();
        View decor = prime.get().getWindow().getDecorView();
        prime.pause();
        decor.setSystemUiVisibility(0);
        // While paused, three seconds of idle do not hide the bar again, so the value set by hand
        // stays 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, decor.getSystemUiVisibility());
        prime.resume();
        // Resuming brings the hiding back within 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }
}
