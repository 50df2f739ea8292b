/*
 * Rebuilds a LocationRequestWrapper from a SafeParcel-encoded parcel. It reads the object header
 * to find where the object ends, then reads tagged fields until that position, keeping defaults
 * for any that are absent. All eleven collected values go to the constructor.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.LocationRequest;

import java.util.List;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ServiceRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object's data ends; the loop stops there.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Used as-is when field 5 is missing.
        List list = LocationRequestWrapper.DEFAULT_LIST;
        LocationRequest request = null;
        String string6 = null;
        String string10 = null;
        String string13 = null;
        boolean flag7 = false;
        boolean flag8 = false;
        boolean flag9 = false;
        boolean flag11 = false;
        boolean flag12 = false;
        // Default kept when field 14 is absent.
        long value14 = Long.MAX_VALUE;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // A field header carries the field id in its low 16 bits, which the char cast
            // extracts. The whole header is still passed on so the reader can find the field's
            // length. The char literals below are ids 8, 9, 10, 12 and 13.
            switch ((char) readInt) {
                case 1:
                    request = SafeParcelReader.createParcelable(parcel, readInt, LocationRequest.CREATOR);
                    break;
                case 5:
                    list = SafeParcelReader.createTypedList(parcel, readInt, IntStringPair.CREATOR);
                    break;
                case 6:
                    string6 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    flag7 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\b':
                    flag8 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\t':
                    flag9 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\n':
                    string10 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 11:
                    flag11 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\f':
                    flag12 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case '\r':
                    string13 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 14:
                    value14 = SafeParcelReader.readLong(parcel, readInt);
                    break;
                default:
                    // Ids without a case, such as 2 to 4, are skipped by their encoded length, so
                    // parcels with extra fields still parse.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if the read position is not exactly at the end the header gave.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LocationRequestWrapper(request, list, string6, flag7, flag8, flag9, string10, flag11, flag12, string13, value14);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns a typed array of the requested length with every element null.
        return new LocationRequestWrapper[i];
    }
}
