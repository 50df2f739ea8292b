/*
 * Draws one live map vehicle from its journey's current position, with the arrow turned to the
 * vehicle's heading. The scratch fields are reused across draws. currentPosition asks the journey
 * for the position at the current clock time and writes the heading into the one-element array;
 * draw then reads that heading when it turns the arrow.
 */
package talnolor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;

import de.talnolor.data.GeoPoint;
import de.talnolor.haconmap.component.HaconMapComponent;
import de.talnolor.haconmap.view.MapView;
import de.talnolor.maps.NearbyJourneyParams;

/**
 * Marker of a live map vehicle on the vendor map: the product icon at the vehicle's current
 * (interpolated) position, with the arrow turned to its heading underneath.
 */
public final class JourneyMarker extends MarkerMapEntry {
    /**
     * Scratch objects reused on every draw: the projected screen point, the heading filled in by
     * currentPosition, and the arrow's transform.
     */
    private final Point point = new Point();
    private final int[] heading = new int[1];
    private final Matrix matrix = new Matrix();

    public JourneyMarker(NearbyJourneyParams params, Bitmap icon, Bitmap arrow, HaconMapComponent component) {
        super(component);
        this.journeyParams = params;
        this.icon = icon;
        this.arrow = arrow;
        this.zIndex = params.getZIndex();
    }

    @Override
    protected MapOverlay createOverlay(Context context) {
        MapOverlay overlay = new MarkerOverlay() {
            @Override
            public void draw(Canvas canvas, MapView mapView) {
                if (!visible) {
                    return;
                }
                GeoPoint position = getPosition();
                if (position == null) {
                    return;
                }
                // The arrow is drawn before the icon, so the icon covers its middle.
                if (arrow != null) {
                    Point screen = mapView.projection.project(position, point);
                    matrix.reset();
                    // Moves the arrow's centre to the origin so the rotation turns it about its
                    // centre; a 40x20 arrow shifts by -20, -10.
                    matrix.postTranslate(-arrow.getWidth() / 2f, -arrow.getHeight() / 2f);
                    // Matrix.postRotate takes degrees.
                    matrix.postRotate(heading[0]);
                    // Moves the turned arrow onto the vehicle's projected screen point.
                    matrix.postTranslate(screen.x, screen.y);
                    canvas.drawBitmap(arrow, matrix, null);
                }
                drawBitmap(canvas, mapView, icon, position, point);
            }
        };
        // The overlay gets the stacking order taken from the params in the constructor.
        overlay.zIndex = zIndex;
        return overlay;
    }

    /** The vehicle's current (interpolated) position; its heading is kept for the arrow. */
    @Override
    protected GeoPoint currentPosition() {
        // The clock time keeps the position moving between data updates, and the heading array is
        // filled for the arrow.
        return journeyParams.journey.getCurrentPos(System.currentTimeMillis(), heading, true);
    }

    @Override
    public void remove() {
        // Removal goes through the map component, by the journey.
        component.removeMarker(journeyParams.journey);
    }
}
