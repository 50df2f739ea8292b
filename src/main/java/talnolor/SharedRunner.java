/*
 * Holds one shared ControlledRunner and a helper that runs a suspend block through withContext on
 * the background dispatcher.
 */
package talnolor;

import de.talnolor.utils.concurrency.ControlledRunner;

public final class SharedRunner {
    public static final ControlledRunner<Object> sharedRunner = new ControlledRunner<>();

    public static Object runInBackground(SuspendBlock block, BaseContinuation continuation) {
        return CoroutineBuilders.withContext(CoroutineDispatchers.background, new KernelRunnerRun(block, null), continuation);
    }
}
