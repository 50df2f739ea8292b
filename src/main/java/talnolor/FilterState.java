package talnolor;

/**
 * The filter a connection list was searched or narrowed with; a list without one has none
 * ({@link ConnectionSearchResult#getFilter()} returns {@code null}).
 */
public interface FilterState {
}
