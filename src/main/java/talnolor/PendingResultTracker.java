/*
 * Tracks pending Play services results and task completion sources in weak-keyed maps, each entry
 * flagged with a Boolean, and fails them in bulk with a given Status. cancelPending snapshots both
 * maps under their own locks and then walks the snapshots outside those locks. Entries added in
 * the meantime are not touched, and completion work runs without holding either map lock. Because
 * the keys are weak, an entry disappears once nothing else references its result.
 */
package talnolor;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class PendingResultTracker {
    /**
     * The Boolean value marks an entry for partial cancellation; only entries flagged true are hit
     * when all is false.
     */
    public final Map pendingResults = Collections.synchronizedMap(new WeakHashMap());
    public final Map pendingCallbacks = Collections.synchronizedMap(new WeakHashMap());

    // Fails the tracked results and callbacks; unless all is set, only entries flagged true are affected
    public final void cancelPending(boolean all, Status status) {
        HashMap resultsCopy;
        synchronized (this.pendingResults) {
            // Copies under the map's own lock, since copying iterates a synchronized map and that
            // must happen while holding it.
            resultsCopy = new HashMap(this.pendingResults);
        }

        HashMap callbacksCopy;
        synchronized (this.pendingCallbacks) {
            callbacksCopy = new HashMap(this.pendingCallbacks);
        }

        Iterator resultIterator = resultsCopy.entrySet().iterator();

        // Results are handled first; the inner loop then handles callbacks and returns once they
        // run out.
        while(true) {
            Map.Entry resultEntry;
            do {
                if (!resultIterator.hasNext()) {
                    Iterator callbackIterator = callbacksCopy.entrySet().iterator();

                    while(true) {
                        Map.Entry callbackEntry;
                        do {
                            if (!callbackIterator.hasNext()) {
                                return;
                            }

                            // Callback entries flagged false are skipped unless all is set; each
                            // one that is kept receives a StatusException wrapping the given
                            // status.
                            callbackEntry = (Map.Entry)callbackIterator.next();
                        } while(!all && !((Boolean)callbackEntry.getValue()).booleanValue());

                        ((CompletionSource)callbackEntry.getKey()).setException(new StatusException(status));
                    }
                }

                // Result entries flagged false are skipped unless all is set.
                resultEntry = (Map.Entry)resultIterator.next();
            } while(!all && !((Boolean)resultEntry.getValue()).booleanValue());

            BasePendingResult pendingResult = (BasePendingResult)resultEntry.getKey();
            // Works on the result under its own lock, so it can't race with other code that
            // completes the same result.
            synchronized (pendingResult.a) {
                if (!pendingResult.b()) {
                    pendingResult.c(pendingResult.a());
                    pendingResult.e = true;
                }
            }
        }
    }
}
