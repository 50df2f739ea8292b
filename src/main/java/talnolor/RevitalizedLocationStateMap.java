/*
 * Lookup table from HCIRevitalizedLocationState ordinals to the case numbers 1 (UP), 2 (BR) and 3
 * (VA), used to switch on that enum; every other ordinal stays 0.
 */
package talnolor;

import de.talnolor.hci.model.HCIRevitalizedLocationState;

public final class RevitalizedLocationStateMap {
    public static final int[] $SwitchMap$de$talnolor$hci$model$HCIRevitalizedLocationState;

    static {
        int[] states = new int[HCIRevitalizedLocationState.values().length];
        // Catching NoSuchFieldError lets the table still build if a constant is missing at
        // runtime; that slot just stays 0.
        try {
            states[HCIRevitalizedLocationState.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[HCIRevitalizedLocationState.BR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[HCIRevitalizedLocationState.VA.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$de$talnolor$hci$model$HCIRevitalizedLocationState = states;
    }
}
