/*
 * Builds an application/x-www-form-urlencoded body from a map. Only values are encoded; keys go in
 * as written. A LinkedHashMap keeps insertion order, so {"a": "x y"} gives "a=x+y".
 */
package com.galmera.offline.gameplus.utils.network;

import com.galmera.offline.gameplus.utils.EncoderUtil;

import java.util.Map;

public class Http {

    /**
     * 拼接表单参数: k=v&k=v in the map's iteration order, values URL-encoded.
     */
    public static String getHttpPostStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(EncoderUtil.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
