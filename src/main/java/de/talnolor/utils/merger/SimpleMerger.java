/*
 * Three-way merges values compared with equals: an unchanged side yields to a changed one, and the
 * strategy settles real conflicts.
 */
package de.talnolor.utils.merger;

public class SimpleMerger<T> implements Merger<T> {
    @Override
    public boolean areContentsEqual(T one, T other) {
        if (one == null) {
            return other == null;
        } else {
            return one.equals(other);
        }
    }

    @Override
    public T merge(T ours, T theirs, T base, boolean mergeContents, ConflictResolutionStrategy strategy) {
        if (areContentsEqual(ours, theirs)) {
            return ours;
        } else if (areContentsEqual(ours, base)) {
            // Only theirs changed from base; for example base 1, ours 1, theirs 2 gives 2.
            return theirs;
        } else if (areContentsEqual(theirs, base)) {
            return ours;
        } else {
            switch (strategy) {
                case TAKE_OURS:
                    return ours;
                case TAKE_THEIRS:
                default:
                    return theirs;
            }
        }
    }
}
