/*
 * Picks or draws the marker bitmap for each live-map vehicle. The constructor indexes the
 * configured products by product-class bit and optional line name, and findProduct reads that
 * index with a fallback to the class alone. createIcon tries these sources in order: the secondary
 * drawable key, a circle generated from server colours and text, the product's iconKey drawable, a
 * resource named after the journey icon, and finally default resources. It may then overlay a
 * warning badge. Every ProductIcon carries a hash from computeIconHash that changes whenever an
 * input affecting its look changes.
 */
package talnolor

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextUtils

import de.talnolor.android.map.R
import de.talnolor.app.MainConfig
import de.talnolor.data.Journey
import de.talnolor.data.MatchingJourney
import de.talnolor.maps.pojo.LiveMapProduct
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ProductResourceProvider
import de.talnolor.utils.RealtimeFormatter
import de.talnolor.utils.asProductMapDrawableResId

import java.util.Hashtable

import kotlin.math.min

/**
 * Creates icons for live map vehicles.
 *
 */
class LiveMapIconFactory(val context: Context, products: List<LiveMapProduct>?) {
    /**
     * A nonzero resId means the icon is a drawable resource. A resId of 0 means the bitmap holds
     * the image. The hash encodes what the image depends on.
     */
    class ProductIcon(
            val resId: Int, val bitmap: Bitmap?, val hash: Int)

    /**
     * Keys have the form "clmsk|<bit>" or "clmsk|<bit>|<line>". A later product with the same key
     * replaces an earlier one.
     */
    val productsByKey: Hashtable<String, LiveMapProduct> = Hashtable()

