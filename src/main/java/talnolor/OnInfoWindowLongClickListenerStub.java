/*
 * Binder stub for the map info-window long-click interface. It handles only transaction code 1: it
 * reads the marker's binder, confirms the parcel is fully consumed and wraps the marker. It then
 * looks up that marker's listener entry in the adapter's registry and forwards the long click.
 */
package talnolor;

import android.os.Parcel;

public abstract class OnInfoWindowLongClickListenerStub extends Item {
    public OnInfoWindowLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener", 1);
    }

    @Override
    public final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            // Any other code returns false, so the transaction is reported as not handled.
            return false;
        }
        MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
        // Checks that no unread data remains after the binder argument.
        ParcelChecks.checkFullyRead(parcel);
        // Requires that the concrete instance is an InfoWindowLongClickListenerAdapter whose
        // listener is a MarkerListenerRegistry; otherwise the casts throw ClassCastException.
        InfoWindowLongClickListenerAdapter adapter = (InfoWindowLongClickListenerAdapter) this;
        GoogleMapWrapper.OnMapLoadedListener onMapLoadedListener = adapter.listener;
        Marker2 marker = new Marker2(delegate);
        // The entry's info window long-click listener, if the marker has one, is told of the long click.
        MarkerListenerRegistry.Entry entry = (MarkerListenerRegistry.Entry) ((MarkerListenerRegistry) onMapLoadedListener).entries.get(marker);
        if (entry != null && entry.infoWindowLongClickListener != null) {
            entry.infoWindowLongClickListener.onInfoWindowLongClick(marker);
        }
        // Marks the reply as successful, even when no entry or listener was found.
        reply.writeNoException();
        return true;
    }
}
