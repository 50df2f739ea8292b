/*
 * AppStateMonitor listener that stores an ApiManager and declares no methods of its own.
 */
package talnolor;

public final class ServiceCallbacks implements AppStateMonitor.Listener {

	public final ApiManager callbacks;

	public ServiceCallbacks(final ApiManager callbacks) {
		this.callbacks = callbacks;
	}
}
