/*
 * Publishes, as live data, whether a valid ticket is held. While the value has active observers,
 * it polls the ticketing connector on the main thread every 30 seconds. Becoming active posts the
 * first poll, and each poll reschedules itself only while observers remain, so polling stops once
 * none are left. A grace period keeps the state valid for graceMillis after tickets were last
 * seen. A new value is set only when it differs from the current one.
 */
package talnolor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.talnolor.ticketing.TicketEosConnector;
import de.talnolor.utils.DateTimeUtils;

public final class TicketValidityMonitor {
    public final TicketEosConnector connector;
    public final Context context;
    public final int graceMillis;
    /**
     * Starts at 0, so the grace period cannot apply before a valid ticket has been seen once.
     */
    public long lastValidMillis = 0L;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MutableLiveValue<Boolean> validityLive = new MutableLiveValue<Boolean>() {
      @Override
      public final void onActive() {
        // Posting rather than running directly puts the poll on the main looper's queue.
        handler.post(pollTask);
      }
    };
    public final Runnable pollTask = new Runnable() {
      @Override
      public final void run() {
        if (validityLive.hasActiveObservers()) {
          boolean valid = false;

          // Without a connector the state is always false.
          if (TicketValidityMonitor.this.connector != null) {
            if (!connector.getValidTicketsList(context).isEmpty()) {
              valid = true;
              lastValidMillis = DateTimeUtils.getCurrentTimeMillis();
            } else if (DateTimeUtils.getCurrentTimeMillis() - lastValidMillis < graceMillis) {
              // Example: with a 60 second grace and tickets last seen 45 seconds ago, an empty
              // list still counts as valid; after 60 seconds it turns false.
              valid = true;
            }
          }

          // The first poll always sets a value, and later polls set one only on a change.
          if (TicketValidityMonitor.this.validityLive.getValue() == null || TicketValidityMonitor.this.validityLive.getValue() != valid) {
            TicketValidityMonitor.this.validityLive.setValue(valid);
          }

          TicketValidityMonitor.this.handler.postDelayed(this, 30 * 1000);
        }
      }
    };

    public TicketValidityMonitor(int graceSeconds, Context context) {
        this.context = context;
        // Seconds become milliseconds as an int, for example 120 becomes 120000.
        this.graceMillis = graceSeconds * 1000;
        this.connector = (TicketEosConnector) ServiceLocator.createTicketingConnector(TicketEosConnector.class);
    }
}
