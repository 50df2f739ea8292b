/*
 * Keeps a TalnolorWidgetProvider registered for screen-on and screen-off broadcasts while the
 * service runs, registering it in onCreate and unregistering that same instance in onDestroy.
 * onBind returns null, so clients cannot bind and the service works only in started form.
 */
package de.talnolor.android;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class ScreenStateService extends Service {

    public TalnolorWidgetProvider widgetReceiver;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // Screen on and off broadcasts reach only receivers registered at runtime, so the receiver
        // is registered here instead of in the manifest.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        widgetReceiver = new TalnolorWidgetProvider();
        registerReceiver(widgetReceiver, filter);

        Log.i("WIDGET LOG", "screen service started");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        this.unregisterReceiver(widgetReceiver);

        Log.i("WIDGET LOG", "screen service stopped");
    }
}
