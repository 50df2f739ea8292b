/*
 * Binder stub for the Maps polygon click listener interface. It accepts only transaction code 1,
 * reads the clicked polygon's binder, resolves it to a local delegate or wraps it in a proxy, and
 * passes it as a MapPolygon to the listener. The cast in the dispatch means every concrete
 * subclass must be a PolygonClickForwarder.
 */
package talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class OnPolygonClickStub extends BinderStub {

    public OnPolygonClickStub() {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener", 1);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // Any other transaction code is reported as not handled.
        if (code != 1) {
            return false;
        }

        IBinder readStrongBinder = parcel.readStrongBinder();
        PolygonDelegate iPolygonDelegate;
        // A null binder yields a MapPolygon with a null delegate.
        if (readStrongBinder == null) {
            iPolygonDelegate = null;
        } else {
            // A binder in the same process returns its PolygonDelegate directly. Otherwise calls
            // go through a proxy over the binder.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
            if (queryLocalInterface instanceof PolygonDelegate) {
                iPolygonDelegate = (PolygonDelegate) queryLocalInterface;
            } else {
                iPolygonDelegate = new PolygonDelegateProxy(readStrongBinder);
            }
        }
        ParcelChecks.finishReading(parcel);
        ((PolygonClickForwarder) this).listener.onPolygonClick(new MapPolygon(iPolygonDelegate));
        // Writing no exception tells the caller the call succeeded.
        reply.writeNoException();
        return true;
    }
}
