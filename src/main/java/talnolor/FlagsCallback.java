/*
 * Callback that receives a map of named boolean flags.
 */
package talnolor;

import java.util.Map;

public interface FlagsCallback {
    void onFlags(Map<String, Boolean> flags);
}
