/*
 * Receives traffic from paired Wear devices and routes it by path. Tracking messages are decoded
 * and passed to TrackingManager, wrapped between begin and end with the returned handle. A changed
 * initial-sync data item starts a background sync task. Channels under the internet-access prefix
 * go to InternetAccessHandler, and other paths are ignored.
 */
package de.talnolor.wear;

import android.content.Context;

import com.google.android.gms.wearable.Channel;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import de.talnolor.tracking.TrackingManager;
import de.talnolor.tracking.data.TrackingEntry;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ByteCodec;
import de.talnolor.utils.SerializationUtils;
import de.talnolor.utils.TrackingParamsMapper;

public class WearCommunicationListener extends WearableListenerService {

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);

        // Message paths other than these two tracking paths fall through with no action.
        switch(messageEvent.getPath()) {
            case "/talnolor/tracking/event":
                trackEvent(messageEvent.getData());
                break;

            case "/talnolor/tracking/screen":
                trackScreen(messageEvent.getData());
                break;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        for (DataEvent event : dataEvents) {
            // Deleted data items are skipped, and only changes trigger work.
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                switch (event.getDataItem().getUri().getPath()) {
                    case "/talnolor/config/initial_sync":
                        // Runs on a new thread so the callback returns promptly; each change event
                        // starts another task.
                        new Thread(new InitialSyncTask(this)).start();
                        break;
                }
            }
        }
    }

    private void trackEvent(byte[] data) {
        try {
            // The payload is decoded and then deserialized; a payload holding any other type fails
            // the TrackingEntry cast.
            TrackingEntry entry = (TrackingEntry) SerializationUtils.deserialize(ByteCodec.decode(data));
            int handle = TrackingManager.begin(getApplicationContext());
            try {
                TrackingManager.trackEvent(entry.getName(), TrackingParamsMapper.convert(entry.getParams()));
            } finally {
                // end runs in finally, so the handle from begin is closed even if tracking throws.
                TrackingManager.end(handle);
            }
        } catch (Exception ignored) {}
    }

    private void trackScreen(byte[] data) {
        try {
            TrackingEntry entry = (TrackingEntry) SerializationUtils.deserialize(ByteCodec.decode(data));
            int handle = TrackingManager.begin(getApplicationContext());
            try {
                // Follows the same flow as trackEvent but records a screen view, with null passed
                // as the first argument.
                TrackingManager.trackScreen(null, entry.getName(), TrackingParamsMapper.convert(entry.getParams()));
            } finally {
                TrackingManager.end(handle);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onChannelOpened(Channel channel) {
        super.onChannelOpened(channel);

        // Channels on any other path are left unhandled here.
        if(channel.getPath().startsWith("/talnolor/internetaccess/")) {
            InternetAccessHandler.handle(this, channel);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through AppUtils before the service uses it.
        super.attachBaseContext(AppUtils.wrapBaseContext(base));
    }
}
