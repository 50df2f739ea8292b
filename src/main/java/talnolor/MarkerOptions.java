/*
 * Carries the settings for one map marker and writes them into a Parcel as numbered fields framed
 * by a header from HciConverters. The second constructor takes the same values in the same order
 * as the written field ids 2 to 15 and turns the icon binder back into a ServiceHolder, so
 * writeToParcel and that constructor must change together. CREATOR is the Parcelable entry point.
 */
package talnolor;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Defines the appearance of a marker in the map, which is drawn at a geographical location.
 */
public final class MarkerOptions extends ParcelableBase {

    public LatLng position;
    public String title;
    public String snippet;

    public ServiceHolder icon;

    public boolean draggable = false;
    public boolean visible = true;
    public boolean flat;
    /**
     * The anchor is given as fractions of the icon size: 0.5 and 1.0 put the marker's location at
     * the middle of the icon's bottom edge.
     */
    public float anchorU = 0.5f;
    public float anchorV = 1.0f;

    public float rotation = 0.0f;
    /**
     * The info window anchor defaults to the middle of the icon's top edge.
     */
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV = 0.0f;

    public float alpha = 1.0f;
    public float zIndex;

    public MarkerOptions() {
    }

    public void setPosition(LatLng latLng) {
        // A marker needs a position, so null is refused instead of stored.
        if(latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            this.position = latLng;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int iBegin = HciConverters.beginHeader(out, 20293);

        HciConverters.writeParcelable(out, 2, this.position, flags);
        HciConverters.writeString(out, 3, this.title);
        HciConverters.writeString(out, 4, this.snippet);

        ServiceHolder iconValue;
        if(this.icon == null) {
            iconValue = null;
        } else {
            iconValue = this.icon;
        }

        // Only the icon's service binder goes into the parcel, or null when no icon is set.
        HciConverters.writeBinder(out, 5, iconValue == null ? null : iconValue.service.asBinder());
        HciConverters.writeFloat(out, 6, this.anchorU);
        HciConverters.writeFloat(out, 7, this.anchorV);

        HciConverters.writeBoolean(out, 8, this.draggable);
        HciConverters.writeBoolean(out, 9, this.visible);
        HciConverters.writeBoolean(out, 10, this.flat);

        HciConverters.writeFloat(out, 11, this.rotation);
        HciConverters.writeFloat(out, 12, this.infoWindowAnchorU);
        HciConverters.writeFloat(out, 13, this.infoWindowAnchorV);

        HciConverters.writeFloat(out, 14, this.alpha);
        HciConverters.writeFloat(out, 15, this.zIndex);

        // Must pair with the beginHeader call above and use the position it returned.
        HciConverters.finishHeader(out, iBegin);
    }

    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();

    public MarkerOptions(LatLng position, String title, String snippet, IBinder iconBinder, float anchorU, float anchorV, boolean draggable, boolean visible, boolean flat, float rotation, float infoWindowAnchorU, float infoWindowAnchorV, float alpha, float zIndex) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;

        if(iconBinder == null) {
            this.icon = null;
        } else {
            // A non-null binder is wrapped back into an IMapDelegate inside a ServiceHolder; null
            // leaves the marker without an icon.
            this.icon = new ServiceHolder(IMapDelegate.Stub.asInterface(iconBinder));
        }

        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
    }

}
