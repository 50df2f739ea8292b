/*
 * Reads a result from a parcel as tagged fields up to the end position given by the header. Field
 * 2 is an int, field 3 a binder and field 4 a nullable float; any other field is skipped. A
 * binder, when present, is wrapped as a map delegate before the result is built.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        int size = ParcelFieldReader.readHeader(in);
        DelegateWrapper wrapper = null;
        int i = 0;
        IBinder binder = null;
        Float floatObject = null;
        while (in.dataPosition() < size) {
            int type = in.readInt();
            // The field id sits in the low 16 bits of the tag; e.g. 0x00080003 gives id 3.
            char c = (char) (65535 & type);
            if (c != 2) {
                if (c != 3) {
                    if (c != 4) {
                        ParcelFieldReader.skipUnknownField(in, type);
                    } else {
                        floatObject = ParcelFieldReader.readFloatObject(in, type);
                    }
                } else {
                    binder = ParcelFieldReader.readIBinder(in, type);
                }
            } else {
                i = ParcelFieldReader.readInt(in, type);
            }
        }
        ParcelFieldReader.finishHeader(in, size);
        Object tag = CreatedResult.TAG;
        if (binder != null) {
            IMapDelegate delegate = IMapDelegate.Stub.asInterface(binder);

            wrapper = new DelegateWrapper(delegate);
        }
        // A missing field 2 leaves 0, and missing fields 3 or 4 leave null.
        return new CreatedResult(i, wrapper, floatObject);
    }

    @Override
    public Object[] newArray(int i) {
        return new CreatedResult[i];
    }
}
