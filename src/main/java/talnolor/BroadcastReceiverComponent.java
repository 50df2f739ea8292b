/*
 * Tracker base that listens for broadcasts. register subscribes one shared receiver using the
 * subclass's intent filter, unregister removes it, and each non-null intent is passed to the
 * subclass's onReceive2.
 */
package talnolor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class BroadcastReceiverComponent<T> extends BaseTracker<T> {
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Null intents are dropped here, so onReceive2 never receives null.
            if (intent != null) {
                onReceive2(intent);
            }
        }
    };

    public BroadcastReceiverComponent(Context context, TrackerParams params) {
        super(context, params);
    }

    @Override
    public final void register() {
        DebugLog instance = DebugLog.getInstance();
        String.format("%s: registering receiver", this.getClass().getSimpleName());
        instance.log();
        // Each registration builds a fresh filter from createIntentFilter.
        context.registerReceiver(this.receiver, this.createIntentFilter());
    }

    @Override
    public final void unregister() {
        DebugLog instance = DebugLog.getInstance();
        String.format("%s: unregistering receiver", this.getClass().getSimpleName());
        instance.log();
        // Android throws IllegalArgumentException for a receiver that is not registered, so each
        // call must follow a matching register.
        context.unregisterReceiver(this.receiver);
    }

    public abstract IntentFilter createIntentFilter();

    public abstract void onReceive2(Intent intent);

    static {
        DebugLog.tag("");
    }
}
