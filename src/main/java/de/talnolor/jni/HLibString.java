package de.talnolor.jni;

public class HLibString {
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
