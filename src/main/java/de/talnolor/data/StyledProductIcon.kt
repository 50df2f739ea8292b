/*
 * Holds a product icon's serializable styling (resource names, three colors, a z-index, two texts
 * and an optional shape) and exposes the colors and z-index through ProductIconStyle. The
 * companion's copy fills each argument not passed from a given icon, then hands all of them to
 * create, which turns null ints into DEFAULT_COLOR before building the instance.
 */
package de.talnolor.data

import de.talnolor.proguard.Keep
import talnolor.ProductIconStyle
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class StyledProductIcon(
    @JvmField val iconResource: String? = null,
    @JvmField val backgroundResource: String? = null,
    override val foregroundColor: Int = DEFAULT_COLOR,
    override val backgroundColor: Int = DEFAULT_COLOR,
    override val borderColor: Int = DEFAULT_COLOR,
    override val zIndex: Int = DEFAULT_COLOR,
    @JvmField val shortText: String? = null,
    @JvmField val longText: String? = null,
    val shape: ShapeType? = null,
) : ProductIconStyle {
    /** The text that names the product: the long text, else the short text, else empty. */
    val label: String
        get() = longText ?: shortText ?: ""

    companion object {
        /**
         * Also the default z-index, so an icon built without values has zIndex 0.
         */
        const val DEFAULT_COLOR = 0

        // Takes every value not given from the passed icon, if there is one.
        @JvmStatic
        @JvmOverloads
        fun copy(
            icon: StyledProductIcon? = null,
            iconResource: String? = icon?.iconResource,
            backgroundResource: String? = icon?.backgroundResource,
            foregroundColor: Int? = icon?.foregroundColor,
            backgroundColor: Int? = icon?.backgroundColor,
            borderColor: Int? = icon?.borderColor,
            zIndex: Int? = icon?.zIndex,
            shortText: String? = icon?.shortText,
            longText: String? = icon?.longText,
            shape: ShapeType? = icon?.shape,
        ) = create(
            iconResource = iconResource,
            backgroundResource = backgroundResource,
            foregroundColor = foregroundColor,
            backgroundColor = backgroundColor,
            borderColor = borderColor,
            zIndex = zIndex,
            shortText = shortText,
            longText = longText,
            shape = shape,
        )

        // Missing colors and z-index fall back to DEFAULT_COLOR.
        @JvmStatic
        fun create(
            iconResource: String? = null,
            backgroundResource: String? = null,
            foregroundColor: Int? = null,
            backgroundColor: Int? = null,
            borderColor: Int? = null,
            zIndex: Int? = null,
            shortText: String? = null,
            longText: String? = null,
            shape: ShapeType? = null,
        ) = StyledProductIcon(
            iconResource = iconResource,
            backgroundResource = backgroundResource,
            foregroundColor = foregroundColor ?: DEFAULT_COLOR,
            backgroundColor = backgroundColor ?: DEFAULT_COLOR,
            borderColor = borderColor ?: DEFAULT_COLOR,
            zIndex = zIndex ?: DEFAULT_COLOR,
            shortText = shortText,
            longText = longText,
            shape = shape,
        )
    }
}
