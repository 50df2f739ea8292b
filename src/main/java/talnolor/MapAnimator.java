/*
 * Contract for map animation: it exposes a callback, reports whether animation is on, and animates
 * to fit given bounds into a width and height, reporting through a ResultCallback.
 */
package talnolor;

import android.content.Context;

import de.talnolor.data.GeoRect;
import de.talnolor.maps.MapAnimationCallback;

public interface MapAnimator {
    MapAnimationCallback getCallback();
    
    boolean isAnimated();
    
    void animateTo(final Context context, final GeoRect bounds, final int width, final int height, final ResultCallback callback);
}
