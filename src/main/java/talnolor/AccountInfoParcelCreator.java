/*
 * Rebuilds an AccountInfoParcel from a parcel laid out as a header followed by tagged fields.
 * ParcelReader.readHeader gives the offset where the fields end. Each field is read according to
 * its id. ensureAtEnd then checks that reading stopped exactly at that offset.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class AccountInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int k = ParcelReader.readHeader(parcel);
        int i = 0;
        IBinder binder = null;
        StatusExtras statusExtra = null;
        boolean flagOne = false;
        boolean flagTwo = false;
        // Fields may come in any order. A field that never appears keeps its default of 0, null or
        // false. Ids other than 1 to 5 are skipped rather than failing.
        while (parcel.dataPosition() < k) {
            int i2 = parcel.readInt();
            // The char cast keeps only the low 16 bits of the tag as the field id, while the full
            // tag is still passed to each reader call.
            char c = (char) i2;
            if (c == 1) {
                i = ParcelReader.readInt(parcel, i2);
            } else if (c == 2) {
                binder = ParcelReader.readBinder(parcel, i2);
            } else if (c == 3) {
                statusExtra = ParcelReader.createParcelable(parcel, i2, StatusExtras.CREATOR);
            } else if (c == 4) {
                flagOne = ParcelReader.readBoolean(parcel, i2);
            } else if (c != 5) {
                ParcelReader.skipUnknownField(parcel, i2);
            } else {
                flagTwo = ParcelReader.readBoolean(parcel, i2);
            }
        }
        ParcelReader.ensureAtEnd(parcel, k);
        return new AccountInfoParcel(i, binder, statusExtra, flagOne, flagTwo);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AccountInfoParcel[i];
    }
}
