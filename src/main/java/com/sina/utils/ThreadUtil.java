/*
 * Holds one shared cached thread pool for background work. init() must run before execute or
 * submit; calling init again shuts down the old pool, letting its submitted tasks finish, and
 * replaces it. All public entry points synchronize on the class.
 */
package com.sina.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadUtil {
    private static ExecutorService pool;

    /***
     * 执行任务
     *
     * @param command
     */
    public static synchronized void execute(Runnable command) {
        if (command != null)
            pool.execute(command);
    }

    /***
     * 初始化线程池
     */
    public static synchronized void init() {
        shutDown();
        pool = Executors.newCachedThreadPool();
    }

    private static void shutDown() {
        if (null != pool) {
            pool.shutdown();
            pool = null;
        }
    }

    public static synchronized <T> Future<T> submit(Callable<T> task) {
        return pool.submit(task);
    }
}
