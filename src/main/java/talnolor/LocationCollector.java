/*
 * Consumer that appends each ConnectionItem's location to the owner's locations list. Any other
 * element type throws ClassCastException.
 */
package talnolor;

import java.util.function.Consumer;

public final class LocationCollector implements Consumer {
    public final LocationListHolder owner;

    public LocationCollector(LocationListHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        LocationListHolder holder = this.owner;
        holder.locations.add(((ConnectionItem) obj).location);
    }
}
