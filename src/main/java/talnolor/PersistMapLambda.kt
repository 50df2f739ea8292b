/*
 * A callback that takes a possibly null map and launches an UpdateMapStateBlock with that map and
 * the held LiveJourneyAnimator. invoke returns without waiting for the block. Because the
 * coroutine runs in the owner's lifecycleScope, it is cancelled once that lifecycle is destroyed.
 */
package talnolor

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

internal class PersistMapLambda(
    val `$this_persistMap`: LifecycleOwner,
    val `$prefsHandler`: LiveJourneyAnimator
) :  Lambda<Unit>(1), Function1<Map<*, *>?, Unit> {

    override fun invoke(map: Map<*, *>?) {
        // runs the map update on the owner's lifecycle scope
        `$this_persistMap`.lifecycleScope.launch(
            block = UpdateMapStateBlock(
                `$prefsHandler`,
                map,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }
}