    init {
        if (products != null) {
            for (product in products) {
                // Walks the powers of two up to prodBitsDecimal and registers the product once per
                // set bit. For example, 5 yields keys for bits 1 and 4.
                var bit = 1
                while (bit <= product.prodBitsDecimal) {
                    val filter = product.prodBitsDecimal and bit
                    if (filter == bit && filter != 0) {
                        val key = if (!TextUtils.isEmpty(product.lineName)) {
                            buildKey(filter, product.lineName)
                        } else {
                            buildKey(filter, null)
                        }
                        productsByKey[key] = product
                    }
                    bit *= 2
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun buildKey(prodClass: Int, lineName: String?): String {
            // For example, buildKey(4, "S1") gives "clmsk|4|S1", while a null or empty line name
            // gives "clmsk|4". Lookups in findProduct depend on this exact format.
            val builder = StringBuilder("clmsk|")
            builder.append(prodClass)
            if (!TextUtils.isEmpty(lineName)) {
                builder.append("|")
                builder.append(lineName)
            }
            return builder.toString()
        }
    }

    fun loadIconBitmap(icon: ProductIcon, iconSizeID: Int): Bitmap? {
        // The dimension is the target pixel size for scaling. A resource id takes precedence over
        // a stored bitmap, and the result is null when neither yields an image.
        val minIconSize = context.resources.getDimensionPixelSize(iconSizeID)
        return if (icon.resId != 0) {
            GraphicUtils.getScaledBitmapOrNull(context, icon.resId, minIconSize)
        } else {
            icon.bitmap?.let { GraphicUtils.scale(it, minIconSize) }
        }
    }

    fun createIcon(product: LiveMapProduct, baseJourney: MatchingJourney?, canUseTransfair: Boolean): ProductIcon {
        // The warning badge needs a journey, the product's drawHimHint flag and at least one
        // message.
        val attachWarn = baseJourney != null && product.drawHimHint && baseJourney.messageCount > 0
        val skey = product.iconSecondaryKey
        var icon: ProductIcon? = null
        // The secondary key is tried only when allowed and only for journeys that are not base
        // journeys.
        if (canUseTransfair && baseJourney != null && !baseJourney.isBase && !skey.isNullOrEmpty()) {
            icon = loadDrawableIcon(skey, product, baseJourney)
        }
        if (icon == null && product.iconServerColors && baseJourney != null) {
            // generated icon from server hints (colors and text)
            val iconSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_size_generated)
            // Prefers the icon's short text and falls back to the journey name.
            var iconText: String? = if (TextUtils.isEmpty(baseJourney.icon.shortText)) baseJourney.name else baseJourney.icon.shortText
            val result = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.FILL
            val borderSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_border)
            var paintWidth: Int
            val freeTextSpace: Int

            // calculate text size (from max size to min size or fallback)
            val bounds = Rect()
            // force fallback for long text
            var forceIconFallback = iconText == null || iconText.length > 3
            // Text longer than three characters, or no text at all, skips measuring and goes
            // straight to the image fallback.
            if (!forceIconFallback && iconText != null) {
                paint.typeface = Typeface.DEFAULT
                val maxTextSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_max_text_size)
                val minTextSize = context.resources.getDimensionPixelSize(R.dimen.haf_map_icon_generated_min_text_size)
                paint.textSize = maxTextSize.toFloat()
                paint.getTextBounds(iconText, 0, iconText.length, bounds)
                // Text may use the icon width minus both borders and half the maximum text size.
                freeTextSpace = iconSize - 2 * borderSize - maxTextSize / 2
                // Shrinks the text size by the ratio of free space to measured width, capped at
                // the maximum. For example, with iconSize 40, border 2 and max 16, free space is
                // 28. A width of 35 then gives 0.8 × 16, which is 12.8, truncated to 12.
                paintWidth = (min(1.0f, freeTextSpace.toFloat() / bounds.width()) * maxTextSize).toInt()
                // min size used? use generic fallback-image
                if (paintWidth < minTextSize) {
                    // If the shrunk size falls below the minimum, a picture is drawn instead of
                    // the text.
                    forceIconFallback = true
                } else { // set paint size and recalc bounds
                    // Bounds are re-measured at the new size because the vertical centring of the
                    // text uses bounds.height().
                    if (paintWidth != maxTextSize) {
                        paint.textSize = paintWidth.toFloat()
                        paint.getTextBounds(iconText, 0, iconText.length, bounds)
                    }
                }
            }
            // setting/drawing circle with border
            paint.color = ContextCompat.getColor(context, R.color.haf_livemap_generated_icon_border)
            // The outer disc, inset by 1 px, is filled with the border colour. The inner disc,
            // inset by borderSize, is drawn over it, leaving a ring.
            val outerArcBounds = RectF(1f, 1f, (iconSize - 1).toFloat(), (iconSize - 1).toFloat())
            canvas.drawArc(outerArcBounds, 0f, 360f, true, paint)
            paint.color = baseJourney.icon.backgroundColor
            val innerArcBounds = RectF(borderSize.toFloat(), borderSize.toFloat(), (iconSize - borderSize).toFloat(), (iconSize - borderSize).toFloat())
            canvas.drawArc(innerArcBounds, 0f, 360f, true, paint)

            // either draw text or generic image as fallback
            if (forceIconFallback) {
                // generic fallback icon (product class etc) -> round or rectangular variant
                var iconKey = product.iconKey
                var iconFallback: ProductIcon? = null
                if (!iconKey.isNullOrEmpty()) {
                    iconFallback = loadDrawableIcon(iconKey, product, baseJourney)
                }
                if (iconFallback == null) {
                    // use generic fallback icon -> based on resources for MatchingJourney and prodClass
                    iconFallback = createDefaultIcon(baseJourney, product)
                }
                // Loads the fallback at the size meant for round images first.
                var overlayBitmap = loadIconBitmap(iconFallback, R.dimen.haf_map_icon_generated_fallback_icon_round)
                if (overlayBitmap != null) {
                    // Reads the alpha of the pixel one eighth in from the top-left. A round image
                    // is transparent there, so an opaque pixel selects the rectangular size
                    // instead.
                    val alpha = overlayBitmap.getPixel(overlayBitmap.width / 8, overlayBitmap.height / 8) ushr 24
                    if (alpha != 0) {
                        overlayBitmap = loadIconBitmap(iconFallback, R.dimen.haf_map_icon_generated_fallback_icon_rectangular)
                    }
                }
                if (overlayBitmap != null) {
                    // generic image acts as overlay
                    canvas.drawBitmap(overlayBitmap, (iconSize - overlayBitmap.width) / 2.0f, (iconSize - overlayBitmap.height) / 2.0f, null)
                }
            } else {
                paint.color = baseJourney.icon.foregroundColor
                paint.textAlign = Paint.Align.CENTER
                // A baseline at (iconSize + textHeight) / 2 roughly centres the text vertically.
                canvas.drawText(iconText, iconSize / 2.0f, (iconSize + bounds.height()) / 2.0f, paint)
            }

            // resId 0 tells loadIconBitmap and callers to use the generated bitmap.
            icon = ProductIcon(0, result, computeIconHash(baseJourney, product))
        }
        if (icon == null && product.iconKey != null && !product.iconKey!!.isEmpty()) {
            icon = loadDrawableIcon(product.iconKey!!, product, baseJourney)
        }
        if (icon == null && baseJourney != null) {
            // try to resolve the map icon by its resource name
            val drawableRes = GraphicUtils.getDrawableResByName(context, StringHelpers.newStringBuilder("haf_map_live_").append(baseJourney.icon.iconResource).toString())
            if (drawableRes != 0) {
                icon = ProductIcon(
                        drawableRes,
                        null,
                        computeIconHash(baseJourney, product)
                )
            }
        }
        if (icon == null) {
            // generic fallback -> based on resources for MatchingJourney and prodClass
            icon = createDefaultIcon(baseJourney, product)
        }
        // Composes the badge onto a copy of the chosen icon. A resource-only icon is first decoded
        // at its native size.
        if (attachWarn) {
            // Get base resource
            var baseBmp = icon.bitmap
            if (baseBmp == null && icon.resId != 0) {
                baseBmp = BitmapFactory.decodeResource(context.resources, icon.resId)
            }
            if (baseBmp != null) {
                val result = Bitmap.createBitmap(baseBmp.width, baseBmp.height, baseBmp.config)
                val overlayBmp = BitmapFactory.decodeResource(context.resources, R.drawable.haf_ic_rt_warn)
                result.eraseColor(Color.TRANSPARENT)
                val cv = Canvas(result)
                val paint = Paint()
                paint.isFilterBitmap = true
                cv.drawBitmap(baseBmp, 0f, 0f, paint)
                // Places the warning overlay flush with the top-right corner.
                cv.drawBitmap(overlayBmp, (baseBmp.width - overlayBmp.width).toFloat(), 0f, paint)
                baseBmp = result
            }
            // The badged image replaces any resource id, so the icon becomes bitmap-based.
            icon = ProductIcon(0, baseBmp, computeIconHash(baseJourney, product))
        }
        return icon
    }

