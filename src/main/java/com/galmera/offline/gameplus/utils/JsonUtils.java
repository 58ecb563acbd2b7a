/*
 * Converts between JSON text and Java objects. The bind methods pass the argument's toString() to
 * ObjectMapper, while getMapFromJsonString and getValue parse with org.json. getJsonFromList
 * builds a JSON array by string concatenation. Parse failures are swallowed: getMapFromJsonString
 * returns an empty map and getValue returns null.
 */
package com.galmera.offline.gameplus.utils;

import com.galmera.offline.gameplus.utils.json.ObjectMapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json格式转换对象
 *
 */
@SuppressWarnings("rawtypes")
public class JsonUtils {

    /**
     * json string to object T
     *
     * @param json
     * @param clas
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T bindData(Object json, Class<T> clas) {
        // json may be any object whose toString() is JSON text, such as a String or a JSONObject.
        // A null json throws NullPointerException.
        return (T) ObjectMapper.bindModel(json.toString(), clas);
    }

    /**
     * json string to List
     *
     * @param json
     * @param cls
     * @return List<T>
     * <p/>
     */
    public static <T> List<T> bindDataList(Object json, Class<T> cls) {
        return ObjectMapper.bindModelList(json.toString(), cls);
    }

    /**
     * json string to object
     *
     * @param json
     * @return Map
     * <p/>
     */
    public static Map bindDataToModel(String json) {
        return ObjectMapper.bindDataToMap(json);
    }

    /**
     * 组模式为key-value的json List;【说明:JSONObject.toString得到的将是key由key值得到，value为""，其中包含\。】
     *
     * @param key
     * @param values
     * @return
     */
    public static String getJsonFromList(String key, List<String> values) {
        StringBuffer sb = new StringBuffer("");
        sb.append("[");
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            // Keys and values are inserted without escaping, so callers must pass text free of
            // quotes and backslashes. For example, key "id" with ["a","b"] gives
            // [{"id":"a"},{"id":"b"}].
            sb.append("{\"" + key + "\":\"" + iterator.next() + "\"},");
        }
        // 去掉最后一个逗号
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        return sb.toString();
    }

    public static Map getMapFromJsonString(String jsonString) {
        Map jsonMap = new HashMap();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String keyString = (String) it.next();
                // Values are raw org.json objects: nested JSONObject or JSONArray instances, not
                // Maps or Lists.
                jsonMap.put(keyString, jsonObject.get(keyString));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonMap;
    }

    /**
     * 从json串中获得key对应的value【需要自行确保json格式】<br>
     * key忽略大小写，不支持包含"."点
     */
    public static String getValue(String json, String key) {
        if (json == null) {
            return null;
        }
        if (key == null) {
            return null;
        }
        // Only top-level objects pass these checks. Leading or trailing whitespace, or an array,
        // makes the method return null without parsing.
        if (!json.startsWith("{")) {
            return null;
        }
        if (!json.endsWith("}")) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String name = iterator.next().toString();

                // If two keys differ only by case, whichever the iterator yields first is
                // returned.
                if (name.equalsIgnoreCase(key)) {
                    // Non-string values come back as JSON text, for example 5 as "5" and a nested
                    // object as its serialized form.
                    return jsonObject.get(name).toString();
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }
}
