/*
 * Runs tasks asynchronously on one shared pool of 15 threads. When all threads are busy, extra
 * tasks wait in the pool's queue, and nothing here shuts the pool down.
 */
package com.galmera.offline.gameplus.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步请求处理线程池
 *
 */
public class GLRequestExecutor {
    private static final int THREAD_NUMBER = 15;
    private static ExecutorService threadPool = Executors.newFixedThreadPool(THREAD_NUMBER);

    /**
     * 异步执行任务
     *
     * @param runnable
     */
    public static void doAsync(Runnable runnable) {
        threadPool.execute(runnable);
    }

}
