/*
 * Bundles what the map needs to draw a nearby-journey marker: the journey, an icon and a
 * direction-arrow image each given both as a resource id and as a bitmap, an icon hash, and a
 * live-map product. The images, resource ids and product are final and set once in the
 * constructor. The journey, icon hash and z-index can still change through their setters.
 */
package de.talnolor.maps;

import android.graphics.Bitmap;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.pojo.LiveMapProduct;

public class NearbyJourneyParams {

    public MatchingJourney journey;

    /**
     * Caller-supplied hash of the icon; nothing in this class computes it from the bitmaps.
     */
    public int iconHash;

    // icon bitmap
    public final Bitmap bitmap;

    public final Bitmap bitmapArrow;

    /**
     * Drawing order defaults to 2503 until setZIndex replaces it.
     */
    public float zIndex = 2503f;

    public final int resource;

    public final int resourceArrow;

    public final LiveMapProduct livemapProduct;

    public NearbyJourneyParams(MatchingJourney journey, int resource, Bitmap bitmap,
                               int resourceArrow, Bitmap bitmapArrow, int iconHash,
                               LiveMapProduct livemapProduct) {
        this.setJourney(journey);
        this.resource = resource;
        this.bitmap = bitmap;
        this.resourceArrow = resourceArrow;
        this.bitmapArrow = bitmapArrow;
        this.iconHash = iconHash;
        this.livemapProduct = livemapProduct;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getBitmapArrow() {
        return bitmapArrow;
    }

    public int getIconHash() {
        return this.iconHash;
    }

    public MatchingJourney getJourney() {
        return journey;
    }

    public LiveMapProduct getLivemapProduct() {
        return livemapProduct;
    }

    public int getResource() {
        return resource;
    }

    public int getResourceArrow() {
        return resourceArrow;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setIconHash(int iconHash) {
        this.iconHash = iconHash;
    }

    public void setJourney(MatchingJourney journey) {
        this.journey = journey;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

}
