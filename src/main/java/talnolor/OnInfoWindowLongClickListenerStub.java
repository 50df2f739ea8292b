package talnolor;

import android.os.Parcel;

public abstract class OnInfoWindowLongClickListenerStub extends Item {
    public OnInfoWindowLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnInfoWindowLongClickListener", 1);
    }

    @Override
    public final boolean handleTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
        ParcelChecks.checkFullyRead(parcel);
        InfoWindowLongClickListenerAdapter adapter = (InfoWindowLongClickListenerAdapter) this;
        GoogleMapWrapper.OnMapLoadedListener onMapLoadedListener = adapter.listener;
        Marker2 marker = new Marker2(delegate);
        // The looked-up entry is not used any further.
        MarkerListenerRegistry.Entry entry = (MarkerListenerRegistry.Entry) ((MarkerListenerRegistry) onMapLoadedListener).entries.get(marker);
        reply.writeNoException();
        return true;
    }
}
