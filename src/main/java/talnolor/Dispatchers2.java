/*
 * Declares a load operation that maps an integer-keyed LoadRequest to a qg0 of LoadResult, and
 * holds two shared default instances.
 */
package talnolor;

public interface Dispatchers2 {
    qg0<LoadResult> load(LoadRequest<Integer> num);

    final class Defaults {
        public static final PrimaryDefault first = new PrimaryDefault();
        public static final SecondaryDefault second = new SecondaryDefault();
    }
}
