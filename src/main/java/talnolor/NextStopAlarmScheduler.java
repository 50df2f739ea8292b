/*
 * Drives stop-by-stop progress for one connection section using exact wake-up alarms. For a
 * JourneySection, it finds the first stop whose time lies after now, points the NavigationBridge
 * listener at it and sets a NEXT_STOP alarm for that stop. For any other section, it sets one
 * WALK_END alarm at the section's arrival. A dynamically registered StopReceiver handles both
 * alarms: NEXT_STOP advances the index and re-arms for the next stop, chaining through the stops,
 * while WALK_END or running out of stops finishes the listener. journey, listener and receiver are
 * shared between the public calls and the receiver.
 */
package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.talnolor.utils.AndroidCompat;
import de.talnolor.utils.DateTimeUtils;

public final class NextStopAlarmScheduler implements JourneyScheduler {
        public final AlarmManager alarmManager;
        /**
         * Registered lazily by registerStopReceiver and unregistered by start, release and cancel;
         * null whenever nothing is registered.
         */
        public StopReceiver receiver;
        public final Context context;
        public final Connection dataSource;
        /**
         * Section being tracked. start sets it, and refresh, the scheduling methods and the
         * receiver read it.
         */
        public ConnectionSection journey;
        public SelectionListener listener;

        public NextStopAlarmScheduler(Context context, Connection connection) {
                this.context = context;
                this.alarmManager = (AlarmManager) context.getSystemService("alarm");
                this.dataSource = connection;
        }

        /**
         * Unregistering first gives each start a fresh receiver, since registerStopReceiver does
         * nothing while one exists. Returns false when no stop is still ahead; in that case the
         * receiver stays registered and the section and listener are kept.
         */
        @Override
        public final boolean start(ConnectionSection connectionSection, SelectionListener listener) {
                if (this.receiver != null) {
                        this.context.unregisterReceiver(this.receiver);
                        this.receiver = null;
                }
                this.registerStopReceiver();
                this.journey = connectionSection;
                this.listener = listener;
                if (connectionSection instanceof JourneySection) {
                        this.registerStopReceiver();
                        int n = findNextStopIndex();
                        if (n == -1) {
                                return false;
                        }
                        SelectionListener selectionListener = this.listener;
                        if (selectionListener != null) {
                                // The selection listener must be a NavigationBridge, otherwise the cast
                                // throws.
                                NavigationBridge dialog = (NavigationBridge) selectionListener;
                                if (n != dialog.currentIndex) {
                                        dialog.currentIndex = n;
                                        dialog.notifyChanged();
                                }
                        }
                        // Request code 0 with FLAG_UPDATE_CURRENT makes each call replace any
                        // earlier NEXT_STOP alarm from this scheduler rather than add a second
                        // one.
                        this.scheduleNextStop(n);
                } else {
                        this.scheduleWalkEnd();
                }
                return true;
        }

        @Override
        public final void release() {
                if (this.receiver != null) {
                        this.context.unregisterReceiver(this.receiver);
                        this.receiver = null;
                }
        }

        /**
         * Re-evaluates the next stop without resetting the receiver. Unlike start, it returns true
         * even when no stop is ahead, and in that case nothing is rescheduled.
         */
        @Override
        public final boolean refresh() {
                if (this.journey instanceof JourneySection) {
                        this.registerStopReceiver();
                        int n = findNextStopIndex();
                        if (n != -1) {
                                SelectionListener selectionListener = this.listener;
                                if (selectionListener != null) {
                                        NavigationBridge dialog = (NavigationBridge) selectionListener;
                                        if (n != dialog.currentIndex) {
                                                dialog.currentIndex = n;
                                                dialog.notifyChanged();
                                        }
                                }
                                this.scheduleNextStop(n);
                        }
                } else {
                        this.scheduleWalkEnd();
                }
                return true;
        }

