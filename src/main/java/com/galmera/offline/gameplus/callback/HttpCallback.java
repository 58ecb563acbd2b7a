package com.galmera.offline.gameplus.callback;

import java.util.Map;

/**
 * Callback - 初始化回调
 *
 */
public interface HttpCallback {

    /**
     * Callback - 初始化回调
     *
     * @param status 返回码
     * @param desc   描述
     * @param json   对象Map
     */
    public void callback(int status, String desc, Map<?, ?> json);

}
