/*
 * Parcelable value that holds a scale, a pixel width and height, an enabled flag and LatLngBounds.
 * It is written with SafeParcelWriter and read back through TileOverlayOptionsCreator.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.maps.model.LatLngBounds;

public final class TileOverlayOptions extends AbstractSafeParcelable {

    public static final Parcelable.Creator<TileOverlayOptions> CREATOR = new TileOverlayOptionsCreator();
    public final boolean enabled;
    public final float scale;
    public final LatLngBounds bounds;
    public final int widthPx;
    public final int heightPx;

    public TileOverlayOptions(float scale, int widthPx, int heightPx, boolean enabled, LatLngBounds bounds) {
        this.scale = scale;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.enabled = enabled;
        this.bounds = bounds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Ids 2 to 6 tag each value in the parcel, and the creator must read the same ids, so
        // changing a number breaks reading of the parcel.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeFloat(parcel, 2, scale);
        SafeParcelWriter.writeInt(parcel, 3, widthPx);
        SafeParcelWriter.writeInt(parcel, 4, heightPx);
        SafeParcelWriter.writeBoolean(parcel, 5, enabled);
        // Passing false means a null bounds is left out of the parcel rather than written as a
        // null entry.
        SafeParcelWriter.writeParcelable(parcel, 6, this.bounds, flags, false);
        // Finishing the header records the object's total size, so that a reader can skip fields
        // it does not know.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

}
