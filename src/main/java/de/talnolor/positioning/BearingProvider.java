/*
 * Combines the device's last known position with compass readings to tell each subscribed listener
 * the heading and the angle toward that listener's target. registerListener requests a recent
 * location fix, with the provider itself as the location listener that caches lastPoint. It then
 * stores a subscription and turns on the accelerometer and magnetometer. deregisterListener turns
 * the sensors off once no subscription is left. onSensorChanged derives the heading from both
 * sensors and notifies each subscription, subject to its own minimum interval, when the heading
 * has moved by more than half a degree. Location errors and timeouts leave lastPoint unchanged, so
 * target angles stay NaN until a fix arrives.
 */
package de.talnolor.positioning;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import de.talnolor.data.GeoPoint;
import de.talnolor.positioning.request.LocationServiceRequest;
import de.talnolor.positioning.request.RecentFixConstraint;
import de.talnolor.utils.GeoUtils;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * BearingProvider is a provider that will notify any registered listeners about changes in the
 * (compass) bearing/direction in comparison to a target location.
 */
public class BearingProvider implements ILocationServiceListener {

    public static BearingProvider instance;

    public final LocationService locationService;
    public final ArrayList<CompassAccuracyListener> accuracyListeners = new ArrayList<>();
    /**
     * Keyed by reference, so registering the same listener again replaces its subscription and
     * resets its notification time.
     */
    public final IdentityHashMap<BearingChangeListener, BearingSubscription> subscriptions = new IdentityHashMap<>();
    public final CompassSensorListener compassSensor;
    /**
     * Null until the first fix arrives.
     */
    public GeoPoint lastPoint;
    /**
     * Last accuracy reported with a magnetometer event; it is handed to accuracy listeners as soon
     * as they are added.
     */
    public int compassAccuracy;

    public interface BearingChangeListener {
        void onBearingChanged(float degrees, float degreesToTarget);
    }

    public BearingProvider(Context context) {
        locationService = LocationServiceFactory.getLocationService(context);
        compassSensor = new CompassSensorListener(context);
    }

    public static BearingProvider getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance does not hold on to a
            // shorter-lived context.
            instance = new BearingProvider(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registers the listener. This requests the current location, activates the compass
     * and notifies about bearing changes.
     *
     * @param listener        the listener that wants to be notified
     * @param target          the target point
     * @param minIntervalMillis minimum delay between two notifications in millis
     * @return true, if the compass is active. otherwise false
     */
    public boolean registerListener(BearingChangeListener listener, GeoPoint target, long minIntervalMillis) {
        LocationServiceRequest requestObj = new LocationServiceRequest(this);
        requestObj.addConstraint(RecentFixConstraint.INSTANCE);
        // Each registration issues its own location request.
        locationService.requestLocation(requestObj);

        subscriptions.put(listener, new BearingSubscription(listener, target, minIntervalMillis));

        compassSensor.setRegistered(true);
        // False when either sensor is missing or could not be registered; the subscription is kept
        // anyway.
        return compassSensor.isRegistered();
    }

    public void deregisterListener(BearingChangeListener listener) {
        subscriptions.remove(listener);
        // The sensors stop only when the last subscription is removed.
        if (subscriptions.size() == 0) {
            compassSensor.setRegistered(false);
        }
    }

    public void addAccuracyListener(CompassAccuracyListener listener) {
        accuracyListeners.add(listener);
        // A new listener is told the current accuracy at once, which is 0 before any magnetometer
        // event.
        listener.onCompassAccuracyChanged(compassAccuracy);
    }

    /**
     * Removes a {@link CompassAccuracyListener}.
     *
     * @param listener the listener to remove
     */
    public void removeAccuracyListener(CompassAccuracyListener listener) {
        accuracyListeners.remove(listener);
    }

    @Override
    public void onLocationFound(GeoPositioning location) {
        if (location != null) {
            lastPoint = location.getPoint();
        }
    }

    @Override
    public void onError(ErrorType errorType) {
    }

    @Override
    public void onTimeout() {
    }

    public interface CompassAccuracyListener {
        void onCompassAccuracyChanged(int accuracy);
    }

    public static final class BearingSubscription {
        public final BearingChangeListener listener;
        public final GeoPoint target;
        public long minIntervalMillis = 0;
        public long lastNotifyTime;

        public BearingSubscription(BearingChangeListener listener, GeoPoint target, long minIntervalMillis) {
            this.listener = listener;
            this.target = target;
            // A value of zero or less leaves 0, meaning every heading change is delivered.
            if (minIntervalMillis > 0) {
                this.minIntervalMillis = minIntervalMillis;
            }
        }
    }

    public final class CompassSensorListener implements SensorEventListener {

        public final SensorManager sensorManager;
        public final Sensor accelerometer;
        public final Sensor magnetometer;
        public float[] accelerometerValues;
        public boolean registered = false;
        public float[] magneticValues;
        public float lastBearing;

        public CompassSensorListener(Context context) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
            magnetometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) : null;
        }

