package de.talnolor.maps;

import android.util.SparseArray;

/**
 * The different supported map types.
 */
public enum MapType {

    NORMAL(0),
    SATELLITE(1),
    EMPTY(2)
    ;

    /**
     * Lookup from numeric value to constant, filled once when the enum loads.
     */
    private static final SparseArray<MapType> constants = new SparseArray<MapType>();

    static {
        for (MapType c : MapType.values()) {
            constants.put(c.value, c);
        }
    }

    private final int value;

    /**
     * Values must stay unique, since the table keeps only the last constant put for a key.
     */
    private MapType(int value) {
        this.value = value;
    }


    /**
     * Return the constant of this enum type having the given value.
     * <p/>
     * Throws IllegalArgumentException if value is not valid.
     */
    public static MapType fromValue(int value) {
        // Any value outside 0 to 2 finds no entry and throws.
        MapType c = constants.get(value);
        if (c == null) {
            throw new IllegalArgumentException(value + "");
        } else {
            return c;
        }
    }


    @Override
    public String toString() {
        // Gives the number, not the name, so NORMAL prints as "0".
        return value + "";
    }


    public int value() {
        return value;
    }
}
