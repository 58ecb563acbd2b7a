/*
 * Tests the MainActivity methods that Unity calls. They forward to the GHome singleton and answer
 * with JSON callbacks, which json() reads through TestSupport.unity and parses. Assertions follow
 * GHome through its "GHome" log lines, and setNextAnswer sets the result of its next named call.
 * start fixes ANDROID_ID to "device-1" before building the activity, and the login result reports
 * it as the userid. Package4399 and PackageBili differ from MainActivity only in getPackageName;
 * they test the package-dependent exit after a failed login.
 */
package com.nornetia.falloutshelter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.logged;
import static support.TestSupport.unity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.nornetia.falloutshelter.dyapi.DYEntryActivity;
import com.unity3d.player.UnityPlayer;
import com.velrizo.sdk.GHome;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** A build of the app under another package name, as the channel packages are. */
    public static class Package4399 extends MainActivity {
        @Override
        public String getPackageName() {
            // Only the reported package name changes, so any difference in behavior comes from
            // checks on that name.
            return "com.nornetia.falloutshelter.m4399";
        }
    }

    public static class PackageBili extends MainActivity {
        @Override
        public String getPackageName() {
            return "com.nornetia.falloutshelter.bilibili";
        }
    }

    @Before
    public void start() {
        ShadowLog.clear();
        // Set before the activity is built, so the signed-in user id equals this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // setup runs create, start and resume, so the start and resume log lines exist before any
        // test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private JSONObject json(String method) throws Exception {
        // Parses the last payload sent to the named Unity method; JSONObject throws if none was
        // sent.
        return new JSONObject(unity(method));
    }

    private MainActivity signedIn() {
        // Initalize is called with its spelling as declared, before Login, because Login without
        // it fails.
        activity.Initalize("g1");
        activity.Login();
        return activity;
    }

    @Test
    public void startHandsOnTheActivityAndForwardsTheLifecycle() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertSame(activity.getApplicationContext(), GHome.getInstance().getContext());
        assertTrue(logged("GHome", "onStart"));
        assertTrue(logged("GHome", "resume"));
        controller.pause().stop().restart();
        assertTrue(logged("GHome", "pause"));
        assertTrue(logged("GHome", "stop"));
        assertTrue(logged("GHome", "onRestart"));
        // No sign-in has happened, so none of these lifecycle steps shows or hides the float icon.
        assertFalse(logged("GHome", "showFloatIcon"));
    }

    @Test
    public void initializeSendsTheResultAndAnEmptyGameIdClosesTheActivity() throws Exception {
        activity.Initalize("g1");
        assertEquals(0, json("GHInitializeCallback").getInt("code"));
        assertFalse(activity.isFinishing());

        activity.Initalize("");
        // An empty game id reports -10869612 and also finishes the activity.
        assertEquals(-10869612, json("GHInitializeCallback").getInt("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginSignsInAndTheFloatIconFollowsResumeAndPause() throws Exception {
        signedIn();
        JSONObject login = json("GHLoginCallback");
        assertEquals(0, login.getInt("code"));
        assertEquals("device-1", login.getJSONObject("data").getString("userid"));

        // Once signed in, pause hides the float icon and resume shows it again.
        controller.pause();
        assertTrue(logged("GHome", "showFloatIcon false"));
        controller.resume();
        assertTrue(logged("GHome", "showFloatIcon true"));
    }

    @Test
    public void aFailedLoginReachesUnityAndLeavesTheFloatIconAlone() throws Exception {
        activity.Login();
        // Without Initalize the login reports -10869611; the activity stays open and the icon is
        // never touched.
        assertEquals(-10869611, json("GHLoginCallback").getInt("code"));
        controller.pause().resume();
        assertFalse(logged("GHome", "showFloatIcon"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginFailuresExitThePackagesThatAskForIt() {
        MainActivity m4399 = Robolectric.buildActivity(Package4399.class).setup().get();
        // setNextAnswer scripts only the next login call, so each package gets its own failure
        // code.
        GHome.getInstance().setNextAnswer("login", -10869629, "cancel", null);
        m4399.Login();
        assertTrue(m4399.isFinishing());

        MainActivity bili = Robolectric.buildActivity(PackageBili.class).setup().get();
        GHome.getInstance().setNextAnswer("login", -10869608, "cancel", null);
        bili.Login();
        assertTrue(bili.isFinishing());

        // The same code on the default package leaves the activity open, so the exit depends on
        // the package name.
        GHome.getInstance().setNextAnswer("login", -10869608, "cancel", null);
        activity.Login();
        assertFalse(activity.isFinishing());

        ShadowLog.clear();
        // This code finishes even the default package and shows the message as a toast. It sends
        // no Unity callback.
        GHome.getInstance().setNextAnswer("login", -10869602, "forced out", null);
        activity.Login();
        assertTrue(activity.isFinishing());
        assertEquals("forced out", ShadowToast.getTextOfLatestToast());
        assertNull(unity("GHLoginCallback"));
    }

    @Test
    public void payAnswersUnpaidWithTheOrder() throws Exception {
        // The third argument is the product id. Pay reports -10869604 and echoes the order and
        // product ids.
        activity.Pay("o1", "a1", "p1", "x");
        JSONObject pay = json("GHPayCallback");
        assertEquals(-10869604, pay.getInt("code"));
        assertEquals("o1", pay.getJSONObject("data").getString("orderid"));
        assertEquals("p1", pay.getJSONObject("data").getString("productid"));
    }

    @Test
    public void ticketNeedsASignInAndLogoutEndsIt() throws Exception {
        // Before sign-in a ticket request fails with -10869607.
        activity.GetTicket("g1", "a1");
        assertEquals(-10869607, json("GHGetTicketCallback").getInt("code"));

        signedIn().GetTicket("g1", "a1");
        JSONObject ticket = json("GHGetTicketCallback");
        assertEquals(0, ticket.getInt("code"));
        assertEquals("a1", ticket.getJSONObject("data").getString("areaid"));
        assertFalse(ticket.getJSONObject("data").getString("ticket").isEmpty());

        activity.Logout();
        assertEquals(0, json("GHLogoutCallback").getInt("code"));
        // After Logout the same request fails again, so the session is gone.
        activity.GetTicket("g1", "a1");
        assertEquals(-10869607, json("GHGetTicketCallback").getInt("code"));
    }

    @Test
    public void doExtendBuildsItsParamsAndPassesOnlyZeroAndNotSupported() throws Exception {
        activity.DoExtend(7, "k", "v", "d");
        // A key and value and the data argument are each logged as params; the default answer is
        // -10869613.
        assertTrue(logged("GHome", "k=v") && logged("GHome", "data=d"));
        assertEquals(-10869613, json("GHDoExtendCallback").getInt("code"));

        activity.DoExtend(8, "", "v", "");
        // An empty key together with empty data sends null params.
        assertTrue(logged("GHome", "doExtend 8 null"));

        ShadowLog.clear();
        GHome.getInstance().setNextAnswer("doExtend", -1, "failed", null);
        activity.DoExtend(9, "", "", "d");
        assertTrue(logged("GHome", "doExtend 9 {data=d}"));
        // A result of -1 sends no callback, while 0 and the default -10869613 do.
        assertNull(unity("GHDoExtendCallback"));

        GHome.getInstance().setNextAnswer("doExtend", 0, "ok", null);
        activity.DoExtend(9, "", "", "d");
        assertEquals(0, json("GHDoExtendCallback").getInt("code"));
    }

    @Test
    public void exitGameIsCommand1005() throws Exception {
        activity.ExitGame("reason", "quit");
        // ExitGame sends its key and value as command 1005 and answers on its own callback name.
        assertTrue(logged("GHome", "doExtend 1005 {reason=quit}"));
        assertEquals(-10869613, json("GHDoExtendExitGameCallback").getInt("code"));

        activity.ExitGame("", "quit");
        // An empty key sends null params, the same as DoExtend.
        assertTrue(logged("GHome", "doExtend 1005 null"));
    }

    @Test
    public void configCallsReachUnity() throws Exception {
        activity.GetAreaConfig();
        assertEquals(-10869613, json("GHGetAreaConfigCallback").getInt("code"));
        activity.GetProductConfig();
        assertEquals(-10869613, json("GHGetProductConfigCallback").getInt("code"));
    }

    @Test
    public void channelCodeNestsTheManifestChannelsAsAString() throws Exception {
        activity.GetChannelCode();
        JSONObject result = json("GHGetChannelCodeCallback");
        assertEquals("ok", result.getString("msg"));
        // channelcode is a JSON string inside data, so it is parsed a second time to reach the
        // manifest channel values.
        JSONObject channel = new JSONObject(result.getJSONObject("data").getString("channelcode"));
        assertEquals("mi", channel.getString("superChannel"));
        assertEquals("mi_store", channel.getString("subChannel"));
        assertFalse(activity.IsTaptapChannel());
    }

    @Test
    public void theOtherCallsReachTheSdk() {
        activity.showFloatIcon();
        activity.hideFloatIcon();
        activity.SwitchAccount();
        activity.KickOff();
        activity.Destroy();
        activity.LoginArea("a9");
        assertTrue(logged("GHome", "showFloatIcon true"));
        assertTrue(logged("GHome", "showFloatIcon false"));
        assertTrue(logged("GHome", "logout"));
        assertTrue(logged("GHome", "kickOff"));
        assertTrue(logged("GHome", "destroy"));
        assertTrue(logged("GHome", "loginArea a9"));

        activity.TaptapForceUpdateGame();
        // TaptapForceUpdateGame shows a toast only when the call fails.
        assertNull(ShadowToast.getLatestToast());
        GHome.getInstance().setNextAnswer("tapTapUpdateGame", -1, "must update", null);
        activity.TaptapForceUpdateGame();
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void daoYuReturnIsHandedToTheSdk() {
        DYEntryActivity entry = Robolectric.buildActivity(DYEntryActivity.class).setup().get();
        // DYEntryActivity passes its intent to the SDK's onNewIntent and then finishes itself.
        assertTrue(logged("GHome", "onNewIntent"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void permissionIsRequestedAndNoTipShowsEvenWhenARationaleIsDue() {
        activity.CheckRequestGamePermission(1);
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        activity.CheckRequestGamePermission(1);
        assertNull(ShadowToast.getLatestToast());

        shadowOf(activity).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, false);
        activity.CheckRequestGamePermission(1);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aDeniedGameRequestShowsAToast() {
        activity.onRequestPermissionsResult(2, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        // Only request code 1 is handled, and only a denial shows the fixed toast text.
        assertNull(ShadowToast.getLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("部分权限未开启,游戏可能不能正常运行", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkAvailabilityFollowsTheConnection() {
        // Robolectric starts with a connected network; a disconnected WIFI network makes
        // IsNetworkAvailable false.
        assertTrue(activity.IsNetworkAvailable());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(activity.IsNetworkAvailable());
    }
}
