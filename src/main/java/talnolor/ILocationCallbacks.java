/*
 * Binder interface for location work: starting and stopping updates, one current fix sent to a
 * callback, settings checks, and two deprecated calls.
 */
package talnolor;

import android.location.Location;
import android.os.IInterface;
import com.google.android.gms.location.CurrentLocationRequest;

public interface ILocationCallbacks extends IInterface
{
  void requestLocationUpdates(LocationUpdateRequest request);

  void removeLocationUpdates(LocationRemovalRequest request);

  void getCurrentLocation(CurrentLocationRequest request, CurrentLocationCallback callback);
  void setLocationSettings(SettingsCheckRequest request);
  @Deprecated
  Location getLastLocation();

  @Deprecated
  void flushLocations();
}
