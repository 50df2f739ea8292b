/*
 * Captures the arguments needed to put a SystemForegroundService into the foreground, so the call
 * can be run later as a Runnable.
 */
package talnolor;

import android.app.Notification;
import android.os.Build;

import androidx.work.impl.foreground.SystemForegroundService;

public final class ForegroundStartRunnable implements Runnable {

    public final SystemForegroundService service;
    public final int notificationId;
    public final Notification notification;
    public final int serviceType;

    public ForegroundStartRunnable(SystemForegroundService service, int notificationId, Notification notification, int serviceType) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
        this.serviceType = serviceType;
    }

    @Override
    public final void run() {
        // The overload that takes a foreground service type exists from Android Q (API 29); on
        // older versions serviceType is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, notification, serviceType);
        } else {
            service.startForeground(notificationId, notification);
        }

    }
}
