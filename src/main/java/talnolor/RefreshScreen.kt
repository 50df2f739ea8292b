package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.utils.putRequestParams

/**
 * Screen that shows the request options of [viewModel], built by [createOptionUiBuilder] for the
 * group [getOptionGroup]. The changed options are stored when the screen is left ([onLeave]); the
 * reset button resets them ([onReset]). Pull to refresh is offered while [hasProfiles] is true and
 * calls [refreshProfiles].
 */
abstract class RefreshScreen<RP : RequestParams> : BaseFragment() {

    abstract val viewModel: RequestParamsViewModel<RP>

    abstract fun getOptionGroup(): OptionUiGroup

    /** Whether the screen shows the bundled default option set. */
    open fun isDefaultOptions(): Boolean = true

    abstract fun createOptionUiBuilder(viewContext: Context): OptionUiBuilder<RP>

    open fun hasProfiles(): Boolean = false

    open fun refreshProfiles() {}

    /** The builder of the shown options, set while the view exists. */
    var optionUiBuilder: OptionUiBuilder<RP>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_request_options, container, false)
        val builder = createOptionUiBuilder(view.context)
        optionUiBuilder = builder
        builder.addGroupChildren(view.findViewById(de.talnolor.android.R.id.options_container), getOptionGroup())
        view.findViewById<SwipeRefreshLayout>(de.talnolor.android.R.id.swipe_refresh)?.let { bindSwipeRefresh(it) }
        view.findViewById<View>(de.talnolor.android.R.id.button_option_reset)?.setOnClickListener { onReset() }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        optionUiBuilder = null
    }

    open fun bindSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        swipeRefreshLayout.isEnabled = hasProfiles()
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { refresh() })
    }

    override fun refresh() {
        refreshProfiles()
    }

    override fun onPause() {
        super.onPause()
        onLeave()
    }

    /** Called when the screen is left; stores the shown options. */
    open fun onLeave() {
        applyChanges()
    }

    /**
     * Stores the shown options as the request parameters of the screen that opened it: in the screen's scope, and
     * as the result for the request code the opener handed on (its request is a copy of the opener's).
     */
    fun applyChanges() {
        viewModel.params.value?.let {
            viewModel.paramsStore.set(it)
            arguments?.getString("de.talnolor.fragmentarguments.RQ_CODE")?.let { requestCode ->
                FragmentResultManager.dispatchResult(Bundle().putRequestParams(RESULT_PARAMS, it), requestCode)
            }
        }
    }

    /** Resets every option of the shown group. */
    open fun onReset() {
        viewModel.modifyParams { params -> optionUiBuilder?.resetGroup(getOptionGroup(), params) }
    }

    companion object {
        /** The key of the request parameters in the result of the options screen. */
        const val RESULT_PARAMS = "de.talnolor.fragmentresults.options.PARAMS"
    }
}
