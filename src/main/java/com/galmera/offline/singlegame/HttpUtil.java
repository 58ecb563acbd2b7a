/*
 * Reports the duration and status of one request as an ApiStatics event through GReport, unless
 * sandbox mode is on. The URL is cut down to its last path segment for methodName, and the elapsed
 * milliseconds since the given start are sent.
 */
package com.galmera.offline.singlegame;

import android.content.Context;

import com.greport.GReport;

import java.util.HashMap;

public class HttpUtil {

    /**
     * Static and shared by all callers; while true, reportTimeCost sends nothing.
     */
    private static boolean isSandbox;

    public HttpUtil() {
    }

    /**
     * 用于耗时统计及非正常状态码上报.
     *
     * @param context
     * @param reqUrl        标识每个请求,用于统计不同请求的耗时情况
     * @param bizCode       如果是http请求为http状态码,如果不是http请求,业务自定
     * @param startTimeMill 统计起始时间
     * @param exceptionCode 业务特殊返回码统计字段,无则上报0
     */
    public static void reportTimeCost(Context context, String reqUrl, String bizCode,
                                      long startTimeMill, String httpCode, int exceptionCode) {
        if (isSandbox) {
            return;
        }

        if (null == reqUrl || reqUrl.length() == 0) {
            return;
        }

        // Example: .../unionorder/querypayproducts?appId=1 becomes querypayproducts. With no slash
        // the whole URL is kept and the query is not cut off.
        String methodName = reqUrl;
        int index = methodName.lastIndexOf('/');
        if (index >= 0 && index < methodName.length()) {
            methodName = methodName.substring(index + 1);
            index = methodName.indexOf('?');
            if (index >= 0 && index < methodName.length()) {
                methodName = methodName.substring(0, index);
            }
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("methodName", methodName);
        params.put("bizCode", "" + (bizCode == null ? "" : bizCode));
        // Elapsed wall-clock milliseconds: a start taken 250 ms earlier reports 250.
        params.put("timeCost", "" + (System.currentTimeMillis() - startTimeMill));
        params.put("httpCode", "" + (httpCode == null ? "" : httpCode));
        params.put("exceptionCode", "" + exceptionCode);
        params.put("url", reqUrl);

        GReport.onEvent(context, "ApiStatics", params);
    }

    /**
     * 设置沙箱模式.
     *
     * @param isSandbox
     */
    public static void setSandbox(boolean isSandbox) {
        HttpUtil.isSandbox = isSandbox;
    }

}
