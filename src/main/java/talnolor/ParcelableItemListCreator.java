/*
 * Rebuilds a ParcelableItemList by reading tagged fields up to the end of the object header. Field
 * 1 is an int and field 2 is a typed list of RouteWrapper. Any other field number is skipped.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableItemListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        // A field that is absent keeps its default, 0 for the int and null for the list.
        int i = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header int, which hold the field
            // number. For example, 0x00080002 selects case 2.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    arrayList = ParcelReader.createTypedList(parcel, readInt, RouteWrapper.CREATOR);
                    break;
                // Unknown field numbers are skipped instead of failing the read.
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // This check runs after the loop, once reading has reached the header's end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableItemList(i, arrayList);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableItemList[i];
    }
}
