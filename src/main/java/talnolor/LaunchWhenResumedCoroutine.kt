/*
 * Runs the given block through the lifecycle's whenStateAtLeast with RESUMED, so the block
 * executes only while the lifecycle is at least resumed; the scope passed to invoke is ignored.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LaunchWhenResumedCoroutine(
    private val lifecycleScope: LifecycleCoroutineScope,
    private val block: suspend CoroutineScope.() -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        lifecycleScope.lifecycle.whenStateAtLeast(Lifecycle.State.RESUMED, block)
    }
}
