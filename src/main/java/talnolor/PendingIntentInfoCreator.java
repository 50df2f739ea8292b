/*
 * Rebuilds a StatusExtras from a parcel in the SafeParcelable format. It reads fields by id until
 * the object's end offset, skips ids it does not know, and checks that reading stopped exactly at
 * that end.
 */
package talnolor;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PendingIntentInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends, and the loop
        // below reads up to it.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // A field missing from the parcel keeps its default here: 0, 0, null or null.
        int i = 0;
        int i2 = 0;
        PendingIntent pendingIntent = null;
        String str = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = parcel.readInt();
            // the field id is held in the low 16 bits of the header
            switch ((char) readHeader) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    i2 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 3:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, readHeader, PendingIntent.CREATOR);
                    break;
                case 4:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the read position does not match the end offset exactly, so a parcel with a
        // wrong size is rejected.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new StatusExtras(i, i2, pendingIntent, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StatusExtras[i];
    }
}
