/*
 * Fixed-size pool with an unbounded queue: extra tasks wait instead of being rejected. Its daemon
 * threads, named dalbebex-request, do not keep the process alive.
 */
package com.dalbebex.sdk.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 固定线程数的请求线程池（守护线程）
 */
public class TaskExecutor extends ThreadPoolExecutor {

    public TaskExecutor(int threads) {
        // Core size equals maximum size, so the zero keep-alive never removes threads; with 3
        // threads, a fourth task waits in the queue.
        super(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), runnable -> {
            Thread thread = new Thread(runnable, "dalbebex-request");
            thread.setDaemon(true);
            return thread;
        });
    }
}
