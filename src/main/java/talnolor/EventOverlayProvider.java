/*
 * Supplies a title and a view component for a location.
 */
package talnolor;

import de.talnolor.data.Location;

public interface EventOverlayProvider {

    String getTitle(Location location);

    ViewComponent getView(Location location);
}
