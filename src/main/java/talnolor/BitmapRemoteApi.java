/*
 * IInterface whose single call turns a Bitmap into an IMapDelegate and may throw RemoteException.
 */
package talnolor;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface BitmapRemoteApi extends IInterface {
    IMapDelegate getBitmapDescriptor(Bitmap bitmap) throws RemoteException;
}
