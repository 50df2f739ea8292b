/*
 * ThreadFactory that gives every thread it creates the same fixed name.
 */
package talnolor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.threadName);
        // Each thread is requested at the highest priority Java allows.
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }

    public NamedThreadFactory(String threadName) {
        this.threadName = threadName;
    }
}
