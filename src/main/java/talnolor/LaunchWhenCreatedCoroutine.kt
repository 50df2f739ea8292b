/*
 * Runs a suspending block only while the lifecycle is at least CREATED, pausing it below that
 * state.
 */
package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

internal suspend inline fun LifecycleCoroutineScope.launchWhenCreatedCoroutine(
    noinline block: suspend CoroutineScope.() -> Unit
): Unit = lifecycle.whenStateAtLeast(Lifecycle.State.CREATED, block)
