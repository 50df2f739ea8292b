package talnolor

import android.os.Bundle
import de.talnolor.utils.JsonParcel

/**
 * Shows the embedded web page of a tariff (TariffType.URL_INT_EMBEDDED) in the app's web view
 * screen, titled with the tariff's name.
 */
class TariffInfoWebviewScreen : WebViewScreenBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The web view screen reads its url and title from its own argument keys.
        val args = requireArguments()
        args.putString("de.talnolor.framework.WebViewScreen.URL", args.getString(EXTRA_URL_WEBVIEW))
        if (args.getString("de.talnolor.framework.WebViewScreen.TITLE") == null) {
            args.putString("de.talnolor.framework.WebViewScreen.TITLE", tariffDefinition(args)?.nameText)
        }
        super.onCreate(savedInstanceState)
    }

    private fun tariffDefinition(args: Bundle): TariffDefinition? =
        args.getParcelable<JsonParcel>(EXTRA_TARIFF_DEF)?.unwrap(TariffDefinition.serializer())

    companion object {
        const val EXTRA_URL_WEBVIEW = "de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_URL_WEBVIEW"
        const val EXTRA_TARIFF_DEF = "de.talnolor.tariff.TariffInfoWebviewScreen.EXTRA_TARIFF_DEF"
    }
}
