/*
 * Each static call goes to the top-level function or extension of the same name in
 * de.talnolor.utils, and the arguments pass through in order. Where the helper is an extension,
 * the first parameter becomes its receiver. The object keeps no state, so the methods can be
 * called in any order.
 */
package de.talnolor.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned

/**
 * The text helpers of TalnolorTextUtils.kt in the form the screens call them,
 * `TalnolorTextUtils.nullToEmpty(text)`, from Java and Kotlin alike.
 */
object TalnolorTextUtils {
    /**
     * The two overloads differ only in the fallback, a string resource id here and a ready string
     * in the next one. Java picks between them by the type of the third argument.
     */
    @JvmStatic
    fun getResourceStringByName(context: Context, name: String?, defaultId: Int): String? =
        context.getResourceStringByName(name, defaultId)

    @JvmStatic
    fun getResourceStringByName(context: Context, name: String?, defaultValue: String?): String? =
        context.getResourceStringByName(name, defaultValue)

    /**
     * This call is qualified with the package because an unqualified call would resolve to this
     * object's own member of the same name and recurse. The same holds for the other qualified
     * calls below.
     */
    @JvmStatic
    fun getTextWithImages(text: CharSequence, images: List<Drawable>): CharSequence =
        de.talnolor.utils.getTextWithImages(text, images)

    @JvmStatic
    fun addClickListener(text: CharSequence?, listener: Runnable?): CharSequence = text.addClickListener(listener)

    @JvmStatic
    fun containsUrlSpan(text: Spanned): Boolean = text.containsUrlSpan()

    /**
     * Both the String and CharSequence overloads are kept, and Java binds a call to the most
     * specific parameter type.
     */
    @JvmStatic
    fun nullToEmpty(text: String?): String = text.nullToEmpty()

    @JvmStatic
    fun nullToEmpty(text: CharSequence?): CharSequence = text.nullToEmpty()

    @JvmStatic
    fun compareLocaleStrings(string1: String?, string2: String?): Int = de.talnolor.utils.compareLocaleStrings(string1, string2)

    @JvmStatic
    fun getChunk(s: String, length: Int, pos: Int): String = de.talnolor.utils.getChunk(s, length, pos)

    @JvmStatic
    fun isDigit(c: Char): Boolean = de.talnolor.utils.isDigit(c)

    /** Html.fromHtml never gives null. */
    @JvmStatic
    fun fromHtml(text: String?): Spanned = de.talnolor.utils.fromHtml(text)!!

    @JvmStatic
    fun color(text: CharSequence, context: Context, mode: Int): SpannableString = text.color(context, mode)

    @JvmStatic
    fun emphasize(text: CharSequence?): CharSequence = text.emphasize()

    @JvmStatic
    fun strikeThrough(text: CharSequence): SpannableString = text.strikeThrough()
}
