/*
 * Endpoint URLs that GameSDK builds its requests from: login appends its query by hand, the report
 * URLs get POST bodies and the query URLs get an encoded query string. All fields are public,
 * static and reassignable.
 */
package com.galmera.offline.singlegame;

public class Config {
    public static String LOGIN_URL = "https://login.gamesdk.example/v1/account/logingame";
    public static String REPORT_ORDER_RESULT_URL = "https://pay.gamesdk.example/unionorder/paydeliverordersreport";
    public static String REQUEST_UNDELIVERED_ORDERINFO_URL = "https://pay.gamesdk.example/unionorder/querypayproducts";

    public static String REPORT_AWARD_RESULT_URL = "https://pay.gamesdk.example/unionorder/packagedeliverordersreport";
    public static String REQUEST_AWARDINFO_URL = "https://pay.gamesdk.example/unionorder/querypackageproducts";


    public static String USERID = "";
    public static String TOKEN = "";
    public static String UITOKEN = "";
    public static String APP_ID = "";
    public static String AREA_ID = "";
}
