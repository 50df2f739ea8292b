/*
 * Wraps one of several unrelated objects as an untyped context, picked by which constructor is
 * called, and offers factory methods that build navigation-related handlers from the arguments
 * passed in. Only reset reads the context. It treats the context as a BackStackHolder, sets its
 * presenter, applies each queued BackStackEntry in order, then empties the back stack and drops
 * the saved state.
 */
package talnolor

import android.app.Activity
import android.content.Context
import talnolor.Navigation as ViewNavigator
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.dynamic.IObjectWrapper as IMapDelegate
import com.google.android.gms.dynamic.LifecycleDelegate as FragmentRouter
import kotlinx.serialization.json.JsonElement

class CallbackResult {

    constructor(any: BackStackHolder<*>) {
        context = any
    }

    constructor(block: DeepRecursiveFunction<Unit, JsonElement>) {
        context = block
    }

    constructor(applicationContext: Context) {
        context = applicationContext
    }

    constructor(n: IMapDelegate) {
        Checks.checkNotNull(n)
        context = n
    }

    constructor(factory: StringBuilderFactory) {
        // The context here comes from LocationConverter.openEncryptedStorage("website_data"), not
        // from the factory argument.
        context = LocationConverter.openEncryptedStorage("website_data")
    }

    /**
     * Holds whatever the chosen constructor stored, so its runtime type depends on how the
     * instance was built; callers must know that before casting it.
     */
    val context: Any?

    fun reset(presenter: FragmentRouter) {
        // Precondition: the instance must have been built from a BackStackHolder, otherwise this
        // cast throws ClassCastException.
        val holder = context as BackStackHolder<*>
        holder.presenter = presenter
        val iterator: Iterator<BackStackEntry> = (context as BackStackHolder<*>).backStack.iterator()
        // Entries run in queue order after the new presenter is set. The stack is cleared only
        // after all of them have run, so an entry that throws leaves the whole stack and the saved
        // state in place.
        while (iterator.hasNext()) {
            val activePresenter = (context as BackStackHolder<*>).presenter
            iterator.next().apply()
        }
        (context as BackStackHolder<*>).backStack.clear()
        (context as BackStackHolder<*>).savedState = null
    }

    fun createRequestHandler(
        viewNavigation: ViewNavigator,
        lifecycleOwner: LifecycleOwner,
        requestKey: String
    ): LocationPicker {
        return LocationPickerNavigator(viewNavigation, lifecycleOwner, requestKey)
    }


    fun createStationTableLauncher(activity: Activity, viewNavigation: ViewNavigator): StationTableLauncher {
        return StationTableLauncher(viewNavigation)
    }

    fun createTariffHandler(activity: Activity, viewNavigation: ViewNavigator?): TariffLinkProvider {
        return TariffLinkHandler(activity, viewNavigation)
    }
}
