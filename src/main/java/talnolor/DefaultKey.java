/*
 * A key type whose instances hold no state and are interchangeable. Equality and hashing use only
 * fixed values, and DEFAULT is one shared instance.
 */
package talnolor;

import java.util.Arrays;

public final class DefaultKey implements ApiSpec.KeyComparable {
    public static final DefaultKey DEFAULT = new DefaultKey();

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof DefaultKey)) {
            return false;
        }

        // The result depends only on five identical helper calls on null and never on either
        // object, so it is the same for every pair of DefaultKey instances.
        return ObjectUtils.equal(null, null)
                && ObjectUtils.equal(null, null)
                && ObjectUtils.equal(null, null)
                && ObjectUtils.equal(null, null)
                && ObjectUtils.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed nine-slot array, so every instance gives the same hash code. This matches
        // equals, which treats all instances alike.
        Object[] values = new Object[9];
        Boolean falseValue = Boolean.FALSE;
        values[0] = falseValue;
        values[1] = falseValue;
        values[2] = null;
        values[3] = falseValue;
        values[4] = falseValue;
        values[5] = null;
        values[6] = null;
        values[7] = null;
        values[8] = null;
        return Arrays.hashCode(values);
    }
}
