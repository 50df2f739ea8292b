/*
 * Invoking it suspends until the scope's lifecycle reaches at least STARTED, then runs the stored
 * block in that state.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

class LaunchWhenStartedBlock(
    val scope: LifecycleCoroutineScope,
    val block: suspend CoroutineScope.() -> Unit
) {
    suspend operator fun invoke() {
        scope.lifecycle.whenStateAtLeast(Lifecycle.State.STARTED, block)
    }
}
