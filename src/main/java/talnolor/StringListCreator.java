/*
 * Rebuilds a StringListParcel from a Parcel. Field 1 is read as a list of strings and field 2 as a
 * string, until the bound from wp2.o is reached.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class StringListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int l = wp2.o(parcel);
        String sl = null;
        ArrayList<String> list = null;
        int end, len, dataPosition;
        while (parcel.dataPosition() < l) {
            end = parcel.readInt();
            switch ((char) end) {
                case 1:
                    len = wp2.m(parcel, end);
                    dataPosition = parcel.dataPosition();
                    // A length of 0 means no list was written, so list is null and the loop goes
                    // on to the next header.
                    if (len == 0) {
                        list = null;
                        continue;
                    }
                    list = parcel.createStringArrayList();
                    // The position is moved to the field start plus its length, so reading resumes
                    // at the next header whatever createStringArrayList consumed; for example, a
                    // field starting at 40 with length 24 resumes at 64.
                    parcel.setDataPosition(dataPosition + len);
                    break;
                case 2:
                    sl = wp2.b(parcel, end);
                    break;
                default:
                    wp2.n(parcel, end);
                    break;
            }
        }
        wp2.e(parcel, l);
        return new StringListParcel(sl, list);
    }

    @Override
    public final Object[] newArray(int n) {
        return new StringListParcel[n];
    }
}
