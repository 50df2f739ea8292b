package talnolor

import android.content.Context
import de.talnolor.app.MainConfig
import java.net.HttpURLConnection
import javax.net.ssl.HttpsURLConnection

/**
 * Sets up each connection of the HTTP engine: with SSL_PINNING_ENABLED, https connections check the server's
 * certificate against the app's pins, as the web views do.
 */
class ConnectionContextSetup(private val context: Context) : (HttpURLConnection) -> Unit {
    /** The pins are read once, not for every connection. */
    private val verifier by lazy { PinningHostnameVerifier(context) }

    override fun invoke(connection: HttpURLConnection) {
        if (connection is HttpsURLConnection && MainConfig.instance.getBoolean("SSL_PINNING_ENABLED", false)) {
            connection.hostnameVerifier = verifier
        }
    }
}
