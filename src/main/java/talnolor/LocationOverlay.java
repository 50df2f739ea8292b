/*
 * Map overlay that draws the device location while updates are active. startUpdates registers one
 * listener object with both the location service, using a 1000 interval, and the bearing provider.
 * The listener stores each fix and bearing and invalidates the map view so it redraws; draw hands
 * the stored fix to the subclass's drawLocation. stopUpdates unregisters both and clears the
 * stored location. The start, stop and draw methods synchronize on the overlay, while the listener
 * callbacks do not.
 */
package talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.positioning.BearingProvider;
import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;
import de.talnolor.positioning.LocationService;
import de.talnolor.positioning.LocationServiceFactory;
import de.talnolor.positioning.request.LocationServiceRequest;

public abstract class LocationOverlay extends MapOverlay
{

  public final LocationService locationService;
  public final MapView mapView;
  public final BearingProvider bearingProvider;
  public final LocationOverlayListener locationListener;
  public final LocationServiceRequest locationRequest;
  /**
   * Runs once on the next location fix, after the fix is stored, and is then cleared.
   */
  public Runnable pendingAction = null;
  public boolean locationActive;
  public Location location = null;
  /**
   * Last angle from the bearing provider; draw does not read it, so only subclasses can use it.
   */
  public float bearing;

  /**
   * @param context       the context
   * @param mapView       the MapView to which the overlay has been added
   */
  public LocationOverlay(final Context context, final MapView mapView)
  {
    // The listener invalidates this view on every update, so a null view is rejected up front.
    if (mapView == null)
    {
      throw new IllegalArgumentException("mapView can not be null");
    }
    this.mapView = mapView;
    locationService = LocationServiceFactory.getLocationService(context);
    locationListener = new LocationOverlayListener();
    locationRequest = new LocationServiceRequest(locationListener).setInterval(1000);
    bearingProvider = BearingProvider.getInstance(context);
  }

  @Override
  public final synchronized void draw(final Canvas canvas, final MapView mapView)
  {
    final GeoPoint loc = location == null ? null : new GeoPoint(location.getLatitude(), location.getLongitude());
    // Nothing is drawn while updates are stopped or before the first fix arrives.
    if (locationActive && location != null && loc != null)
    {
      drawLocation(canvas, mapView, location, loc);
    }
  }

  public abstract void drawLocation(final Canvas canvas, final MapView mapView, final Location location, final GeoPoint loc);

  /**
   * Starts receiving location and bearing updates; the location is drawn from the first fix on.
   */
  public synchronized void startUpdates()
  {
    // Calling start twice is harmless; the second call returns early.
    if (locationActive)
    {
      return;
    }
    locationService.requestLocation(locationRequest);
    bearingProvider.registerListener(locationListener, null, 1000);
    // Set only after both registrations; stopUpdates reads it to know there is something to
    // cancel.
    locationActive = true;
  }

  /**
   * Stops receiving location updates from the location provider.
   */
  public synchronized void stopUpdates()
  {
    if (!locationActive)
    {
      return;
    }

    locationService.cancelRequest(locationRequest);
    bearingProvider.deregisterListener(locationListener);
    locationActive = false;
    // Clearing the fix means that after a restart nothing is drawn until a new location arrives.
    location = null;
  }

  public final class LocationOverlayListener implements ILocationServiceListener, BearingProvider.BearingChangeListener
  {
    @Override
    public void onLocationFound(GeoPositioning pos)
    {
      location = pos.getLocation();

      // first execute pending runnable
      if (pendingAction != null)
      {
        // Runs after location is assigned, so the action already sees the new fix.
        pendingAction.run();
        pendingAction = null;
      }

      mapView.invalidate();
    }

    @Override
    public void onTimeout()
    {
      // nothing to do here
    }

    @Override
    public void onError(ErrorType errorType)
    {
      // nothing to do here
    }

    @Override
    public void onBearingChanged(float angle, float accuracy)
    {
      bearing = angle;

      mapView.invalidate();
    }
  }
}
