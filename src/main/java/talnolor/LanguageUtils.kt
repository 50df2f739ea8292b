package talnolor

import android.content.Context
import de.talnolor.common.R

object LanguageUtils {

    /**
     * Replaces the language placeholders in [text] with the app's language: `<LANG2>` with its two-letter and
     * `<LANG3>` with its three-letter code.
     */
    @JvmStatic
    fun replaceLanguagePlaceholder(context: Context, text: String): String =
        text.replace("<LANG2>", context.getString(R.string.haf_config_language_key2))
            .replace("<LANG3>", context.getString(R.string.haf_config_language_key3))
}
