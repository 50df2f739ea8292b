/*
 * Client-side proxy for the Google Maps ITileOverlayDelegate binder interface. Each method starts
 * a request parcel with the interface token and makes one numbered transaction. Transactions 1 and
 * 2 are one-way with no reply, 8 sends another callback and reads back a boolean, and 9 reads back
 * an int.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TileOverlayProxy extends BinderProxy implements RemoteCallback {
    public TileOverlayProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.ITileOverlayDelegate", 1);
    }

    @Override
    public final boolean isSameCallback(RemoteCallback remoteCallback) throws RemoteException {
        Parcel requestParcel = obtainRequestParcel();
        ParcelHelper.writeInterface(requestParcel, remoteCallback);
        Parcel parcelTransactAndReadCopy = this.transactAndReadCopy(requestParcel, 8);
        // Any nonzero int in the reply counts as true.
        boolean same = parcelTransactAndReadCopy.readInt() != 0;
        // The reply copy belongs to this method, so it is recycled right after its single value is
        // read.
        parcelTransactAndReadCopy.recycle();
        return same;
    }

    @Override
    public final void close() throws RemoteException {
        this.transactOneWay(obtainRequestParcel(), 1);
    }

    @Override
    public final void release() throws RemoteException {
        this.transactOneWay(obtainRequestParcel(), 2);
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel parcelTransactAndReadCopy = this.transactAndReadCopy(this.obtainRequestParcel(), 9);
        int i = parcelTransactAndReadCopy.readInt();
        parcelTransactAndReadCopy.recycle();
        return i;
    }
}
