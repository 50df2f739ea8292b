package talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteServiceProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public RemoteServiceProxy(IBinder iBinder, String str) {
        remote = iBinder;
        descriptor = str;
    }

    public final Parcel obtainRequestParcel() {
        Parcel parcelObtain = Parcel.obtain();
        // Every request starts with the descriptor token so the remote side can check the
        // interface.
        parcelObtain.writeInterfaceToken(descriptor);
        return parcelObtain;
    }

    public final void transactAndRead(Parcel parcel, int i) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            remote.transact(i, parcel, parcelObtain, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            parcelObtain.readException();
        } finally {
            // Both parcels are recycled even on failure, so the caller must not use the request
            // parcel afterwards.
            parcel.recycle();
            parcelObtain.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
