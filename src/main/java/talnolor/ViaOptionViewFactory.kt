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

class ViaOptionViewFactory(context: Context, viewModel: RequestOptionsViewModel, lifecycleOwner: LifecycleOwner, rootUiGroup: OptionUiGroup) : OptionViewFactory(context, lifecycleOwner, rootUiGroup, viewModel) {
    var viaCallback: IndexCallback? = null
    var antiViaCallback: IndexCallback? = null
    var durationCallback: IndexCallback? = null
    var lineFilterClickListener: View.OnClickListener? = null
    override fun addOptionView(layout: ViewGroup, uiDefinition: OptionUiDefinition) {
        when (uiDefinition.type) {
            OptionUiDefinition.Type.VIA -> {
                val maxVias = RequestConfig.current.getMaxVias()
                // A limit of 0 adds no view at all, so the option is hidden rather than shown
                // empty.
                if (maxVias == 0) return
                val viaLayout = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_vialist, layout, false) as ViewGroup
                val viaListView = viaLayout.findViewById<ViaListView>(de.talnolor.spf.R.id.via_list)
                viaListView.setMaxVias(maxVias)
                // One click, duration and delete listener per slot, indices 0 until maxVias, so
                // every slot the list shows is wired.
                for (i in 0 until maxVias) {
                    viaListView.setViaClickListener(i, ViaClickListener(i, 1, this))
                    viaListView.setDurationClickListener(i, IndexClickListener(this, i, 1))
                    viaListView.setViaDeleteListener(i, ViaDeleteListener(i))
                }
                val infoTextView = viaLayout.findViewById<TextView>(de.talnolor.spf.R.id.text_via_address_info)
                if (infoTextView != null) {
                    val viaType = RequestConfig.current.getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION")
                    // Any type other than the default "STATION" shows the address info text; the
                    // view stays at its layout visibility otherwise.
                    if (!viaType.equals("STATION")) {
                        infoTextView.visibility = View.VISIBLE
                    }
                }
                observeRequestParams(ViaIndexListener(this, viaListView, 1))
                layout.addView(viaLayout)
            }
            OptionUiDefinition.Type.ANTI_VIA -> {
                val maxAntiVias = RequestConfig.current.getMaxAntiVias()
                // As with vias, a limit of 0 hides the whole option.
                if (maxAntiVias == 0) return
                val viaListView = LayoutInflater.from(context).inflate(de.talnolor.android.R.layout.haf_option_antivialist, layout, false) as ViaListView
                viaListView.setMaxVias(maxAntiVias)
                // Anti-vias carry no stay duration, so the duration controls are hidden.
                viaListView.setDurationVisibility(false)
                for (i in 0 until maxAntiVias) {
                    viaListView.setViaClickListener(i, IndexClickListener(this, i, 0))
                    viaListView.setViaDeleteListener(i, AntiViaDeleteListener(i))
                }
                observeRequestParams(ViaIndexListener(this, viaListView, 0))
                layout.addView(viaListView)
            }
            OptionUiDefinition.Type.LINE_FILTER -> {
                // Line filter is opt-in: absent config means no view.
                if (!RequestConfig.current.getBoolean("CONN_OPTIONS_ENABLE_LINE_FILTER", false)) return
                val lineFilterView = LayoutInflater.from(context)
                    .inflate(de.talnolor.android.R.layout.haf_option_linefilter, layout, false) as ComplexButton
                lineFilterView.setOnClickListener(lineFilterClickListener)
                observeRequestParams(ViewUpdater(4, this, lineFilterView))
                layout.addView(lineFilterView)
            }
            else -> super.addOptionView(layout, uiDefinition)
        }
    }

    override fun resetOption(uiDefinition: OptionUiDefinition, requestParams: RequestParams) {
        // This factory only serves connection requests; other RequestParams types fail this cast.
        val request = requestParams as ConnectionRequest
        when (uiDefinition.type) {
            OptionUiDefinition.Type.VIA -> request.clearVias()
            // Slots are nulled in place, keeping the array length equal to the configured maximum.
            OptionUiDefinition.Type.ANTI_VIA -> Arrays.fill(request.antiVias, null)
            OptionUiDefinition.Type.LINE_FILTER -> {
                request.lineFilter = null
                // Reset means no filter and inclusive mode.
                request.lineFilterInclusive = true
            }
            else -> super.resetOption(uiDefinition, request)
        }
    }

    /**
     * Clearing a via also zeroes its duration so a stale stay time isn't kept for an emptied slot.
     */
    inner class ViaDeleteListener(var index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.updateRequestParams { requestParams: ConnectionRequest ->
                requestParams.vias[index] = null
                requestParams.viaDurations[index] = 0
            }
        }
    }

    inner class AntiViaDeleteListener(var index: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.updateRequestParams { requestParams: ConnectionRequest ->
                requestParams.antiVias[index] = null
            }
        }
    }

    fun interface IndexCallback {
        fun accept(index: Int)
    }
}
