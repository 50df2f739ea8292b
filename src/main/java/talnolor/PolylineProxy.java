/*
 * Client-side binder proxy for a remote polyline. Each setter writes its arguments into a parcel
 * from obtainRequestParcel and sends it with transactOneWay under a fixed transaction code. Each
 * getter sends a request with transactAndReadCopy, reads one value from the reply and recycles the
 * reply. Nothing but the code tells the remote side which call is meant, so the codes must match
 * its numbering.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PolylineProxy extends BinderProxy implements PolylineDelegate {
    public PolylineProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 1);
    }

    /**
     * The int setter uses code 7 and the float setter setZIndexFloat uses code 9, while getZIndex
     * always reads back a float.
     */
    @Override
    public final void setZIndex(int i) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeInt(i);
        transactOneWay(obtainRequestParcel, 7);
    }

    @Override
    public final ArrayList getPoints() throws RemoteException {
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel(), 26);
        // The list is built before the reply parcel is recycled, so the returned items no longer
        // depend on the parcel.
        ArrayList createTypedArrayList = transactAndReadCopy.createTypedArrayList(PolylineElement.CREATOR);
        transactAndReadCopy.recycle();
        return createTypedArrayList;
    }

    @Override
    public final boolean equalsRemote(PolylineDelegate other) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // The other delegate is sent as a strong binder, and the remote side compares it with its
        // own polyline.
        MapsParcelUtils.writeStrongInterface(obtainRequestParcel, other);
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel, 15);
        // Booleans travel as ints: any nonzero reply reads as true, and the setters below write 1
        // or 0.
        boolean z = transactAndReadCopy.readInt() != 0;
        transactAndReadCopy.recycle();
        return z;
    }

    @Override
    public final float getWidth() throws RemoteException {
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel(), 6);
        float readFloat = transactAndReadCopy.readFloat();
        transactAndReadCopy.recycle();
        return readFloat;
    }

    @Override
    public final float getZIndex() throws RemoteException {
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel(), 10);
        float readFloat = transactAndReadCopy.readFloat();
        transactAndReadCopy.recycle();
        return readFloat;
    }

    @Override
    public final int getColor() throws RemoteException {
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel(), 16);
        int readInt = transactAndReadCopy.readInt();
        transactAndReadCopy.recycle();
        return readInt;
    }

    @Override
    public final boolean isGeodesic() throws RemoteException {
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel(), 12);
        int i = MapsParcelUtils.initMarker;
        boolean z = transactAndReadCopy.readInt() != 0;
        transactAndReadCopy.recycle();
        return z;
    }

    @Override
    public final int getStrokeJointType() throws RemoteException {
        Parcel transactAndReadCopy = transactAndReadCopy(obtainRequestParcel(), 8);
        int readInt = transactAndReadCopy.readInt();
        transactAndReadCopy.recycle();
        return readInt;
    }

    @Override
    public final void setVisible(boolean z) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        int i = MapsParcelUtils.initMarker;
        obtainRequestParcel.writeInt(z ? 1 : 0);
        transactOneWay(obtainRequestParcel, 17);
    }

    @Override
    public final void setClickable(boolean z) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        int i = MapsParcelUtils.initMarker;
        obtainRequestParcel.writeInt(z ? 1 : 0);
        transactOneWay(obtainRequestParcel, 11);
    }

    @Override
    public final void setWidth(float f) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeFloat(f);
        transactOneWay(obtainRequestParcel, 5);
    }

    @Override
    public final void remove() throws RemoteException {
        // An empty request under code 1 asks the remote side to remove the polyline.
        transactOneWay(obtainRequestParcel(), 1);
    }

    @Override
    public final void setPoints(LinkedList linkedList) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        // writeTypedList writes each element through its Parcelable interface, so the list must
        // hold Parcelable points. setPointList does the same with an ArrayList under code 25.
        obtainRequestParcel.writeTypedList(linkedList);
        transactOneWay(obtainRequestParcel, 3);
    }

    @Override
    public final void setZIndexFloat(float f) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeFloat(f);
        transactOneWay(obtainRequestParcel, 9);
    }

    @Override
    public final void setPointList(ArrayList arrayList) throws RemoteException {
        Parcel obtainRequestParcel = obtainRequestParcel();
        obtainRequestParcel.writeTypedList(arrayList);
        transactOneWay(obtainRequestParcel, 25);
    }
}
