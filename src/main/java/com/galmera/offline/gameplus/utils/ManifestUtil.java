/*
 * Reads the running app's own versionCode from the package manager and returns it as text. Any
 * lookup failure is turned into an empty string.
 */
package com.galmera.offline.gameplus.utils;

import android.content.Context;

/**
 * 读取应用包信息
 */
public class ManifestUtil {

    /**
     * The package's versionCode as text, "" when it can't be read.
     */
    public static String getApkVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
