/*
 * Exposes defaultIndex, which is always 0; the static block also creates four ThreadLocal objects,
 * held only in a local array.
 */
package talnolor;

public final class ThreadLocalHolder {
    public static final int defaultIndex;
    static {
        defaultIndex = 0;
        ThreadLocal[] threadLocalArr = new ThreadLocal[4];
        for (int i = 0; i < 4; i++) {
            threadLocalArr[i] = new ThreadLocal();
        }
    }
}
