/*
 * Sends one binder transaction to a remote creator object and wraps the binder it returns as an
 * IMapDelegate.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for the remote sign-in button creator.
 */
public final class SignInButtonCreatorProxy extends ServiceProxy {

    public SignInButtonCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }

    public final IMapDelegate createSignInButton(Route route, AuthScopesParcel authScopesParcel) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        // Loads the parcel helper class
        int marker = ParcelHelper.marker;
        data.writeStrongBinder(route);
        // The 1 before the parcel marks that a non-null parcelable follows, the usual AIDL
        // convention.
        data.writeInt(1);
        authScopesParcel.writeToParcel(data, 0);
        Parcel reply = Parcel.obtain();

        try {
            // Transaction code 2 selects the remote method, and readException rethrows any
            // exception the remote side wrote into the reply.
            this.remote.transact(2, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // On failure the reply is recycled here before rethrowing, while the finally block
            // recycles the request parcel on every path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }

        IMapDelegate result = IMapDelegate.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }


}
