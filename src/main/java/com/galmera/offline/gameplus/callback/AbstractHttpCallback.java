package com.galmera.offline.gameplus.callback;

import java.lang.reflect.Type;

/**
 * getGenericType exposes T at runtime, which type erasure would otherwise hide.
 */
public abstract interface AbstractHttpCallback<T> {
    /**
     * 补充服务信息回调接口
     *
     * @param code    返回码
     * @param message 返回信息
     * @param result  返回数据T
     */
    public void callback(int code, String message, T result);

    /**
     * 获取泛型class
     *
     * @return
     */
    public Type getGenericType();
}
