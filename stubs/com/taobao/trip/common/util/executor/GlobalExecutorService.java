/**
 * Stand-in for the app framework's GlobalExecutorService: a shared pool of daemon worker threads
 * (written from this module's calls); tests and the start wait for its tasks with awaitIdle.
 */
package com.taobao.trip.common.util.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class GlobalExecutorService {

    private static final GlobalExecutorService INSTANCE = new GlobalExecutorService();

    private final ExecutorService mPool;
    private final Object mIdleLock = new Object();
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
            synchronized (mIdleLock) {
                mPending++;
            }
            mPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        synchronized (mIdleLock) {
                            mPending--;
                            mIdleLock.notifyAll();
                        }
                    }
                }
            });
        }
    }

    /**
     * For tests and the start: waits until every task given so far has run. Returns false when
     * the time ran out first.
     */
    public boolean awaitIdle(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (mIdleLock) {
            while (mPending > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                try {
                    mIdleLock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return true;
        }
    }
}
