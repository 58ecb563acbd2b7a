package com.galmera.offline.gameplus.callback;

/**
 * Callback - 取数据回调
 *
 */
public interface GetDataCallback {

    /**
     * Callback - 获取数据
     *
     * @param status 状态码
     * @param desc   描述
     * @param json   json数据
     */
    public void callback(int status, String desc, String json);

}
