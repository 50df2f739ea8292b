/*
 * Forwards lifecycle events from an owner to a
 * NavigationManagerProvider.ServiceBindingLifecycleObserver through the androidx GeneratedAdapter
 * contract. ON_START maps to onStart, ON_STOP to onStop and ON_DESTROY to onDestroy(owner), and
 * every other event is ignored. When a MethodCallsLogger is given, each call runs only if
 * approveCall returns true for it.
 */
package de.talnolor.navigation;

import androidx.lifecycle.MethodCallsLogger;

public class NavigationManagerProvider_ServiceBindingLifecycleObserver_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
  final NavigationManagerProvider.ServiceBindingLifecycleObserver observer;

  NavigationManagerProvider_ServiceBindingLifecycleObserver_LifecycleAdapter(NavigationManagerProvider.ServiceBindingLifecycleObserver observer) {
    this.observer = observer;
  }

  @Override
  public void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event,
      boolean skip, MethodCallsLogger helper) {
    boolean hasHelper = helper != null;
    // With skip set, no observer method runs for any event.
    if (skip) {
      return;
    }
    if (event == androidx.lifecycle.Lifecycle.Event.ON_START) {
      // The number passed to approveCall is the argument count of the matching method: 2 when the
      // owner is passed (onDestroy), 1 without it (onStart, onStop).
      if (!hasHelper || helper.approveCall("onStart", 1)) {
        observer.onStart();
      }
      return;
    }
    if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
      if (!hasHelper || helper.approveCall("onStop", 1)) {
        observer.onStop();
      }
      return;
    }
    if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
      if (!hasHelper || helper.approveCall("onDestroy", 2)) {
        observer.onDestroy(owner);
      }
      return;
    }
  }
}
