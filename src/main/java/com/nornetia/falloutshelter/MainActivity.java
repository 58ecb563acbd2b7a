/*
 * Bridges a Unity game to a platform account SDK (GHome) and to GameSDK, acting as the game's main
 * Android activity. Most lifecycle callbacks are forwarded to GHome, and onCreate must run first
 * because it creates the GHome object that every later call uses. The public methods are entry
 * points that call the SDK, many of them posted to the UI thread, and each callback result is
 * packed by CallbackToJson into a code/msg/data JSON string. That string is delivered to a fixed
 * Unity receiver object. The sdkState field is updated by the initialize, login and logout
 * results, and onResume and onPause read it to decide whether the floating icon is shown.
 */
package com.nornetia.falloutshelter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.velrizo.sdk.GHome;
import com.velrizo.sdk.common.IGHomeApi;
import com.galmera.gameplus.utils.ManifestUtil;
import com.galmera.offline.singlegame.ErrorCode;
import com.galmera.offline.singlegame.GameSDK;
import com.nornetia.falloutshelter.bugly.CrashAgentBugly;
import com.nornetia.falloutshelter.qcloud.QCloudProxy;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
        /**
         * Name of the Unity GameObject that receives every UnitySendMessage call in this class;
         * each result arrives at a method such as GHInitializeCallback or GHPayCallback on that
         * object, so renaming it on either side breaks all callbacks.
         */
        public static final String UnityCallbackObj = "ghome_unity_message_receiver";
        private static final String LOG_TAG = "com.nornetia.falloutshelter";
        /**
         * Request code used by requestPermissions in CheckRequestGamePermission, and matched in
         * onRequestPermissionsResult to tell this class's own request apart from results that only
         * GHome handles.
         */
        private static final int APP_REQUEST_CODE = 0x01;

        /**
         * Top-level JSON keys written by CallbackToJson; every message sent to Unity uses them, so
         * the Unity side parses "msg", "code" and "data".
         */
        private static String MESSAGE = "msg";
        private static String CODE = "code";
        private static String DATA = "data";

        public static final int EVENT_ACCOUNT_LOGOUT = 0x01;     //被踢出

        public static final int EVENT_GAME_FORCE_CLOSE = 0x02;   //游戏失败，要关闭游戏

        public static final int EVENT_ACCOUNT_CHANGED = 0x03;   //切换账号

        private Activity m_activity;
        private Context m_context;
        private String m_gameId;
        private String m_areaId;
        private String m_orderId;
        private String m_productId;
        private String m_extend;

        /**
         * sdkState is set to 1 by a zero init code, to 2 by a zero login code, and to 0 in the
         * logout callback. onResume and onPause touch the float icon only when it is above 1.
         */
        private int sdkState = 0; //0:未初始化；1:已初始化；2:已登录

        /**
         * Returns a newly built mutable list on every call, because CheckRequestGamePermission
         * removes entries from it while scanning; the requestCode argument does not change the
         * result, which here is the phone-state permission alone.
         */
        private static List<String> GetAllPermissionNeeded(int requestCode)
        {
                // ArrayList rather than a fixed-size list, so that remove(i) in the caller works.
                List<String> permissionsNeeded = new ArrayList<>();
                //请求电话权限
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

                return permissionsNeeded;
        }

        /**
         * Exact string comparison, so only this one package name counts and any other suffix
         * returns false; Login uses it to close the app on a failed login, and the package name is
         * logged on each call.
         */
        private boolean Is4399Package() {
                String packageName = getPackageName();
                Log.d(LOG_TAG, "packageName: " + packageName);
                // packageName 示例: "com.nornetia.falloutshelter.m4399"
                if (packageName.equals("com.nornetia.falloutshelter" + ".m4399"))
                        return true;
                else
                        return false;
        }

        private boolean IsBiliPackage() {
                String packageName = getPackageName();
                Log.d(LOG_TAG, "packageName: " + packageName);
                // packageName 示例: "com.nornetia.falloutshelter.bilibili"
                if (packageName.equals("com.nornetia.falloutshelter" + ".bilibili"))
                        return true;
                else
                        return false;
        }

        /**
         * The order matters: the crash reporter gets its context first, then GHome is created,
         * because every GHome.getInstance() call in this class, lifecycle forwards included,
         * relies on that object.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Kept in a field so that lambdas and anonymous Runnables can pass the activity to
                // the SDK.
                m_activity = this;
                m_context = m_activity.getApplicationContext();

                // 初始化 Bugly 的 context
                CrashAgentBugly.SetContext(this);

                //初次使用请先调用该方法创建小号平台对象
                GHome.getInstance().create(m_activity);

                // QCloudProxy gets the application context, not the activity, so it does not hold
                // on to this activity.
                QCloudProxy.getInstance().setContext(m_context);
        }

        /**
         * This and the following lifecycle overrides call super first and then forward the same
         * event to GHome, which needs every one of them to track the activity state.
         */
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                GHome.getInstance().onWindowFocusChanged(this, hasFocus);
        }


        @Override
        protected void onRestart() {
                super.onRestart();

                GHome.getInstance().onRestart(m_activity);
        }

        @Override
        protected void onStop() {
                super.onStop();

                GHome.getInstance().stop(m_activity);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                GHome.getInstance().onActivityResult(m_activity, requestCode, resultCode, data);
        }

        @Override
        protected void onNewIntent(Intent intent) {
                super.onNewIntent(intent);

                GHome.getInstance().onNewIntent(intent);
        }

        @Override
        protected void onResume() {
                super.onResume();

                GHome.getInstance().resume(m_activity);

                // Only after a successful login (state 2) is the floating icon shown; before
                // login, or after logout resets the state to 0, resuming leaves it alone.
                if(sdkState>1){
                        showFloatIcon();
                }

        }

        @Override
        protected void onPause() {
                super.onPause();
                GHome.getInstance().pause(m_activity);

                // Mirrors onResume, so the icon is hidden only when it could have been shown;
                // hideFloatIcon posts the work to the UI thread, so it runs after onPause returns.
                if(sdkState>1){
                        hideFloatIcon();
                }
        }

        @Override
        protected void onStart() {
                super.onStart();
                GHome.getInstance().onStart(m_activity);
        }

        /**
         * GHome receives every permission result, whatever its request code; only results for
         * APP_REQUEST_CODE are then checked here.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                GHome.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);

                if (requestCode == APP_REQUEST_CODE) {
                        boolean isAllGranted = true;

                        // If the request was cancelled, grantResults is empty, the loop does not
                        // run, isAllGranted stays true, and no toast is shown.
                        for (int i=0; i<grantResults.length; i++) {
                                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                        isAllGranted = false;
                                        break;
                                }
                        }

                        // The toast is the only reaction: a denied permission does not stop the
                        // game and is not reported to Unity.
                        if (!isAllGranted) {
                                Toast.makeText(m_activity, "部分权限未开启,游戏可能不能正常运行", Toast.LENGTH_SHORT).show();
                        }
                }
        }

        // 检查是否请求游戏所需要的所有权限
        // 如果不需要读取手机状态信息权限，则可以去掉，推荐不去掉
        public void CheckRequestGamePermission(int requestCode)
        {
                Log.d(LOG_TAG, "CheckRequestGamePermission, SDK version: " + Build.VERSION.SDK_INT);
                // Runtime permissions exist from API 23 on; on older versions the permissions in
                // the manifest apply at install time, so nothing is requested.
                if (Build.VERSION.SDK_INT >= 23) {
                        // The requestCode argument only reaches GetAllPermissionNeeded; the actual
                        // request below always uses APP_REQUEST_CODE.
                        List<String> permissionsNeeded = GetAllPermissionNeeded(requestCode);
                        List<String> permissionsShouldShowRequest = new ArrayList<String>();
                        // 清除已获得的许可权限以及需要提示用户的权限
                        for (int i = permissionsNeeded.size() - 1; i >= 0; i--) {
                                // The loop runs from the end so that remove(i) shifts only entries
                                // that were already visited. Permissions already granted, and
                                // those for which the system advises a rationale, are dropped from
                                // the request list; the rationale ones are kept aside for the
                                // toast.
                                String permission = permissionsNeeded.get(i);
                                int check_rst = checkSelfPermission(permission);   // 检测是否已经获得许可权限
                                boolean bShow = shouldShowRequestPermissionRationale(permission);
                                Log.d(LOG_TAG, "Permission :" + permission + ", check rst: " + check_rst + ", showRequest: " + bShow);
                                // check_rst 有一下几种值
                                // (1) PackageManager.PERMISSION_GRANTED = 0 (已经获得许可权限)
                                // (2) PackageManager.PERMISSION_DENIED = -1 (尚未获得该权限)
                                // bShow 有一下几种值
                                // (1) true (在此之前曾申请过该权限并被用户拒绝，再次申请时应提示用户需要该权限)
                                // (2) false (其它情况)
                                if (check_rst == PackageManager.PERMISSION_GRANTED || bShow == true) {
                                        // A permission with a rationale is therefore never
                                        // requested again from here. With the single phone-state
                                        // permission: granted → removed, no request; denied once
                                        // with rationale → removed, so permissionsNeeded is empty
                                        // and neither the toast nor the request happens; never
                                        // asked → kept and requested.
                                        permissionsNeeded.remove(i);
                                }

                                if (bShow == true) {
                                        permissionsShouldShowRequest.add(permission);
                                }
                        }

                        Log.d(LOG_TAG, "CheckRequestGamePermission permissionsNeeded " + permissionsNeeded.size());

                        // The toast can only appear when some other permission is still being
                        // requested in the same call, because both lists must be non-empty.
                        if (permissionsNeeded.size() > 0) {
                                if (permissionsShouldShowRequest.size() > 0) {
                                        String tip = "保证游戏正常运行,请手动打开权限 ";
                                        for (int i = 0; i < permissionsShouldShowRequest.size(); i++) {
                                                String permission = permissionsShouldShowRequest.get(i);
                                                tip += ", " + permission;
                                        }

                                        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
                                }

                                // requestPermissions needs an array; the result comes back later
                                // through onRequestPermissionsResult with APP_REQUEST_CODE.
                                String[] needApplyPermissions = new String[permissionsNeeded.size()];
                                permissionsNeeded.toArray(needApplyPermissions);
                                Log.d(LOG_TAG, "request permissions :" + Arrays.toString(needApplyPermissions));
                                requestPermissions(needApplyPermissions, APP_REQUEST_CODE);
                        }
                }
        }

        /**
         * Builds {"code":code,"msg":error_msg,"data":{...}} from an SDK callback; for example,
         * code 0, "ok" and a map {"a":"b"} give {"code":0,"msg":"ok","data":{"a":"b"}}. Every SDK
         * callback below passes its result through here before sending it to Unity.
         */
        String CallbackToJson(int code, String error_msg, Map<String, String> paramsMap)
        {
                String ret = "";
                try {
                        JSONObject initResultJSON = new JSONObject();
                        // With org.json, putting a null value removes the key, so a null
                        // error_msg, or a null map value, leaves that key out of the JSON.
                        initResultJSON.put(CODE, code);
                        initResultJSON.put(MESSAGE, error_msg);

                        JSONObject paramJSON = new JSONObject();
                        // A null map still produces "data":{}, so Unity can always read the data
                        // object.
                        if (paramsMap != null) {
                                // 遍历 Map
                                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                                        String key = entry.getKey();
                                        String value = entry.getValue();
                                        // 将每个键值对添加到 JSONObject
                                        paramJSON.put(key, value);
                                }
                        }

                        initResultJSON.put(DATA, paramJSON);
                        ret = initResultJSON.toString();
                } catch (JSONException jsonException) {
                        // On a JSON error the method returns the empty string, and callers send
                        // that empty string to Unity unchanged.
                        jsonException.printStackTrace();
                }

                return ret;
        }

        // Unity load success
        public void Initalize(String game_id)
        {
                // The runnable sends the argument, so a later Initalize or GetTicket call made
                // before it runs does not change the id that is sent.
                m_gameId = game_id;

                // GHome is called on the UI thread; the result arrives later in the lambda, and
                // the caller gets no return value.
                runOnUiThread(() -> {
                        Log.d(LOG_TAG, "GHome run Initalize");
                        GHome.getInstance().initialize(m_activity, game_id, (int initResultCode, String initResultString, Map<String, String> paramMap) -> {
                                String initResultJsonString = CallbackToJson(initResultCode, initResultString, paramMap);

                                //初始化
                                Log.i(LOG_TAG, "InitResult. code: " + initResultCode + ", msg: " + initResultJsonString);
                                // Unity is told the outcome before the state changes or the
                                // activity closes, so a failed initialize still reaches
                                // GHInitializeCallback.
                                UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHInitializeCallback", initResultJsonString);

                                // Only zero advances the state to 1. A negative code closes the
                                // activity; a positive code leaves the state unchanged and the
                                // game running.
                                if (initResultCode == 0) {
                                        //初始化 success
                                        sdkState = 1;
                                }else{
                                        if(initResultCode < 0){
                                                //初始化 failed
                                                finish();
                                        }
                                }
                        });
                });
        }

        /**
         * Login does not check sdkState; nothing here stops it from running before initialize has
         * reported success.
         */
        public void Login()
        {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // The callback decides in order: success sets state 2; a failure
                                // may close the activity through one of three early returns, which
                                // send nothing to Unity; every other result, success or failure,
                                // is forwarded to GHLoginCallback.
                                GHome.getInstance().login(m_activity, (int loginResultCode, String loginResultString, Map<String, String> paramMap) -> {
                                        // State 2 is what lets onResume and onPause show and hide
                                        // the floating icon.
                                        if(loginResultCode == 0){
                                                sdkState = 2;
                                        }else{
                                                // This check comes first and matches any non-zero
                                                // code, so in this package a failed login never
                                                // reaches the other two checks or Unity.
                                                if(Is4399Package()){
                                                        //4399包 登录失败或取消登录，退出APP
                                                        Log.i(LOG_TAG, "4399 package, exit. LoginResultCode: " + loginResultCode);
                                                        finish();
                                                        return;
                                                }

                                                // Here only the one listed code closes the app;
                                                // other failure codes in this package fall through
                                                // to the forced-exit check and then to Unity.
                                                if (IsBiliPackage() && loginResultCode == -10869608) {
                                                        // Bilibili包，用户取消登录
                                                        // 该方法可根据业务需求变更，如直接关闭游戏或回到登录界面
                                                        Log.i(LOG_TAG, "bilibili package, exit. LoginResultCode: " + loginResultCode);
                                                        finish();
                                                        return;
                                                }

                                                // Applies to every package: the SDK's message is
                                                // shown as a long toast, then the activity closes
                                                // without telling Unity.
                                                if (loginResultCode == -10869602) {
                                                        //强制退出
                                                        Log.i(LOG_TAG, "Exit! . LoginResultCode: " + loginResultCode + ",msg: " + loginResultString);
                                                        Toast.makeText(m_activity, loginResultString, Toast.LENGTH_LONG).show();
                                                        finish();
                                                        return;
                                                }
                                        }
                                        // Reached on success, and on any failure code that none of
                                        // the checks above caught.
                                        String loginResultJSONString = CallbackToJson(loginResultCode, loginResultString, paramMap);

                                        //登录
                                        Log.i(LOG_TAG, "LoginResult: " + loginResultJSONString);
                                        UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHLoginCallback", loginResultJSONString);
                                });
                        }
                });

        }

        /**
         * Stores the area id and forwards it with an empty third argument; no callback is given,
         * so Unity gets no result message from this call.
         */
        public void LoginArea(String areaId){
                m_areaId = areaId;

                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().loginArea(m_activity, areaId, "");
                        }
                });

        }

        /**
         * The arguments also go into fields, but the UI-thread runnable sends the arguments, so two
         * Pay calls made before the first runnable runs each send their own values.
         */
        public void Pay(String _orderId, String _areaId, String _productId, String _extend) {
                m_orderId = _orderId;
                m_areaId = _areaId;
                m_productId = _productId;
                m_extend = _extend;

                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // No state check comes first, and the pay result is forwarded to
                                // GHPayCallback unchanged, whether it reports success or failure.
                                GHome.getInstance().pay(m_activity, _orderId, _areaId, _productId, _extend, new IGHomeApi.Callback() {
                                        @Override
                                        public void callback(int code, String error_msg, Map<String, String> paramsMap)
                                        {
                                                String jsonString = CallbackToJson(code, error_msg, paramsMap);
                                                //支付
                                                Log.i(LOG_TAG, "PayResult: " + jsonString);

                                                UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHPayCallback", jsonString);
                                        }
                                });
                        }
                });
        }

        public void PayCheckOrder() {
        }

        /**
         * Logout is posted to the UI thread; when the result arrives the state goes back to 0 and
         * the result is forwarded to GHLogoutCallback.
         */
        public void Logout() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().logout(m_activity,  new IGHomeApi.Callback() {
                                        @Override
                                        public void callback(int code, String error_msg, Map<String, String> paramsMap) {
                                                // Reset for any result code, failures included, so
                                                // after a logout attempt onResume no longer shows
                                                // the floating icon.
                                                sdkState = 0;
                                                String logoutResultJsonString = CallbackToJson(code, error_msg, paramsMap);
                                                Log.i(LOG_TAG, "LogoutResult: " + logoutResultJsonString);
                                                //登出
                                                UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHLogoutCallback", logoutResultJsonString);
                                        }
                                });
                        }
                });
        }

        /**
         * Unlike most entry points, this runs on the caller's thread. key and data must not be
         * null, because .equals is called on them; value may be null.
         */
        public void DoExtend(int command, String key, String value, String data) {
                Map<String, String> params = new HashMap<>();
                // A non-empty key gives {key: value, "data": data}, and if key is itself "data"
                // the second put replaces value with data. An empty key gives null when data is
                // empty as well, or {"data": data} otherwise; for example, ("", "", "") → null and
                // ("", "", "x") → {"data":"x"}.
                if (!key.equals("")) {
                        params.put(key, value);
                        params.put("data", data);
                }else {
                        if (data.equals("")) {
                                params = null;
                        }else{
                            params.put("data", data);
                        }
                }
                // params may be null here, passed on as is.
                GHome.getInstance().doExtend(m_activity, command, params, new IGHomeApi.Callback() {
                        @Override
                        public void callback(int code, String error_msg, Map<String, String> paramsMap)
                        {
                                // Only these two codes reach Unity; any other result is dropped
                                // silently, so the Unity side gets no GHDoExtendCallback for it.
                                if (code == 0 || code == -10869613) {
                                        String jsonString = CallbackToJson(code, error_msg, paramsMap);
                                        Log.i(LOG_TAG, "doExtend: " + jsonString);
                                        UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHDoExtendCallback", jsonString);
                                }
                        }
                });
        }


        /**
         * Runs on the caller's thread; key must not be null. An empty key sends null params,
         * otherwise a single entry {key: data}.
         */
        public void ExitGame(String key, String data) {

                Map<String, String> params = new HashMap<>();
                if (!key.equals("")){
                        params.put(key, data);
                }else {
                        params = null;
                }


                // 1005 为固定的command值，表示退出游戏
                GHome.getInstance().doExtend(m_activity, 1005, params, new IGHomeApi.Callback() {
                        @Override
                        public void callback(int code, String error_msg, Map<String, String> paramsMap) {
                                Log.i(LOG_TAG, "IGHomeApi.EXTEND_COMMAND_EXIT_PAGE: " + code);
                                // The same filter as DoExtend, but a different Unity method
                                // receives the result, so the two kinds of result stay apart on
                                // the Unity side.
                                if (code == 0 || code == -10869613) {
                                        String exitGameCallbackJsonStr = CallbackToJson(code, error_msg, paramsMap);
                                        Log.i(LOG_TAG, "GHDoExtendExitGameCallback: " + exitGameCallbackJsonStr);
                                        UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHDoExtendExitGameCallback", exitGameCallbackJsonStr);
                                }
                        }
                });
        }

        /**
         * This also overwrites m_gameId and m_areaId; the pending runnables of Initalize, Pay and
         * this call send their own arguments.
         */
        public void GetTicket(String gameid, String areaid) {
                m_gameId = gameid;
                m_areaId = areaid;

                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                // The ticket reaches Unity inside the JSON data, but only the code
                                // is logged.
                                GHome.getInstance().getTicket(m_activity, gameid, areaid, new IGHomeApi.Callback() {
                                        @Override
                                        public void callback(int code, String error_msg, Map<String, String> paramsMap)
                                        {
                                                String jsonString = CallbackToJson(code, error_msg, paramsMap);

                                                //取票据，日志中不输出票据内容
                                                Log.i(LOG_TAG, "GetTicketResult: " + code);

                                                //获取到票据
                                                UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHGetTicketCallback", jsonString);
                                        }
                                });
                        }
                });
        }

        /**
         * Both icon methods call the same SDK method with a boolean, posted to the UI thread so
         * that they can be called from any thread, onPause included.
         */
        public void hideFloatIcon() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().showFloatIcon(m_activity, false, 0);
                        }
                });
        }

        public void showFloatIcon() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().showFloatIcon(m_activity, true, 0);
                        }
                });
        }



        /**
         * Runs on the caller's thread, and both the login and the logout callbacks are empty:
         * Unity gets no message and sdkState is not updated, so the float-icon logic keeps the old
         * state.
         */
        public void SwitchAccount()
        {
                GHome.getInstance().switchAccount(m_activity, (int loginResultCode, String loginResultString, Map<String, String> paramMap) -> {
                },(int logOutResultCode, String logOutResultString, Map<String, String> paramMap) -> {
                });
        }

        public void TaptapForceUpdateGame() {
                GHome.getInstance().tapTapUpdateGame(m_activity, (int updateResultCode, String updateResultString, Map<String, String> paramMap) -> {
                        // Only -1 gets a reaction, a long toast asking for an update; the game is
                        // not closed and other codes are ignored.
                        if (updateResultCode == -1) {
                                Toast.makeText(m_activity, "您必须升级至最新版本，才能继续游戏！", Toast.LENGTH_LONG).show();
                        }
                });
        }

        /**
         * Posts the request to the UI thread and forwards the result, whatever its code, to
         * GHGetAreaConfigCallback.
         */
        public void GetAreaConfig() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().getAreaConfig(m_activity, new IGHomeApi.Callback() {
                                        @Override
                                        public void callback(int code, String error_msg, Map<String, String> paramsMap)
                                        {
                                                String jsonString = CallbackToJson(code, error_msg, paramsMap);

                                                //取areaConfig
                                                Log.i(LOG_TAG, "getAreaConfig: " + jsonString);

                                                //获取area config
                                                UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHGetAreaConfigCallback", jsonString);
                                        }
                                });
                        }
                });
        }

        /**
         * Same pattern as GetAreaConfig, forwarding to GHGetProductConfigCallback.
         */
        public void GetProductConfig() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().getProductConfig(m_activity, new IGHomeApi.Callback() {
                                        @Override
                                        public void callback(int code, String error_msg, Map<String, String> paramsMap)
                                        {
                                                String jsonString = CallbackToJson(code, error_msg, paramsMap);

                                                //取productConfig
                                                Log.i(LOG_TAG, "getProductConfig: " + jsonString);

                                                //获取 product config
                                                UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHGetProductConfigCallback", jsonString);
                                        }
                                });
                        }
                });
        }


        /**
         * Called directly on the caller's thread, with no callback, and sdkState is left
         * unchanged.
         */
        public void KickOff()
        {
                GHome.getInstance().kickOff(m_activity);
        }

        /**
         * Posted to the UI thread; sdkState is not reset here, so onResume may still try to show
         * the icon after this.
         */
        public void Destroy() {

                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                GHome.getInstance().destroy(m_activity);
                        }
                });

        }

        public boolean IsNetworkAvailable() {
                // GameSDK answers before it returns.
                final boolean[] available = {false};
                // Sets true only when the status equals ErrorCode.ERROR_OK; any other status
                // leaves it false.
                GameSDK.getInstance().isNetworkAvailable(m_context, (int status, String desc, Map<String, String> result) -> available[0] = status == ErrorCode.ERROR_OK);
                // If the callback had not run by this point, the method returns the initial false.
                return available[0];
        }

        /**
         * Synchronous query, answered on the caller's thread without a callback.
         */
        public boolean IsTaptapChannel() {
                return GHome.getInstance().isTapTapChannel();
        }

        /**
         * No SDK callback is involved: the channel values are read from the manifest and reported
         * at once with code 0 and "ok".
         */
        public void GetChannelCode() {
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                String superChannel = ManifestUtil.getApplicationSuperChannel();
                                String subChannel = ManifestUtil.getApplicationChannel();

                                try {
                                        // The two channel values are nested as a JSON string
                                        // inside data, so Unity gets
                                        // {"code":0,"msg":"ok","data":{"channelcode":"{\"superChannel\":…,\"subChannel\":…}"}}
                                        // and must parse channelcode a second time.
                                        JSONObject initResultJSON = new JSONObject();
                                        initResultJSON.put("superChannel", superChannel);
                                        initResultJSON.put("subChannel", subChannel);

                                        Map<String, String> paramsMap = new HashMap<>();
                                        // Because CallbackToJson takes a string map, the inner
                                        // object is passed as its text.
                                        paramsMap.put("channelcode", initResultJSON.toString());

                                        String result = CallbackToJson(0, "ok", paramsMap);

                                        Log.i(LOG_TAG, "GetChannelCode: " + result);

                                        //获取 channel code
                                        UnityPlayer.UnitySendMessage(UnityCallbackObj, "GHGetChannelCodeCallback", result);

                                } catch (JSONException jsonException) {
                                        // On a JSON error nothing is sent, so Unity receives no
                                        // GHGetChannelCodeCallback for this call.
                                        jsonException.printStackTrace();
                                }
                        }
                });
        }
}
