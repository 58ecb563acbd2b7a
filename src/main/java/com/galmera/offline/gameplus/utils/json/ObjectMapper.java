package com.galmera.offline.gameplus.utils.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象映射</br>
 */
public class ObjectMapper {
    /**
     * 将JSON格式数据解析成HashMap<String, String>
     * @param data
     * @return
     */
    public static Map bindDataToMap(String data) {
        // Later keys win: return_code overrides code, and return_message overrides message, which
        // overrides msg. For example, {"code":"1","return_code":"5"} gives code "5". With neither
        // key present, code is "0". Returns null when data is not a JSON object.
        try {
            JSONObject json = new JSONObject(data);
            Map map = new HashMap();

            String code = json.has("code") ? json.getString("code") : "0";
            code = json.has("return_code") ? json.getString("return_code") : code;

            String msg = json.has("msg") ? json.getString("msg") : "";
            msg = json.has("message") ? json.getString("message") : msg;
            msg = json.has("return_message") ? json.getString("return_message") : msg;

            // Absent data and nextAction are stored as "" rather than left out.
            String object = json.has("data") ? json.getString("data") : "";
            String nextAction = json.has("nextAction") ? json.getString("nextAction") : "";

            map.put("code", code);
            map.put("message", msg);
            map.put("data", object);
            map.put("nextAction", nextAction);

            return map;
        } catch (JSONException ignore) {
            return null;
        }
    }

    /**
     * 将JSON格式数据解析成对象
     * @param data
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T bindModel(String data, Class<T> clazz) {
        // Every value is passed as its text form, so nested objects and arrays reach List and Map
        // fields as JSON text to be parsed again. A null value leaves its field unset. Returns null
        // on bad JSON or when clazz cannot be instantiated through its no-arg constructor.
        try {
            JSONObject jsonObj = new JSONObject(data);
            try {
                T instance = clazz.newInstance();
                Iterator it = jsonObj.keys();

                while (it.hasNext()) {
                    String key = it.next().toString();
                    if (jsonObj.isNull(key)) {
                        continue;
                    }

                    ModelReflector.setProperty(instance, key, jsonObj.get(key).toString());
                }
                return instance;
            } catch (IllegalAccessException | InstantiationException ignore) {
            }
        } catch (JSONException ignore) {
        }

        return null;
    }

    /**
     * 将JSON格式数据解析成List<T>
     * @param data
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> List<T> bindModelList(String data, Class<T> clazz) {
        // Elements that fail to bind are dropped, so the list can be shorter than the array. "[]"
        // gives an empty list, and non-array text gives null.
        try {
            JSONArray jsonArray = new JSONArray(data);
            List<T> modelList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                T obj = bindModel(jsonArray.get(i).toString(), clazz);
                if (obj != null) {
                    modelList.add(obj);
                }
            }
            return modelList;
        } catch (JSONException ignore) {
        }

        return null;
    }
}
