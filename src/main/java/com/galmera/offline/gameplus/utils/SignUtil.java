/*
 * Builds MD5 signatures over request parameters, with the hashing done by MD5Util. Maps are first
 * flattened by toSortedQueryString into key=value pairs in ascending key order joined by "&", so
 * equal parameters always give the same signature whatever order the map iterates in. Each variant
 * lower-cases its input before hashing and upper-cases the hex digest.
 */
package com.galmera.offline.gameplus.utils;

import com.galmera.offline.gameplus.utils.security.MD5Util;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 后台签名认证相关类
 *
 */
public class SignUtil {

    /**
     * 签名<br>
     * md5("client_id=value&version=value...")
     *
     * @param params
     * @return 签名
     */
    public static String sign(Map<String, String> params) {
        // The single String argument selects the varargs overload, with the query string as
        // secretKey and no params. The result is therefore the upper-cased md5 of the lower-cased
        // query alone.
        return sign(toSortedQueryString(params));
    }

    /**
     * 支付加密，用的不是sign<br>
     *
     * @param params
     * @param key
     * @return
     */
    public static String paySign(Map<String, String> params, String key) {
        String paramsString = toSortedQueryString(params);
        // The key wraps the query on both sides: key "K" and query "a=1&b=2" hash "ka=1&b=2k".
        String sign = MD5Util.md5((key + paramsString + key).toLowerCase()).toUpperCase();
        return sign;
    }

    /**
     * 多字符串参加签名验证：md5(params... + secretKey)
     *
     * @param secretKey 密钥
     * @param params    签名参数列表
     * @return 签名后的字符串
     */
    public static String sign(String secretKey, String... params) {
        StringBuffer sb = new StringBuffer();
        for (String str : params) {
            sb.append(str);
        }
        // The parts are concatenated with no separator, so ("ab","c") and ("a","bc") sign the
        // same.
        return MD5Util.md5((sb.toString() + secretKey).toLowerCase()).toUpperCase();
    }

    /**
     * 将map的参数按key排序后转换为String格式：key=value&..
     *
     * @param params 需要签名的参数
     * @return 返回参数组成的字符串
     */
    public static String toSortedQueryString(Map<String, String> params) {
        StringBuffer query = new StringBuffer();
        // TreeMap sorts keys in case-sensitive natural order, with uppercase before lowercase:
        // {b=2, A=1, a=3} becomes "A=1&a=3&b=2". A null key throws NullPointerException here.
        TreeMap<String, String> treeMap = new TreeMap<String, String>(params);
        Iterator<String> it = treeMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value;

            // After the first pair, the query holds at least "k=", so the separator goes before
            // every later pair. The only exception is a first pair with an empty key and an empty
            // value, which is just "=".
            if (query.length() > 1) {
                query.append("&");
            }

            query.append(key);
            query.append("=");

            value = treeMap.get(key);
            // A null value still emits its key, as "k=".
            if (value == null) {
                value = "";
            }
            query.append(value);
        }

        return query.toString();
    }

}
