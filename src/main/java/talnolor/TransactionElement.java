/*
 * Coroutine context element type with a companion key for finding it in a context, plus hooks to
 * prefetch with a continuation and to create a Streamer. DEFAULT_VALUE is 0.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public interface TransactionElement extends CoroutineContext.Element {

    int DEFAULT_VALUE = defaultValue();

    static int defaultValue() {
        return 0;
    }

    void onPrefetch(Continuation<?> continuation);

    Streamer createStreamer(Continuation continuation);

    final class Companion implements CoroutineContext.Key<TransactionElement> {
        public static final TransactionElement.Companion INSTANCE = new TransactionElement.Companion();
    }
}
