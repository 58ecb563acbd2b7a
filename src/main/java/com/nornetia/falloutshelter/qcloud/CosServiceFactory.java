/*
 * Keeps one static credential provider and a cache of COS service clients keyed by bucket region.
 * init must run first: it builds the provider and fetches credentials at once, which also records
 * the bucket name and region that getBucketName and getRegion report. The getCosXmlService
 * overloads then build or reuse a client per region. Each new client uses HTTPS and fixed
 * timeouts, and all of them share the provider that was current when they were built.
 */
package com.nornetia.falloutshelter.qcloud;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.Utils;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.util.HashMap;
import java.util.Map;

public class CosServiceFactory {

    /**
     * 是否打开QUIC
     */
    private static final boolean enableQuic = false;

    /**
     * Set only by init; getBucketName and getRegion return null until then.
     */
    private static MySessionCredentialProvider qCloudCredentialProvider = null;

    /**
     * One client per region; repeated calls for the same region return the same instance until a
     * forced rebuild.
     */
    private static Map<String, CosXmlService> cosXmlServiceMap = new HashMap<>();

    public static String getBucketName() {
        if (qCloudCredentialProvider == null) return null;
        return qCloudCredentialProvider.getBucketName();

    }

    private static CosXmlService getCosXmlService(Context context, CosXmlServiceConfig config,
                                                  BasicLifecycleCredentialProvider credentialProvider) {
        return new CosXmlService(context, config, credentialProvider);
    }

    /**
     * 带参获取CosXmlService
     *
     * @param context         上下文
     * @param bucketRegion    存储桶地域
     * @param enableQuic      是否启用QUIC协议
     * @param forceNewService 是否强制新建CosXmlService对象
     * @return CosXmlService
     */
    public static CosXmlService getCosXmlService(Context context, String bucketRegion, boolean enableQuic,
                                                 boolean forceNewService) {
        // Dropping the cached entry first makes the lookup below miss, so a forced call always
        // builds and caches a fresh client for that region.
        if (forceNewService) {
            cosXmlServiceMap.remove(bucketRegion);
        }
        CosXmlService cosXmlService = cosXmlServiceMap.get(bucketRegion);
        if (null == cosXmlService) {
            CosXmlServiceConfig config = getCosXmlServiceConfig(bucketRegion, enableQuic);
            // A new client takes the provider held at this moment; a later init replaces the field
            // but not the provider inside clients already cached.
            cosXmlService = getCosXmlService(context, config, qCloudCredentialProvider);
            cosXmlServiceMap.put(bucketRegion, cosXmlService);
        }
        return cosXmlService;
    }

    /**
     * 默认获取CosXmlService，使用非QUIC协议
     *
     * @param context         上下文
     * @param forceNewService 是否强制新建CosXmlService对象
     * @return CosXmlService
     */
    public static CosXmlService getCosXmlService(Context context, boolean forceNewService) {
        // The region comes from the last credential response, so this depends on init having
        // fetched credentials. The QUIC flag here is always the false constant.
        String region = qCloudCredentialProvider.getRegion();
        return getCosXmlService(context, region, enableQuic, forceNewService);
    }

    /**
     * 云API列举所有存储桶中获取实例
     *
     * @param context         上下文
     * @param forceNewService 是否强制新建CosXmlService对象
     * @return CosXmlService
     */
    public static CosXmlService getCosXmlServiceByGetService(Context context, boolean forceNewService) {
        // Resolves region and QUIC flag exactly as the overload above does.
        String region = qCloudCredentialProvider.getRegion();
        return getCosXmlService(context, region, enableQuic, forceNewService);
    }

    private static CosXmlServiceConfig getCosXmlServiceConfig(String bucketRegion, boolean enableQuic) {
        // Timeouts are in milliseconds: 10 * 1000 gives a 10 second connect timeout and 30 * 1000
        // a 30 second socket timeout.
        return new CosXmlServiceConfig.Builder()
                .setRegion(bucketRegion)
                .setDebuggable(true)
                .isHttps(true) // 使用 https 请求
                .enableQuic(enableQuic) // 使用QUIC协议进行上传优化
                .setConnectionTimeout(10 * 1000) // 连接超时时间
                .setSocketTimeout(30 * 1000) // 请求服务器超时时间
                .builder();
    }

    public static String getRegion() {
        if (qCloudCredentialProvider == null) return null;
        return qCloudCredentialProvider.getRegion();
    }

    public static void init(String env, String mid, String authUrl) throws QCloudClientException {
        // The provider is assigned before the blocking fetch. If the request or parsing fails,
        // QCloudClientException propagates and this new provider stays in place without bucket
        // name or region.
        qCloudCredentialProvider = new MySessionCredentialProvider(env, mid, authUrl);

        // 等待初始化完成
        qCloudCredentialProvider.fetchNewCredentials();
    }

    private static String signature(String key, String content) {
        byte[] sign = Utils.hmacSha1(key, content);
        if (sign != null) {
            return new String(Utils.encodeHex(sign));
        }
        return "";
    }
}
