package talnolor;

import de.talnolor.data.Location;
import de.talnolor.trm.TrmLocationType;

/**
 * Holds a location together with its TRM location type.
 */
public final class TrmLocationSpec {
    public int id;

    public TrmLocationType locationType;

    public Location location;
    public TrmLocationSpec(int id) {
        // Defaults to the NONE type with no location.
        this(id, TrmLocationType.NONE, null);
    }

    /**
     * Creates a new instance.
     *
     * @param id           Identifier
     * @param locationType Location type
     * @param location     The location, may be null.
     */
    public TrmLocationSpec(int id, TrmLocationType locationType,
                           Location location) {
        this.id = id;
        this.locationType = locationType;
        this.location = location;
    }
}
