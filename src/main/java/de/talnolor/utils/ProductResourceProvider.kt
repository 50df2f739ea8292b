package de.talnolor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import de.talnolor.common.R
import de.talnolor.data.TalnolorDataTypes.LineStyle
import de.talnolor.data.Product
import de.talnolor.data.StyledProductIcon
import talnolor.ConnectionSection
import androidx.core.content.ContextCompat
import talnolor.LineAppearance
import talnolor.StyledLineAppearance
import java.util.LinkedList
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Convenience class to get any icon or color resources for a given product.
 *
 * If possible, a product is represented by a [StyledProductIcon] object,
 * which includes an optional icon name and optional colors.
 *
 * Resources are looked up by the name `haf_[product_key]` (or
 * `haf_map_[product_key]` for map icons), where `[product_key]` is the
 * lowercase product key, falling back to the product key defined as
 * `haf_prodkey_default`.
 */
open class ProductResourceProvider(@JvmField protected val context: Context, icon: StyledProductIcon?, private var productKey: String?) {

    /**
     * A null icon is replaced by an empty style, so later reads of colors and shape never need a
     * null check.
     */
    private val icon: StyledProductIcon = icon ?: StyledProductIcon()
    private val smallIconSize: Int
    /**
     * Fixed at construction from the key passed in, so clearing a key later does not re-enable
     * icon lookup.
     */
    private val noProductKey: Boolean

    /**
     * Uses the style's icon resource as the product key; with a null style the key is null and all
     * drawable lookups return nothing.
     */
    constructor(context: Context, s: StyledProductIcon?) : this(context, s ?: StyledProductIcon(), s?.iconResource)

    constructor(context: Context, product: Product) : this(context, initStyle(context, product.getIcon()))

    constructor(context: Context, conSection: ConnectionSection) : this(context, initStyle(context, conSection.icon))

    /**
     * The style is built by initStyle with no icon, so only the key drives resource lookup.
     */
    constructor(context: Context, productKey: String?) : this(context, initStyle(context, null), productKey)

    /**
     * Returns the list of candidate resource names based on product key
     * and optionally resource type ("map_" prefix).
     *
     * @param withMapResource whether to include map_ resources
     *
     * @return list of candidate resource names for use in [findResourceId]
     */
    private fun getCandidateKeys(withMapResource: Boolean): LinkedList<String> {
        // Order is the lookup priority: product map icon, product icon, default map icon, default
        // icon. For key "BUS" with map resources this gives haf_map_bus, haf_bus, then the two
        // default names.
        val candidateKeys = LinkedList<String>()
        val productKey = productKey
        if (productKey != null) {
            val resourceName = productKey.lowercase()
            if (withMapResource) {
                candidateKeys.add("haf_map_" + resourceName)
            }
            candidateKeys.add("haf_$resourceName")
        }
        // The default entries are always appended, even with a null key, so the list is never
        // empty.
        val defaultKey = context.getString(R.string.haf_prodkey_default)
        if (withMapResource) {
            candidateKeys.add("haf_map_$defaultKey")
        }
        candidateKeys.add("haf_$defaultKey")
        return candidateKeys
    }

    /**
     * Tries to detect the id of a resource of a given type (drawables,
     * ints, ...) from a list of resource names.
     *
     * @param type    type of resource to look for
     * @param entries list of resource names
     *
     * @return valid resource id or 0 if no matching resource was found
     */
    private fun findResourceId(type: String, entries: LinkedList<String>): Int {
        // The first name that resolves wins, so earlier candidates override later ones.
        for (entry in entries) {
            val resourceId = context.resources.getIdentifier(entry, type, context.packageName)
            if (resourceId != 0) return resourceId
        }
        return 0
    }

    fun getBackgroundColor(): Int {
        var bg = icon.backgroundColor
        // Zero counts as no color, so a fully transparent black from the style also falls back to
        // the resource color.
        if (bg == 0) {
            val bgDefault = findResourceId("color", getCandidateKeys(false))
            // If no candidate color resource exists, the id passed here is 0.
            bg = ContextCompat.getColor(context, bgDefault)
        }
        return bg
    }

    open fun getBackgroundResourceKey(): String? {
        return icon.backgroundResource
    }

