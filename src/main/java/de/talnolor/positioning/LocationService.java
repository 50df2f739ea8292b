package de.talnolor.positioning;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import de.talnolor.app.permission.LocationPermissionChecker;
import de.talnolor.data.request.CancelableTask;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;

import talnolor.TalnolorDateTime;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstrakte Klasse für einen Standort-Dienst.
 */
public abstract class LocationService {

    public interface LastLocationCallback {
        void set(GeoPositioning geoPositioning);
    }

    /**
     * Wraps a callback so that once the task is cancelled, later results are dropped; set is
     * synchronized so a result cannot slip through while cancellation is being checked.
     */
    public abstract static class CancellableLastLocationCallback extends CancelableTask implements LastLocationCallback
    {
        public final LastLocationCallback callback;

        public CancellableLastLocationCallback(LastLocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public synchronized void set(GeoPositioning geoPositioning) {
            if (!isCanceled()) {
                callback.set(geoPositioning);
            }
        }
    }

    /**
     * Interne Klasse, um laufende LocationService-Requests zur Laufzeit abzubilden. Aufgaben: - Requests im scheduler
     * planen und ausführen - Einmalige Requests ggf. abbrechen
     */
    public abstract class LocationServiceSearch {

        public boolean called = false;
        public LocationServiceRequest request;

        private GeoPositioning lastValidPosition;

        /**
         * Initialisierung des runners
         *
         * @param request Request, für welchen der Timeout ausgeführt wird
         */
        public LocationServiceSearch(LocationServiceRequest request) {
            this.request = request;

            // Only one-shot requests (interval 0 or less) with a positive timeout get a timeout
            // task; interval requests and a timeout of 0 never time out.
            if (request.getInterval() <= 0 && request.getTimeout() > 0) {
                // handled single location request

                TimeoutRunnable inner = new TimeoutRunnable();
                long timeout = request.getTimeout();
                // Never true here, since the enclosing check already requires a positive timeout.
                if (timeout < 0) {
                    // negative Timeouts werden nicht eingeplant
                } else {
                    scheduler.schedule(inner, timeout, TimeUnit.MILLISECONDS);
                }
            }
        }

        public abstract void cancel();

        /**
         * Only repeats the last matching fix for interval requests; one-shot requests and searches
         * without a match yet do nothing.
         */
        public void notifyAvailable() {
            if (request.getInterval() > 0 && lastValidPosition != null) {
                request.getCallback().onLocationFound(lastValidPosition);
                return;
            }
        }

        /**
         * Returns true if the error reached the callback. A one-shot request is cancelled and
         * marked called, so it reports at most one error; interval requests can report errors
         * repeatedly.
         */
        public synchronized boolean notifyError(ILocationServiceListener.ErrorType errorType) {
            if (!called) {
                if (request.getInterval() <= 0) {
                    cancelRequest(request);
                    called = true;
                }
                request.getCallback().onError(errorType);
                return true;
            }

            return false;
        }

        /**
         * Every fix is traced, even rejected ones. Returns false once a one-shot request is
         * finished or the constraints reject the fix.
         */
        public synchronized boolean notifyFound(GeoPositioning location) {

            storeTraceCoordinate(location);

            if (called || !request.matches(location)) {
                return false;
            }

            // Marking a one-shot request as called before the callback ensures a later timeout or
            // error does not fire a second result.
            if (request.getInterval() <= 0) {
                cancelRequest(request);
                called = true;
            }

            lastValidPosition = location;
            request.getCallback().onLocationFound(location);

            return true;
        }

        /**
         * Meldet an den Callback zurück, dass die Ortung nicht verfügbar ist
         */
        public void notifyUnavailable(boolean noProvider) {
            ILocationServiceListener.ErrorType error = noProvider ? ILocationServiceListener.ErrorType.ERR_NO_PROVIDER : ILocationServiceListener.ErrorType.ERR_NOT_AVAILABLE;
            notifyError(error);
        }

        public abstract void start();

