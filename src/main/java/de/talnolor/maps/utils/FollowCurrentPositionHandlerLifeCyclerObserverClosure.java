/*
 * Links a FollowCurrentPositionHandler to its lifecycle owner. When the owner pauses, the handler
 * is paused and marked as paused by the lifecycle; on resume, the handler's callback runs only
 * when that mark is set, and on destroy this observer unregisters itself.
 */
package de.talnolor.maps.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import talnolor.FollowCurrentPositionHandler;
import androidx.lifecycle.LifecycleObserver;

public final class FollowCurrentPositionHandlerLifeCyclerObserverClosure implements LifecycleObserver {
    public final FollowCurrentPositionHandler handler;

    public FollowCurrentPositionHandlerLifeCyclerObserverClosure(FollowCurrentPositionHandler followCurrentPositionHandler) {
        this.handler = followCurrentPositionHandler;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        this.handler.lifecycleOwner.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void onPause() {
        this.handler.pausedByLifecycle = true;
        this.handler.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        // Only a pause caused by the lifecycle is undone on resume, so a handler that other code
        // paused stays paused.
        if (this.handler.pausedByLifecycle) {
            this.handler.pausedByLifecycle = false;
            this.handler.callback.invoke();
        }
    }
}
