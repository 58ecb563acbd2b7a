/*
 * Static entry points called from Unity, which forward each request to the QCloudProxy singleton
 * and send the outcome back with UnitySendMessage. Every reply goes to one receiver object, with a
 * method name per operation. Each reply carries either "0" for success or "1" for failure, or a
 * JSON object. InitQCloud must succeed before the other calls do any work; until then the proxy
 * reports failure and Unity receives the failure reply.
 */
package com.nornetia.falloutshelter.qcloud;

import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QCloudUnityJavaBridge {

    /// Bridge Log
    private static final String LOG_TAG = QCloudUnityJavaBridge.class.getSimpleName();
    /// Unity Callback Obj Name
    private static final String UnityCallbackObj = "ghome_unity_message_receiver";
    //region Static Method Of Bridging

    /**
     * JsonArray 的类转换。
     *
     * @param collection
     * @param <T>        具体类型
     * @return
     */
    static <T> JSONArray toJsonArray(T[] collection) {
        // A null input yields an empty array, so a failed listing reaches Unity as "files": [].
        JSONArray array = new JSONArray();
        if (collection != null) {

            for (T it : collection) {
                array.put(it);
            }
        }
        return array;
    }

    /**
     * 计算数据的MD5码
     *
     * @param _data
     * @return String
     * @throws NoSuchAlgorithmException
     */
    static String getMD5Sum(byte[] _data) throws NoSuchAlgorithmException {

        //准备
        MessageDigest messageDigest = MessageDigest.getInstance("MD5");

        //更新数据（计算）
        messageDigest.update(_data);

        //准备保存结果。 BigInteger：比int更大的数字类。可以返回 指定进制的字符串。
        BigInteger bigInt = new BigInteger(1, messageDigest.digest());
        // The signum 1 keeps the number non-negative, and toString(16) drops leading zero digits.
        // The "%32s" pad plus replace restores them: a digest beginning with byte 0x0a first
        // renders as 31 hex digits, then gets one leading '0'. The result is always 32 characters.
        return String.format("%32s", bigInt.toString(16)).replace(' ', '0');
    }

    /**
     * 上传数据
     *
     * @param key
     * @param _data
     */
    public static void UploadFile(String key, byte[] _data) {
        // With null data, nothing is uploaded and Unity receives no QCloudUploadsCallback.
        if (_data == null) {
            Log.w(LOG_TAG, "UploadFile:" + key + ", BUT _data is NULL");
            return;
        }
        Log.d(LOG_TAG, "UploadFile:" + key + ",len: " + _data.length);

        //调用 QCloudProxy 的上传方法。返回上传结果。
        QCloudProxy.getInstance().upload(key, _data, (succ) -> {
            // Unity gets "0" when the upload succeeded and "1" when it failed.
            UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudUploadsCallback", (succ ? "0" : "1"));
        });
    }

    /**
     * 下载数据
     *
     * @param filename
     */
    public static void DownloadFile(String filename) {
        Log.d(LOG_TAG, "DownloadFile:" + filename);
        // The cast picks the DownloadBytesCallback overload for the lambda.
        QCloudProxy.getInstance().downloadBytes(filename, (QCloudProxy.DownloadBytesCallback) (succ, _data) -> {
            try {
                JSONObject info = new JSONObject();
                info.put("succ", succ);
                // "data" and "md5" are present only when bytes arrived. On failure the JSON holds
                // just "succ": false.
                if (_data != null) {
                    // Base64.DEFAULT inserts line breaks into long output, so the Unity side must
                    // accept a wrapped string. The md5 is taken over the raw bytes, not the Base64
                    // text.
                    info.put("data", Base64.encodeToString(_data, Base64.DEFAULT));
                    info.put("md5", getMD5Sum(_data));
                }
                UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudDownloadCallback", info.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public static void DownloadFileToCacheDir(String filename, String cacheDir) {
        Log.d(LOG_TAG, "DownloadFile:" + filename + ", toCacheDir: " + cacheDir);

        // The file is saved under cacheDir with the same name as the remote file. Both values are
        // echoed in the reply so Unity can locate it.
        QCloudProxy.getInstance().download(filename, cacheDir, filename, (succ) -> {
            try {
                JSONObject info = new JSONObject();
                info.put("succ", succ);
                info.put("cache_dir", cacheDir);
                info.put("filename", filename);
                UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudDownloadToCacheCallback", info.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * 获取文件列表
     */
    public static void ListFiles() {
        Log.d(LOG_TAG, "ListFiles ");
        QCloudProxy.getInstance().listFiles((succ, files) -> {

            Log.d(LOG_TAG, "ListFiles Callback:" + succ);

            try {
                JSONObject info = new JSONObject();
                info.put("succ", succ);
                // files is null on failure, which toJsonArray turns into an empty array.
                info.put("files", toJsonArray(files));

                UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudListFilesCallback", info.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        });
    }

    /**
     * 初始化Cloud信息
     */
    public static void InitQCloud(String appId, String region, String Ghid) {
        try {
            Log.d(LOG_TAG, "InitQCloud :" + appId + "," + region);
            // init returns true or throws, so Unity receives exactly one QCloudInitCallback: "0"
            // on success, or "1" from the catch below.
            if (QCloudProxy.getInstance().init(appId, region, Ghid)) {
                UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudInitCallback", "0");
            }
        } catch (Exception ex) {
            Log.e(LOG_TAG, "QCloudProxy.getInstance().init error!!", ex);
            UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudInitCallback", "1");
        }
    }

    /**
     * 删除文件
     *
     * @param filename 文件在Cloud上的路径
     */
    public static void DeleteFile(String filename) {
        Log.d(LOG_TAG, "DeleteFile:" + filename);
        // Replies "0" on a successful delete and "1" otherwise, including when init has not run.
        QCloudProxy.getInstance().delete(filename, (succ) -> {

			//文件删除后，回复结果
            UnityPlayer.UnitySendMessage(UnityCallbackObj, "QCloudDeleteCallback", (succ ? "0" : "1"));
        });
    }

    //endregion
}
