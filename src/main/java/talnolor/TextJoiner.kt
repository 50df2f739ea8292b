package talnolor

import android.content.Context

/**
 * Joins the resolved parts of a [de.talnolor.utils.Text.Combine] into one text, leaving out parts that resolve to
 * nothing (the default join would write them as "null").
 */
class TextJoiner : (Context, List<CharSequence?>) -> CharSequence {
    override fun invoke(context: Context, parts: List<CharSequence?>): CharSequence {
        val builder = StringBuilder()
        for (part in parts) {
            if (part != null) {
                builder.append(part)
            }
        }
        return builder
    }
}
