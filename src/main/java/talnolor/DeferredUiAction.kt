/*
 * Runnable that applies one deferred UI change chosen by actionId. 0 sets a fragment title from
 * the string resource value. 1 scrolls a floor chooser and refreshes its visible floors. Any other
 * id sets a URL content view's height. If target is not the matching type, the cast throws
 * ClassCastException.
 */
package talnolor

import de.talnolor.maps.floorchooser.FloorChooserView

class DeferredUiAction(
    val value: Int,
    val actionId: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (actionId) {
            0 -> (target as BaseFragment).title =
                target.requireContext().getString(value)
            1 -> (target as FloorChooserView).let { view ->
                view.adapter.scrollOffset = value - view.paddingBottom - view.paddingTop
                view.adapter.updateVisibleFloors()
            }
            else -> (target as UrlContentView).let { view ->
                view.contentView.layoutParams.height = value
                view.onHeightChanged?.invoke()
            }
        }
    }
}
