/*
 * Holds one static SharedLock, created by SharedLocks.create when the class is initialized.
 */
package talnolor;

public final class MutexHolder {
    public static final SharedLock lock = SharedLocks.create();
}
