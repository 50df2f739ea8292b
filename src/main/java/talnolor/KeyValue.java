package talnolor;

/**
 * Two values kept together: a key ({@link #first}) and the value that goes with it ({@link #second}).
 */
public class KeyValue<F, S> {
    public final F first;
    public final S second;

    public KeyValue(F first, S second) {
        this.first = first;
        this.second = second;
    }

    /** Same as {@link #first}. */
    public F getKey() {
        return first;
    }

    /** Same as {@link #second}. */
    public S getValue() {
        return second;
    }
}
