/*
 * Interface for an object that returns a Google Play services Status.
 */
package talnolor;

import com.google.android.gms.common.api.Status;

public interface PlayServicesStatusProvider {
    Status getStatus();
}
