package de.talnolor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat as ProductStyles
import java.text.Collator

/**
 * Looks up a string resource by its name; falls back to defaultId, where -1 means no fallback and
 * null is returned.
 */
@SuppressLint("DiscouragedApi")
fun Context.getResourceStringByName(
    name: String?,
    defaultId: Int
): String? {
    var resourceId = 0
    if (name != null) {
        val resources = this.resources
        resourceId = resources.getIdentifier(name, "string", this.packageName)
    }
    // getIdentifier returns 0 when no resource of that name exists, and name == null also leaves
    // 0, so both reach the fallback.
    return if (resourceId != 0) {
        this.resources.getString(resourceId)
    } else if (defaultId != -1) {
        this.resources.getString(defaultId)
    } else {
        null
    }
}

/**
 * Add images to a given text.
 *
 * @param text   the text to extend
 * @param images the drawables to be added after the text
 * @return the extended text
 */
fun getTextWithImages(text: CharSequence, images: List<Drawable>): CharSequence {
    val ssb = SpannableStringBuilder()
    ssb.append(text)

    // Separates the images from the text with a space, but only when there is text, so image-only
    // results do not start with a blank.
    if (ssb.isNotEmpty()) {
        ssb.append(' ')
    }
    for (iv in images) {
        ssb.appendImage(iv)
    }
    return ssb
}

/**
 * Appends the drawable as an image span, covering the first of the two appended characters and
 * followed by a zero-width space.
 */
fun SpannableStringBuilder.appendImage(drawable: Drawable) {
    val imgSpan = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
    // We need that space otherwise the ImageSpan width would be 0,
    // the drawable would be missing and the following character would be overlapped (without underline, color, etc)
    this.append(" \u00A0")
    // For a builder of length n before the call, the span covers index n only (length is n + 2
    // after appending), i.e. the regular space.
    this.setSpan(imgSpan, this.length - 2, this.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    // Zero-width space after the image, so that text appended later starts after the no-break
    // space that follows the image.
    this.append("\u200B")
}

@SuppressLint("DiscouragedApi")
fun Context.getResourceStringByName(name: String?, defaultValue: String?): String? {
    // Unlike the Int overload, a null name skips the lookup entirely, and a missing resource
    // yields defaultValue, which may itself be null.
    return if (name == null) {
        defaultValue
    } else {
        val resourceId = this.resources.getIdentifier(name, "string", this.packageName)

        var ret: String? = null
        if (resourceId != 0) {
            ret = this.resources.getString(resourceId)
        }
        ret ?: defaultValue
    }
}

/**
 * Makes the whole text clickable; a null listener still attaches the span, and clicks then do
 * nothing.
 */
fun CharSequence?.addClickListener(listener: Runnable?): CharSequence {
    val ss = SpannableString.valueOf(this ?: "")
    ss.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                listener?.run()
            }
        },
        0,
        ss.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    return ss
}

/**
 * Links the whole text to url; the span covers the full length, so an empty text gets a
 * zero-length span.
 */
fun CharSequence?.attachUrl(url: String?): CharSequence {
    val ss = SpannableString.valueOf(this ?: "")
    ss.setSpan(URLSpan(url), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return ss
}

/**
 * Checks if this Spanned contains a URLSpan.
 *
 * @return true if this Spanned contains a URLSpan, false otherwise.
 */
fun Spanned.containsUrlSpan(): Boolean {
    val spans = getSpans(
        0,
        this.length,
        URLSpan::class.java
    )
    return spans.isNotEmpty()
}

fun String?.nullToEmpty(): String {
    return this ?: ""
}

fun CharSequence?.nullToEmpty(): CharSequence {
    return this ?: ""
}

/**
 * Compares two strings with the collator of the default locale; null is compared as "---".
 */
fun compareLocaleStrings(string1: String?, string2: String?): Int {
    val collator = Collator.getInstance()
    // SECONDARY strength ignores case differences but keeps accent differences, so "a" and "A"
    // compare equal while "a" and "á" do not.
    collator.strength = Collator.SECONDARY
    return collator.compare(string1 ?: "---", string2 ?: "---")
}

/**
 * Returns the run starting at pos that is either all digits or all non-digits, stopping at the
 * first change of kind or at length; e.g. ("ab12c", 5, 0) gives "ab" and pos 2 gives "12". pos
 * must be below s.length, otherwise s[pos] throws.
 */
fun getChunk(s: String, length: Int, pos: Int): String {
    val sb = StringBuilder()
    var i = pos
    val c = s[i]
    sb.append(c)
    i++
    var c2: Char
    if (isDigit(c)) {
        while (i < length) {
            c2 = s[i]
            if (!isDigit(c2)) {
                break
            }
            sb.append(c2)
            i++
        }
    } else {
        while (i < length) {
            c2 = s[i]
            if (isDigit(c2)) {
                break
            }
            sb.append(c2)
            i++
        }
    }
    return sb.toString()
}

/**
 * Only ASCII 0-9 count, unlike Char.isDigit, which also accepts other Unicode digits.
 */
fun isDigit(c: Char): Boolean {
    return c in '0'..'9'
}

/**
 * FROM_HTML_MODE_LEGACY separates block-level elements with two newlines.
 */
fun fromHtml(text: String?): Spanned? {
    return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
}

/**
 * Adds a color span to the whole text.
 */
fun CharSequence.color(@ColorInt color: Int): SpannableString {
    val ss = SpannableString.valueOf(this)
    ss.setSpan(ForegroundColorSpan(color), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return ss
}

fun CharSequence.color(context: Context, mode: Int): SpannableString {
    val result = color(
        ProductStyles.getColor(context, mode),
    )
    return result
}

/**
 * Adds a bold style span to the whole text.
 */
fun CharSequence?.emphasize(): CharSequence {
    val ss = SpannableString.valueOf(this ?: "")
    ss.setSpan(StyleSpan(Typeface.BOLD), 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return ss
}

fun CharSequence.strikeThrough(): SpannableString {
    val ss = SpannableString.valueOf(this)
    // Flags 0 are used here instead of an explicit exclusive/exclusive constant.
    ss.setSpan(StrikethroughSpan(), 0, ss.length, 0)
    return ss
}
