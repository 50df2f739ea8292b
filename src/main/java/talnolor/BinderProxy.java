/*
 * Thin client-side wrapper around a remote IBinder that builds request parcels stamped with the
 * stored interface descriptor and sends transactions to it. A caller takes a parcel from
 * obtainRequestParcel, writes its arguments, then hands it to transactAndRead or
 * transactAndReadCopy for a reply, or to transactOneWay when no reply data is needed. Every
 * transact method recycles the request parcel itself, so the caller must not reuse it afterwards.
 */
package talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    public final int mode;
    public final IBinder remote;
    public final String descriptor;

    public BinderProxy(IBinder binder, String descriptor, int mode) {
        this.mode = mode;
        this.remote = binder;
        this.descriptor = descriptor;
    }

    /**
     * On success the reply is returned unrecycled, so the caller owns it and must recycle it; on
     * failure it is recycled here before the exception is rethrown.
     */
    public final Parcel transactAndRead(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            // readException rethrows an exception that the remote side wrote into the reply.
            reply.readException();
            return reply;
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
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
        // Every mode value returns the same remote binder.
        switch (mode) {
            case 0:
            default:
                return this.remote;
        }
    }

    public final Parcel obtainRequestParcel() {
        switch (mode) {
            case 0:
            default:
                Parcel request = Parcel.obtain();
                request.writeInterfaceToken(this.descriptor);
                return request;
        }
    }

    /**
     * Flag 0 makes the call block until the remote returns; the reply is only checked for a remote
     * exception and is recycled here.
     */
    public final void transactOneWay(Parcel parcel, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            parcel.recycle();
            reply.recycle();
        }
    }
}
