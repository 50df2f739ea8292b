/*
 * Reads a StatusResult from a parcel of tagged fields, taking field 1 as a Status and skipping any
 * others. If field 1 is missing, the result wraps null.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class WrappedStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int fieldId = parcel.readInt();
            char id = (char)fieldId;
            if (id != '\001') ParcelReader.skipField(parcel, fieldId);
            else status = ParcelReader.readParcelable(parcel, fieldId, Status.CREATOR);
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusResult(status);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as StatusResult so the arrays fit that element type.
        return new StatusResult[size];
    }
}
