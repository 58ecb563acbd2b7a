/*
 * Gets temporary session credentials by posting mid and env as a form to the auth URL and parsing
 * the JSON reply into SessionQCloudCredentials. Parsing also stores the bucket name and region
 * from the same reply, which CosServiceFactory reads through the getters. As a
 * BasicLifecycleCredentialProvider subclass, the library asks it for new credentials, and
 * CosServiceFactory.init also calls fetchNewCredentials directly once.
 */
package com.nornetia.falloutshelter.qcloud;

import android.util.Log;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudAuthenticationException;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MySessionCredentialProvider 该类保存{@link SessionQCloudCredentials}类型的临时密钥
 */
class MySessionCredentialProvider extends BasicLifecycleCredentialProvider {
    private static final String TAG = MySessionCredentialProvider.class.getSimpleName();

    /**
     * Connect, write and read are each capped at two seconds, so a slow auth server makes the
     * fetch fail quickly.
     */
    final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .writeTimeout(2, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.SECONDS)
            .build();
    private String env;
    private String mid;
    private String qCloudAuthUrl;

    /**
     * Written on every parse that reads the top-level object, even when the reply then turns out
     * to be an error.
     */
    private String bucketName;
    private String region;

    /**
     * 构造获取临时密钥类
     *
     * @param env       环境号
     * @param mid       用户的 ID
     * @param authUrl 请求临时密钥的服务器地址
     */
    public MySessionCredentialProvider(String env, String mid, String authUrl) {
        this.env = env;
        this.mid = mid;
        this.qCloudAuthUrl = authUrl;
    }

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

        FormBody formBody = new FormBody.Builder()
                .add("mid", mid)
                .add("env", env)
                .build();

        final Request request = new Request.Builder()
                .url(qCloudAuthUrl)
                .post(formBody)
                .build();
        try {
            // execute blocks the calling thread, so this fetch must not run on the Android main
            // thread.
            Response response = okHttpClient.newCall(request).execute();
            // The body is read whatever the HTTP status, so an error status with a JSON body still
            // reaches the parser.
            String credentialResponse = response.body().string();

            Log.d(TAG, "CredentialResponse received");

            return parseStandardSTS3JsonResponse(credentialResponse);
        } catch (Exception e) {
            Log.e(TAG, "请求异常：\n", e);
            throw new QCloudClientException(e);
        }
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Expects a top-level object with startTime, bucket, region and a Response object that holds
     * either Credentials or Error. ExpiredTime is read from Response, not from Credentials.
     */
    SessionQCloudCredentials parseStandardSTS3JsonResponse(String sessionString) throws QCloudClientException {
        if (sessionString != null) {
            try {
                JSONObject jsonObject = new JSONObject(sessionString);
                long startTime = jsonObject.optLong("startTime");
                bucketName = jsonObject.optString("bucket");
                region = jsonObject.optString("region");
                JSONObject resultObject = jsonObject.optJSONObject("Response");
                JSONObject credentials = resultObject.optJSONObject("Credentials");
                JSONObject errorObject = resultObject.optJSONObject("Error");
                // Missing fields fall back to optLong's 0 and optString's empty string, so an
                // incomplete Credentials object still yields a credentials instance.
                if (credentials != null) {
                    long expiredTime = resultObject.optLong("ExpiredTime");
                    String sessionToken = credentials.optString("Token");
                    return new SessionQCloudCredentials(
                            credentials.optString("TmpSecretId"),
                            credentials.optString("TmpSecretKey"),
                            sessionToken,
                            startTime,
                            expiredTime
                    );
                } else if (errorObject != null) {
                    // The whole Response object goes into the message, so the server's error
                    // detail is kept.
                    throw new QCloudClientException(new QCloudAuthenticationException("get credentials error : " + resultObject));
                }
            } catch (JSONException e) {
                throw new QCloudClientException("parse sts3.0 session json fails", new QCloudAuthenticationException(e.getMessage()));
            }
        }
        // Reached for a null body and also when Response holds neither Credentials nor Error, so
        // both cases report the same null-content message.
        throw new QCloudClientException(new QCloudAuthenticationException("fetch credential response content is null"));
    }
}
