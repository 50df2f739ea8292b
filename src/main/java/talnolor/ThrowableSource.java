package talnolor;

/**
 * An interface for throwables that provide another throwable of their own type.
 *
 * @param <T> The type of the provided throwable.
 */
public interface ThrowableSource<T extends Throwable & ThrowableSource<T>> {

    /**
     * Returns a throwable of type {@code T}.
     *
     * @return The throwable.
     */
    public T getError();
}
