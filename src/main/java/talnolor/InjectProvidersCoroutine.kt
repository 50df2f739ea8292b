package talnolor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

// Removes the given providers again once the lifecycle reaches DESTROYED
internal suspend fun TalnolorBaseActivity.injectProviders(
    providers: List<ConfigProvider<*>>
) = repeatOnLifecycle(Lifecycle.State.DESTROYED) {
    // Runs only when the lifecycle reaches DESTROYED, then removes each provider by its key.
    providers.forEach { provider ->
        RuntimeConfigProvider.providers.remove(provider.key)
    }
}
