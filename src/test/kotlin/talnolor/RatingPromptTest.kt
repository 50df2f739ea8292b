package talnolor

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Rating prompt: a user who answered "remind me later" before (the stored "rating" state: enabled, the
 * reminder date passed) gets the prompt at the next start of the app (RatingReminderTask); "yes" opens the app's page
 * in the store and stores that the prompt is not shown again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = de.talnolor.AppStart.Host::class)
class RatingPromptTest {
    @Test
    fun aDueReminderPromptsAtStartAndYesOpensTheStoreAndEndsTheReminders() {
        val context = RuntimeEnvironment.getApplication()
        val rating = context.getSharedPreferences("rating", Context.MODE_PRIVATE)
        rating.edit().putString("enabled", "true")
            .putString("showNext", TalnolorDateTime(0).apply { addDays(-1) }.formatDateTime(false)).commit()

        val title = context.getString(de.talnolor.spf.R.string.haf_rate_app_title, context.getString(de.talnolor.spf.R.string.haf_app_name))
        fun prompt() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf {
            it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == title
        }
        val app = startApp { prompt() != null }

        touch(prompt()!!.getButton(DialogInterface.BUTTON_POSITIVE))
        shadowOf(Looper.getMainLooper()).idle()
        val store = generateSequence { shadowOf(app).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        assertTrue(store.dataString, store.dataString!!.contains(context.packageName))
        assertEquals("false", rating.getString("enabled", null))
        assertEquals(null, rating.getString("showNext", null))
    }
}