        /**
         * Interne Klasse, welche die Timeout-Logik für einen LocationServiceRequest sicherstellt.
         */
        public class TimeoutRunnable implements Runnable {

            @Override
            public void run() {
                // Locks on the same monitor as notifyFound and notifyError, so a timeout cannot
                // race a result that is being delivered.
                synchronized (LocationServiceSearch.this) {
                    if (!called) {
                        cancelRequest(request);
                        request.getCallback().onTimeout();
                    }
                    // Set even when a result came first, so no callback can fire after the timeout
                    // task has run.
                    called = true;
                }
            }

        }

        final LocationService outerService() {
            return LocationService.this;
        }
    }

    /**
     * Speichert einen LocationServiceRequest mit entsprechender LocationServiceSearch, um laufende Anfragen abzubrechen
     */
    public final ConcurrentHashMap<LocationServiceRequest, LocationServiceSearch> searches = new ConcurrentHashMap<>();

    public final static AtomicInteger bindCounter = new AtomicInteger();

    public final HashSet<Integer> bindIds = new HashSet<>();

    public final ScheduledExecutorService scheduler;
    public Context context;

    public static final long TIME_COARSE = 20000;
    public static final long TIME_FAST = 10000;

    public int lastLongitude = 0;
    public int lastLatitude = 0;

    /**
     * Gibt an, ob die Trace-Aufzeichnung aktiv ist
     */
    public boolean traceEnabled = false;

    /**
     * Speichert die Trace Einträge und speichert maximal 50 Elemente.
     */
    public final Vector<String> traceEntries = new Vector<>();

    /**
     * Zeitpunkt des Trace-Starts bzw. der letzten wesentlichen Positionsänderung
     */
    public TalnolorDateTime traceTime;

    public final LocationPermissionChecker permissionChecker;

    public LocationService(Context context) {
        this.context = context.getApplicationContext();
        // A single thread runs all timeout tasks one after another.
        this.scheduler = Executors.newScheduledThreadPool(1);
        this.permissionChecker = new LocationPermissionChecker(context);
    }

    /**
     * Builds yyyyMMdd-style text from the raw field values, with a zero prepended below 10, e.g.
     * 2024, 3, 7 gives "20240307".
     */
    public static String formatDate(TalnolorDateTime date) {
        StringBuilder builder = new StringBuilder();
        builder.append(date.getField(Calendar.YEAR));
        if (date.getField(Calendar.MONTH) < 10) {
            builder.append("0");
        }
        builder.append(date.getField(Calendar.MONTH));
        if (date.getField(Calendar.DAY_OF_MONTH) < 10) {
            builder.append("0");
        }
        builder.append(date.getField(Calendar.DAY_OF_MONTH));
        return builder.toString();
    }

    /**
     * Each search is stopped before notifyError, and notifyError cancels one-shot requests again;
     * notifyError is called without holding the service lock, so search locks are always taken first.
     */
    public final void cancelAll() {
        Vector<LocationServiceSearch> stopped;
        synchronized (this) {
            stopped = new Vector<>(searches.values());
            for (LocationServiceSearch search : stopped) {
                search.cancel();
            }

            searches.clear();
        }
        for (LocationServiceSearch search : stopped) {
            search.notifyError(ILocationServiceListener.ErrorType.SERVICE_DISCONNECTED);
        }
    }


    /**
     * Registriert einen Nutzer des Dienstes.
     *
     * @return ID, die an release() übergeben wird
     */
    public int bind() {
        synchronized (this) {
            // The counter is static, so IDs are unique across all service instances.
            int vInd = LocationService.bindCounter.getAndIncrement();
            bindIds.add(vInd);
            return vInd;
        }
    }

    /**
     * Beendet einen laufenden Request.
     *
     * @param request - der durch requestLocation hinzugefügte Request.
     */
    public synchronized void cancelRequest(LocationServiceRequest request) {
        // A request that is not registered, or is already cancelled, is ignored.
        LocationServiceSearch runner = searches.get(request);
        if (runner != null) {
            runner.cancel();
            searches.remove(request);
        }
    }

