package talnolor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.result.contract.ActivityResultContract
import de.talnolor.utils.getSpeechIntent

/**
 * Activity result contract of the app. Subclasses build their own request; [type] 1 (the voice
 * button of the location search) asks the speech recognizer for a text and gives its best match,
 * or null when nothing was recognized.
 */
open class ResultContract<I, O>(private val type: Int = 0) : ActivityResultContract<I, O>() {

    override fun createIntent(context: Context, input: I): Intent = when (type) {
        1 -> getSpeechIntent()
        else -> throw UnsupportedOperationException("no request for contract type $type")
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseResult(resultCode: Int, intent: Intent?): O = when (type) {
        1 -> (if (resultCode == Activity.RESULT_OK) {
            intent?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
        } else null) as O
        else -> throw UnsupportedOperationException("no result for contract type $type")
    }
}
