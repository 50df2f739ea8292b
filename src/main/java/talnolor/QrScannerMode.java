/*
 * Enumerates two scanner modes, SIMPLE and X_MODE, with no fields or behaviour.
 */
package talnolor;

public enum QrScannerMode {
    SIMPLE,
    X_MODE
}
