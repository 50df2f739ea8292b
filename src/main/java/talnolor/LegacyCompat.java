/*
 * Deprecated holder for two deprecated interfaces, one extending LegacyCallbackBase and one
 * extending LegacyListenerBase, neither adding members.
 */
package talnolor;

import java.util.Collections;
import java.util.WeakHashMap;

@Deprecated
public abstract class LegacyCompat {

    @Deprecated
    public interface LegacyCallback extends LegacyCallbackBase {
    }

    @Deprecated
    public interface LegacyListener extends LegacyListenerBase {
    }

    static {
        Collections.newSetFromMap(new WeakHashMap());
    }
}
