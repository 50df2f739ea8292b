package talnolor

import android.content.DialogInterface
import android.view.View
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.lifecycle.lifecycleScope
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ProductLineView
import kotlinx.coroutines.launch

/**
 * Button listener of confirmation dialogs; [kind] selects how [first] and [second] are read.
 * Kind 2: the delete confirmation of a push channel row ([DispatchingClickListener2] kind 12), with
 * the [PushChannelAdapter] as [first] and the [PushChannel] as [second]: deletes the channel on the
 * server and then locally, in the adapter's lifecycle scope.
 * Kind 3: the OK of the partial search dialog of a section line ([ClickHandler] kind 28), with the
 * [ProductLineView] as [first] and the dialog's view as [second].
 */
class DispatchingDialogClickListener(val kind: Int, val first: Any?, val second: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            3 -> {
                val view = first as ProductLineView
                val spfPickerDialog = second as View

                val isEarlier = spfPickerDialog.findViewById<RadioButton>(R.id.radio_ps_earlier).isChecked

                // which value
                var timeIndex = view.previewMapHelper.defaultTimeIndex
                if (AppSettings.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
                    timeIndex = spfPickerDialog.findViewById<NumberPicker>(R.id.picker_ps_time).value
                }
                val value = view.previewMapHelper.timeValues[timeIndex]

                // track
                Webbug.trackEvent(
                    "partialsearch-triggered",
                    Webbug.KeyValue("type", if (isEarlier) "earlier" else "later"),
                    Webbug.KeyValue("value", value.toString())
                )

                // react
                val listener = view.partialSearchListener
                // With no partial search listener, or no details listener on the adapter, the
                // click is only tracked and no search starts.
                if (listener != null) {
                    val handler = listener as ConnectionDetailsAdapter.SectionLineListener
                    val detailsListener = handler.adapter.detailsListener
                    if (detailsListener != null) {
                        val connection = handler.connection
                        val sectionIndex = handler.sectionIndex
                        val screen: ConnectionDetailsScreen = (detailsListener as ConnectionDetailsScreen.EmptyListener).screen
                        val viewModel = screen.refreshViewModel!!
                        val searchParams = screen.requestParams!!
                        // Passes the current refresh job so the new task replaces it instead of
                        // running beside it: both replace the connection shown.
                        viewModel.launchJob(
                            viewModel.refreshJob,
                            PartialSearchTask(sectionIndex, value, connection, searchParams, isEarlier)
                        )
                    }
                }
            }
            else -> {
                val adapter = first as PushChannelAdapter
                val channel = second as PushChannel
                adapter.lifecycleOwner.lifecycleScope.launch(block = RemoveChannelCoroutine(adapter, channel))
            }
        }
    }
}
