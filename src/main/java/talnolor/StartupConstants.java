/*
 * Shared constants: two integer tuning values read through DateUtils.systemProp from named
 * properties with defaults 100 and 16, and four LoadState instances labelled PERMIT, TAKEN, BROKEN
 * and CANCELLED.
 */
package talnolor;

public final class StartupConstants {
    public static final int MAX_SPIN_CYCLES =
            DateUtils.systemProp("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
    public static final LoadState PERMIT = new LoadState("PERMIT");
    public static final LoadState TAKEN = new LoadState("TAKEN");
    public static final LoadState BROKEN = new LoadState("BROKEN");
    public static final LoadState CANCELLED = new LoadState("CANCELLED");
    public static final int SEGMENT_SIZE =
            DateUtils.systemProp("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
}
