package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.awaitCancellation

// Removes the given providers again once the lifecycle reaches DESTROYED
internal suspend fun TalnolorBaseActivity.injectProviders(
    providers: List<ConfigProvider<*>>
) = repeatOnLifecycle(Lifecycle.State.CREATED) {
    // Waits until the lifecycle reaches DESTROYED, then removes each provider by its key.
    try {
        awaitCancellation()
    } finally {
        providers.forEach { provider ->
            RuntimeConfigProvider.providers.remove(provider.key)
        }
    }
}
