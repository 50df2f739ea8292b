/*
 * Builds the option views for vias, anti-vias and the line filter on top of the general option
 * builder, and resets those options in a request. Clicks on the views go to listeners that either
 * pass the slot index to callbacks set from outside or edit the request through the view model.
 * Observers registered with observeChanges write each new request back into the views. The index
 * callbacks are read at click time, so they can be set after the views exist. Every other option
 * type is left to the base builder.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import de.talnolor.data.request.options.ui.OptionUiDefinition
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.ui.view.ComplexButton
import de.talnolor.ui.view.ViaListView
import java.util.Arrays
import de.talnolor.utils.options.LineFilterDescriptionProvider
import androidx.lifecycle.Observer
import talnolor.ConnectionRequestParamsViewModel as RequestOptionsViewModel
import talnolor.OptionUiBuilder as OptionViewFactory

class ViaOptionViewFactory(context: Context, viewModel: RequestOptionsViewModel, lifecycleOwner: LifecycleOwner, rootUiGroup: OptionUiGroup) : OptionViewFactory<ConnectionRequest>(context, lifecycleOwner, rootUiGroup, viewModel) {
    /**
     * Gets the slot index when a via slot is clicked; while null, the click does nothing.
     */
    var viaCallback: IndexCallback? = null
    /**
     * Gets the slot index when an anti-via slot is clicked.
     */
    var antiViaCallback: IndexCallback? = null
    /**
     * Gets the via index when that via's stay duration is clicked.
     */
    var durationCallback: IndexCallback? = null
    /**
     * This listener is read when the line filter button is built, so a value assigned later does
     * not reach a button that already exists.
     */
    var lineFilterClickListener: View.OnClickListener? = null
    override fun addOptionView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.VIA -> {
                val maxVias = AppSettings.instance.getMaxVias()
                // A maximum of 0 turns vias off, so no view is added at all.
                if (maxVias == 0) return
                val viaLayout = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_vialist, layout, false) as ViewGroup
                val viaListView = viaLayout.findViewById<ViaListView>(de.talnolor.spf.R.id.via_list)
                viaListView.setMaxVias(maxVias)
                // Every slot gets three listeners: one for its location, one for its stay duration
                // and one for deleting it. For example, a maximum of 3 wires slots 0, 1 and 2.
                for (i in 0 until maxVias) {
                    viaListView.setViaClickListener(i, ViaClickListener(i, 1, this))
                    viaListView.setDurationClickListener(i, IndexClickListener(this, i, 1))
                    viaListView.setViaDeleteListener(i, ViaDeleteListener(i))
                }
                val infoTextView = viaLayout.findViewById<TextView>(de.talnolor.spf.R.id.text_via_address_info)
                if (infoTextView != null) {
                    val viaType = AppSettings.instance.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")
                    // The address info text only shows when the via type setting is anything other
                    // than STATION.
                    if (!viaType.equals("STATION")) {
                        infoTextView.visibility = View.VISIBLE
                    }
                }
                // Kind 1 makes the observer fill the slots from the vias and their stay durations.
                observeChanges(ViaIndexListener(this, viaListView, 1))
                layout.addView(viaLayout)
            }
            OptionUiDefinition.Type.ANTI_VIA -> {
                val maxAntiVias = AppSettings.instance.getMaxAntiVias()
                if (maxAntiVias == 0) return
                // Here the inflated root is itself the via list, while the via layout wraps its
                // list together with an info text.
                val viaListView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_antivialist, layout, false) as ViaListView
                viaListView.setMaxVias(maxAntiVias)
                // Anti-vias have no stay duration, so that control is hidden.
                viaListView.setDurationVisibility(false)
                for (i in 0 until maxAntiVias) {
                    // Kind 0 sends these clicks to antiViaCallback.
                    viaListView.setViaClickListener(i, IndexClickListener(this, i, 0))
                    viaListView.setViaDeleteListener(i, AntiViaDeleteListener(i))
                }
                observeChanges(ViaIndexListener(this, viaListView, 0))
                layout.addView(viaListView)
            }
            OptionUiDefinition.Type.LINE_FILTER -> {
                // The line filter shows only when this setting is on; it is off by default.
                if (!AppSettings.instance.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) return
                val lineFilterView = LayoutInflater.from(context)
                    .inflate(de.talnolor.android.R.layout.haf_option_linefilter, layout, false) as ComplexButton
                lineFilterView.setOnClickListener(lineFilterClickListener)
                // Kind 4 keeps the button's summary set to the line filter description of the
                // current request.
                observeChanges(ViewUpdater(4, this, lineFilterView))
                layout.addView(lineFilterView)
            }
            else -> super.addOptionView(layout, uiDefinition)
        }
    }

    /**
     * Puts one option type of the request back to its default. Types not handled here go to the
     * base builder.
     */
    override fun resetOption(uiDefinition: OptionUiDefinition, requestParams: ConnectionRequest) {
        val request = requestParams as ConnectionRequest
        when (uiDefinition.type) {
            OptionUiDefinition.Type.VIA -> request.clearVias()
            // Slots are set to null but the array keeps its length, so the number of anti-via
            // slots stays the same.
            OptionUiDefinition.Type.ANTI_VIA -> Arrays.fill(request.antiVias, null)
            OptionUiDefinition.Type.LINE_FILTER -> {
                request.journeyFilterLines = null
                // Dropping the lines also returns the filter to include mode.
                request.journeyFilterLinesInclude = true
            }
            else -> super.resetOption(uiDefinition, request)
        }
    }

    inner class ViaDeleteListener(var index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            // The stay duration is cleared together with the via, so a via later put into this
            // slot starts at 0.
            viewModel.modifyParams { requestParams: ConnectionRequest ->
                requestParams.vias[index] = null
                requestParams.viaDurations[index] = 0
            }
        }
    }

    inner class AntiViaDeleteListener(var index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.modifyParams { requestParams: ConnectionRequest ->
                requestParams.antiVias[index] = null
            }
        }
    }

    fun interface IndexCallback {
        fun accept(index: Int)
    }

    /** A click on a via slot; kind 1 is the via list. */
    class ViaClickListener(private val index: Int, private val kind: Int, private val factory: ViaOptionViewFactory) :
        View.OnClickListener {
        /**
         * Reads viaCallback at click time and hands it the slot index.
         */
        override fun onClick(v: View) {
            factory.viaCallback?.accept(index)
        }
    }

    /** A click on a slot's second control: kind 1 is a via's stay duration, kind 0 an anti-via slot. */
    class IndexClickListener(private val factory: ViaOptionViewFactory, private val index: Int, private val kind: Int) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // Kind 1 picks durationCallback; any other kind picks antiViaCallback.
            val callback = if (kind == 1) factory.durationCallback else factory.antiViaCallback
            callback?.accept(index)
        }
    }

    /** Keeps an option button in step with the request; kind 4 is the line filter button and its summary. */
    class ViewUpdater(private val kind: Int, private val factory: ViaOptionViewFactory, private val button: ComplexButton) :
        Observer<ConnectionRequest?> {
        override fun onChanged(value: ConnectionRequest?) {
            // A null request leaves the summary as it was.
            if (value == null) return
            button.setSummaryText(LineFilterDescriptionProvider(factory.context, value).optionsDescription)
        }
    }

    /**
     * Shows the request's locations in a via list: kind 1 the vias with their stay durations, kind
     * 0 the anti-vias. Empty slots show no text and no delete control.
     */
    class ViaIndexListener(
        private val factory: ViaOptionViewFactory,
        private val viaListView: ViaListView,
        private val kind: Int
    ) : Observer<ConnectionRequest?> {
        override fun onChanged(value: ConnectionRequest?) {
            if (value == null) return
            // Kind 1 reads the vias and any other kind the anti-vias; the loop runs over every
            // slot of that array.
            val locations = if (kind == 1) value.vias else value.antiVias
            for (i in locations.indices) {
                val location = locations[i]
                viaListView.setViaInputText(i, location?.name)
                viaListView.setViaDeleteVisibility(i, if (location != null) View.VISIBLE else View.GONE)
                if (kind == 1) {
                    viaListView.setDurationEnabled(i, location != null)
                    // getOrElse shows 0 when the durations array is shorter. For example, with 3
                    // vias and 2 durations, slot 2 shows 0.
                    viaListView.setDurationValue(i, value.viaDurations.getOrElse(i) { 0 })
                }
            }
        }
    }
}
