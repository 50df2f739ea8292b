/*
 * Name and value pair attached to a TrackingEntry, serializable along with it.
 */
package de.talnolor.tracking.data;

import java.io.Serializable;

public class TrackingParam implements Serializable {

    private static final long serialVersionUID = -7344341193609291933L;

    public TrackingParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Final, so a param cannot change after construction.
     */
    public final String name, value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
