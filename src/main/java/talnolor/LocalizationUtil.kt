package talnolor

import android.content.Context
import de.talnolor.common.R
import org.json.JSONObject
import talnolor.ErrorCode as ErrorInfo

/**
 * Returns the first non-empty value for the configured language keys or English,
 * falling back to the value of the first key.
 */
fun localizedString(context: Context, objectWithLanguages: JSONObject): String? =
    listOf(
        context.getString(R.string.haf_config_language_key2),
        context.getString(R.string.haf_config_language_key),
        "en",
        "e"
    )
        .asSequence()
        .map { objectWithLanguages.optString(it) }
        .firstOrNull { it.isNotEmpty() }
        ?: objectWithLanguages.keys().takeIf { it.hasNext() }?.next()?.let(objectWithLanguages::optString)

/**
 * Retrieves a localized error message based on the error code.
 *
 * @param context The context used to access string resources.
 * @param errorCode The error info object containing the error code.
 * @return A localized error message as a `String`.
 */
fun getErrorMessage(context: Context, errorCode: ErrorInfo): String {
    // Matches by ordinal; codes other than 9, 11 and 13 give an empty string.
    return when (errorCode.code.ordinal) {
        9 -> context.getString(R.string.haf_network_download_failed_message)
        11 -> context.getString(R.string.haf_network_localstorage_failed_message)
        13 -> context.getString(R.string.haf_network_server_error_message)
        else -> ""
    }
}
