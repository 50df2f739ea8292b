package talnolor

import android.net.Uri

/**
 * Started an activity that writes its result (e.g. a photo) to [outputUri]; the outcome goes to
 * [callback] (see [SearchListener.onActivityResult] kind 1).
 */
interface ActivityResultHolder {
    val outputUri: Uri?

    val callback: Callback

    interface Callback {
        /** The result arrived: the URI the activity returned, else [outputUri]. */
        fun onResult(uri: Uri?)

        /** The activity was left without a result. */
        fun onCancel()
    }
}