        /**
         * Both PendingIntents are rebuilt with the same action and request code used when
         * scheduling, so they match the pending alarms and cancel them.
         */
        @Override
        public final boolean cancel() {
                if (this.receiver != null) {
                        this.context.unregisterReceiver(this.receiver);
                        this.receiver = null;
                }
                this.alarmManager.cancel(PendingIntent.getBroadcast(this.context, 0, new Intent("de.talnolor.android.action.NEXT_STOP"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                this.alarmManager.cancel(PendingIntent.getBroadcast(this.context, 1, new Intent("de.talnolor.android.action.WALK_END"), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                return true;
        }

        /**
         * Returns the index of the first stop whose time on the connection's date is strictly
         * later than now, −1 when every stop has passed, and 0 when the section is not a
         * JourneySection. For example, stops at 10:00, 10:15 and 10:30 checked at 10:20 give 2.
         */
        public final int findNextStopIndex() {
                ConnectionSection journey = this.journey;
                if (journey instanceof JourneySection) {
                        Connection connection = this.dataSource;
                        JourneySection stops = (JourneySection) journey;
                        new TalnolorDateTime();
                        int r = Math.max(0, 0);
                        while (r < stops.getStopCount()) {
                                // Each stop's time is joined to the connection's date. This
                                // comparison uses getBestTime with false, while scheduleNextStop
                                // uses true to pick the alarm time.
                                int compared = connection.getDate().copyWithTime(JourneyHelper.getBestTime(stops.getStop(r), false)).compareTo(DateTimeUtils.newDateTime(), false);
                                if (compared > 0) {
                                        return r;
                                }
                                r += 1;
                        }
                        return -1;
                }
                return 0;
        }

        public final void scheduleNextStop(int n) {
                // Casts the section to JourneySection, so it must be called only for one, and n
                // must be a valid stop index.
                TalnolorDateTime time = this.dataSource.getDate().copyWithTime(JourneyHelper.getBestTime(((JourneySection) this.journey).getStop(n), true));
                Intent intent = new Intent("de.talnolor.android.action.NEXT_STOP");
                AlarmManager alarmManager = this.alarmManager;
                PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                // RTC_WAKEUP takes wall-clock epoch milliseconds and wakes the device when the
                // alarm fires.
                AndroidCompat.trySetExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, time.toEpochMillis(), broadcast);
        }

        public final void registerStopReceiver() {
                // Does nothing while a receiver exists; the single receiver listens for both
                // actions.
                if (this.receiver == null) {
                        this.receiver = new StopReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("de.talnolor.android.action.NEXT_STOP");
                        intentFilter.addAction("de.talnolor.android.action.WALK_END");
                        this.context.registerReceiver(this.receiver, intentFilter);
                }
        }

        public final void scheduleWalkEnd() {
                this.registerStopReceiver();
                // The walk-end alarm uses request code 1, so it sits alongside a NEXT_STOP alarm
                // instead of replacing it.
                TalnolorDateTime time = this.dataSource.getDate().copyWithTime(JourneyHelper.getBestTime(this.journey.getArrival(), false));
                Intent intent = new Intent("de.talnolor.android.action.WALK_END");
                AlarmManager alarmManager = this.alarmManager;
                PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                AndroidCompat.trySetExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, time.toEpochMillis(), broadcast);
        }

        public final class StopReceiver extends BroadcastReceiver {
                @Override
                public final void onReceive(Context context, Intent intent) {
                        // Broadcasts without an action are ignored, as are actions other than the
                        // two below.
                        if (intent.getAction() == null) {
                                return;
                        }
                        intent.getAction();
                        String action = intent.getAction();
                        if (!action.equals("de.talnolor.android.action.WALK_END")) {
                                if (action.equals("de.talnolor.android.action.NEXT_STOP")) {
                                        // On NEXT_STOP, the index is recomputed from the clock
                                        // rather than incremented, so a late alarm can jump past
                                        // several stops; with none left, the listener is finished.
                                        int n = findNextStopIndex();
                                        if (n == -1) {
                                                ((NavigationBridge) listener).finish();
                                        } else {
                                                NavigationBridge dialog = (NavigationBridge) listener;
                                                if (n != dialog.currentIndex) {
                                                        dialog.currentIndex = n;
                                                        dialog.notifyChanged();
                                                }
                                                NextStopAlarmScheduler scheduler = NextStopAlarmScheduler.this;
                                                if (scheduler.journey instanceof JourneySection) {
                                                        // Re-arming for the new stop keeps the chain going
                                                        // until no stop remains.
                                                        scheduler.scheduleNextStop(n);
                                                }
                                        }
                                }
                        } else {
                                // WALK_END finishes the listener when one is set.
                                SelectionListener selectionListener = listener;
                                if (selectionListener != null) {
                                        ((NavigationBridge) selectionListener).finish();
                                }
                        }
                }
        }
}
