/*
 * URL-encodes text for use as a query or form value, and maps null to an empty string so callers
 * can append the result directly.
 */
package com.galmera.offline.gameplus.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL编码工具类
 */
public class EncoderUtil {

    /**
     * URL-encodes the value in UTF-8. null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
