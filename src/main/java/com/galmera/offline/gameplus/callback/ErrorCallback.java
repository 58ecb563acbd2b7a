package com.galmera.offline.gameplus.callback;

/**
 * Callback - 统计处理，记录异常
 *
 */
public interface ErrorCallback {

    /**
     * 记录异常位置
     *
     * @param currentStep
     * @param message
     */
    public void callback(int currentStep, String message);

}
