/*
 * A view model that holds states in a raw, insertion-ordered LinkedHashMap.
 */
package talnolor;

import java.util.LinkedHashMap;

public final class KeyedStateViewModel extends androidx.lifecycle.o {
    public final LinkedHashMap states = new LinkedHashMap();
}
