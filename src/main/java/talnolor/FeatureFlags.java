package talnolor;

/**
 * Compares mode and kind codes: MapView's gesture modes (1 = zoom, 2 = rotation, 3 = undecided)
 * and the group indices of the message filter.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** True when both codes are the same. */
    public static boolean matches(int a, int b) {
        return a == b;
    }
}
