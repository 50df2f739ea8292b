/*
 * Hands a RotationListener to the map through map.a while the owning lifecycle is resumed, and
 * passes null to map.a on pause. Rotation resumes on the next resume unless suspendRotation has
 * been called. attach must run first: it stores the map. Only when map.b() is true and the setting
 * allows it does attach create the listener and register for lifecycle events.
 */
package de.talnolor.maps.component.google;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.m;

import talnolor.AppSettings;

import java.util.concurrent.TimeUnit;

/**
 * Registers a {@link RotationListener} on the map while the lifecycle is resumed.
 */
public class GoogleMapMyLocationMarkerRotationHelper implements LifecycleObserver {
    /**
     * 15 seconds is 15000 ms; UPDATE_INTERVAL_MS below works out to 1000 ms.
     */
    static final long RESET_DELAY_MS = TimeUnit.SECONDS.toMillis(15);
    static final long UPDATE_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    private RotationListener rotationListener;
    /**
     * Volatile so that a true set by suspendRotation is seen by later start calls on any thread;
     * once it is true, start does nothing.
     */
    private volatile boolean suspended;
    private c map;

    @UiThread
    public void attach(@NonNull Context context, @NonNull c map, @NonNull LifecycleOwner lifecycleOwner) {
        // Stored before the check, so stop can still reach the map even when no listener is
        // created.
        this.map = map;
        if (map.b() && AppSettings.getInstance().getBoolean("MAP_MYLOCATION_CUSTOM_ROTATION", true)) {
            rotationListener = new RotationListener(this, context);

            lifecycleOwner.getLifecycle().a(this);
            // Called directly, so the listener is set at once instead of only at the next
            // ON_RESUME.
            start();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void stop() {
        if (map != null) {
            // The cast to m selects which overload of a receives the null.
            map.a((m) null);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        if (rotationListener != null && map != null && !suspended) {
            map.a(rotationListener);
        }
    }

    /**
     * Stops the rotation; it is not started again afterwards.
     */
    final void suspendRotation() {
        suspended = true;
        stop();
    }
}
