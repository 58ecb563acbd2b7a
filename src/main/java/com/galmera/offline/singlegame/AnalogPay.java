/*
 * Groups four static methods whose parameters mirror the pay and package query and delivery-report
 * requests that GameSDK sends; none of them returns a value or touches shared state.
 */
package com.galmera.offline.singlegame;

/**
 * 模拟从业务方服务器与第三方服务器交互的部分代码
 *
 */
public class AnalogPay {

    public static void queryPayProducts(String appId, String userId, String gtoken,
                                         int platform, String areaid, String appkey, String version_sdk) {
    }

    public static void queryPackageProducts(String appId, String areaId, String gtoken, int platform, String userId, String appkey, String version_sdk) {

    }

    public static void payDeliverOrdersReport(String appId, String gtoken) {
    }

    public static void PackageDeliverOrdersReport(String appId, String gtoken) {
    }
}
