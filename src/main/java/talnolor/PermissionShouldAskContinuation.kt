/*
 * Turns the callback of shouldAskPermissions into channel values: it registers on the main
 * dispatcher, sends each answer into the producer, and awaitClose keeps it suspended until closed.
 */
package talnolor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.withContext

internal suspend fun ProducerScope<Boolean>.permissionShouldAsk(
    observer: PermissionService,
    permissions: ManagedPermissions
) {
    withContext(Dispatchers.Main) {
        observer.shouldAskPermissions(permissions) { shouldUse -> trySendBlocking(shouldUse) }
    }
    awaitClose()
}
