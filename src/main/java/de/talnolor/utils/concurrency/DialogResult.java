/*
 * Enumerates four outcomes a dialog can report, from cancelled to positive.
 */
package de.talnolor.utils.concurrency;

public enum DialogResult {
    CANCELLED,
    NEGATIVE,
    NEUTRAL,
    POSITIVE
}
