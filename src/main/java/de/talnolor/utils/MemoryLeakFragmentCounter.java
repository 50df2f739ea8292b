package de.talnolor.utils;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class MemoryLeakFragmentCounter {
    public LinkedList<WeakReference<Fragment>> fragments;
    public volatile boolean enabled;

    /**
     * getInstance is not synchronized, so two threads calling it first may each create an
     * instance.
     */
    public static MemoryLeakFragmentCounter instance = null;

    public MemoryLeakFragmentCounter() {
        fragments = new LinkedList<>();
    }

    public static MemoryLeakFragmentCounter getInstance() {
        if (instance == null) {
            instance = new MemoryLeakFragmentCounter();
        }
        return instance;
    }

    /**
     * Adds a fragment reference to the counter.
     *
     * @param fragment The fragment.
     */
    public synchronized void add(Fragment fragment) {
        // Fragments added while disabled are not counted later, even after enabling.
        if (enabled) {
            fragments.add(new WeakReference<>(fragment));
            UntestedClassesCounter.getInstance().removeTestedClass(fragment.getClass());
        }
    }

    /**
     * Clears all references from the counter.
     */
    public synchronized void clear() {
        fragments.clear();
    }

    /**
     * Processes all current fragment references and cleanups the cleared ones, so that the result is a correct count
     * of active fragments at the call time.
     */
    public synchronized int getCount() {
        int count = 0;
        Iterator<WeakReference<Fragment>> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() != null) {
                count++;
            } else {
                // Cleared references are pruned here, so the list shrinks as fragments are
                // collected.
                iterator.remove();
            }
        }
        return count;
    }

    /**
     * Returns an array of InstanceOccurences based on how often one Fragment-Class has been instantiated. You can
     * request it's length by passing the {@code maxItems} parameter and the function retrieves the top k occurrences.
     *
     * @param maxItems Max length of cache & returned array.
     */
    public synchronized InstanceOccurence[] getMaxOccurence(int maxItems) {
        // runs in O(k*l) time where is k is count of elements passed to the function and l is the maximum amount
        // of unique fragments instances in the counter.
        InstanceOccurence[] mostUsedFragments = new InstanceOccurence[maxItems];

        Iterator<WeakReference<Fragment>> iterator = fragments.iterator();
        Map<String, Integer> occurenceCache = new LinkedHashMap<>();

        // count the number of instances for each unique fragment
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next().get();

            // check if the fragment it was garbage collected and hold by us in a weak reference
            if (fragment != null) {
                String fragmentName = fragment.getClass().getCanonicalName();
                Integer occurence = occurenceCache.get(fragmentName);
                // Counts by canonical name; anonymous and local classes have none, so they all
                // count under null.
                occurenceCache.put(fragmentName, (occurence == null ? 0 : occurence) + 1);
            }
        }

        // find maxItems fragments in the occurenceCache
        for (int k = 0; k < maxItems; k++) {
            // When fewer classes than maxItems remain, extra slots get count 0 and an empty name.
            int maxOccurence = 0;
            String maxKey = "";

            for (String key : occurenceCache.keySet()) {
                Integer value = occurenceCache.get(key);
                // Strictly greater, so on equal counts the class first inserted wins.
                if (value > maxOccurence) {
                    maxKey = key;
                    maxOccurence = value;
                }
            }

            mostUsedFragments[k] = new InstanceOccurence(maxOccurence, maxKey);

            // remove current maxElement to prevent it from being selected again
            occurenceCache.remove(maxKey);
        }

        return mostUsedFragments;
    }

    /**
     * Returns if the counter is activated.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Activate the counter to record fragments.
     */
    public void setEnabled(boolean enabled) {
        // Volatile lets other threads see the flag without locking.
        this.enabled = enabled;
    }

    /**
     * Data class for the instance occurence. Which maps the number of active instances to some
     * class name.
     */
    public static final class InstanceOccurence {
        public final int activeInstanceCount;
        public final String className;

        public InstanceOccurence(int activeInstanceCount, String className) {
            this.activeInstanceCount = activeInstanceCount;
            this.className = className;
        }

        public int getActiveInstanceCount() {
            return activeInstanceCount;
        }

        public String getClassName() {
            return className;
        }

        @Override
        public String toString() {
            return className + " (" + activeInstanceCount + ")";
        }
    }
}
