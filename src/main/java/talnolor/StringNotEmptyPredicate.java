/*
 * Maps a String to Boolean true unless it is null or empty.
 */
package talnolor;

import androidx.arch.core.util.Function;

public final class StringNotEmptyPredicate<I, O> implements Function {
    @Override
    public final Object apply(Object o) {
        String it = (String) o;
        return !(it == null || it.length() == 0);
    }
}
