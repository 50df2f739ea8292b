/*
 * Rebuilds a Play services Status from a parcel made of a header followed by tagged fields. It
 * reads fields until the end position the header gives, keeps the ones it recognises and skips the
 * rest, then checks that reading stopped exactly at the end before constructing the Status. Fields
 * absent from the parcel keep their defaults of 0 or null.
 */
package talnolor;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        String message = null;
        PendingIntent pendingIntent = null;
        StatusExtras extras = null;
        // Field ids are 1 for status code, 2 for message, 3 for pending intent, 4 for extras and
        // 1000 for version code; any other id is skipped.
        while (parcel.dataPosition() < end) {
            int fieldId = parcel.readInt();
            // Only the low 16 bits of the tag select the field, while the full tag goes to the
            // reader calls.
            char id = (char)fieldId;
            if (id != '\001') {
                if (id != '\002') {
                    if (id != '\003') {
                        if (id != '\004') {
                            if (id != '\u03e8') ParcelReader.skipField(parcel, fieldId);
                            else versionCode = ParcelReader.readInt(parcel, fieldId);
                        }
                        else extras = ParcelReader.readParcelable(parcel, fieldId, StatusExtras.CREATOR);
                    }
                    else pendingIntent = ParcelReader.readParcelable(parcel, fieldId, PendingIntent.CREATOR);
                }
                else message = ParcelReader.readString(parcel, fieldId);
            }
            else statusCode = ParcelReader.readInt(parcel, fieldId);
        }
        ParcelReader.ensureAtEnd(parcel, end);
        Status status = new Status(versionCode, statusCode, message, pendingIntent, extras);
        return status;
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed as Status so the arrays fit Status element types.
        return new Status[size];
    }
}
