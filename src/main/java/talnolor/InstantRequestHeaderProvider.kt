/*
 * Builds the header view for the instant-request target input by inflating a layout with no
 * parent. Clicks on the destination input are forwarded to the model's destination picker.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import de.talnolor.app.MainConfig
import de.talnolor.ui.takemethere.view.TakeMeThereView

class InstantRequestHeaderProvider(private val context: Context, private val model: HeaderViewHolder) : () -> View {
    override fun invoke(): View {
        val header = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.instant_request_target_input_header, null)

        val context = context
        val model = model

        // Only when take-me-there is enabled is the stub inflated into a `TakeMeThereView` and
        // wired to search and context listeners. Otherwise the stub stays uninflated.
        if (MainConfig.instance.isTakeMeThereEnabled) {
            header.findViewById<ViewStub>(de.talnolor.spf.R.id.connection_history_flyout_tmt).inflate()
                .let { it as TakeMeThereView }
                .setListener(SearchListener(0, model), ContextListener(context), "tripplanner")
        }

        header.findViewById<View>(de.talnolor.spf.R.id.connection_history_flyout_destination_input).setOnClickListener {
            model.onPickDestinationClicked()
        }

        return header;
    }
}
