/*
 * Holds a message either as a source object or as its resolved byte form, filling in the other
 * side lazily. Both fields are volatile and are written under the holder's lock after a second
 * null test, so concurrent callers see one value once it is set. equals compares sources when both
 * sides have one and bytes when neither does; otherwise it first fills the missing side with a
 * default instance.
 */
package talnolor;

public class LazyValueHolder {

    public volatile MessageLite source;

    public volatile ByteData resolved;

    static {
        ExtensionRegistryLite.getEmptyRegistry();
    }

    /**
     * Installs s only while source is still null, setting resolved to EMPTY alongside it; once a
     * source is set, later calls return that source untouched.
     */
    public final MessageLite initSource(MessageLite s) {
        if (source == null) {
            synchronized (this) {
                if (source == null) {
                    try {
                        if (false) {
                            throw (InvalidMessageException) null;
                        }
                        source = s;
                        resolved = ByteData.EMPTY;
                    }
                    catch (InvalidMessageException e) {
                        source = s;
                        resolved = ByteData.EMPTY;
                    }
                }
            }
        }
        return source;
    }

    public final ByteData getResolved() {
        if (resolved != null) {
            return resolved;
        }
        synchronized (this) {
            if (resolved != null) {
                return resolved;
            }
            // With no source the bytes are EMPTY, so two holders without a source compare equal.
            if (source == null) {
                resolved = ByteData.EMPTY;
            }
            else {
                resolved = source.toByteData();
            }
            return resolved;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LazyValueHolder)) {
            return false;
        }
        LazyValueHolder other = (LazyValueHolder) o;
        MessageLiteOrBuilder s1 = source;
        MessageLiteOrBuilder s2 = other.source;
        if (s1 == null && s2 == null) {
            return getResolved().equals(other.getResolved());
        }
        if (s1 != null && s2 != null) {
            return s1.equals(s2);
        }
        if (s1 != null) {
            // This path writes into the other holder, because initSource sets its source when it
            // had none.
            return s1.equals(other.initSource(s1.getDefaultInstanceForType()));
        }
        else {
            return initSource(s2.getDefaultInstanceForType()).equals(s2);
        }
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal holders hashing alike, whichever of the comparison paths
        // equals takes.
        return 1;
    }
}
