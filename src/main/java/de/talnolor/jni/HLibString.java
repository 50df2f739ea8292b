package de.talnolor.jni;

public class HLibString {
    /** The native string handle that the other kernel wrappers pass to native code. */
    protected Long handle = null;

    /**
     * Both constructors always throw IllegalStateException, so no instance can be built through
     * them.
     */
    public HLibString(int dummy) {
        HLibTalnolorKernel.failUnavailable();
    }

    public HLibString() {
        HLibTalnolorKernel.failUnavailable();
    }

    /** Wraps a string handle returned by a native call. */
    public HLibString(Long _handle) {
        handle = _handle;
    }

    public Long getHandle() {
        return handle;
    }

    public Long getNativeHandle() {
        return handle;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof HLibString) {
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
