package talnolor

import android.content.Context
import de.talnolor.data.callbacks.LoadDataCallback

/**
 * Loads the details of [sections] one after the other (see ConnectionSection.loadDetails);
 * [callback] hears once all are loaded, or the first error, after which the rest are not loaded.
 */
class SectionsLoader(
    private val context: Context,
    private val sections: List<ConnectionSection>,
    private val callback: LoadDataCallback
) : Runnable {

    override fun run() {
        loadFrom(0)
    }

    private fun loadFrom(index: Int) {
        if (index >= sections.size) {
            callback.onLoadingComplete()
            return
        }
        sections[index].loadDetails(ContextHolder.getInstance(context), object : LoadDataCallback {
            override fun onLoadingComplete() {
                loadFrom(index + 1)
            }

            override fun onLoadingError(error: ErrorCode) {
                callback.onLoadingError(error)
            }
        })
    }
}
