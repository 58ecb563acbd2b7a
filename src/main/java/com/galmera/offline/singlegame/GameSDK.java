/*
 * Client-side session for a single-player game: login exchanges a ticket for a user id, a gtoken
 * and a save-data URL, and the order, award and save-data calls read these from the one shared
 * instance. Each of those calls first checks the stored gtoken or docurl and, if it is null or
 * empty, answers the callback at once with ERROR_FAILED. Otherwise it hands a GET, POST or PUT to
 * GLRequestExecutor.doAsync and returns, and the result reaches the callback later from onSuccess
 * or onFailure. So login must succeed before reports, queries or transfers, and logout returns the
 * object to the not-logged-in state.
 */
package com.galmera.offline.singlegame;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galmera.offline.gameplus.callback.GameSDKCallback;
import com.galmera.offline.gameplus.utils.CacheDirectoryUtils;
import com.galmera.offline.gameplus.utils.GLRequestExecutor;
import com.galmera.offline.gameplus.utils.IMEIUtil;
import com.galmera.offline.gameplus.utils.JsonUtils;
import com.galmera.offline.gameplus.utils.ManifestUtil;
import com.galmera.offline.gameplus.utils.log.ConsoleAdapter;
import com.galmera.offline.gameplus.utils.log.Log;
import com.galmera.offline.gameplus.utils.network.GLGetRequest;
import com.galmera.offline.gameplus.utils.network.GLPostRequest;
import com.galmera.offline.gameplus.utils.network.GLPutRequest;
import com.galmera.offline.gameplus.utils.network.Http;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The session fields below are written by initialize, by login and its success handler, and are
 * cleared by logout; the other methods only read them.
 */
public class GameSDK implements GameSDKInterface {
    private static String TAG = "GameSDK";
    /**
     * Created by getInstance on first use; the fields are per instance, so callers must go through
     * getInstance for the session set by login to be seen by later calls.
     */
    private static GameSDK instance;
    /**
     * Save-data URL from the login response; uploadSavedata and downloadSavedata send to it and
     * treat null or empty as not logged in.
     */
    private String docurl;
    private String userid;
    /**
     * Sent as areaid on login and as areaId in both product queries; cleared by logout.
     */
    private String areaId;      //区ID
    /**
     * Stored by initialize or login, which both refuse an empty value, and sent with every report
     * and query; logout nulls it.
     */
    private String appId;
    /**
     * Token from the login response: a non-empty value gates the report and query methods, is sent
     * among their parameters, and travels as the X-Auth-Token header on save-data transfers.
     */
    private String gtoken;
    private String groupId;
    /**
     * App version code read from the manifest at login and appended to the login URL.
     */
    private String version_gameapp;
    private String version_sdk;


    /**
     * Creates the instance on the first call and returns that same object afterwards, so session
     * state set by one call is seen by the next.
     */
    public static GameSDK getInstance() {
        if (instance == null) {
            instance = new GameSDK();
        }
        return instance;
    }

    /**
     * Only checks that the app id is non-null and non-empty, stores it and answers the callback
     * synchronously; nothing goes over the network, and login does not depend on it because login
     * takes and stores its own app id. A console log adapter is added on each call.
     */
    @Override
    public void initialize(Activity activity, String mAppId, final GameSDKCallback callback) {
        com.galmera.offline.gameplus.utils.log.Log.addAdapter(new ConsoleAdapter(0));
        Log.info(TAG, "initialize start");
        if (mAppId != null && !mAppId.equals("")) {
            appId = mAppId;
            callback.callback(ErrorCode.ERROR_OK, "initialize success.", null);
            Log.info(TAG, "initialize success");
        } else {
            Log.info(TAG, "initialize -> appId do not exit.");
            callback.callback(ErrorCode.ERROR_FAILED, "appId do not exit.", null);
        }
    }

