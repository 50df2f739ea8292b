/*
 * Static string helpers: several append values to a caller's StringBuilder and return its whole
 * contents, one supplies the coroutines main dispatcher factory as an iterator, and one maps
 * recorder mode names to codes.
 */
package talnolor;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public final class TextUtil {
    public static String joinWithNumber(String prefix, int num, String suffix) {
        return prefix + num + suffix;
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        // The result is everything in the builder, not only the two appended strings: a builder
        // already holding "x", given "a" and "b", yields "xab".
        return sb.toString();
    }

    public static String appendList(StringBuilder sb, List<?> list, char suffix) {
        sb.append(list);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendViewId(RecyclerView view, StringBuilder sb) {
        sb.append(view.getId());
        return sb.toString();
    }

    public static String appendBoolean(StringBuilder sb, boolean flag, char suffix) {
        sb.append(flag);
        sb.append(suffix);
        return sb.toString();
    }

    public static Iterator<kotlinx.coroutines.internal.MainDispatcherFactory> loadServices() {
        try {
            return Arrays.asList(new kotlinx.coroutines.internal.MainDispatcherFactory[]{new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // Failures while creating the factory surface as ServiceConfigurationError, the same
            // error type ServiceLoader raises.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    // Maps a recorder mode name to its numeric code
    public static int parseMode(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("OFF")) {
            return 1;
        }
        if (name.equals("RECORD")) {
            return 2;
        }
        // Matching is exact and case-sensitive: "OFF", "RECORD" and "PLAYBACK" give 1, 2 and 3,
        // while "off" or any other name throws IllegalArgumentException.
        if (!name.equals("PLAYBACK")) {
            throw new IllegalArgumentException("No enum constant de.talnolor.net.hci.HciRecorder.Mode.".concat(name));
        }
        return 3;
    }
}
