/*
 * Reads a parcel of tagged fields into a ParcelableWrapper: field 1 is the int result code and
 * field 2 a SignInAccountParcel, and any other field is skipped. A field that is absent leaves its
 * default, 0 or null.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        // Returns the end position of this object, which bounds the field loop below.
        int length = ParcelReader.validateObjectHeader(in);
        int resultCode = 0;
        SignInAccountParcel resultData = null;
        while (in.dataPosition() < length) {
            int header = in.readInt();
            // The char cast keeps the low 16 bits of the header, which carry the field id.
            switch ((char) header) {
                case 1:
                    resultCode = ParcelReader.readInt(in, header);
                    break;
                case 2:
                    resultData = ParcelReader.createParcelable(in, header, SignInAccountParcel.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(in, length);
        return new ParcelableWrapper(resultCode, resultData);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new ParcelableWrapper[size];
    }
}
