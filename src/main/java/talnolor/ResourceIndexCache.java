/*
 * Memoizes, per required version, the slot index resolved by a replaceable strategy, and returns 0
 * for resources that need no check.
 */
package talnolor;

import android.content.Context;
import android.util.SparseIntArray;

public final class ResourceIndexCache {

    // Cached results per key.
    public final SparseIntArray mIndexByKey = new SparseIntArray();

    public ResolveStrategy mStrategy;

    public ResourceIndexCache() {
        mStrategy = DefaultResolveStrategy.INSTANCE;
    }

    public final int resolveSlot(final Context context, final ApiDefinition.Client resource) {
        Checks.checkNotNull(context);
        Checks.checkNotNull(resource);
        if (!resource.requiresCheck()) {
            return 0;
        }
        final int key = resource.getRequiredVersion();
        // -1 marks a key not yet cached, so a strategy result of -1 is stored but resolved again
        // on the next call.
        int index = mIndexByKey.get(key, -1);
        if (index == -1) {
            int dest = -1;
            // Example: with {7:0} cached, asking for key 5 finds 7 holding 0 and stores 0 for 5
            // without calling the strategy.
            for (int i = 0, size = mIndexByKey.size(); i < size; i++) {
                final int pos = mIndexByKey.keyAt(i);
                // A greater key that is already cached with 0 gives 0 for this key as well.
                if (pos > key && mIndexByKey.get(pos) == 0) {
                    dest = pos;
                    break;
                }
            }
            if (dest == -1) {
                index = mStrategy.resolve(key, context);
            } else {
                index = mIndexByKey.get(dest);
            }
            mIndexByKey.put(key, index);
        }
        return index;
    }


}