    /**
     * With a journey, the resource comes from ProductResourceProvider. Without one, it comes from
     * the default product filter option matching the product bits. A result of 0 falls back to the
     * default resources.
     */
    fun createDefaultIcon(matchingJourney: MatchingJourney?, product: LiveMapProduct): ProductIcon {
        val jIconRes: Int
        if (matchingJourney != null) {
            jIconRes = ProductResourceProvider(context, matchingJourney).getMapDrawableResourceId()
        } else {
            val option = ProductFilters.getProductFilter(context, ProductFilters.ProductFilterUseCase.DEFAULT)
                    .let { ProductFilters.findFilterOption(it, product.prodBitsDecimal) }
            jIconRes = option?.icon?.asProductMapDrawableResId(context) ?: 0
        }
        val iconDrawableRes = if (jIconRes == 0) {
            ProductResourceProvider.getDefaultResources(context).getMapDrawableResourceId()
        } else {
            jIconRes
        }
        return ProductIcon(iconDrawableRes, null, computeIconHash(matchingJourney, product))
    }

    /**
     * Returns 0 without a journey. When server colours, the hint flag or the realtime-ring setting
     * apply, it hashes a string such as "S1|<delayColour>|<fg>|<bg>|true|". Otherwise it returns 1
     * for base journeys and 0 for others.
     */
    fun computeIconHash(baseJourney: MatchingJourney?, product: LiveMapProduct): Int {
        if (baseJourney == null) {
            return 0
        }
        val builder = StringBuilder()
        val withSColor = product.iconServerColors
        val withDone = product.drawHimHint
        val withDayNumber = MainConfig.instance.getBoolean("LIVEMAP_MARKER_REALTIME_RING", false)
        if (withSColor || withDone || withDayNumber) {
            if (withSColor || withDayNumber) {
                val shortText = baseJourney.icon.shortText
                builder.append(if (TextUtils.isEmpty(shortText)) baseJourney.name else shortText)
                builder.append("|")
                val realtimeFormatter = RealtimeFormatter(context)
                // The delay colour is computed from the next stop's colour and its
                // realtime-versus-planned arrival minutes. Int.MIN_VALUE is passed when there is
                // no next stop.
                builder.append(realtimeFormatter.getDelayColor(baseJourney.nextStop?.arrivalDelayColor
                        ?: 0, baseJourney.nextStop?.let { JourneyHelper.minutesBetween(it.rtArrivalTime, it.arrivalTime) }
                        ?: Int.MIN_VALUE, "livemap"))
                builder.append("|")
                builder.append(baseJourney.icon.foregroundColor)
                builder.append("|")
                builder.append(baseJourney.icon.backgroundColor)
                builder.append("|")
            }
            if (withDone) {
                builder.append(baseJourney.messageCount > 0)
                builder.append("|")
            }
        } else { // assign a different ID to base-journeys as to ensure accumulated icons won't be displayed for them
            return if (baseJourney.isBase) 1 else 0
        }
        return builder.toString().hashCode()
    }

    /**
     * @return returns the LiveMapProduct if found a match or null
     */
    fun findProduct(journey: Journey): LiveMapProduct? {
        // Tries the line-specific key first, because the constructor registers line-specific
        // entries separately from the class-only ones.
        var lprod = productsByKey[buildKey(journey.productClass, journey.name)]
        // fallback to the product class without line name
        if (lprod == null) {
            lprod = productsByKey[buildKey(journey.productClass, null)]
        }
        return lprod
    }

    fun loadDrawableIcon(iconKey: String, product: LiveMapProduct, baseJourney: MatchingJourney?): ProductIcon? {
        // getIdentifier returns 0 for an unknown name, which yields null so createIcon moves on to
        // its next source.
        val res = context.resources.getIdentifier(iconKey, "drawable", context.packageName)
        return if (res != 0) ProductIcon(res, null, computeIconHash(baseJourney, product)) else null
    }

}
