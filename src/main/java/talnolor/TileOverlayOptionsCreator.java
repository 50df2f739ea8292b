package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Reads TileOverlayOptions fields as TileOverlayOptions.writeToParcel writes them: 2 is the scale,
 * 3 and 4 the width and height in pixels, 5 the enabled flag and 6 the bounds. Unknown ids are
 * skipped.
 */
public final class TileOverlayOptionsCreator implements Parcelable.Creator<TileOverlayOptions> {
    @Override
    public final TileOverlayOptions createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // A field that is absent keeps its default of 0, false or null.
        float scale = 0f;
        int widthPx = 0;
        int heightPx = 0;
        boolean enabled = false;
        LatLngBounds bounds = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    scale = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    widthPx = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    heightPx = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    bounds = SafeParcelReader.createParcelable(parcel, header, LatLngBounds.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TileOverlayOptions(scale, widthPx, heightPx, enabled, bounds);
    }

    @Override
    public final TileOverlayOptions[] newArray(int size) {
        return new TileOverlayOptions[size];
    }
}
