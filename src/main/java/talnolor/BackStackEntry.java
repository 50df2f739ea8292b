package talnolor;

/**
 * A step queued in a {@link BackStackHolder} until its presenter exists.
 */
public interface BackStackEntry {
    /** Runs the step on the now existing presenter. */
    void apply();

    /** The lifecycle level the step belongs to; see {@link BackStackHolder#removeEntriesFrom(int)}. */
    int getLevel();
}
