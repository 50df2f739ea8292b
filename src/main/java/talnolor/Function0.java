package talnolor;

/**
 * A Function with no arguments.
 *
 * @param <R> the return type
 */
public interface Function0<R> extends Function<R> {
    /** Invokes this function. */
    R invoke();
}
