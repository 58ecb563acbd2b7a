package com.galmera.offline.gameplus.callback;

/**
 * Callback - 获取配置信息回调
 *
 */
public interface ConfigurationCallback {

    /**
     * Callback - 获取配置信息
     *
     * @param status 状态码
     * @param desc   描述
     * @param json   数据
     */
    public void callback(int status, String desc, String json);

}
