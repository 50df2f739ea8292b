/*
 * Value holder that pairs a station's name and location with its revitalisation state; the three
 * fields are final and set only by the constructor.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location;

public final class StationRevitalisation {
    public final Location location;
    public final String name;
    public final TalnolorDataTypes.RevitalisationState state;

    public StationRevitalisation(String name, TalnolorDataTypes.RevitalisationState state, Location location) {
        this.name = name;
        this.state = state;
        this.location = location;
    }
}
