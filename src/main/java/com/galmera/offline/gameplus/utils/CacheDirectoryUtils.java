/*
 * Returns a per-app storage directory and creates it when missing. A null or empty name selects
 * the app cache directory; any other name selects a subfolder of the app files directory. A failed
 * mkdirs is only logged, and the File is returned whether or not it exists on disk.
 */
package com.galmera.offline.gameplus.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class CacheDirectoryUtils {

    /**
     * 获取缓存目录，使用应用内部目录，不存在时创建<br>
     * Internal save the directly : Internal directly/dirName
     *
     * @param context     上下文
     * @param dirName 缓存目录名称
     * @return 缓存目录
     */
    public static File getCacheDirectory(Context context, String dirName) {
        // The inner call has already tried mkdirs, so the check below tries once more and logs
        // again if the directory is still absent.
        File cacheDir = getInternalCacheDirectory(context, dirName);
        if (cacheDir == null) {
            Log.e("getCacheDirectory",
                    "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    Log.e("getCacheDirectory",
                            "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return cacheDir;
    }

    /**
     * 获取保存的内部目录 Internal save the directly : Internal
     * directly/dirName
     *
     * @param context
     * @param directoryName 缓存目录名称
     * @return 缓存目录
     */
    public static File getInternalCacheDirectory(Context context,
                                                 String directoryName) {
        File dir;
        // TextUtils.isEmpty treats both null and "" as empty. For example, null maps to
        // getCacheDir(), and "logs" maps to <filesDir>/logs.
        if (TextUtils.isEmpty(directoryName)) {
            dir = context.getCacheDir();
        } else {
            dir = new File(context.getFilesDir(), directoryName);
        }
        // mkdirs also creates missing parents, so a name such as "a/b" works. On failure the
        // method logs and returns the uncreated File anyway.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Log.e("getInternalDirectory",
                        "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return dir;
    }
}
