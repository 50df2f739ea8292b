package de.talnolor.utils

import android.content.Context
import android.content.res.Resources
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

/**
 * Pure Kotlin implementation of a lazy String that is to be constructed using a Context.
 */
sealed class Text {
    /**
     * Returns the lazy String value using a given [Context].
     */
    abstract fun get(context: Context): CharSequence?

    /**
     * Lazy text reference to a previously untranslated String.
     *
     * @param raw The untranslated String.
     */
    class FromString(val raw: CharSequence) : Text() {
        // The context is ignored, and the same raw value is returned on every call.
        override fun get(context: Context) = raw
    }

    /**
     * Lazy text reference to a resource String.
     *
     * @param resId The String resource ID.
     * @param formatArgs Optional arguments to insert in the String resource.
     */
    class FromResource(@StringRes resId: Int, vararg formatArgs: Any?) :
        Text() {
        private val resId = resId
        val formatArgs = formatArgs

        /**
         * Text format arguments are resolved with this same context at call time, so one Text can
         * be nested as an argument of another.
         */
        override fun get(context: Context) =
            context.getString(resId, *resolveTexts(formatArgs, context))
    }

    /**
     * Lazy text reference to a plurals resource String.
     *
     * @param resId The plurals resource ID.
     * @param quantity The quantity to determine the correct plurals format to use.
     * @param formatArgs Optional arguments to insert in the String resource.
     */
    class FromPlurals(@PluralsRes resId: Int, quantity: Int, vararg formatArgs: Any?) :
        Text() {
        private val resId = resId
        private val quantity = quantity
        val formatArgs = formatArgs

        /**
         * The quantity only picks the plural form. It is inserted into the string only if it is
         * also passed in formatArgs.
         */
        override fun get(context: Context) =
            context.resources.getQuantityString(
                resId,
                quantity,
                *resolveTexts(formatArgs, context)
            )
    }

    /**
     * Lazy text reference to a combination of all [parts].
     *
     * @param parts The parts to combine.
     * @param transform The function that transforms the parts to the combined String. If not defined, the parts will be concatinated without space inbetween.
     */
    class Combine(
        vararg val parts: Text,
        val transform: (Context, List<CharSequence?>) -> CharSequence = { _, list -> list.joinToString("") }
    ) : Text() {
        // Each part is resolved in order, and null results stay in the list. The default join
        // writes a null part as "null".
        override fun get(context: Context) = transform(context, parts.map { it.get(context) })
    }

    companion object {
        /**
         * Resolves a given array of possible [Text] instances that can be passed to [Resources.getString] or [Resources.getQuantityString].
         */
        private fun resolveTexts(args: Array<out Any?>, context: Context): Array<Any?> {
            return args.map {
                // A nested Text is replaced by its resolved value. If that value is null, the Text
                // object itself is passed on, so the format receives its toString.
                if (it is Text) it.get(context) ?: it else it
            }.toTypedArray()
        }
    }
}
