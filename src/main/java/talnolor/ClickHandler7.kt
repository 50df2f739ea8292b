/*
 * Handles dialog button clicks, with the action chosen by kind and two untyped arguments. The
 * arguments are cast per kind, so a mismatched pair throws ClassCastException when clicked. Kind 0
 * starts a notification permission flow, kind 1 posts a picked list item, and kind 2 removes a
 * push subscription. Kind 3 and above run a partial connection search.
 */
package talnolor

import androidx.activity.result.ActivityResultLauncher as PermissionLauncher
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ArrayAdapter
import android.widget.NumberPicker
import android.widget.RadioButton
import androidx.lifecycle.LifecycleOwner
import de.talnolor.spf.R
import de.talnolor.tracking.Webbug
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.ui.view.ProductLineView
import de.talnolor.utils.TrackingUtils

/**
 * Dialog click listener shared by several dialogs; [kind] selects the action.
 */
class ClickHandler7(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {

            // The context must also be a LifecycleOwner, because it is cast to one below.
            0 -> {
                val context = first as Context
                val registry = second as PermissionLauncher
                val permissionChecker = AppPermissionChecker(context)
                val permissionRequest = PermissionRequest(registry, permissionChecker, null, null)
                // The request is tied to the owner's lifecycle before the agreement flag is saved
                // and the system permission prompt is launched.
                permissionRequest.requestWithLifecycle(context as LifecycleOwner)
                PushHelper.setBoolean(context, "user_agreement", true)
                registry.launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
            }
            1 -> {
                val fragment = first as ProfileFragment
                val items = second as ArrayAdapter<*>
                // The clicked index selects the adapter item, and that pair's second value is
                // posted as the selection. postValue delivers it asynchronously rather than
                // setting it on the spot.
                fragment.viewModel.selectedItem.postValue((items.getItem(which) as KeyValue<*, *>).second as Int?)
                dialog.dismiss()
            }

            // Tracks the removal as push event 4, then removes the subscription by its id through
            // the repository.
            2 -> {
                val screen = first as PushAboScreen
                val abo = second as PushAbo
                TrackingUtils.trackPushEvent(4, abo)
                val viewModel = screen.viewModel
                val aboId = abo.id
                val callback = screen.RemoveCallback()
                (viewModel.aboRepository.value as AboRepository).removeAbo(aboId, viewModel.CallbackAdapter(callback))
            }
            else -> {
                val view = first as ProductLineView
                val spfPickerDialog = second as View

                val isEarlier = spfPickerDialog.findViewById<RadioButton>(R.id.radio_ps_earlier).isChecked

                // which value
                var timeIndex = view.previewMapHelper.defaultTimeIndex
                // Uses the user's picker value only when the time chooser setting is on. Otherwise
                // the helper's default index is used.
                if (AppSettings.instance.getBoolean("PARTIAL_SEARCH_TIMECHOOSER", false)) {
                    timeIndex = spfPickerDialog.findViewById<NumberPicker>(R.id.picker_ps_time).value
                }
                // The picker value is used directly as an index, so the picker's range must stay
                // within timeValues or this throws.
                val value = view.previewMapHelper.timeValues[timeIndex]

                // track
                Webbug.trackEvent(
                    "partialsearch-triggered",
                    Webbug.Param("type", if (isEarlier) "earlier" else "later"),
                    Webbug.Param("value", value.toString())
                )

                // react
                val listener = view.partialSearchListener
                // The search starts only when both the view's listener and its adapter's listener
                // are present. If either is null, only the tracking event above has happened.
                if (listener != null) {
                    val handler = listener as ConnectionDetailsAdapter.PartialSearchHandler
                    val detailsListener = handler.adapter.listener
                    if (detailsListener != null) {
                        val connection = handler.connection
                        val sectionIndex = handler.sectionIndex
                        val screen: ConnectionDetailsScreen = (detailsListener as ConnectionDetailsScreenListener).screen
                        val viewModel = screen.viewModel
                        val searchParams = screen.searchParams
                        // Passes the current partial search job for replacement. The task carries
                        // the section index, the chosen time value, the connection, the screen's
                        // search params and the earlier/later direction.
                        viewModel.launchReplacing(
                            viewModel.partialSearchJob,
                            PartialSearchTask(sectionIndex, value, connection, searchParams, null, isEarlier)
                        )
                    }
                }
            }

        }
    }
}
