/*
 * Sub-interface of EventSource.Listener that adds no methods of its own.
 */
package talnolor;

public interface PreferenceListener extends EventSource.Listener {
}
