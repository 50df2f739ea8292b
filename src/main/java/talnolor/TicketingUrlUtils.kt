package talnolor

import android.content.Context
import java.io.IOException
import java.net.URL
import java.net.URLConnection

/**
 * A server URL from [host] and [path] with query parameters in the order added; the companion resolves configured
 * URLs: `__KEY__` tokens are replaced by the config value of KEY.
 */
class TicketingUrlUtils(val host: String?, val path: String?) {

    val params = LinkedHashMap<String, String?>()

    fun addParameter(name: String, value: String?) {
        params[name] = value
    }

    companion object {

        /**
         * [url] with every `__KEY__` token replaced by the config value of KEY; tokens without a
         * value stay as they are.
         */
        @JvmStatic
        fun resolveUrl(context: Context, url: String): String = AppFeatures.resolveUrlPlaceholders(url)

        /**
         * The URL of [path] on [host], joined with exactly one slash between them; without a host,
         * the path alone.
         */
        @JvmStatic
        fun buildUrl(host: String?, path: String): String =
            if (host.isNullOrEmpty()) path else host.trimEnd('/') + "/" + path.trimStart('/')

        /** Opens a connection to the resolved [path]. */
        @JvmStatic
        @Throws(IOException::class)
        fun openConnection(context: Context, path: String): URLConnection = URL(resolveUrl(context, path)).openConnection()
    }
}
