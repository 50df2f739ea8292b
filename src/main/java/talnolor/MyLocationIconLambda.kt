/*
 * Sets the map component's alternate my-location icon from the config's drawable and its colorRes
 * resolved to a color; a null config or a zero resource gives 0.
 */
package talnolor

import de.talnolor.map.screen.MapScreen

internal class MyLocationIconLambda(
    private val screen: MapScreen,
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        val icon = it as MyLocationIconConfig?
        val component = screen.mapComponent
        val drawable = icon?.drawableRes ?: 0
        val tint = icon?.colorRes
            .takeIf { it != 0 }
            ?.let { screen.requireContext().getColor(it.toInt()) }
            ?: 0
        component.setAlternateMyLocationIcon(drawable, tint)
    }
}
