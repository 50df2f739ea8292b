/*
 * Holds three string-keyed lookup tables: map modes, overlays and lists of config names per key.
 * It offers only getters, with no setters and no constructor that fills them.
 */
package de.talnolor.maps.data;

import de.talnolor.proguard.KeepFields;

import java.util.List;
import java.util.Map;

@KeepFields
public final class MapHciMapping {

    public final static String NATIVE_MAP = "NATIVE";
    public final static String NATIVE_SATELLITE = "NATIVE_SATELLITE";

    public final Map<String, String> getMapModes() {
        return mapModes;
    }

    public final Map<String, String> getOverlays() {
        return overlays;
    }

    public final Map<String, List<String>> getConfigNames() {
        return configNames;
    }

    /**
     * This field and the two maps below stay null until something outside this class assigns them;
     * the getters return whatever reference they currently hold.
     */
    private Map<String, List<String>> configNames;

    private Map<String, String> mapModes;

    private Map<String, String> overlays;

    /**
     * Companion object on a Kotlin class is similar to a static member in Java.
     */
    public static final class Companion {
    }

    public static final MapHciMapping.Companion Companion = new MapHciMapping.Companion();
}
