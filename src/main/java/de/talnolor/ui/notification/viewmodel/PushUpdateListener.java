/*
 * Lifecycle observer that, once registered with a lifecycle, reacts to each ON_START by handing a
 * runnable built around itself to a background thread; the context and owning activity given at
 * construction stay available through its public fields.
 */
package de.talnolor.ui.notification.viewmodel;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import de.talnolor.utils.ConcurrencyUtils;

import androidx.appcompat.app.AppCompatActivity;
import talnolor.DispatchingUiRunnable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleObserver;

public class PushUpdateListener implements LifecycleObserver {
    public final LifecycleOwner updater;
    public final Context context;

    public PushUpdateListener(Context context, AppCompatActivity owner) {
        this.context = context;
        this.updater = owner;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ConcurrencyUtils.runOnBackgroundThread(new DispatchingUiRunnable(24, this));
    }
}
