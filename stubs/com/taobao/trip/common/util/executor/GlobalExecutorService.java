/**
 * Stand-in for the app framework's GlobalExecutorService: a shared pool of daemon worker threads
 * (written from this module's calls).
 */
package com.taobao.trip.common.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalExecutorService {

    private static final GlobalExecutorService INSTANCE = new GlobalExecutorService();

    private final ExecutorService mPool;

    private GlobalExecutorService() {
        final AtomicInteger count = new AtomicInteger();
        mPool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "global-executor-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static GlobalExecutorService getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            mPool.execute(runnable);
        }
    }
}
