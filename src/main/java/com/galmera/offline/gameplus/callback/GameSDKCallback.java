package com.galmera.offline.gameplus.callback;

import java.util.Map;

/**
 * Callback - 渠道调用渠道渠道；渠道相互调用回调
 *
 */
public interface GameSDKCallback {

    /**
     * Callback - 渠道调用渠道渠道；渠道相互调用
     *
     * @param status 回调状态码
     * @param desc   回调描述
     * @param result 回调数据
     */
    public void callback(int status, String desc, Map<String, String> result);

}
