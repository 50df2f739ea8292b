/*
 * Client proxy over an IBinder for the maps IGroundOverlayDelegate interface; each call fills a
 * parcel from b1() and sends it with a fixed transaction code.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class GroundOverlayProxy extends ox3 implements c44 {
    public GroundOverlayProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate", 1);
    }

    @Override
    public final int a() throws RemoteException {
        // Code 20 returns one int; the reply is recycled after reading.
        Parcel reply = N0(b1(), 20);
        int readInt = reply.readInt();
        reply.recycle();
        return readInt;
    }

    @Override
    public final void c() throws RemoteException {
        o1(b1(), 1);
    }

    @Override
    public final boolean p0(c44 other) throws RemoteException {
        Parcel data = b1();
        r14.d(data, other);
        Parcel reply = N0(data, 19);
        // Any non-zero reply int means true.
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }
}
