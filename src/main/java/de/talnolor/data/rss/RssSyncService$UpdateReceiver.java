/*
 * Turns local sync-result broadcasts into calls to three hooks that do nothing unless overridden.
 * register listens for the result action on the local broadcast manager; with unregisterOnReceive
 * set, the receiver removes itself after the first broadcast it handles, whatever its status.
 */
package de.talnolor.data.rss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import de.talnolor.utils.AppUtils;

public class RssSyncService$UpdateReceiver extends BroadcastReceiver{

    private boolean unregisterOnReceive;

    public RssSyncService$UpdateReceiver() {
        this(false);
    }

    public RssSyncService$UpdateReceiver(boolean unregisterOnReceive) {
        this.unregisterOnReceive = unregisterOnReceive;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sender uses 1 for success, 2 for aborted and 4 for error with a message; a missing
        // extra gives -1 and falls to the default branch.
        int status = intent.getIntExtra("extra_result_status", -1);
        switch (status) {
            case 1: {
                onSuccess();
                break;
            }
            case 2: {
                onAborted();
                break;
            }
            case 4: {
                onError(intent.getStringExtra("extra_error_message"));
                break;
            }
            default: {
                // Unknown statuses call no hook and are only logged when AppUtils.e() is true.
                if (AppUtils.e()) Log.wtf("UpdateReceiver", "Received unknown result status " + status);
            }
        }
        // Unregistering runs after the hook, so the hook sees the broadcast even in one-shot mode.
        if (unregisterOnReceive) {
            unregister(context);
        }
    }

    public void onSuccess() {}

    public void onError(@Nullable String error) {}

    public void onAborted() {}

    public void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter("rsssyncservice_result_available"));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
