package talnolor

import androidx.activity.result.ActivityResultCallback

/**
 * Gets the text of the speech input of the location search: it replaces the text typed, which
 * starts a search for it.
 */
class ActivityResultHandler(private val fragment: LocationSearchFragment) : ActivityResultCallback<String?> {

    override fun onActivityResult(result: String?) {
        // A cancelled or failed recognition leaves the input as it is.
        if (result == null) {
            return
        }
        val input = fragment.inputEditText ?: return
        input.setText(result)
        input.setSelection(result.length)
    }
}
