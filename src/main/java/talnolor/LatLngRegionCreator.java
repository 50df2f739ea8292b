/*
 * Rebuilds a LatLngRegionParcel from a Parcel. A loop reads tagged fields until the bound from
 * wp2.o. Fields 2 to 5 are four LatLng values and field 6 is a LatLngBounds. There is no case for
 * field 1, so a header with field number 1 goes to the default branch.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class LatLngRegionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int u = wp2.o(parcel);
        LatLng latLng1 = null, latLng2 = null, latLng3 = null, latLng4 = null;
        LatLngBounds latLngBounds = null;
        int i;
        while (parcel.dataPosition() < u) {
            i = parcel.readInt();
            switch ((char) i) {
                case 2:
                    latLng1 = wp2.a(parcel, i, LatLng.CREATOR);
                    break;
                case 3:
                    latLng2 = wp2.a(parcel, i, LatLng.CREATOR);
                    break;
                case 4:
                    latLng3 = wp2.a(parcel, i, LatLng.CREATOR);
                    break;
                case 5:
                    latLng4 = wp2.a(parcel, i, LatLng.CREATOR);
                    break;
                case 6:
                    latLngBounds = wp2.a(parcel, i, LatLngBounds.CREATOR);
                    break;
                default:
                    wp2.n(parcel, i);
                    break;
            }
        }

        wp2.e(parcel, u);
        // Any of the five values that is absent from the parcel is passed to the constructor as
        // null.
        return new LatLngRegionParcel(latLng1, latLng2, latLng3, latLng4, latLngBounds);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LatLngRegionParcel[i];
    }
}
