/*
 * Loads one logged network request, publishes its parts through LiveData for a detail screen, and
 * shares it. loadLog fetches the entry on the IO dispatcher, sets footer, start, description and
 * end on the caller's context, then runs body formatting and response decoding on the Default
 * dispatcher. Because it sets LiveData values directly, loadLog must be called from the main
 * thread. shareLog depends on requestLog, so it only shares after a successful load.
 */
package talnolor

import android.app.Activity
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.logger.RequestLogger

class RequestLogViewModel(logId: String? = null) : ViewModel() {
    /**
     * Set only by loadLog; null until a log has been found, which makes shareLog return false.
     */
    var requestLog: RequestLogEntry? = null

    val mutableImage: MutableLiveData<Bitmap> = MutableLiveData()

    val mutableTitle: MutableLiveData<CharSequence?> = MutableLiveData(null)

    val mutableSubTitle: MutableLiveData<CharSequence?> = MutableLiveData(null)

    val mutableDescription: MutableLiveData<CharSequence?> = MutableLiveData(null)

    val mutableStartTime: MutableLiveData<CharSequence?> = MutableLiveData(null)

    val mutableEndTime: MutableLiveData<CharSequence?> = MutableLiveData(null)

    val mutableFooter: MutableLiveData<CharSequence?> = MutableLiveData(null)

    val mutableStatus: MutableLiveData<CharSequence?> = MutableLiveData(null)

    /**
     * Read-only views; start, description and end carry the url, HTTP method and time, and footer
     * the headers.
     */
    val title: LiveData<CharSequence?> = mutableTitle
    val startLabel: LiveData<CharSequence?> = mutableStartTime
    val description: LiveData<CharSequence?> = mutableDescription
    val endLabel: LiveData<CharSequence?> = mutableEndTime
    val footer: LiveData<CharSequence?> = mutableFooter

    /**
     * Reads the logged request with the given id and shows it: headers, url, method, time, and the body (formatted
     * off the main thread by DeferredActionRunnable's kind 8).
     */
    suspend fun loadLog(context: Context, logId: String) {
        // An unknown id returns early and leaves every field and requestLog as they were.
        val entry = withContext(Dispatchers.IO) { RequestLogger.getInstance().getRequest(logId) } ?: return
        requestLog = entry
        // Headers are copied into an insertion-ordered map with nullable types to match
        // buildEmphasizedText; absent headers set null.
        mutableFooter.value = entry.requestHeaders?.let { buildEmphasizedText(LinkedHashMap<String?, Any?>(it)) }
        mutableStartTime.value = entry.url
        mutableDescription.value = entry.httpMethod
        mutableEndTime.value = entry.time
        withContext(Dispatchers.Default) { DeferredActionRunnable(8, entry, this@RequestLogViewModel).run() }
        // The response body, as text or image, is decoded off the main thread by DeferredAction's kind 3.
        entry.response?.let { withContext(Dispatchers.Default) { DeferredAction(entry, this@RequestLogViewModel, it, 3).run() } }
    }

    /**
     * Returns true whenever a log is loaded, whatever share does with it, and false before any
     * load.
     */
    fun shareLog(activity: Activity, withAttachments: Boolean): Boolean = requestLog?.let {
        RequestLogger.getInstance().share(
            activity, RuntimeInfoCollector.getRuntimeInfoText(activity), arrayOf(it),
            withAttachments
        )
        true
    } ?: false

    companion object {
        @JvmStatic
        fun buildEmphasizedText(map: Map<String?, Any?>): SpannableStringBuilder {
            val text = SpannableStringBuilder()
            val iterator = map.entries.iterator()

            while (iterator.hasNext()) {
                val next = iterator.next()
                text.append(TalnolorTextUtils.emphasize(next.key + "->"))
                text.append(next.value?.toString() ?: "")
                if (iterator.hasNext()) text.append('\n')
            }
            return text
        }
    }
}