    /**
     * Runs the task at once on the caller's thread; the returned task lets the caller drop a
     * result that is delivered later.
     */
    public CancelableTask getLastLocation(LastLocationCallback callback) {
        CancellableLastLocationCallback task = createLastLocationCallback(callback);

        task.run();
        return task;
    }

    public abstract CancellableLastLocationCallback createLastLocationCallback(LastLocationCallback callback);

    public Vector<String> getTrace() {
        return traceEntries;
    }

    /**
     * Gibt an, ob eine Verbindung mit dem Dienst besteht.
     */
    public abstract boolean isConnected();


    /**
     * @return true, wenn alle Standortberechtigungen erteilt sind
     */
    public boolean isLocationPermissionGranted() {
        return permissionChecker.areAllPermissionsGranted();
    }

    /**
     * Ist die Standortbestimmung in den Geräteeinstellung aktiviert?
     */
    public synchronized boolean isLocationServiceEnabled() {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;

        try {
            // Reads the secure setting; LOCATION_MODE_OFF means location is off.
            locationMode = Settings.Secure.getInt(this.context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            if (AppUtils.isDebug()) {
                Log.e("LocationService", "", e);
            }
            return false;
        }

        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Schaltet Trace-Aufzeichnung ein
     */
    public void recordTrace() {
        this.traceTime = new TalnolorDateTime();
        this.traceEnabled = true;
    }

    /**
     * Unknown or already released IDs are ignored. Once the last ID is released, all searches are
     * cancelled.
     */
    public void release(int vInd) {
        synchronized (this) {
            if (!bindIds.contains(vInd)) {
                return;
            }

            bindIds.remove(vInd);

            if (!bindIds.isEmpty()) {
                return;
            }
        }

        cancelAll();
    }

    /**
     * Requests are map keys, so a second call with an equal request while it runs does nothing.
     */
    public synchronized void requestLocation(LocationServiceRequest request) {
        // ignore duplicate registrations
        if (searches.containsKey(request)) {
            return;
        }

        LocationServiceSearch runner = search(request);
        // Registered before start() so that a result arriving synchronously can still find and
        // cancel its own entry.
        searches.put(request, runner);
        runner.start();
    }

    public abstract LocationServiceSearch search(LocationServiceRequest request);

    /**
     * Stoppt Trace-Aufzeichnung
     */
    public void stopTrace() {
        this.traceEnabled = false;
    }

    /**
     * Speichert Position in den Trace-Array
     *
     * @param position Position
     */
    public void storeTraceCoordinate(GeoPositioning position) {
        if (!traceEnabled || position == null) {
            return;
        }

        int lat = position.getLatitude();
        int lon = position.getLongitude();

        TalnolorDateTime now = new TalnolorDateTime();

        // at application start, remember first fix, so first comparison returns result of 0
        if (lastLongitude == 0 && lastLatitude == 0) {
            lastLongitude = lon;
            lastLatitude = lat;
        }

        String text = lon + "#" + lat + "#" + position.getAccuracy() + "#" + StringUtils.getNiceTime(context, traceTime) + "#" + formatDate(traceTime) + "#" + StringUtils.getNiceTime(context, now) + "#" + formatDate(now);

        // Keeps at most 50 entries by dropping the oldest before adding.
        while (traceEntries.size() >= 50) {
            traceEntries.removeElementAt(0);
        }

        traceEntries.addElement(text);

        // If the new fix lies within its accuracy of the previous one on both axes, the previous
        // entry is dropped, so a stationary run collapses into its latest entry while traceTime
        // stays at the run's start. E.g. accuracy 30, moves of 10 and 20 count as the same place.
        if (Math.abs(lon - lastLongitude) <= position.getAccuracy() && Math.abs(lat - lastLatitude) <= position.getAccuracy() && traceEntries.size() > 1) {
            // traceTime remains the time of the first position in the roughly same place
            traceEntries.removeElementAt(traceEntries.size() - 2);
        } else {
            traceTime = now;
        }
        lastLongitude = lon;
        lastLatitude = lat;
    }

}
