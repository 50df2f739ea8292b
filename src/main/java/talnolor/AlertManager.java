/*
 * Schedules and cancels exact wake-up alarms for a connection's departure, change, arrival and
 * check-out reminder events, and keeps the alert records in the shared AlertStore. One instance is
 * reached through getInstance. Its synchronized methods lock on that instance, and the
 * unsynchronized scheduling helpers are called from reschedule and rescheduleAlert while that lock
 * is held. Scheduling runs reschedule → cancelAlert → scheduleSections → scheduleSectionAlert.
 * scheduleSectionAlert stores a request code per stop-alert key in the "stopalerts" storage and
 * hands a broadcast PendingIntent to AlarmManager. Cancelling clears the alarms and the store
 * records, then sends a local UPDATE_UI broadcast.
 */
package talnolor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.talnolor.utils.AndroidCompat;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class AlertManager {
    /**
     * Created lazily by getInstance. The context of the first caller fixes the application context
     * for the life of the process.
     */
    public static AlertManager instance;
    public Context appContext;
    public AlertStore alertStore;

    /**
     * Keeps the application context rather than the given one, so an Activity passed in is not
     * held by the singleton. Creates the shared AlertStore if none exists yet, and every manager
     * then uses that same store.
     */
    public AlertManager(final Context context) {
        this.appContext = context.getApplicationContext();
        if (AlertStore.instance == null) {
            AlertStore.instance = new AlertStore();
        }
        this.alertStore = AlertStore.instance;
    }

    public static AlertManager getInstance(final Context context) {
        if (AlertManager.instance == null) {
            AlertManager.instance = new AlertManager(context);
        }
        return AlertManager.instance;
    }

    /**
     * Scans every key in the "stopalerts" storage and returns true at the first key whose twelfth
     * "#=#" field equals the connection's title. Returns false when no key matches or the storage
     * is empty. Keys with fewer than twelve fields leave title null and never match. The other
     * fields are parsed too, so a non-numeric fifth or seventh field, or an unknown type name in
     * the eleventh, throws out of the method.
     */
    public static boolean isStopAlertScheduled(final ConnectionAlert connectionAlert) {
        final Connection connection = connectionAlert.connection;
        final Iterator iterator = LocationConverter.openPrefsStorage("stopalerts").getKeys().iterator();
        boolean scheduled;
        String title;
        do {
            final boolean hasNext = iterator.hasNext();
            scheduled = false;
            if (!hasNext) {
                return scheduled;
            }
            final String entry = (String) iterator.next();
            // Reset for each key so that a title from a previous key cannot carry over to a
            // shorter one.
            title = null;
            // Each stored entry holds "#=#"-separated fields; every field is parsed, the twelfth one is the connection title
            final String[] split = entry.split("#=#");
            for (int i = 0; i < split.length; i++) {
                switch (i) {
                    case 0: {
                        final String field = split[0];
                        break;
                    }
                    case 1: {
                        final String field = split[1];
                        break;
                    }
                    case 2: {
                        final String field = split[2];
                        final ZonedDateTime earliest = TalnolorDateTime.lastDayBefore1980;
                        TalnolorDateTime.Parser.INSTANCE.parse(field);
                        break;
                    }
                    case 3: {
                        "1".equals(split[3]);
                        break;
                    }
                    case 4: {
                        Integer.parseInt(split[4]);
                        break;
                    }
                    case 5: {
                        "1".equals(split[5]);
                        break;
                    }
                    case 6: {
                        Integer.parseInt(split[6]);
                        break;
                    }
                    case 7: {
                        "1".equals(split[7]);
                        break;
                    }
                    case 8: {
                        "1".equals(split[8]);
                        break;
                    }
                    case 9: {
                        final String field = split[9];
                        break;
                    }
                    case 10: {
                        ConnectionAlert.AlertType.valueOf(split[10]);
                        break;
                    }
                    case 11:
                        title = split[11];
                        break;
                    default:
                        break;
                }
            }
        } while (!connection.getTitle().equals(title));
        scheduled = true;
        return scheduled;
    }

    /**
     * Stops the stop-alert alarms and the check-out reminder first, then deletes the records. Both
     * the title and the reconstruction key are removed from the database and from both preference
     * stores, so a record kept under either key is dropped. The UPDATE_UI broadcast goes out last,
     * when the store has already been updated.
     */
    public final synchronized void cancelAlerts(final Connection connection) {
        StopAlertHelper.cancelAlerts(this.appContext, connection);
        CheckOutReminderAlarms.cancel(this.appContext, connection);
        final AlertStore alertStore = this.alertStore;
        final String title = connection.getTitle();
        alertStore.database.deleteConnection(title);
        alertStore.alertPrefs.remove(title);
        alertStore.statePrefs.remove(title);
        final String reconstructionKey = connection.getReconstructionKey();
        alertStore.database.deleteConnection(reconstructionKey);
        alertStore.alertPrefs.remove(reconstructionKey);
        alertStore.statePrefs.remove(reconstructionKey);
        LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
    }

    public final synchronized void cancelAlert(final ConnectionAlert connectionAlert) {
        this.cancelAlerts(connectionAlert.connection);
    }

    /**
     * Looks the alert up by connection title. A null connection yields null without touching the
     * store.
     */
    public final synchronized ConnectionAlert getAlert(final Connection connection) {
        ConnectionAlert alert;
        if (connection != null) {
            alert = this.alertStore.loadAlert(connection.getTitle());
        }
        else {
            alert = null;
        }
        return alert;
    }

    /**
     * Loads one alert per key in alertPrefs and skips keys whose load yields null. The order
     * follows the key set's iteration and is not sorted.
     */
    public final synchronized ArrayList getAlerts() {
        final AlertStore alertStore = this.alertStore;
        final ArrayList list = new ArrayList<>();
        for (String key : (HashSet<String>) alertStore.alertPrefs.getKeys()) {
            final ConnectionAlert alert = alertStore.loadAlert(key);
            if (alert != null) {
                list.add(alert);
            }
        }
        return list;
    }

    public final synchronized ArrayList getConnectionReminders() {
        final AlertStore alertStore = this.alertStore;
        final ConnectionAlert.AlertType reminderType = ConnectionAlert.AlertType.CONNECTION_REMINDER;
        final ArrayList list = new ArrayList<>();
        for (String key : (HashSet<String>) alertStore.alertPrefs.getKeys()) {
            final ConnectionAlert alert = alertStore.loadAlert(key);
            // Keeps only alerts whose type is CONNECTION_REMINDER. Identity comparison is enough
            // for enum constants.
            if (alert != null && alert.type == reminderType) {
                list.add(alert);
            }
        }
        return list;
    }

    /**
     * Does nothing when the alert is already scheduled, unless force is set. Otherwise it clears
     * all alarms and records first. Then, unless dirty is set, it sets the next section alarm from
     * section 0, skipping past events and past alarm times, and sets the check-out reminder. The
     * alert is saved after the cancel step because that step deletes its records. With dirty set,
     * the alert is stored without any alarm.
     */
    public final synchronized void reschedule(final ConnectionAlert connectionAlert, final boolean force, final boolean dirty) {
        final boolean scheduled = this.alertStore.isScheduled(connectionAlert.connection);
        if (force || !scheduled) {
            this.cancelAlert(connectionAlert);
            if (!dirty) {
                this.scheduleSections(connectionAlert, 0, true, false, true, true);
                this.scheduleCheckOutReminder(connectionAlert);
            }
            this.alertStore.saveAlert(connectionAlert);
        }
    }

    public final void scheduleCheckOutReminder(final ConnectionAlert connectionAlert) {
        if (connectionAlert.checkOutReminder) {
            // The alarm time is the arrival time on the connection's date minus the lead. For an
            // arrival at 14:30 and 10 minutes it is 14:20. A reminder whose time has already
            // passed is not set.
            final long n = connectionAlert.connection.getDate().copyWithTime(connectionAlert.connection.getArrival().getArrivalTime()).toEpochMillis() - connectionAlert.checkOutReminderMinutes * 60 * 1000;
            if (new TalnolorDateTime().toEpochMillis() < n) {
                final Context appContext = this.appContext;
                final Connection connection = connectionAlert.connection;
                final int minutes = connectionAlert.checkOutReminderMinutes;
                final int requestCode = IdGenerator.nextId();
                final PendingIntent broadcast = PendingIntent.getBroadcast(appContext, 0, CheckOutReminderAlarms.createIntent(appContext, connection, requestCode, minutes), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                final AlarmManager alarmManager = (AlarmManager)appContext.getSystemService("alarm");
                final long triggerTime = connection.getDate().copyWithTime(connection.getArrival().getArrivalTime()).toEpochMillis() - minutes * 60 * 1000;
                if (alarmManager != null) {
                    // RTC_WAKEUP uses wall-clock epoch time and wakes the device. The helper
                    // receives the same time that was checked against now above.
                    AndroidCompat.trySetExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, triggerTime, broadcast);
                }
                // The fresh id that went into the intent is recorded under the connection title.
                LocationConverter.openPrefsStorage("mapCheckOutReminders").putString(connection.getTitle(), String.valueOf(requestCode));
            }
        }
    }

    /**
     * Cancels this connection's stop alarms, then walks the sections in order and sets at most one
     * alarm: it returns true at the first event that scheduleSectionAlert accepts. It returns
     * false for a null connection or when nothing qualifies. With skipCanceled, it also returns
     * false as soon as a section has a canceled departure or arrival; the cancel done earlier then
     * leaves no stop alarm.
     */
    public final boolean scheduleSections(final ConnectionAlert connectionAlert, final int currentSection, final boolean currentDeparture, final boolean excludeCurrent, final boolean skipPast, final boolean skipPastAlarm) {
        final Connection connection = connectionAlert.connection;
        if (connection == null) {
            return false;
        }
        StopAlertHelper.cancelAlerts(this.appContext, connection);
        // Stays true until the first alert attempt in this walk, whether that attempt was accepted
        // or skipped. It gates the connection's departure alert and is passed on as the firstAlert
        // flag.
        boolean firstAlert = true;
        int i = 0;
        while (i < connection.getSectionCount()) {
            final ConnectionSection section = connection.getSection(i);
            if (connectionAlert.skipCanceled && (section.getDeparture().isDepartureCanceled() || section.getArrival().isArrivalCanceled())) {
                return false;
            }
            // Check whether a journey section follows this one
            int j = i + 1;
            // Example: for sections walk, train, walk, train, the train at index 1 sees a later
            // journey and gets false; the train at index 3 gets true.
            boolean isLastJourney;
            while (true) {
                isLastJourney = true;
                if (j >= connection.getSectionCount()) {
                    break;
                }
                if (connection.getSection(j) instanceof JourneySection) {
                    isLastJourney = false;
                    break;
                }
                ++j;
            }
            if (section instanceof JourneySection) {
                if (firstAlert && connectionAlert.departureAlert) {
                    if (this.scheduleSectionAlert(connection, i, true, connectionAlert.departureLeadMinutes, currentSection, currentDeparture, excludeCurrent, skipPast, connectionAlert.alarmSound, connectionAlert.alarmVibrate, connectionAlert.departureRealTime, firstAlert, isLastJourney, skipPastAlarm, connectionAlert.type)) {
                        return true;
                    }
                    firstAlert = false;
                }
                // The change-departure alert is tried on every journey section, the first one
                // included.
                if (connectionAlert.changeDepartureAlert) {
                    if (this.scheduleSectionAlert(connection, i, true, connectionAlert.changeDepartureLeadMinutes, currentSection, currentDeparture, excludeCurrent, skipPast, connectionAlert.alarmSound, connectionAlert.alarmVibrate, connectionAlert.changeRealTime, firstAlert, isLastJourney, skipPastAlarm, connectionAlert.type)) {
                        return true;
                    }
                    firstAlert = false;
                }
                // Change-arrival applies to journey sections that have a later journey; the final
                // journey uses the arrival alert instead.
                if (connectionAlert.changeArrivalAlert && !isLastJourney) {
                    if (this.scheduleSectionAlert(connection, i, false, connectionAlert.changeArrivalLeadMinutes, currentSection, currentDeparture, excludeCurrent, skipPast, connectionAlert.alarmSound, connectionAlert.alarmVibrate, connectionAlert.changeRealTime, firstAlert, isLastJourney, skipPastAlarm, connectionAlert.type)) {
                        return true;
                    }
                    firstAlert = false;
                }
                if (connectionAlert.arrivalAlert && isLastJourney) {
                    if (this.scheduleSectionAlert(connection, i, false, connectionAlert.arrivalLeadMinutes, currentSection, currentDeparture, excludeCurrent, skipPast, connectionAlert.alarmSound, connectionAlert.alarmVibrate, connectionAlert.arrivalRealTime, firstAlert, isLastJourney, skipPastAlarm, connectionAlert.type)) {
                        return true;
                    }
                    firstAlert = false;
                }
            }
            else if (i == 0 && connectionAlert.walkStartAlert) {
                // A leading non-journey section gets a start alert that uses the change-departure
                // lead and the departure real-time flag.
                if (this.scheduleSectionAlert(connection, i, true, connectionAlert.changeDepartureLeadMinutes, currentSection, currentDeparture, excludeCurrent, skipPast, connectionAlert.alarmSound, connectionAlert.alarmVibrate, connectionAlert.departureRealTime, firstAlert, isLastJourney, skipPastAlarm, connectionAlert.type)) {
                    return true;
                }
                firstAlert = false;
            }
            ++i;
        }
        return false;
    }

    /**
     * Schedules from a given position in the journey without skipping past events or past alarm
     * times. Throws UnsupportedOperationException when the alert has not been scheduled before.
     */
    public final synchronized boolean rescheduleAlert(final ConnectionAlert connectionAlert, final int currentSection, final boolean currentDeparture, final boolean excludeCurrent) {
        if (this.alertStore.isScheduled(connectionAlert.connection)) {
            return this.scheduleSections(connectionAlert, currentSection, currentDeparture, excludeCurrent, false, false);
        }
        throw new UnsupportedOperationException("ConnectionAlert must be scheduled first.");
    }

    /**
     * Returns false without setting anything in three cases: the event lies before the current
     * position; skipPast is set and the event time is past; or skipPastAlarm is set and the alarm
     * time (event minus lead) is past. Otherwise it sets the alarm and returns true.
     */
    public final boolean scheduleSectionAlert(final Connection connection, final int sectionIndex, final boolean departure, final int leadMinutes, final int currentSection, final boolean currentDeparture, final boolean excludeCurrent, final boolean skipPast, final boolean alarmSound, final boolean alarmVibrate, final boolean useRealTime, final boolean firstAlert, final boolean lastJourney, final boolean skipPastAlarm, final ConnectionAlert.AlertType type) {
        // Stops before the current position of the journey are not alerted
        final boolean beforeCurrent = !(sectionIndex >= currentSection && (sectionIndex != currentSection || !departure || currentDeparture) && (sectionIndex != currentSection || departure != currentDeparture || !excludeCurrent));
        // Example of the position check with currentSection 2 and currentDeparture false: section
        // 1 is skipped. The departure of section 2 is skipped. The arrival of section 2 passes
        // unless excludeCurrent is set. Section 3 always passes.
        final long now = new TalnolorDateTime().toEpochMillis();
        final TalnolorDateTime eventTime = StopAlert.computeEventTime(connection, connection.getSection(sectionIndex), departure, useRealTime);
        final boolean eventPassed = skipPast && eventTime.toEpochMillis() < now;
        // Example: an event at 10:00 with a 5-minute lead gives an alarm time of 09:55. At 09:57
        // skipPastAlarm rejects it, while skipPast alone would not.
        if ((skipPastAlarm && eventTime.toEpochMillis() - leadMinutes * 60 * 1000 < now) || eventPassed || beforeCurrent) {
            return false;
        }
        final StopAlert stopAlert = new StopAlert(this.appContext, connection, sectionIndex, departure, leadMinutes, alarmSound, alarmVibrate, useRealTime, firstAlert, lastJourney, type);
        final Context appContext = this.appContext;
        final String key = stopAlert.getKey();
        final KeyValueStore openPrefsStorage = LocationConverter.openPrefsStorage("stopalerts");
        int requestCode;
        // A key already present keeps its stored request code, so scheduling the same stop alert
        // again reuses that code. A new key gets a fresh id.
        if (LocationConverter.openPrefsStorage("stopalerts").contains(stopAlert.getKey())) {
            requestCode = Integer.valueOf(openPrefsStorage.getString(key));
        }
        else {
            requestCode = IdGenerator.nextId();
        }
        // The code is written as a decimal string, which the lookup above parses back with
        // Integer.valueOf.
        openPrefsStorage.putString(key, "" + requestCode);
        // The AlarmManager is fetched once and cached in StopAlertHelper's static field.
        if (StopAlertHelper.alarmManager == null) {
            StopAlertHelper.alarmManager = (AlarmManager)appContext.getSystemService("alarm");
        }
        final PendingIntent broadcast = PendingIntent.getBroadcast(appContext, 0, StopAlertHelper.buildIntent(appContext, stopAlert, requestCode), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager alarmManager = StopAlertHelper.alarmManager;
        if (alarmManager != null) {
            // The alarm time comes from the StopAlert's own event time and lead minutes.
            AndroidCompat.trySetExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, stopAlert.eventTime.toEpochMillis() - stopAlert.leadMinutes * 60 * 1000, broadcast);
        }
        return true;
    }
}
