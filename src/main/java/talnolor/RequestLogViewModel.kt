package talnolor

import android.app.Activity
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import androidx.lifecycle.ViewModel
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.logger.RequestLogger

class RequestLogViewModel(logId: String? = null) : ViewModel() {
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
     * Returns false without sharing when no log entry is set; otherwise shares exactly that one
     * entry.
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
                // A null key appears as the text "null", because string concatenation formats null
                // that way.
                text.append(TalnolorTextUtils.emphasize(next.key + "->"))
                // A null value gives an empty value part, leaving just "key->".
                text.append(next.value?.toString() ?: "")
                // No newline is added after the last entry, so the text has no trailing line
                // break.
                if (iterator.hasNext()) text.append('\n')
            }
            return text
        }
    }
}
