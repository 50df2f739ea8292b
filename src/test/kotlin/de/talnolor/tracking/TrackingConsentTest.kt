package de.talnolor.tracking

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.app.AppPreferences
import de.talnolor.app.menu.navigationactions.Settings
import de.talnolor.main.TalnolorApp
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.HciStandInServer
import talnolor.StandIn
import talnolor.settle
import talnolor.startApp
import talnolor.touch
import talnolor.touchShown

/**
 * Usage tracking and its consent: in the started app the settings screen's tracking row asks for consent;
 * the answer is stored (AppPreferences "tracking") and tracking follows it: after "no" the settings screen sends no
 * hit to the tracking endpoint (the stand-in's /track/), after "yes" it does again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class TrackingConsentTest {
    private var row: View? = null

    /** Opens the settings (a new screen each time) and waits for its tracking row. */
    private fun openSettings(app: TalnolorApp) {
        app.navigateTo(Settings)
        settle { app.findViewById<View>(de.talnolor.spf.R.id.button_settings_tracking).let { it != null && it != row && it.isShown } }
        row = app.findViewById(de.talnolor.spf.R.id.button_settings_tracking)
    }

    private fun answerTrackingQuestion(app: TalnolorApp, button: Int) {
        touchShown(app, row!!)
        touch((ShadowDialog.getLatestDialog() as AlertDialog).getButton(button))
        settle { true }
    }

    @Test
    fun theConsentAnswerIsStoredAndTrackingFollowsIt() {
        val app = startApp()
        val hits = { server!!.trackingHits().filter { it.startsWith("settings") } }

        // no choice stored yet: the configured default (on)
        openSettings(app)
        settle { hits().isNotEmpty() }
        answerTrackingQuestion(app, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(false, AppPreferences.getInstance().isTrackingEnabled)
        openSettings(app)
        answerTrackingQuestion(app, DialogInterface.BUTTON_POSITIVE)
        assertEquals(true, AppPreferences.getInstance().isTrackingEnabled)
        openSettings(app)
        settle { hits().size >= 3 }

        // on: the screen and the row's button press; off: nothing (neither the screen nor the second press); on: the screen
        assertEquals(listOf("settings-main", "settings-button-pressed", "settings-main"), hits())
    }

    companion object {
        private var server: HciStandInServer? = null
        @JvmStatic @BeforeClass fun startStandIn() { server = StandIn.start() }
        @JvmStatic @AfterClass fun stopStandIn() { server?.stop() }
    }
}
