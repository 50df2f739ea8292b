/*
 * A binder stub that receives the map-loaded callback of Google Play services maps. Transaction
 * code 1 marks the listener as loaded, runs each pending callback that can still be reached and
 * then empties the list. The cast to MapLoadedCallbackBinder requires that this class is
 * subclassed there.
 */
package talnolor;

import android.os.Parcel;
import android.os.RemoteException;

import de.talnolor.googlemap.component.GoogleMapComponent;

import java.lang.ref.WeakReference;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public abstract class OnMapLoadedCallbackStub extends AidlStub {
    public OnMapLoadedCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback", 1);
    }

    @Override
    public final boolean handleTransactionWithFlags(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Other transaction codes return false, which reports them as not handled.
        if (i != 1) {
            return false;
        }
        GoogleMapComponent.MapLoadedCacheListener mapLoadedCacheListener =
                (GoogleMapComponent.MapLoadedCacheListener) ((MapLoadedCallbackBinder) this).listener;
        // The lock is held while the flag is set and the list is drained, so code that locks the
        // same listener sees both change as one step.
        synchronized (mapLoadedCacheListener) {
            mapLoadedCacheListener.loaded = true;
            for (WeakReference weakReference :
                    mapLoadedCacheListener.pendingCallbacks) {
                MapLoadedNotifier mapLoadedNotifier =
                        (MapLoadedNotifier) weakReference.get();
                // Callbacks whose notifier has been garbage collected are skipped.
                if (mapLoadedNotifier != null) {
                    try {
                        mapLoadedNotifier.callback.onMapLoaded();
                    } catch (RemoteException e) {
                        // A RemoteException is rethrown unchecked. The method then leaves before
                        // the clear below, so the pending list stays as it is.
                        throw new RuntimeRemoteException(e);
                    }
                }
            }
            mapLoadedCacheListener.pendingCallbacks.clear();
        }
        // Following the binder reply format, the reply parcel is marked as carrying no exception
        // before the method reports the transaction handled.
        parcel2.writeNoException();
        return true;
    }
}
