package talnolor

import kotlinx.coroutines.awaitCancellation

/**
 * Keeps the providers of an activity registered while the coroutine runs: they hold the activity,
 * so they leave the registry when the activity's scope ends.
 */
class RegisterProvidersBlock(private val providers: List<ConfigProvider<*>>) {
    suspend operator fun invoke() {
        try {
            awaitCancellation()
        } finally {
            for (provider in providers) {
                // A provider registered later under the same key by another activity stays.
                RuntimeConfigProvider.providers.remove(provider.key, provider)
            }
        }
    }
}
