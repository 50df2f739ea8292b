/*
 * Rebuilds an IntStringPair from a Parcel by reading tagged fields up to the bound returned by
 * ParcelReader.readHeader, then checking the end position; newArray supplies typed arrays for the
 * Parcelable machinery.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringPairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int start = ParcelReader.readHeader(parcel);
        int id = 0;
        String description = null;

        while (parcel.dataPosition() < start) {
            int position = parcel.readInt();
            // Casting the header int to char keeps its low 16 bits as the field number; the full
            // header is still passed to the readers. Fields that are missing keep id 0 and a null
            // description, and unknown numbers are skipped.
            switch ((char) position) {
                case 1:
                    id = ParcelReader.readInt(parcel, position);
                    break;
                case 2:
                    description = ParcelReader.readString(parcel, position);
                    break;
                default:
                    ParcelReader.skipField(parcel, position);
                    break;
            }
        }

        ParcelReader.checkEnd(parcel, start);
        return new IntStringPair(id, description);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntStringPair[size];
    }
}
