// Stand-in for the GHome channel SDK (sign-in and billing, not rebuilt). It signs in a guest
// from the device id, takes no money (pay always answers unpaid) and answers "operation not
// supported" where it has no such service. Lifecycle calls only log. A test's own call to
// setNextAnswer decides the next answer of one method; nothing else sets it.
package com.velrizo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.galmera.gameplus.utils.ManifestUtil;
import com.velrizo.sdk.common.IGHomeApi;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * State lives in one shared instance: create resets it, initialize sets the initialized flag only
 * for a non-empty game id and never clears it, login needs that flag, and getTicket needs the user
 * id that login sets and logout clears. Every answer goes through answer, which first takes out
 * any override queued for that method name, so an override serves only the next call, and a second
 * setNextAnswer before that call replaces the first. switchAccount answers logoutCb before
 * loginCb.
 */
public class GHome {
    public static final int CODE_PAY_FAILED = -10869604;
    public static final int CODE_NOT_LOGGED_IN = -10869607;
    public static final int CODE_NOT_INITIALIZED = -10869611;
    public static final int CODE_PARAMS_ERROR = -10869612;
    public static final int CODE_NOT_SUPPORTED = -10869613;

    private static final String TAG = "GHome";
    private static final GHome instance = new GHome();

    private Context context;
    private boolean initialized;
    private String userId;
    private final Map<String, Object[]> nextAnswers = new HashMap<>();

    public static GHome getInstance() {
        return instance;
    }

    /** For a test's own call: the next call of method answers code, msg and data once. */
    public void setNextAnswer(String method, int code, String msg, Map<String, String> data) {
        nextAnswers.put(method, new Object[]{code, msg, data});
    }

    @SuppressWarnings("unchecked")
    private void answer(String method, IGHomeApi.Callback cb, int code, String msg, Map<String, String> data) {
        Object[] next = nextAnswers.remove(method);
        if (next != null) {
            code = (Integer) next[0];
            msg = (String) next[1];
            data = (Map<String, String>) next[2];
        }
        Log.i(TAG, method + " -> " + code);
        if (cb != null) {
            cb.callback(code, msg, data);
        }
    }

    /** A new session: not initialized, nobody signed in. */
    public void create(Activity activity) {
        context = activity.getApplicationContext();
        initialized = false;
        userId = null;
    }

    public Context getContext() {
        return context;
    }

    public void initialize(Activity activity, String gameId, IGHomeApi.Callback cb) {
        boolean ok = gameId != null && !gameId.isEmpty();
        initialized = initialized || ok;
        answer("initialize", cb, ok ? 0 : CODE_PARAMS_ERROR, ok ? "init success" : "game id is empty", null);
    }

    public void login(Activity activity, IGHomeApi.Callback cb) {
        if (!initialized) {
            answer("login", cb, CODE_NOT_INITIALIZED, "not initialized", null);
            return;
        }
        userId = getGHomeDeviceId(activity);
        Map<String, String> data = new HashMap<>();
        data.put("userid", userId);
        answer("login", cb, 0, "login success", data);
    }

    public void logout(Activity activity, IGHomeApi.Callback cb) {
        userId = null;
        answer("logout", cb, 0, "logout success", null);
    }

    public void switchAccount(Activity activity, IGHomeApi.Callback loginCb, IGHomeApi.Callback logoutCb) {
        logout(activity, logoutCb);
        login(activity, loginCb);
    }

    public void getTicket(Activity activity, String gameId, String areaId, IGHomeApi.Callback cb) {
        if (userId == null) {
            answer("getTicket", cb, CODE_NOT_LOGGED_IN, "not logged in", null);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("ticket", UUID.randomUUID().toString());
        data.put("gameid", gameId);
        data.put("areaid", areaId);
        answer("getTicket", cb, 0, "ok", data);
    }

    public void pay(Activity activity, String orderId, String areaId, String productId, String extend, IGHomeApi.Callback cb) {
        Map<String, String> data = new HashMap<>();
        data.put("orderid", orderId);
        data.put("areaid", areaId);
        data.put("productid", productId);
        data.put("extend", extend);
        answer("pay", cb, CODE_PAY_FAILED, "pay failed", data);
    }

    public void doExtend(Activity activity, int command, Map<String, String> params, IGHomeApi.Callback cb) {
        Log.i(TAG, "doExtend " + command + " " + params);
        answer("doExtend", cb, CODE_NOT_SUPPORTED, "operation not supported", null);
    }

    public void getAreaConfig(Activity activity, IGHomeApi.Callback cb) {
        answer("getAreaConfig", cb, CODE_NOT_SUPPORTED, "operation not supported", null);
    }

    public void getProductConfig(Activity activity, IGHomeApi.Callback cb) {
        answer("getProductConfig", cb, CODE_NOT_SUPPORTED, "operation not supported", null);
    }

    public void tapTapUpdateGame(Activity activity, IGHomeApi.Callback cb) {
        if (isTapTapChannel()) {
            answer("tapTapUpdateGame", cb, 0, "no update", null);
        } else {
            answer("tapTapUpdateGame", cb, CODE_NOT_SUPPORTED, "operation not supported", null);
        }
    }

    public boolean isTapTapChannel() {
        return "taptap".equals(ManifestUtil.getApplicationChannel());
    }

    public String getApplicationChannel(Context context) {
        return ManifestUtil.getMetaData(context, "GHOME_CHANNEL");
    }

    public String getGHomeDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void loginArea(Activity activity, String areaId, String extend) {
        Log.i(TAG, "loginArea " + areaId);
    }

    public void showFloatIcon(Activity activity, boolean show, int position) {
        Log.i(TAG, "showFloatIcon " + show);
    }

    public void kickOff(Activity activity) {
        Log.i(TAG, "kickOff");
    }

    public void destroy(Activity activity) {
        Log.i(TAG, "destroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.i(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void resume(Activity activity) {
        Log.i(TAG, "resume");
    }

    public void pause(Activity activity) {
        Log.i(TAG, "pause");
    }

    public void stop(Activity activity) {
        Log.i(TAG, "stop");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
