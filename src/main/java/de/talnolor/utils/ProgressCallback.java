/*
 * Receives the loading progress of a running load as a long value.
 */
package de.talnolor.utils;

public interface ProgressCallback {
    void onLoadingProgress(long progress);
}
