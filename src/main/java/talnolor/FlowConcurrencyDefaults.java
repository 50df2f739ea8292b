/*
 * Reads the defaultConcurrency system property once at class load, passing 16 as the default and
 * bounds 1 and Integer.MAX_VALUE.
 */
package talnolor;

public final class FlowConcurrencyDefaults {
    public static final int defaultConcurrency;

    static {
        defaultConcurrency = (int) HciConverters.getLongProperty("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);
    }
}
