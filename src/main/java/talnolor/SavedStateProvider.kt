/*
 * Builds the bundle for a SavedStateRegistry. It starts from restoredState and adds each state
 * from the lazily created KeyedStateFactory holder under its key, so these override restored
 * entries with the same key. Savers returning Bundle.EMPTY are skipped, and restored is cleared
 * afterwards.
 */
package talnolor

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

class SavedStateProvider(
	val registry: SavedStateRegistry,
	viewModelStoreOwner: ViewModelStoreProvider
) : SavedStateRegistry.SavedStateProvider {
	val stateHolder =
		lazy { KeyedStateFactory.create(viewModelStoreOwner) }
	var restoredState: Bundle? = null
	var restored = false

	override fun saveState(): Bundle {
		return Bundle().also { savedState ->
			restoredState?.also { savedState.putAll(it) }
			stateHolder.value.states.forEach { (key, registryState) ->
				val savedRegistryState = registryState.saver.save()
				if (savedRegistryState != Bundle.EMPTY) {
					savedState.putBundle(key, savedRegistryState)
				}
			}
			restored = false
		}
	}
}
