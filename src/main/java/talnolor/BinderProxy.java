package talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final int mode;
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder binder, String str, int i) {
        this.mode = i;
        this.remote = binder;
        this.descriptor = str;
    }

    /**
     * The caller owns the returned reply and must recycle it. The request parcel is always
     * recycled here, even when the call fails.
     */
    public final Parcel transactAndRead(Parcel parcel, int i) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
            return parcelObtain;
        } catch (RuntimeException | RemoteException e) {
            // On failure the reply is recycled before rethrowing, so nothing leaks.
            parcelObtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    public final Parcel transactAndReadCopy(Parcel _data,int _code)throws RemoteException{
        Parcel _reply=Parcel.obtain();
        try{
            remote.transact(_code, _data, _reply, 0);
            _reply.readException();
            return _reply;
        } catch (RuntimeException | RemoteException e) {
            _reply.recycle();
            throw e;
        } finally{
            _data.recycle();
        }
    }
    @Override // android.os.IInterface
    public final IBinder asBinder() {
        switch (mode) {
            case 0:
            default:
                return this.remote;
        }
    }

    /**
     * The interface token must come first, because the remote side checks it before reading any
     * arguments.
     */
    public final Parcel obtainRequestParcel() {
        switch (mode) {
            case 0:
            default:
                Parcel parcelObtain = Parcel.obtain();
                parcelObtain.writeInterfaceToken(this.descriptor);
                return parcelObtain;
        }
    }

    /**
     * The reply is read only for exceptions, and both parcels are always recycled.
     */
    public final void transactOneWay(Parcel parcel, int i) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            this.remote.transact(i, parcel, parcelObtain, 0);
            parcelObtain.readException();
        } finally {
            parcel.recycle();
            parcelObtain.recycle();
        }
    }
}
