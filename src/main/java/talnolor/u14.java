/*
 * Rebuilds an mi from a parcel laid out as tagged fields. wp2.o gives the end position, and each
 * field header names its id. Fields absent from the parcel keep the zero, false or null they start
 * with.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class u14 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = wp2.o(parcel);
        float f = 0.0f;
        float f2 = 0.0f;
        LatLng latLng = null;
        ArrayList arrayList = null;
        int i = 0;
        int i2 = 0;
        double d = 0.0d;
        boolean z = false;
        boolean z2 = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id, so a header of
            // 0x00040005 selects case 5.
            switch ((char) readInt) {
                case 2:
                    latLng = wp2.a(parcel, readInt, LatLng.CREATOR);
                    break;
                case 3:
                    // Field 3 is read as a raw double after wp2.q is given the expected size of 8
                    // bytes.
                    wp2.q(parcel, readInt, 8);
                    d = parcel.readDouble();
                    break;
                case 4:
                    f = wp2.h(parcel, readInt);
                    break;
                case 5:
                    i = wp2.k(parcel, readInt);
                    break;
                case 6:
                    i2 = wp2.k(parcel, readInt);
                    break;
                case 7:
                    f2 = wp2.h(parcel, readInt);
                    break;
                case 8:
                    z = wp2.f(parcel, readInt);
                    break;
                case 9:
                    z2 = wp2.f(parcel, readInt);
                    break;
                case 10:
                    arrayList = wp2.d(parcel, readInt, s82.CREATOR);
                    break;
                default:
                    // Unknown ids go to wp2.n instead of a field.
                    wp2.n(parcel, readInt);
                    break;
            }
        }
        wp2.e(parcel, end);
        return new mi(latLng, d, f, i, i2, f2, z, z2, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new mi[i];
    }
}
