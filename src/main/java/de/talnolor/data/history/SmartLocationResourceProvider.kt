/*
 * Supplies labels, icon keys and icons for smart locations from two parallel string arrays, where
 * one index picks matching entries in both. Template candidates are built from an int array of
 * indices into those arrays. Icon keys resolve to drawables by resource name. Places with no icon
 * can get a bitmap drawn from initials, sized like the emoji mask drawable, with makeInitials
 * turning a name into those initials.
 */
package de.talnolor.data.history

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon

import androidx.core.content.ContextCompat

import de.talnolor.common.R
import de.talnolor.utils.GraphicUtils

import java.util.Locale
import java.util.regex.Pattern

import kotlin.math.min

/**
 * A class providing additional context-specific resources for smart locations
 */
class SmartLocationResourceProvider(val context: Context) {

    private val resources: Resources = context.resources
    private val texts: Array<String> = resources.getStringArray(R.array.haf_takemethere_texts)
    private val iconIds: Array<String> = resources.getStringArray(R.array.haf_takemethere_icon_ids)
    /**
     * Lazy, so the index array is read and the list built only on the first getTemplateItems call;
     * an index out of range in either array yields null and is then filtered out.
     */
    private val _templateItems = lazy {
        resources
            .getIntArray(R.array.haf_takemethere_template_icons)
            .map {
                val alias = texts.getOrNull(it)
                val iconKey = iconIds.getOrNull(it)
                if (alias == null || iconKey == null) null else SmartLocationCandidateImpl(alias = alias, iconKey = iconKey)
            }
            .filterNotNull()
    }

    /**
     * The smaller size, so every index below it is valid in both arrays.
     */
    val iconCount: Int
        get() = min(texts.size, iconIds.size)

    fun getText(index: Int): String? = texts.getOrNull(index)

    fun getIconId(index: Int): String? = iconIds.getOrNull(index)

    /**
     * Null when the index is out of range or no drawable matches its key.
     */
    fun getDrawable(index: Int): Drawable? = iconIds.getOrNull(index)?.let {
        getIconForKey(it)?.loadDrawable(context)
    }

    fun getTemplateItems(): List<SmartLocationCandidate> = _templateItems.value

    /**
     * Null for null or empty initials or when the mask drawable can't be loaded; the mask's
     * intrinsic size sets the bitmap size.
     */
    fun getIconForInitials(initials: String?): Icon? {
        if (initials.isNullOrEmpty()) return null
        val unknownLocationIcon = ContextCompat.getDrawable(context, R.drawable.haf_emoji_mask) ?: return null

        return Icon.createWithBitmap(
            GraphicUtils.makeBitmapFromText(
                context,
                initials,
                unknownLocationIcon.intrinsicWidth,
                unknownLocationIcon.intrinsicHeight,
                context.resources.getDimensionPixelSize(R.dimen.haf_takemethere_initials_border_width)
            )
        )
    }

    fun getIconForKey(iconKey: String): Icon? {
        // The key is lowercased and prefixed, e.g. "Home" looks up "haf_emoji_home"; a result of 0
        // is not a valid resource id and means not found.
        val iconId = GraphicUtils.getDrawableResByName(context, "haf_emoji_${iconKey.lowercase(Locale.getDefault())}").takeIf { it != 0 }
        return iconId?.let { Icon.createWithResource(context, it) }
    }

    companion object {
        fun makeInitials(input: String): String {
            val len = input.length
            // Inputs of one or two characters are returned uppercased as they are, even if they
            // hold spaces or digits.
            if (len in 1..2) return input.uppercase(Locale.getDefault())
            // Plain \w in Java regex covers only ASCII letters, digits and underscore, so accented
            // letters are listed; each match is one such character at the start or after a space.
            val patternString = "((^| )[\\w" +
                "Ä" +
                "Á" +
                "À" +
                "Â" +
                "Å" +
                "Æ" +
                "É" +
                "È" +
                "Ê" +
                "Î" +
                "Ö" +
                "Ó" +
                "Ò" +
                "Ô" +
                "Ø" +
                "Ü" +
                "Ú" +
                "Ù" +
                "Û" +
                "ä" +
                "á" +
                "à" +
                "â" +
                "å" +
                "æ" +
                "é" +
                "è" +
                "ê" +
                "î" +
                "ö" +
                "ó" +
                "ò" +
                "ô" +
                "ø" +
                "ü" +
                "ú" +
                "ù" +
                "û" +
                "])"
            val matcher = Pattern.compile(patternString).matcher(input)
            var resultString = ""
            var backupString = ""

            // Stops once two uppercase initials are found or matches run out; each match adds at
            // most one character.
            while (matcher.find() && resultString.length < 2) {
                val matched = matcher.group().run {
                    var start = 0
                    var end = this.length - 1

                    var state = 0

                    // State 0 skips leading characters at or below space, state 1 skips trailing
                    // ones, state 2 ends; start <= end stops on an all-blank match.
                    while (state != 2 && start <= end) {
                        when (state) {
                            0 -> if (this[start].code <= ' '.code) start++ else state++
                            1 -> if (this[end].code <= ' '.code) end-- else state++
                        }
                    }

                    // calls to substring would take endIndex as exclusive
                    end++

                    substring(start, end)
                }

                // Collects the first two initials whatever their case.
                if (backupString.length < 2) backupString = backupString.plus(matched)

                if (Character.isUpperCase(matched[0])) resultString = resultString.plus(matched)
            }

            // "Hauptbahnhof Berlin" gives "HB", "Main st" gives "M", "new york" falls back to
            // "NY", and an empty string gives "?".
            if (resultString.isNotEmpty()) return resultString
            if (backupString.isNotEmpty()) return backupString.uppercase(Locale.getDefault())
            return "?"
        }
    }
}
