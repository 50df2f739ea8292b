/*
 * Declares content equality and three-way merge for one type.
 */
package de.talnolor.utils.merger;

public interface Merger<T> {
    boolean areContentsEqual(T one, T other);

    T merge(T ours, T theirs, T base, boolean mergeContents, ConflictResolutionStrategy strategy);
}
