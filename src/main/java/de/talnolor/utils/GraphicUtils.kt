package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Helpers for drawables and bitmaps: lookup of drawable resources by name, conversion between
 * drawables and bitmaps, and scaling.
 */
object GraphicUtils {

    /** The drawable resource id of [name], or 0 when there is none. */
    @JvmStatic
    @SuppressLint("DiscouragedApi")
    fun getDrawableResByName(context: Context, name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(name, "drawable", context.packageName)
    }

    /** The drawable resource id of [name], or [defaultResId] when there is none. */
    @JvmStatic
    fun getIconResIdByName(context: Context, name: String?, defaultResId: Int): Int {
        val resId = getDrawableResByName(context, name)
        return if (resId != 0) resId else defaultResId
    }

    /** The drawable named [name], or null when there is none. */
    @JvmStatic
    fun getDrawableByName(context: Context, name: String?): Drawable? =
        getDrawableOrNull(context, getDrawableResByName(context, name))

    /** The drawable of [resId], or null for 0 or a missing resource. */
    @JvmStatic
    fun getDrawableOrNull(context: Context, @DrawableRes resId: Int): Drawable? {
        if (resId == 0) return null
        return try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Exception) {
            null
        }
    }

    /** The drawable of [resId] drawn into a bitmap, or null when it can't be loaded. */
    @JvmStatic
    fun getBitmapOrNull(context: Context, @DrawableRes resId: Int): Bitmap? =
        toBitmapOrNull(getDrawableOrNull(context, resId))

    /** The drawable of [resId] as a bitmap whose larger side is [size], or null. */
    @JvmStatic
    fun getScaledBitmapOrNull(context: Context, @DrawableRes resId: Int, size: Int): Bitmap? =
        getDrawableOrNull(context, resId)?.let { toScaledBitmap(it, size) }

    /** Draws [drawable] at its intrinsic size (at least 1x1 pixel) into a new bitmap. */
    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        return drawToBitmap(drawable, max(1, drawable.intrinsicWidth), max(1, drawable.intrinsicHeight))
    }

    @JvmStatic
    fun toBitmapOrNull(drawable: Drawable?): Bitmap? = drawable?.let { toBitmap(it) }

    /** Draws [drawable] into a bitmap whose larger side is [size], keeping the aspect ratio. */
    @JvmStatic
    fun toScaledBitmap(drawable: Drawable, size: Int): Bitmap {
        val width = max(1, drawable.intrinsicWidth)
        val height = max(1, drawable.intrinsicHeight)
        val factor = size.toFloat() / max(width, height)
        return drawToBitmap(drawable, max(1, (width * factor).roundToInt()), max(1, (height * factor).roundToInt()))
    }

    private fun drawToBitmap(drawable: Drawable, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val oldBounds = Rect(drawable.bounds)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        drawable.bounds = oldBounds
        return bitmap
    }

    @JvmStatic
    fun toDrawable(bitmap: Bitmap, context: Context): Drawable = BitmapDrawable(context.resources, bitmap)

    /** [bitmap] scaled so that its larger side is [size], keeping the aspect ratio. */
    @JvmStatic
    fun scale(bitmap: Bitmap, size: Int): Bitmap {
        val factor = size.toFloat() / max(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(
            bitmap,
            max(1, (bitmap.width * factor).roundToInt()),
            max(1, (bitmap.height * factor).roundToInt()),
            true
        )
    }

    /**
     * [icon], scaled by [iconScale] of its own size, with [label] in one line below it, [margin] pixels apart;
     * a label wider than [maxWidth] is cut off with an ellipsis. The label is drawn with [paint] (centred); without
     * an icon only the label is drawn. Null when there is neither an icon nor a label.
     */
    @JvmStatic
    fun createScaledLabeledBitmap(
        icon: Drawable?,
        label: String,
        maxWidth: Int,
        paint: TextPaint,
        margin: Float,
        iconScale: Float
    ): Bitmap? {
        val text = TextUtils.ellipsize(label, paint, maxWidth.toFloat(), TextUtils.TruncateAt.END).toString()
        val iconWidth = icon?.let { max(0, (it.intrinsicWidth * iconScale).roundToInt()) } ?: 0
        val iconHeight = icon?.let { max(0, (it.intrinsicHeight * iconScale).roundToInt()) } ?: 0
        if (iconWidth == 0 && iconHeight == 0 && text.isEmpty()) return null
        val fontMetrics = paint.fontMetrics
        // The shadow of the text paint must fit into the bitmap on every side.
        val padding = paint.shadowLayerRadius.roundToInt()
        val textWidth = if (text.isEmpty()) 0 else paint.measureText(text).roundToInt()
        val textHeight = if (text.isEmpty()) 0 else (fontMetrics.descent - fontMetrics.ascent).roundToInt()
        val gap = if (iconHeight > 0 && textHeight > 0) margin.roundToInt() else 0
        val width = max(1, max(iconWidth, textWidth) + 2 * padding)
        val height = max(1, iconHeight + gap + textHeight + 2 * padding)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        if (icon != null && iconWidth > 0 && iconHeight > 0) {
            val left = (width - iconWidth) / 2
            icon.setBounds(left, padding, left + iconWidth, padding + iconHeight)
            icon.draw(canvas)
        }
        if (text.isNotEmpty()) {
            val align = paint.textAlign
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(text, width / 2f, padding + iconHeight + gap - fontMetrics.ascent, paint)
            paint.textAlign = align
        }
        return bitmap
    }

    /**
     * [icon] scaled to [size] and drawn onto [badge] (at the badge's own size) so that the icon's anchor point
     * ([iconAnchorX], [iconAnchorY], as fractions of the icon) sits on the badge's point ([badgeAnchorX],
     * [badgeAnchorY]) in pixels; the bitmap grows where the icon reaches beyond the badge. With [tintBadge] the
     * badge is drawn through [colorFilter]. Without a badge only the scaled icon is drawn; null without an icon.
     */
    @JvmStatic
    fun createScaledBadgedBitmap(
        icon: Drawable?,
        badge: Drawable?,
        size: Int,
        badgeAnchorX: Int,
        badgeAnchorY: Int,
        iconAnchorX: Float,
        iconAnchorY: Float,
        tintBadge: Boolean,
        colorFilter: ColorFilter?
    ): Bitmap? {
        if (icon == null) return null
        if (badge == null) return toScaledBitmap(icon, size)
        val badgeWidth = max(1, badge.intrinsicWidth)
        val badgeHeight = max(1, badge.intrinsicHeight)
        val iconLeft = (badgeAnchorX - iconAnchorX * size).roundToInt()
        val iconTop = (badgeAnchorY - iconAnchorY * size).roundToInt()
        // Everything is shifted so that an icon reaching beyond the top or left of the badge still fits.
        val shiftX = max(0, -iconLeft)
        val shiftY = max(0, -iconTop)
        val width = max(badgeWidth, iconLeft + size) + shiftX
        val height = max(badgeHeight, iconTop + size) + shiftY
        val bitmap = Bitmap.createBitmap(max(1, width), max(1, height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val badgeDrawable = badge.mutate()
        if (tintBadge) {
            badgeDrawable.colorFilter = colorFilter
        }
        badgeDrawable.setBounds(shiftX, shiftY, shiftX + badgeWidth, shiftY + badgeHeight)
        badgeDrawable.draw(canvas)
        icon.setBounds(shiftX + iconLeft, shiftY + iconTop, shiftX + iconLeft + size, shiftY + iconTop + size)
        icon.draw(canvas)
        return bitmap
    }

    /** [bitmap] scaled down to fit into [maxWidth] x [maxHeight]; a bitmap that fits is returned as is. */
    @JvmStatic
    fun scaleDownKeepingRatio(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        if (bitmap.width <= maxWidth && bitmap.height <= maxHeight) return bitmap
        val factor = min(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        return Bitmap.createScaledBitmap(
            bitmap,
            max(1, (bitmap.width * factor).roundToInt()),
            max(1, (bitmap.height * factor).roundToInt()),
            true
        )
    }

    /** The largest power of two by which the decoded image in [options] can be subsampled and still cover the bounds. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, maxWidth: Int, maxHeight: Int): Int {
        var sampleSize = 1
        if (options.outHeight > maxHeight || options.outWidth > maxWidth) {
            val halfHeight = options.outHeight / 2
            val halfWidth = options.outWidth / 2
            while (halfHeight / sampleSize >= maxHeight && halfWidth / sampleSize >= maxWidth) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    /** [color] with its alpha replaced by [opacity] (0 = transparent, 1 = opaque). */
    @JvmStatic
    fun rgbSetAlpha(color: Int, opacity: Float): Int {
        val alpha = (opacity.coerceIn(0f, 1f) * 255).roundToInt()
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))
    }

    /** [color] halfway to white, its alpha kept (the fill of a bar drawn in [color]). */
    @JvmStatic
    fun makeColorLighter(color: Int): Int =
        Color.argb(Color.alpha(color), (Color.red(color) + 255) / 2, (Color.green(color) + 255) / 2, (Color.blue(color) + 255) / 2)

    @JvmStatic
    fun intersects(a: Rect, b: Rect): Boolean = Rect.intersects(a, b)

    /** [text] centred in a circle of the given size, with a ring of [borderWidth] pixels. */
    @JvmStatic
    fun makeBitmapFromText(context: Context, text: String, width: Int, height: Int, borderWidth: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(max(1, width), max(1, height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val radius = min(bitmap.width, bitmap.height) / 2f
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = Color.DKGRAY
        }
        canvas.drawCircle(bitmap.width / 2f, bitmap.height / 2f, radius - borderWidth / 2f, ringPaint)
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.DKGRAY
            textAlign = Paint.Align.CENTER
            textSize = radius
        }
        val baseline = bitmap.height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, bitmap.width / 2f, baseline, textPaint)
        return bitmap
    }

    /** PNG bytes of [bitmap]. */
    @JvmStatic
    fun toByteArray(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return out.toByteArray()
    }

    /**
     * A mutated copy of [drawable], so that tinting or state changes do not reach the cached
     * vector shared by other views; with [copyState] false the drawable is returned as is.
     */
    @JvmStatic
    @JvmOverloads
    fun invalidateVectorCache(drawable: Drawable?, copyState: Boolean = true): Drawable? =
        if (copyState) drawable?.constantState?.newDrawable()?.mutate() ?: drawable?.mutate() else drawable

    /** Replaces the image of [view] by an unshared copy, see [invalidateVectorCache]. */
    @JvmStatic
    fun invalidateVectorCache(view: ImageView?) {
        val drawable = view?.drawable ?: return
        view.setImageDrawable(invalidateVectorCache(drawable, true))
    }
}
