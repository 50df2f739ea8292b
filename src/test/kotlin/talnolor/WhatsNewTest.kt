package talnolor

import android.app.Dialog
import android.content.Context
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * What's new, switched off in this configuration and switched on here: at the start after an update
 * WhatsNewAction shows the configured page in its dialog and remembers it as shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class WhatsNewTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theWhatsNewPageShowsAtTheStartAfterAnUpdate() {
        val page = "https://127.0.0.1:8443/whatsnew/index.html"
        AppSettings.instance.properties.properties.setProperty("WHATS_NEW_ENABLED", "1")
        AppSettings.instance.properties.properties.setProperty("WHATS_NEW_URL", page)
        AppSettings.instance.properties.properties.setProperty("WHATS_NEW_ID", "7")
        // the version of an earlier install
        context.getSharedPreferences("firststart", Context.MODE_PRIVATE).edit().putString("version", "0.9").commit()
        fun dialog() = (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.findViewById<WebView>(de.talnolor.spf.R.id.webview_whats_new) != null }
        startApp { dialog()?.isShowing == true }
        assertEquals(page, shadowOf(dialog()!!.findViewById<WebView>(de.talnolor.spf.R.id.webview_whats_new)).lastLoadedUrl)
        assertEquals("7", context.getSharedPreferences("firststart", Context.MODE_PRIVATE).getString("whatsNewShown", null))
    }
}
