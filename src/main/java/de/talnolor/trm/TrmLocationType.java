/*
 * Location kinds, each with a fixed integer that trmFormat returns unchanged.
 */
package de.talnolor.trm;

public enum TrmLocationType {

    NONE(-1),
    CURRENT(0),
    HOME(1),
    WORK(2),
    DESTINATION(3),
    DEPARTURE(4);

    public int value;

    TrmLocationType(int value) {
        this.value = value;
    }

    public int trmFormat() {
        return value;
    }
}