        public void setRegistered(boolean registered) {
            if (!registered) { // deactivate
                if (this.registered) {
                    sensorManager.unregisterListener(this);
                    this.registered = false;
                }
            } else {
                if (!this.registered) {
                    // Both sensors must be present and registered; if the accelerometer
                    // registration fails, the magnetometer is not attempted.
                    this.registered = accelerometer != null && magnetometer != null
                            && sensorManager.registerListener(CompassSensorListener.this, accelerometer, SensorManager.SENSOR_DELAY_UI)
                            && sensorManager.registerListener(CompassSensorListener.this, magnetometer, SensorManager.SENSOR_DELAY_UI);
                    if (!this.registered) {
                        // Undoes a partial registration, for example an accelerometer registered
                        // while the magnetometer failed.
                        sensorManager.unregisterListener(this);
                    }
                }
            }
        }

        public boolean isRegistered() {
            return registered;
        }

        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Only magnetometer accuracy is passed on to accuracy listeners.
            if (sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                for (CompassAccuracyListener accuracyListener : accuracyListeners) {
                    accuracyListener.onCompassAccuracyChanged(accuracy);
                }
            }
        }

        @Override
        public final void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = event.values;
            }
            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = event.values;
                compassAccuracy = event.accuracy;
            }
            // A heading needs a reading from both sensors.
            if (accelerometerValues != null && magneticValues != null) {
                float[] R = new float[9];
                float[] I = new float[9];
                if (SensorManager.getRotationMatrix(R, I, accelerometerValues, magneticValues)) {
                    float[] values = new float[3];
                    SensorManager.getOrientation(R, values);
                    // values[0] is the azimuth in radians between -π and π. The loop moves it into
                    // (0, 360], so -90 becomes 270 and 0 becomes 360.
                    float bearing = (float) Math.toDegrees(values[0]);
                    while (bearing <= 0) {
                        bearing += 360;
                    }
                    // lastBearing starts at 0, so the first computed heading always counts as a
                    // change.
                    if (Math.abs(lastBearing - bearing) > 0.5) {
                        long time = System.currentTimeMillis();
                        for (Map.Entry<BearingChangeListener, BearingSubscription> subscriptionEntry : subscriptions.entrySet()) {
                            BearingSubscription subscription = subscriptionEntry.getValue();
                            // Stays NaN when no location fix or no target is known.
                            float bearingTowardsTarget = Float.NaN;
                            if (lastPoint != null && subscription.target != null) {
                                // The angle is not wrapped: a target at 10 degrees with a heading
                                // of 350 gives -340.
                                bearingTowardsTarget = (float) GeoUtils.bearing(lastPoint, subscription.target) - bearing;
                            }
                            BearingChangeListener listener = subscription.listener;
                            long minIntervalMillis = subscription.minIntervalMillis;
                            // With a minimum of 1000 ms and a last notification at 5000, a change
                            // at 6000 is skipped and one at 6001 is delivered.
                            if (minIntervalMillis > 0 && time > subscription.lastNotifyTime + minIntervalMillis) {
                                subscription.lastNotifyTime = time;
                                listener.onBearingChanged(bearing, bearingTowardsTarget);
                            } else if (minIntervalMillis == 0) {
                                listener.onBearingChanged(bearing, bearingTowardsTarget);
                            }
                        }
                        // Updated even when throttled subscriptions skipped this change, so they
                        // only hear of the next change beyond half a degree.
                        lastBearing = bearing;
                    }
                }
            }
        }

    }
}
