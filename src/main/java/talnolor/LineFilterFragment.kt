/*
 * Edits the line filter of a connection request. The radio group picks include or exclude, and the
 * text field holds a comma-separated list of lines. The view model instance being edited depends
 * on a scope read from the fragment arguments. Each emission of the request fills the views, and
 * the typed text goes back into the request in onPause and in the block handed to whileStarted.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioGroup
import de.talnolor.spf.R
import de.talnolor.utils.ByteArrayTools
import de.talnolor.utils.JsonParcel
import kotlinx.serialization.json.Json
import talnolor.BaseFragment as ActionFragment
import talnolor.ConnectionRequestParamsViewModel as QuickAccessHolder

class LineFilterFragment : ActionFragment() {

    var lineFilterInput: EditText? = null
    /**
     * Resolved once, on first access. A missing parcel, or a FromBundle payload without JSON,
     * falls back to CurrentGlobalRequest. The other payload kinds are cast directly and throw if
     * they hold another type.
     */
    private val filterScope: QuickAccessHolder.Scope by lazy {
        val parcel = requireArguments().getParcelable<JsonParcel>("de.talnolor.arguments.WM_SCOPE")
        val scope = when (val content = parcel?.content) {
            null -> null
            is JsonParcel.Payload.FromGsonable -> content.data as QuickAccessHolder.Scope
            is JsonParcel.Payload.FromSerializableX<*> -> content.data as QuickAccessHolder.Scope
            is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(QuickAccessHolder.Scope.serializer(), it) }
        }
        scope ?: QuickAccessHolder.Scope.CurrentGlobalRequest
    }
    private val viewModel: QuickAccessHolder by lazy(FragmentArgsLazy(this) { filterScope })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        whileStarted {
            viewModel.updateConRequest {
                lineFilterInput?.text?.toString()?.let {
                    // Splits on commas without trimming, so "3, 5" stores ["3", " 5"], and an
                    // empty field stores one empty string rather than an empty array.
                    journeyFilterLines = it.split(",").toTypedArray()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        title = requireContext().getString(R.string.haf_option_line_filter)
        return (inflater.inflate(de.talnolor.android.R.layout.haf_screen_option_line_filter, container, false) as ViewGroup).apply {
            val lineFilterGroup = findViewById<RadioGroup>(R.id.group_line_filter)
            lineFilterInput = findViewById(R.id.input_line_filter)

            viewModel.connectionRequest.observe(viewLifecycleOwner) { request ->
                lineFilterGroup.check(if (request.journeyFilterLinesInclude) R.id.line_filter_include else R.id.line_filter_exclude)
                // Registered again on every emission, so the listener writes into the latest
                // request object and changes its include flag in place.
                lineFilterGroup.setOnCheckedChangeListener { _, checkedId ->
                    request.journeyFilterLinesInclude = checkedId == R.id.line_filter_include
                }

                request.journeyFilterLines?.let {
                    // Joins the stored lines with the same separator the split uses, so the text
                    // survives a round trip.
                    lineFilterInput?.setText(ByteArrayTools.toString(it, ","))
                }

            }

            findViewById<ImageButton>(R.id.button_reset_line_filter)?.setOnClickListener {
                // Only clears the field; the request changes when the text is next written back.
                lineFilterInput?.setText("")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.updateConRequest {
            lineFilterInput?.text?.toString()?.let {
                journeyFilterLines = it.split(",").toTypedArray()
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
