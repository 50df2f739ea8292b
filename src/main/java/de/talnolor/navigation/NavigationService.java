/*
 * Foreground service that owns one NavigationBridge built from the active connection stored in
 * history. onCreate creates the bridge, starts its updater thread and prepares the notification,
 * and onStartCommand then promotes the service to the foreground with it.
 * NavigationServiceListener follows the bridge's status: a start re-enters the service through
 * startForegroundService, a stop or error ends it, and each progress update rewrites the
 * notification text. Bound clients reach the service, and through it the bridge, via LocalBinder.
 */
package de.talnolor.navigation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import de.talnolor.data.history.ActiveConnectionRepository;
import de.talnolor.data.history.ConnectionHistoryItem;
import de.talnolor.data.history.History;
import de.talnolor.data.history.HistoryItem;
import de.talnolor.main.TalnolorApp;
import de.talnolor.spf.R;

import talnolor.AppSettings;
import talnolor.Connection;
import talnolor.ConnectionRequest;
import talnolor.ConnectionStatus;
import talnolor.IdGenerator;
import talnolor.ItemListener;
import talnolor.NavigationBridge;
import talnolor.NavigationHelper;
import talnolor.NavigationUpdater;
import talnolor.ProgressSource;

/**
 * A foreground service that provides navigation for a single connection
 */
public final class NavigationService extends Service {

    /**
     * Generated once when the class loads, so every startForeground call reuses the same id and
     * replaces the one notification instead of adding another.
     */
    public static final int notificationId = IdGenerator.generateId();

    public NavigationServiceListener listener = new NavigationServiceListener();

    public NavigationBridge navigator;

    public NotificationCompat.Builder notificationBuilder;

    /** Starts the service in the foreground, e.g. to resume a running navigation after a reboot. */
    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, NavigationService.class));
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // notificationBuilder is assigned in onCreate, which the system runs before the first
        // onStartCommand. With START_NOT_STICKY the system does not recreate the service after
        // killing it unless a new start is issued.
        startForeground(notificationId, notificationBuilder.build());
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        ActiveConnectionRepository activeConnectionRepository = History.getActiveConnectionRepository();
        // Both the connection and the request are null when no active item is stored, and the
        // request exists only for ConnectionHistoryItem entries.
        Connection con = activeConnectionRepository.getItem() == null ? null : activeConnectionRepository.getItem().getData();
        HistoryItem<Connection> item = activeConnectionRepository.getItem();
        ConnectionRequest request = item instanceof ConnectionHistoryItem ? ((ConnectionHistoryItem) item).getRequest() : null;
        navigator = new NavigationBridge(this, con, request);
        ProgressSource.Listener progressListener = new ProgressSource.Listener() {
            @Override
            public void onUpdate() {
                // Refreshes only while the navigation mode setting equals 2; in any other mode,
                // progress updates are ignored here.
                if (AppSettings.instance.getNavigationMode() == 2) {
                    navigator.refresh();
                }
            }

            @Override
            public void onMessage(CharSequence message) {
            }
        };
        // the update thread is started only once
        if (!navigator.running) {
            // The flags and the progress listener are set before the thread starts, so the updater
            // sees a running, unstopped bridge with its listener in place.
            navigator.stopped = false;
            navigator.running = true;
            navigator.progressListener = progressListener;
            new Thread(new NavigationUpdater(navigator)).start();
        }
        navigator.addListener(listener);

        // Tapping the notification opens TalnolorApp with the show-navigation action. CLEAR_TOP
        // together with SINGLE_TOP brings an existing instance forward instead of stacking a new
        // one.
        PendingIntent notificationIntent = PendingIntent.getActivity(this, 10,
                new Intent("de.talnolor.android.action.SHOW_NAVIGATION", null, this, TalnolorApp.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE);

        String CHANNEL_ID = "talnolor-navigate-channel";
        String channelName = getString(R.string.haf_navigation);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a duplicate, so repeated
        // onCreate calls are harmless.
        NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

        if (nm != null) {
            nm.createNotificationChannel(chan);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setOngoing(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setColor(ContextCompat.getColor(this, R.color.haf_primary));
        builder.setContentTitle(getText(R.string.haf_navigation));
        builder.setPriority(Notification.PRIORITY_MAX);
        // The later setOnlyAlertOnce(true) overrides this, so repeated progress updates to the
        // same notification do not alert again.
        builder.setOnlyAlertOnce(false);
        builder.setContentIntent(notificationIntent);
        builder.setSmallIcon(R.drawable.haf_push_info_icon);
        builder.setOnlyAlertOnce(true);

        notificationBuilder = builder;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        navigator.removeListener(listener);
    }


    public final class NavigationServiceListener implements ItemListener {

        @Override
        public boolean onStatusChanged(ConnectionStatus connection) {
            switch (connection) {
                case NAVI_STOP:
                case ERROR:
                    stopForeground(true);
                    stopSelf();
                    break;
                case NAVI_START:

                    Context context = getApplicationContext();

                    // Starting itself as a foreground service keeps it running after clients
                    // unbind; onStartCommand then calls startForeground with the prepared
                    // notification.
                    Intent intent = new Intent(getApplicationContext(), NavigationService.class);

                    ContextCompat.startForegroundService(context, intent);
                    break;
            }
            return false;
        }

        @Override
        public void onProgress(int currentInstruction, int pathwayCount) {
            // Without a connection there is nothing to format, and the notification keeps its
            // previous text.
            if (navigator.connection != null) {
                String instructionText = NavigationHelper.formatInstruction(NavigationService.this, navigator.connection, currentInstruction, pathwayCount);
                notificationBuilder.setContentText(instructionText);
                startForeground(notificationId, notificationBuilder.build());
            }
        }
    }

    public final class LocalBinder extends Binder {

        public NavigationService getService() {
            return NavigationService.this;
        }
    }
}
