/*
 * Provides one shared Runnable, INSTANCE, whose run does nothing.
 */
package talnolor;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();
    @Override
    public final void run() {}
}
