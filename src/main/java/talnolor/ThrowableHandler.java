/*
 * CameraJob that can also report whether a given throwable should be retried and whether retrying
 * is enabled at all.
 */
package talnolor;

public interface ThrowableHandler extends CameraJob {
    boolean shouldRetry(Throwable throwable);

    boolean isRetryEnabled();
}
