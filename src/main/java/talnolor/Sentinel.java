/*
 * Holds one shared marker object, meaningful only by identity comparison.
 */
package talnolor;

public final class Sentinel {
    public static final Object INSTANCE = new Object();
}
