package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.BinderWrapper;

public final class BinderParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        IBinder binder = null;

        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // the field id is kept in the lower 16 bits of the header
            if ((char) header != '\u0002') {
                ParcelReader.skipField(parcel, header);
                continue;
            }
            binder = ParcelReader.readBinder(parcel, header);
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new BinderWrapper(binder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderWrapper[size];
    }
}