    fun getBitmap(maxHeight: Int): Bitmap? {
        val drawable = getDrawable() ?: return null
        var bitmap = GraphicUtils.toBitmap(drawable)
        // Only scales down; smaller bitmaps are returned at their own size.
        if (bitmap.height > maxHeight) {
            // Keeps the aspect ratio: a 100x50 bitmap with maxHeight 25 gives factor 0.25 and a
            // 25x13 result after rounding.
            val fac = maxHeight.toFloat() / bitmap.height.toFloat()
            bitmap = Bitmap.createScaledBitmap(bitmap, (fac * bitmap.width).roundToInt(), (fac * bitmap.height).roundToInt(), true)
        }
        return bitmap
    }

    fun getBorderColor(): Int {
        return icon.borderColor
    }

    fun getDrawable(): Drawable? {
        // Without a product key no drawable is returned, even though default resources would be
        // found.
        if (noProductKey) return null
        var d: Drawable? = null
        val resId = findResourceId("drawable", getCandidateKeys(false))
        if (resId != 0) {
            d = GraphicUtils.invalidateVectorCache(ContextCompat.getDrawable(context, resId))
        }
        return d
    }

    fun getDrawableResourceId(): Int {
        return if (noProductKey) 0 else findResourceId("drawable", getCandidateKeys(false))
    }

    fun getForegroundColor(): Int {
        return icon.foregroundColor
    }

    fun getMapDrawableResourceId(): Int {
        return if (noProductKey) 0 else findResourceId("drawable", getCandidateKeys(true))
    }

    /**
     * Returns the background shape for the represented product.
     *
     * The shape is tinted with the product's background color, or with
     * the given color if the product has none.
     *
     * @param color color to tint the shape with if the product has no
     * background color
     *
     * @return background shape for the product with matching color
     */
    fun getShapeDrawable(color: Int): Drawable? {
        val shape = icon.shape ?: return null
        val resId = context.resources.getIdentifier("haf_icon_shape_" + shape.name.lowercase(Locale.ROOT), "drawable", context.packageName)
        // getIdentifier returns 0 when no resource of that name exists.
        if (resId <= 0) return null
        val bg = icon.backgroundColor
        val bgColor = if (bg != 0) bg else color
        val backgroundDrawable = ContextCompat.getDrawable(context, resId)
        // SRC_ATOP keeps the shape's alpha and replaces its color with the tint.
        if (backgroundDrawable != null) backgroundDrawable.setColorFilter(bgColor, PorterDuff.Mode.SRC_ATOP)
        return backgroundDrawable
    }

    val smallBitmap: Bitmap?
        get() = if (noProductKey) null else GraphicUtils.getScaledBitmapOrNull(context, getDrawableResourceId(), smallIconSize)

    fun makeStyledLineFromStyledIcon(lineStyle: LineStyle): LineAppearance {
        val style = StyledLineAppearance()
        style.lineStyle = lineStyle
        style.foregroundColor = getForegroundColor()
        // A white background is swapped for the foreground color for the line.
        style.backgroundColor = if (getBackgroundColor() == Color.WHITE) getForegroundColor() else getBackgroundColor()
        style.borderColor = getBorderColor()
        // The copied icon carries the resolved colors, including any resource fallback for the
        // background.
        style.icon = icon.copy(
                iconResource = if (productKey == null || noProductKey) null else productKey,
                foregroundColor = getForegroundColor(),
                backgroundColor = getBackgroundColor(),
                borderColor = getBorderColor()
        )
        return style
    }

    companion object {
        /** A copy of [icon] whose foreground falls back to the default signet text colour. */
        private fun initStyle(context: Context, icon: StyledProductIcon?): StyledProductIcon {
            val styledIcon = StyledProductIcon.copy(icon)
            return if (styledIcon.foregroundColor != 0) styledIcon
            else StyledProductIcon.copy(icon, foregroundColor = ContextCompat.getColor(context, R.color.haf_product_signet_text))
        }

        fun getWalkResources(context: Context): ProductResourceProvider {
            return ProductResourceProvider(context, context.resources.getString(R.string.haf_prodkey_walk))
        }

        @JvmStatic
        fun getChangeResources(context: Context): ProductResourceProvider {
            // Uses the walk product key, so change and walk resources are the same.
            return ProductResourceProvider(context, context.resources.getString(R.string.haf_prodkey_walk))
        }

        @JvmStatic
        fun getDefaultResources(context: Context): ProductResourceProvider {
            return ProductResourceProvider(context, context.resources.getString(R.string.haf_prodkey_default))
        }
    }

    init {
        smallIconSize = context.resources.getDimensionPixelSize(R.dimen.haf_prod_icon_small_size)
        // Runs after the property initializers in declaration order, so noProductKey is set before
        // any method can use it.
        noProductKey = productKey == null
    }
}
