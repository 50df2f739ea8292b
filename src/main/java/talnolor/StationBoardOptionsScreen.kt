/*
 * Shows station-board request options built from an OptionUiGroup and edits RequestOptions through
 * a view model that is shared per scope. The scope and the UI group are read lazily from parcelled
 * fragment arguments. They fall back to the current global request scope and to the bundled
 * default option definitions. Sub-groups open as new screens on the same scope. The direction
 * field opens a location search whose result comes back under a key derived from the group name.
 * LocationSearchHelper then writes the updated params into the view model. ScreenFactory builds
 * instances with the argument bundle that these lazy properties read.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.View
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.utils.JsonParcel
import de.talnolor.utils.getLocation
import de.talnolor.utils.options.RequestOptionsUtils
import kotlinx.serialization.json.Json
import androidx.lifecycle.ViewModelProvider
import talnolor.RequestParamsViewModel as RequestViewModel

class StationBoardOptionsScreen : RefreshScreen<RequestOptions>() {
    override val viewModel: RequestViewModel<RequestOptions> by lazy {
        // Screens on the same scope share one view model, kept by the activity.
        val scope = scopeProvider()
        ViewModelProvider(
            ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, scope.name),
            RequestViewModel.RequestParamsViewModelFactory(this) { StationTableRequestParamsViewModel(scope.kind) }
        )[StationTableRequestParamsViewModel::class.java]
    }
    /**
     * Assigned in createOptionUiBuilder. Until then, location results arriving through the
     * onAttach listener are dropped by the null-safe call.
     */
    private var stationTableController: LocationSearchHelper? = null
    /**
     * A lambda so the lazy scope is read only when the view model is first created.
     */
    private val scopeProvider = { scope }

    // Scope stored in the arguments, falling back to the default scope
    val scope: StationTableRequestParamsViewModel.Scope by lazy {
        // This throws if the fragment has no arguments, whereas uiGroupArgument tolerates their
        // absence.
        val args = requireArguments()
        val serializer = StationTableRequestParamsViewModel.Scope.serializer()
        val parcel = args.getParcelable<JsonParcel>("de.talnolor.arguments.VM_SCOPE")
        val stored = if (parcel != null) {
            // Two payload kinds carry the object directly, and FromBundle carries JSON decoded
            // with the Scope serializer. If the JSON is null, the default scope applies.
            when (val content = parcel.content) {
                is JsonParcel.Payload.FromGsonable -> content.data as StationTableRequestParamsViewModel.Scope?
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as StationTableRequestParamsViewModel.Scope?
                is JsonParcel.Payload.FromBundle -> content.json?.let { Json.decodeFromString(serializer, it) }
            }
        } else null
        stored ?: StationTableRequestParamsViewModel.Scope.CurrentGlobalRequest
    }

    /**
     * Null when there are no arguments or no UI group parcel; isDefaultOptions relies on this
     * null.
     */
    private val uiGroupArgument: OptionUiGroup? by lazy {
        // With no arguments or no parcel this yields null. The FromBundle JSON is parsed with the
        // options parser's Gson instance.
        arguments?.let { args ->
            val gson = RequestOptionsUtils.parser.gson
            val parcel = args.getParcelable<JsonParcel>("de.talnolor.arguments.UI_GROUP")
            if (parcel != null) {
                when (val content = parcel.content) {
                    is JsonParcel.Payload.FromGsonable -> content.data as OptionUiGroup?
                    is JsonParcel.Payload.FromSerializableX<*> -> content.data as OptionUiGroup?
                    is JsonParcel.Payload.FromBundle -> gson.fromJson(content.json, OptionUiGroup::class.java)
                }
            } else null
        }
    }
    /**
     * For example, nameId "dir" gives "dirstationBoardDirection", and a null nameId gives the
     * suffix alone. The first read happens in onAttach after super.onAttach, so context is
     * available if the default definitions must be loaded.
     */
    private val resultKey by lazy { "${uiGroup.nameId.orEmpty()}$RESULT_KEY_SUFFIX" }

    private val uiGroup: OptionUiGroup by lazy {
        uiGroupArgument ?: RequestOptionsUtils.getUiDefinitions(context, R.raw.haf_gui_station_table_options)
    }

    override fun getOptionGroup(): OptionUiGroup = uiGroup

    /**
     * True when the screen shows the bundled definitions instead of a group passed in the
     * arguments.
     */
    override fun isDefaultOptions(): Boolean = uiGroupArgument == null

    override fun createOptionUiBuilder(viewContext: Context): OptionUiBuilder<RequestOptions> {
        val ui = DirectionOptionUi(viewContext, this@StationBoardOptionsScreen, uiGroup, viewModel)
        ui.groupListener = object : OptionUiBuilder.GroupListener {
            override fun onGroupClicked(optionUiGroup: OptionUiGroup) {
                // A sub-group opens in an options screen of its own on the same scope.
                NavigationUtils.getNavigation(this@StationBoardOptionsScreen).showViewAt(ScreenFactory.newInstance(scope, optionUiGroup, null), 7)
            }
        }
        // A direction click opens a station search whose result returns under resultKey.
        ui.directionClickListener = AddLocationClickListener()
        // The helper reads current request params lazily and writes results back through
        // viewModel::setParams.
        stationTableController = LocationSearchHelper(this, NavigationUtils.getNavigation(this), { viewModel.params.value },
            viewModel::setParams)
        return ui
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is registered under resultKey, so only searches prepared with the same key
        // reach this screen.
        FragmentResultManager.registerListener(resultKey, this) { args, _ ->
            if (args.getBoolean("LocationSearch.Canceled")) {
                return@registerListener
            }

            // The fallback 700 matches the id given to LocationSearchArguments.prepare in
            // AddLocationClickListener.
            val id = args.getInt("LocationSearch.ResultId", 700)
            val location = args.getLocation("LocationSearch.ResultLocation")

            stationTableController?.onLocationResult(location, id)
        }
    }

    private inner class AddLocationClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val searchFragment = LocationSearchFragment()
            val configuration = LocationSearchConfiguration()
            configuration.hint = requireContext().getString(de.talnolor.spf.R.string.haf_hint_station)
            // Passing resultKey and 700 here is what routes the result to the listener registered
            // in onAttach.
            LocationSearchArguments.prepare(searchFragment, configuration, resultKey, 700)
            NavigationUtils.getNavigation(this@StationBoardOptionsScreen).showViewAt(searchFragment, 7)
        }
    }

    object ScreenFactory {
        @JvmStatic
        fun newInstance(scope: StationTableRequestParamsViewModel.Scope, uiGroup: OptionUiGroup?, requestCode: String?): StationBoardOptionsScreen {
            return StationBoardOptionsScreen().apply {
                arguments = Bundle().apply {
                    putParcelable("de.talnolor.arguments.VM_SCOPE",
                        JsonParcel(JsonParcel.Payload.FromSerializableX(scope, StationTableRequestParamsViewModel.Scope.serializer())))
                    putParcelable("de.talnolor.arguments.UI_GROUP",
                        JsonParcel(JsonParcel.Payload.FromGsonable(uiGroup, RequestOptionsUtils.parser.gson)))
                    putString("de.talnolor.fragmentarguments.RQ_CODE", requestCode)
                }
            }
        }
    }

    companion object {
        /**
         * Appended to the group's nameId to form resultKey.
         */
        private const val RESULT_KEY_SUFFIX = "stationBoardDirection"
    }
}
