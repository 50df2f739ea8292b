package talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import javax.annotation.Nullable;

/**
 * Binder interface of a map marker.
 */
public interface MarkerDelegate2 extends IInterface {
    
    /**
     * Returns this marker's id.
     */
    int getId() throws RemoteException;
    
    /**
     * Removes this marker from the map.
     */
    void remove() throws RemoteException;
    
    /**
     * Hides the info window.
     */
    void hideInfoWindow() throws RemoteException;
    
    /**
     * Checks whether two markers refer to the same marker.
     */
    boolean isSameMarker(@Nullable MarkerDelegate2 other) throws RemoteException;
    
    /**
     * Updates this marker with a new position.
     */
    void setPosition(LatLng position) throws RemoteException;
    
    /**
     * Updates this marker's rotation value.
     */
    void setRotation(double degrees) throws RemoteException;
}
