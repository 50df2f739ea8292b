package talnolor;

/**
 * Returns true only for a non-null string that is not empty.
 */
public final class StringNotEmptyPredicate<I, O> implements Transformer {
    @Override
    public final Object apply(Object o) {
        String it = (String) o;
        return !(it == null || it.length() == 0);
    }
}
