/*
 * Three-way merges maps key by key, delegating each value to a nested Merger and dropping keys
 * whose merged value is null.
 */
package de.talnolor.utils.merger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapMerger<K, V> extends SimpleMerger<Map<K, V>> {
    public final Merger<V> valueMerger;

    public MapMerger(Merger<V> valueMerger) {
        this.valueMerger = valueMerger;
    }

    @Override
    public boolean areContentsEqual(Map<K, V> one, Map<K, V> other) {
        // Two null maps are equal; otherwise sizes must match and every key of one must exist in
        // the other with values equal under the value merger.
        if (one == null) {
            return other == null;
        } else if (other == null) {
            return false;
        }

        if (one.size() != other.size()) {
            return false;
        }

        for (K key : one.keySet()) {
            if (!other.containsKey(key)) {
                return false;
            }
            if (!valueMerger.areContentsEqual(one.get(key), other.get(key))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Map<K, V> merge(Map<K, V> ours, Map<K, V> theirs, Map<K, V> base, boolean mergeContents, ConflictResolutionStrategy strategy) {
        if (!mergeContents || ours == null || theirs == null) {
            // The maps are then merged whole as single values, and super.merge compares them with
            // this class's areContentsEqual.
            return super.merge(ours, theirs, base, false, strategy);
        }

        Map<K, V> merged = new HashMap<>();
        Set<K> keys = new HashSet<>(ours.keySet());
        keys.addAll(theirs.keySet());
        for (K key : keys) {
            V baseValue = null;
            if (base != null) {
                baseValue = base.get(key);
            }
            // A key absent on one side arrives as null; with a SimpleMerger, if theirs removed k
            // while ours kept base's value, this returns null and k is dropped.
            V mergedValue = valueMerger.merge(ours.get(key), theirs.get(key), baseValue, true, strategy);
            if (mergedValue != null) {
                merged.put(key, mergedValue);
            }
        }
        return merged;
    }
}
