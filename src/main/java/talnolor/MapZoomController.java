/*
 * Reports the current map zoom level and converts a value to a zoom level.
 */
package talnolor;

public interface MapZoomController {
    int getZoomLevel();

    int toZoomLevel(int i);
}
