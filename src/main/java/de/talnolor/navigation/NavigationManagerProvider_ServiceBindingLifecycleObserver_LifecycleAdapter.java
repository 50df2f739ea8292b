package de.talnolor.navigation;

import android.arch.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the observer's onStart, onStop and onDestroy; other events are
 * ignored.
 */
public class NavigationManagerProvider_ServiceBindingLifecycleObserver_LifecycleAdapter implements android.arch.lifecycle.GeneratedAdapter {
  final NavigationManagerProvider.ServiceBindingLifecycleObserver observer;

  NavigationManagerProvider_ServiceBindingLifecycleObserver_LifecycleAdapter(NavigationManagerProvider.ServiceBindingLifecycleObserver observer) {
    this.observer = observer;
  }

  @Override
  public void callMethods(android.arch.lifecycle.LifecycleOwner owner, android.arch.lifecycle.Lifecycle.Event event,
      boolean skip, MethodCallsLogger helper) {
    boolean hasHelper = helper != null;
    // When skip is set no observer method runs for this event.
    if (skip) {
      return;
    }
    if (event == android.arch.lifecycle.Lifecycle.Event.ON_START) {
      // The number passed to approveCall is the argument count of the matching method: 2 when the
      // owner is passed, 1 for onStop without it.
      if (!hasHelper || helper.approveCall("onStart", 2)) {
        observer.onStart(owner);
      }
      return;
    }
    if (event == android.arch.lifecycle.Lifecycle.Event.ON_STOP) {
      if (!hasHelper || helper.approveCall("onStop", 1)) {
        observer.onStop();
      }
      return;
    }
    if (event == android.arch.lifecycle.Lifecycle.Event.ON_DESTROY) {
      if (!hasHelper || helper.approveCall("onDestroy", 2)) {
        observer.onDestroy(owner);
      }
      return;
    }
  }
}
