/*
 * Rebuilds a StatusParcel from a parcel laid out as a header followed by tagged fields, which
 * ParcelReader parses. Field 1 is an int, field 2 a StatusExtras, and field 3 an
 * AccountInfoParcel. Unknown fields are skipped, and absent ones stay 0 or null.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        StatusExtras statusExtras = null;
        AccountInfoParcel accountInfoParcel = null;
        int i = 0;
        // Fields are read until the end position given by the header. Their order does not matter,
        // and a repeated field keeps its last value.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the field header as the field id, while the
            // readers still receive the full header.
            char c = (char) readInt;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, readInt);
            } else if (c == 2) {
                statusExtras = ParcelReader.readParcelable(parcel, readInt, StatusExtras.CREATOR);
            } else if (c != 3) {
                ParcelReader.skipField(parcel, readInt);
            } else {
                accountInfoParcel = ParcelReader.readParcelable(parcel, readInt, AccountInfoParcel.CREATOR);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusParcel(i, statusExtras, accountInfoParcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StatusParcel[i];
    }
}
