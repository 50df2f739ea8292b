/*
 * Declares three queries: a readiness flag, a ProviderState value and an int count.
 */
package talnolor;

public interface StatusProvider {
    boolean isReady();

    ProviderState getState();

    int getCount();
}
