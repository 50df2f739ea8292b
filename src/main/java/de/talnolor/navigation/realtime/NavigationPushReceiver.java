/*
 * Listens for the data-update broadcast and, when its "sid" extra matches the watched id, rebuilds
 * a connection request from the NavigationManager's request parameters and runs it on a new
 * background thread. The receiver must be registered with register() before broadcasts arrive and
 * released with unregister(). Calling unregister() without a prior register() makes the platform
 * throw IllegalArgumentException. Update failures are only logged, and only in debug builds. These
 * failures include a missing connection, an empty reconstruction id or a request that cannot be
 * built. postUpdate and copyRealtimeData form the return path, which brings a fetched Connection
 * back onto the UI thread.
 */
package de.talnolor.navigation.realtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionPart;
import de.talnolor.data.PtSection;
import de.talnolor.data.request.connection.ConnectionRequest;
import de.talnolor.data.request.connection.ConnectionRequests;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.utils.AppUtils;

public class NavigationPushReceiver extends BroadcastReceiver {
    private Context context;
    private String sid;

    NavigationManager navigationManager;

    public NavigationPushReceiver(@NonNull Context context,
                                  @NonNull NavigationManager navigationManager,
                                  String sidToWatch) {
        this.context = context;
        this.navigationManager = navigationManager;
        sid = sidToWatch;
    }

    /**
     * Registers this {@link BroadcastReceiver} to the android system.
     */
    public void register() {
        AppUtils.isDebug();
        context.registerReceiver(this,
                new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_DATA"));
    }

    /**
     * Unregisters this {@link BroadcastReceiver} from the android system.
     */
    public void unregister() {
        AppUtils.isDebug();
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without a "sid" extra yields null, which never equals the watched sid, so it
        // goes to ignoreIntent; the watched sid itself must not be null or this line throws.
        if (sid.equals(intent.getStringExtra("sid"))) {
            try {
                updateConnection();

            } catch (UpdateException e) {
                reportUpdateFailure();
            }

        } else {
            ignoreIntent(intent);
        }
    }

    private void ignoreIntent(Intent intent) {
        if (AppUtils.isDebug()) {
            Log.e("NavigationPushReceiver", "NavigationPushReceiver ignored intent with invalid sid: " + intent.getStringExtra("sid"));
        }
    }

    private void updateConnection() throws UpdateException {
        // Without a current connection that carries a reconstruction id there is nothing to
        // refresh, so this takes the same failure path as an unbuildable request.
        if (!canUpdate()) {
            throw new UpdateException();
        }

        ConnectionRequest req = ConnectionRequests.createRequest(context, navigationManager.getRequestParams());
        if (req != null) {
            req.setListener(new UpdateListener(this));
            // onReceive runs on the main thread, so the request is executed on a fresh thread; its
            // listener is attached before start so no result can arrive unobserved.
            new Thread(new UpdateRunnable(this, req)).start();

        } else {
            throw new UpdateException();
        }
    }

    private void reportUpdateFailure() {
        if (AppUtils.isDebug()) {
            Log.e("NavigationPushReceiver", "NavigationPushReceiver cannot update connection");
        }
    }

    private boolean canUpdate() {
        return navigationManager.getConnection() != null
                && !TextUtils.isEmpty(navigationManager.getConnection().getReconstructionId());
    }

    /**
     * Results come back from the worker thread, so the merge is posted to the UI thread where the
     * navigation state is read.
     */
    private void postUpdate(@NonNull Connection update) {
        AppUtils.runOnUiThread(new MergeRunnable(this, update));
    }

    final void copyRealtimeData(Connection update) {
        if (isMergeEnabled()) {
            Connection connection = navigationManager.getConnection();

            // Sections are matched by position and counted from the update, so the current
            // connection must have at least as many sections in the same order. Copying from
            // current to update means the update keeps the realtime data already held.
            for (int i = 0; i < update.getSectionCount(); i++) {
                ConnectionPart currentPart = connection.getSection(i);
                ConnectionPart updatePart = update.getSection(i);
                updatePart.setRealtimeData(currentPart.getRealtimeData());
                // Journey realtime data exists only on PtSection, and the cast of updatePart
                // assumes the section at the same index has the same type.
                if (currentPart instanceof PtSection) {
                    ((PtSection) updatePart).setJourneyRealtimeData(((PtSection) currentPart).getJourneyRealtimeData());
                }
            }
        }
    }

    private boolean isMergeEnabled() {
        return false;
    }

}
