/*
 * Reads device identifiers through Android system services and caches the IMEI and the Android ID
 * in static fields. initImei fills the IMEI cache early so that the context-free getImei() can
 * return it later; before that, getImei() returns "". Each lookup catches exceptions, such as a
 * SecurityException when a permission is missing, and falls back to "" instead of throwing.
 */
package com.galmera.offline.gameplus.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class IMEIUtil {

    private static String imei = null;
    private static String android_id = null;

    /**
     * 初始化IMEI
     *
     * @param context
     */
    public static void initImei(final Context context) {
        getImei(context);
    }

    /**
     * 获取IMEI
     *
     * @return String IMEI
     */
    public static String getImei() {
        // Never queries the device; it only reports the cache filled by getImei(Context).
        return imei == null ? "" : imei;
    }

    /**
     * 获取IMEI
     *
     * @return String IMEI
     */
    public static String getImei(Context context) {
        // 内存中取数据
        if(null != imei){
            return imei;
        }
        String deviceId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId may return null. In that case imei stays null, null is returned to the
            // caller, and the next call queries the device again.
            deviceId = telephonyManager.getDeviceId();
            imei = deviceId;
            return deviceId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取SIM卡唯一标识号码
     *
     * @return String Simid
     */
    public static String getSimId(Context context) {
        String SimId;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            SimId = telephonyManager.getSimSerialNumber();
            // A null serial is turned into "", the same as a failed read.
            if (null != SimId) {
                return SimId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取对应的 Android ID
     */
    public static String getAndroidId(Context context) {
        if(android_id != null){
            return android_id;
        }
        try {
            // Concatenating with "" turns a null setting into the text "null", which is then
            // cached and returned on every later call.
            android_id = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return android_id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidVersion() {
        // The API level as decimal text, for example "28".
        return Build.VERSION.SDK_INT + "";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceIdAndroidId(Context context){
        // Joins the two ids with a hyphen: IMEI "123" and Android ID "abc" give "123-abc". A null
        // IMEI gives "null-abc".
        return getImei(context) + "-" + getAndroidId(context);
    }
    public static String getMac(Context context) {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or connection info throws inside the try, so mac stays "".
            mac = wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }
}
