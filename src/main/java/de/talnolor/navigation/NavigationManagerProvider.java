/*
 * Attaches an observer to a fragment's lifecycle that binds NavigationService on every start and
 * unbinds on every stop. When the connection comes up, the service's navigator is stored in the
 * static field and handed to the listener. On destroy the observer removes itself. The static
 * navigator is shared by every binding in the process, so whichever service connected last decides
 * what getService returns.
 */
package de.talnolor.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import talnolor.NavigationBridge;
import talnolor.NavigationManager;

/**
 * Binds the navigation service and passes its navigator to a navigation manager
 */
public abstract class NavigationManagerProvider {

    /** The navigator of the navigation service bound last, or null before any binding. */
    public static NavigationBridge navigator;

    public static NavigationBridge getService() {
        return navigator;
    }

    /**
     * The context is taken now, when the observer is created, and the same context is reused for
     * every later bind and unbind.
     */
    public static void bindNavigationService(Fragment fragment, NavigationManager listener) {
        Context context = fragment.getContext();
        fragment.getLifecycle().addObserver(new ServiceBindingLifecycleObserver(context, listener));
    }

    public static class ServiceBindingLifecycleObserver implements ServiceConnection, LifecycleObserver {
        public final Context context;
        public final NavigationManager listener;

        public ServiceBindingLifecycleObserver(Context context, NavigationManager listener) {
            this.context = context;
            this.listener = listener;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onStart() {
            // BIND_AUTO_CREATE creates the service if it is not running yet, and the binding lasts
            // until the matching unbind in onStop.
            context.bindService(new Intent(context, NavigationService.class), this, Context.BIND_AUTO_CREATE);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy(LifecycleOwner owner) {
            owner.getLifecycle().removeObserver(this);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onStop() {
            context.unbindService(this);
        }

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // Only the in-process LocalBinder of NavigationService is accepted; any other binder
            // type throws IllegalArgumentException.
            if (service instanceof NavigationService.LocalBinder) {
                NavigationService.LocalBinder localBinder = (NavigationService.LocalBinder) service;
                NavigationService ns = localBinder.getService();
                navigator = ns.navigator;
                listener.setNavigator(ns.navigator);
            } else throw new IllegalArgumentException("Unexpected binder " + service.getClass().getName());
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    }

}
