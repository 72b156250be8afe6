package com.zaldelix.zframework.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ZUtils {
    /**
     * A pool of the given number of threads taking tasks in order of arrival from an unbounded
     * queue, so no task is refused. A thread left idle for keepAliveSeconds ends; the next task
     * starts a new one.
     */
    public static ThreadPoolExecutor executor(int threads, int keepAliveSeconds) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
