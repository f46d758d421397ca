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
    private int mPending;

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

    public void execute(final Runnable runnable) {
        if (runnable != null) {
            synchronized (this) {
                mPending++;
            }
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        synchronized (GlobalExecutorService.this) {
                            mPending--;
                            GlobalExecutorService.this.notifyAll();
                        }
                    }
                }
            });
        }
    }

    /**
     * Waits until every task given so far has run (for tests and the start, which drive the main
     * looper by hand). Returns false when the time ran out first.
     */
    public synchronized boolean awaitIdle(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (mPending > 0 && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return mPending == 0;
    }
}