    /**
     * App, area and group ids are stored before the request is sent, so they keep the new values
     * even if the login then fails.
     */
    @Override
    public void login(final Context context, String mAppId, String mAreaId, String mGroupId, final String ticket, final GameSDKCallback callback) {
        Log.info(TAG, "login start");
        if (mAppId != null && !mAppId.equals("")) {
            appId = mAppId;
            areaId = mAreaId;
            groupId = mGroupId;
            version_gameapp = ManifestUtil.getApkVersionCode(context);
            version_sdk = "1.0.0.1";                                      //TODO version_sdk 怎么取值？
            final String deviceId = IMEIUtil.getDeviceIdAndroidId(context);
            // Values are concatenated as given. Example: ticket T1, app A, area 3 gives
            // LOGIN_URL?ticket=T1&appid=A&areaid=3&deviceid=<device id>&version_gameapp=<version
            // code>&version_sdk=1.0.0.1.
            String url = Config.LOGIN_URL + "?ticket=" + ticket
                    + "&appid=" + mAppId
                    + "&areaid=" + mAreaId
                    + "&deviceid=" + deviceId
                    + "&version_gameapp=" + version_gameapp
                    + "&version_sdk=" + version_sdk;
            Log.info(TAG, "login url->" + url);
            // The request runs asynchronously, so login returns before either handler; callers
            // must wait for the callback before using the gtoken-gated methods.
            GLRequestExecutor.doAsync(new GLGetRequest(context, null, url) {
                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);

                    // The defaults hold when the response has no code or message; a code entry
                    // must be a numeric String, or the cast or parseInt throws inside the handler.
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "login fail";
                    if (data != null) {
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    // The raw response map, possibly null, is passed on as the callback data.
                    callback.callback(errorCode, errorMsg, (Map<String, String>) data);
                    Log.info(TAG, "login success callback->" + "errorCode = " + errorCode + "errorMsg = " + errorMsg
                            + ",data=" + (data == null ? "null" : data.toString()));
                }

                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);
                    Log.info(TAG, "login success callback->" + "code = " + code + "data = " + data.toString());
                    // The response's data entry is itself a JSON string; its userid, gtoken and
                    // docurl become the session, and a missing entry leaves that field null, which
                    // the gated methods read as not logged in.
                    HashMap map = (HashMap) data;
                    String jsonString = (String) map.get("data");
                    Map<String, String> twoMap = JsonUtils.getMapFromJsonString(jsonString);
                    userid = twoMap.get("userid");
                    gtoken = twoMap.get("gtoken");
                    docurl = twoMap.get("docurl");
                    // The caller receives the parsed inner map, not the raw response, together
                    // with the code given to onSuccess.
                    callback.callback(code, "login success", twoMap);
                }
            });

        } else {
            // With a null or empty app id nothing is stored and no request is made.
            callback.callback(ErrorCode.ERROR_EMPTY_APPID, "appid is empty,please initialize appid", null);
            Log.info(TAG, "login ->appid is empty,please initialize appid");
        }
    }

    /**
     * Clears the session synchronously with no server call, so every gtoken- or docurl-gated
     * method fails until the next successful login; groupId and the two version fields keep their
     * values.
     */
    @Override
    public void logout(GameSDKCallback callback) {

        userid = null;
        areaId = null;
        appId = null;
        gtoken = null;
        docurl = null;
        callback.callback(ErrorCode.ERROR_OK, "logout success!", null);
        Log.info(TAG, "logout success ");
    }

    /**
     * Posts delivered order ids to REPORT_ORDER_RESULT_URL: JsonUtils.getJsonFromList turns
     * orderIds, under the key orderId, into one orderList parameter sent beside gtoken and appId.
     */
    @Override
    public void reportOrderResult(final Context context, List<String> orderIds, final GameSDKCallback callback) {
        Log.info(TAG, "reportOrderResult start ");
        if (gtoken != null && !gtoken.equals("")) {
            String orderList = JsonUtils.getJsonFromList("orderId", orderIds);
            // A TreeMap iterates in key order, so the parameters always come out as appId, gtoken,
            // orderList.
            TreeMap<String, String> data = new TreeMap<>();
            data.put("gtoken", gtoken);
            data.put("appId", appId);
            data.put("orderList", orderList);
            // Http.getHttpPostStr turns the map into the string sent as the POST body.
            String postStr = Http.getHttpPostStr(data);
            Log.info(TAG, "reportOrderResult start run GLPostRequest->" + " url=" + Config.REPORT_ORDER_RESULT_URL + ",postStr=" + postStr.toString());

            // Asynchronous: the method returns, and logs finished, before either handler runs.
            GLRequestExecutor.doAsync(new GLPostRequest(context, null, Config.REPORT_ORDER_RESULT_URL, postStr, null) {
                // Same code and message extraction as in login, with request failed as the default
                // message.
                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "request failed";

                    if (data != null) {
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    callback.callback(errorCode, errorMsg, (Map<String, String>) data);
                    Log.info(TAG, "reportOrderResult GLPostRequest failed callback->" +
                            "data=" + (data == null ? "null" : data.toString()));


                }

                // Forwards the onSuccess code and the raw response map unchanged.
                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);

                    callback.callback(code, "request success", (Map<String, String>) data);
                    Log.info(TAG, "reportOrderResult GLPostRequest success callback->" + "code=" + code + ",data=" + (data == null ? "null" : data.toString()));

                }
            });
            Log.info(TAG, "reportOrderResult finished");
        } else {
            // No gtoken means no successful login yet, or a logout since then: the callback fires
            // at once and no request is queued.
            callback.callback(ErrorCode.ERROR_FAILED, "user not login,please login before any operation", null);
            Log.info(TAG, "reportOrderResult ->appid is empty,please initialize appid");
        }
    }


    /**
     * Asks REQUEST_UNDELIVERED_ORDERINFO_URL by GET for orders not yet delivered; the same encoder
     * that builds POST bodies here builds the query string, with platform fixed to 1.
     */
    @Override
    public void requestUndeliveredOrderInfo(final Context context, final GameSDKCallback callback) {
        Log.info(TAG, "requestUndeliveredOrderInfo start ");
        if (gtoken != null && !gtoken.equals("")) {
            // Sorted keys give the order appId, areaId, gtoken, platform; areaId is whatever login
            // stored, possibly null.
            TreeMap<String, String> data = new TreeMap<>();
            data.put("gtoken", gtoken);
            data.put("appId", appId);
            data.put("areaId", areaId);
            data.put("platform", "1");


            String postStr = Http.getHttpPostStr(data);
            String url = Config.REQUEST_UNDELIVERED_ORDERINFO_URL + "?" + postStr;
            Log.info(TAG, "requestUndeliveredOrderInfo start run GLGetRequest-> " + "url=" + url);

            GLRequestExecutor.doAsync(new GLGetRequest(context, url) {
                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "request failed";

                    if (data != null) {
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    callback.callback(errorCode, errorMsg, (Map<String, String>) data);
                    Log.info(TAG, "requestUndeliveredOrderInfo GLGetRequest onFailure callback->" + "errorCode=" + errorCode + ",errorMsg=" + errorMsg +
                            ",data=" + (data == null ? "null" : data.toString()));
                }

                // Reports ERROR_OK whatever the code. The String that JsonUtils.getValue returns
                // for productList inside the response's data JSON is handed back under the key
                // orderList; with no data entry the callback gets an empty map.
                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);
                    Map<String, String> map = new HashMap<>();
                    if (data != null && data.containsKey("data")) {
                        String strValue = JsonUtils.getValue((String) data.get("data"), "productList");
                        map.put("orderList", strValue);
                    }

                    callback.callback(ErrorCode.ERROR_OK, "request success", map);
                    Log.info(TAG, "requestUndeliveredOrderInfo GLGetRequest success callback->" + "code=" + code + ",data=" + (data == null ? "null" : data.toString()));
                }
            });
            Log.info(TAG, "requestUndeliveredOrderInfo finished");
        } else {
            callback.callback(ErrorCode.ERROR_FAILED, "user not login,please login before any operation", null);
            Log.info(TAG, "requestUndeliveredOrderInfo -> user not login,please login before any operation");
        }

    }

    /**
     * Same flow as reportOrderResult, but posts to REPORT_AWARD_RESULT_URL and uses the
     * four-argument GLPostRequest constructor.
     */
    @Override
    public void reportAwardResult(final Context context, List<String> orderIds, final GameSDKCallback callback) {
        Log.info(TAG, "reportAwardResult start ");
        if (gtoken != null && !gtoken.equals("")) {
            String orderList = JsonUtils.getJsonFromList("orderId", orderIds);
            TreeMap<String, String> data = new TreeMap<>();
            data.put("gtoken", gtoken);
            data.put("appId", appId);
            data.put("orderList", orderList);
            String postStr = Http.getHttpPostStr(data);
            Log.info(TAG, "reportAwardResult start run GLPostRequest->" + " url=" + Config.REPORT_AWARD_RESULT_URL + ",postStr=" + (data != null ? data.toString() : "null"));

            GLRequestExecutor.doAsync(new GLPostRequest(context, Config.REPORT_AWARD_RESULT_URL, postStr, null) {
                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "request failed";

                    if (data != null) {
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    callback.callback(errorCode, errorMsg, (Map<String, String>) data);
                    Log.info(TAG, "reportAwardResult GLPostRequest failed callback->" +
                            "data=" + (data == null ? "null" : data.toString()));


                }

                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);
                    Log.info(TAG, "reportAwardResult GLPostRequest success callback->" + "code=" + code + ",data=" + (data == null ? "null" : data.toString()));
                    callback.callback(code, "request success", (Map<String, String>) data);

                }
            });
            Log.info(TAG, "reportAwardResult finished");
        } else {
            callback.callback(ErrorCode.ERROR_FAILED, "user not login,please login before any operation", null);
            Log.info(TAG, "reportAwardResult ->appid is empty,please initialize appid");
        }
    }

    /**
     * Same flow as requestUndeliveredOrderInfo against REQUEST_AWARDINFO_URL: GET with appId,
     * areaId, gtoken and platform 1, and on success productList comes back under the key orderList
     * with ERROR_OK.
     */
    @Override
    public void requestAwardInfo(final Context context, final GameSDKCallback callback) {
        Log.info(TAG, "requestAwardInfo start ");
        if (gtoken != null && !gtoken.equals("")) {
            TreeMap<String, String> data = new TreeMap<>();
            data.put("gtoken", gtoken);
            data.put("appId", appId);
            data.put("areaId", areaId);
            data.put("platform", "1");

            String postStr = Http.getHttpPostStr(data);
            String url = Config.REQUEST_AWARDINFO_URL + "?" + postStr;
            Log.info(TAG, "requestAwardInfo start run GLGetRequest-> " + "url=" + url);

            GLRequestExecutor.doAsync(new GLGetRequest(context, url) {
                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "request failed";

                    if (data != null) {
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    callback.callback(errorCode, errorMsg, (Map<String, String>) data);
                    Log.info(TAG, "requestAwardInfo GLGetRequest failed callback->" +
                            "data=" + (data == null ? "null" : data.toString()));


                }

                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);
                    Log.info(TAG, "requestAwardInfo GLGetRequest success callback->" + "code=" + code + ",data=" + (data == null ? "null" : data.toString()));
                    Map<String, String> map = new HashMap<>();
                    if (data != null && data.containsKey("data")) {
                        String strValue = JsonUtils.getValue((String) data.get("data"), "productList");
                        map.put("orderList", strValue);
                    }

                    callback.callback(ErrorCode.ERROR_OK, "request success", map);
                }
            });
            Log.info(TAG, "requestAwardInfo finished");
        } else {
            callback.callback(ErrorCode.ERROR_FAILED, "user not login,please login before any operation", null);
            Log.info(TAG, "requestAwardInfo ->appid is empty,please initialize appid");
        }
    }

    /**
     * Answers synchronously from ConnectivityManager and needs no session: networkState is WiFi
     * for a connected Wi-Fi network, WWAN for any other connected type, and noNetwork with
     * ERROR_FAILED when there is no manager or no connected active network.
     */
    @Override
    public void isNetworkAvailable(Context context, GameSDKCallback callback) {
        Log.info(TAG, "isNetworkAvailable start");
        Map<String, String> map = new HashMap<>();
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mgr != null) {
            NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
            // A network that is still connecting fails these checks and is reported as noNetwork.
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                map.put("networkState", networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? "WiFi" : "WWAN");
                callback.callback(ErrorCode.ERROR_OK, "Network Is Available", map);
                Log.info(TAG, "isNetworkAvailable networkState->" + map);
                // Returning here keeps the failure callback below from also firing.
                return;
            }
        }

        map.put("networkState", "noNetwork");
        callback.callback(ErrorCode.ERROR_FAILED, "Network Is Not Available", map);
        Log.info(TAG, "isNetworkAvailable networkState->" + "Network Is Not Available");
    }

    /**
     * Gated on docurl rather than gtoken. The file at filePath goes to docurl by PUT, with gtoken
     * as the X-Auth-Token header. Success always reports ERROR_OK with the raw response map;
     * failure uses the server's code and message when present.
     */
    @Override
    public void uploadSavedata(final Context context, final String filePath, final GameSDKCallback callback) {
        Log.info(TAG, "uploadSavedata start ");
        if (docurl != null && !docurl.equals("")) {
            Map<String, String> headers = new HashMap<>();
            headers.put("X-Auth-Token", gtoken);
            Log.info(TAG, "uploadSavedata start run GLGetRequest-> " + "header=" + headers.toString() + ",docurl=" + docurl + ",filePath=" + filePath);

            GLRequestExecutor.doAsync(new GLPutRequest(context, headers, docurl, filePath, false) {
                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "file upload failed";
                    // Stays null when the failure carries no data, so the callback gets null
                    // rather than an empty map.
                    Map<String, String> map = null;
                    if (data != null) {
                        map = (Map<String, String>) data;
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    callback.callback(errorCode, errorMsg, map);

                    Log.info(TAG, "uploadSavedata  GLPutRequest onFailure callback->" + "errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                }

                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);
                    callback.callback(ErrorCode.ERROR_OK, "file upload success", (Map<String, String>) data);
                    Log.info(TAG, "uploadSavedata  GLPutRequest success callback->" + "code=" + code + ",data=" + (data == null ? "null" : data.toString()));
                }
            });
            Log.info(TAG, "uploadSavedata finished");
        } else {
            callback.callback(ErrorCode.ERROR_FAILED, "user not login,please login before any operation", null);
            Log.info(TAG, "uploadSavedata -> user not login,please login before any operation");
        }
    }

    /**
     * Fetches docurl by GET with the X-Auth-Token header into the data cache path and returns that
     * path under filePath. The header and the path are built before the docurl check, so they are
     * prepared even when the call then fails for want of a login.
     */
    @Override
    public void downloadSavedata(final Context context, final GameSDKCallback callback) {
        Log.info(TAG, "downloadSavedata start ");

        Map<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Token", gtoken);
        // The path of this File is both the download target given to GLGetRequest and the filePath
        // value handed back to the caller.
        File file = CacheDirectoryUtils.getCacheDirectory(context, "data");
        final String downfilepath = file.getPath();
        if (docurl != null && !docurl.equals("")) {
            Log.info(TAG, "downloadSavedata start run GLGetRequest-> " + "header=" + headers.toString() + ",docurl=" + docurl + ",downfilepath=" + downfilepath);
            GLRequestExecutor.doAsync(new GLGetRequest(context, headers, docurl, false, downfilepath) {
                @Override
                protected void onSuccess(final int code, final Map<?, ?> data) {
                    super.onSuccess(code, data);
                    // filePath is added to the response map itself, so the caller finds it beside
                    // whatever the request put there.
                    Map<String, String> dataMap = (HashMap) data;
                    dataMap.put("filePath", downfilepath);
                    callback.callback(ErrorCode.ERROR_OK, "down success", dataMap);
                    Log.info(TAG, "downloadSavedata  GLGetRequest success callback->" + "code=" + code + ",data=" + (data == null ? "null" : data.toString()));
                }

                @Override
                protected void onFailure(Map<?, ?> data) {
                    super.onFailure(data);
                    int errorCode = ErrorCode.ERROR_FAILED;
                    String errorMsg = "down fail";
                    if (data != null) {
                        if (data.containsKey("code")) {
                            errorCode = Integer.parseInt((String) data.get("code"));
                        }
                        if (data.containsKey("message"))
                            errorMsg = (String) data.get("message");
                    }
                    callback.callback(errorCode, errorMsg, data == null ? null : (Map<String, String>) data);
                    Log.info(TAG, "downloadSavedata  GLGetRequest onFailure callback->" + "errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                }
            });
            Log.info(TAG, "downloadSavedata finished");
        }
        else {
            callback.callback(ErrorCode.ERROR_FAILED, "user not login,please login before any operation", null);
            Log.info(TAG, "downloadSavedata -> user not login,please login before any operation");
        }
    }
}
