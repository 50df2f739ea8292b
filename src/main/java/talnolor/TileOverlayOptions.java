package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable map tile overlay settings written in a field-numbered layout.
 */
public final class TileOverlayOptions extends ParcelableBase {

    public static final Parcelable.Creator<TileOverlayOptions> CREATOR = new TileOverlayOptionsCreator();
    public final boolean enabled;
    public final float scale;
    public final TileBounds bounds;
    public final int widthPx;
    public final int heightPx;

    public TileOverlayOptions(float scale, int widthPx, int heightPx, boolean enabled, TileBounds bounds) {
        this.scale = scale;
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.enabled = enabled;
        this.bounds = bounds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The fixed header id and the field numbers 2 to 6 define the parcel layout; a reader must
        // use the same numbers.
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeFloat(parcel, 2, scale);
        ParcelWriter.writeInt(parcel, 3, widthPx);
        ParcelWriter.writeInt(parcel, 4, heightPx);
        ParcelWriter.writeBoolean(parcel, 5, enabled);
        ParcelWriter.writeParcelable(parcel, 6, this.bounds, flags);
        ParcelWriter.finishObjectHeader(parcel, header);
    }

}
