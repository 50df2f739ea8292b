package talnolor;

/**
 * {@link BasePlatformHelperFactory} that picks a {@link PlatformHelper} by the Android SDK level.
 */
public class PlatformHelperFactory extends BasePlatformHelperFactory {
    public static final class SdkVersionHolder {
        public static final Integer SDK_INT;

        static {
            // read by reflection; null if not available or not positive
            Integer t;
            // Reading by reflection leaves the value null when the Android class or field is not
            // there.
            try {
                final Object static_value = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT")
                        .get(null);

                if (static_value instanceof Integer) t = (Integer) static_value;
                else t = null;
            } catch (Throwable ignored) {
                t = null;
            }
            // Zero or negative levels count as unknown.
            SDK_INT = (t != null && t > 0 ? t : null);
        }
    }

    @Override
    public final PlatformHelper createPlatformHelper() {
        // unknown SDK level or API level 34 (Android 14) and newer
        return (
                SdkVersionHolder.SDK_INT == null ||
                        SdkVersionHolder.SDK_INT >= 34)
                ? new CurrentPlatformHelper()
                : new LegacyPlatformHelper();
    }
}
