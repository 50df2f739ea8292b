/*
 * Rebuilds an x33 from a tagged parcel in the same layout u14 reads: field 2 is a float, 3 and 4
 * are ints, 5 is a boolean and 6 is an fz2.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class u44 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = wp2.o(parcel);
        float f = 0.0f;
        int i = 0;
        int i2 = 0;
        boolean z = false;
        fz2 parcelable = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            // The nested checks act as a switch on the low 16 bits of the header; any id outside 2
            // to 6 goes to wp2.n.
            if (c != 2) {
                if (c != 3) {
                    if (c != 4) {
                        if (c != 5) {
                            if (c != 6) {
                                wp2.n(parcel, readInt);
                            } else {
                                parcelable = wp2.a(parcel, readInt, fz2.CREATOR);
                            }
                        } else {
                            z = wp2.f(parcel, readInt);
                        }
                    } else {
                        i2 = wp2.k(parcel, readInt);
                    }
                } else {
                    i = wp2.k(parcel, readInt);
                }
            } else {
                f = wp2.h(parcel, readInt);
            }
        }
        wp2.e(parcel, end);
        // Missing fields reach the constructor as 0, false or null.
        return new x33(f, i, i2, z, parcelable);
    }

    @Override
    public final Object[] newArray(int i) {
        return new x33[i];
    }
}
