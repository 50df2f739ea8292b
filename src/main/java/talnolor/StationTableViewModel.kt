/*
 * Holds the state of a station board screen; the bundle supplies the request options, and when
 * present it also fixes the countdown and grouping flags, which otherwise come from shared
 * preferences. createFacade publishes a StationTableFacade into one of two sources. The display
 * mode picks which source's result list feeds the product class mask, the bar mode flag and the
 * header data kept in stationTableData; the option description follows the journey source only.
 * ScopeHelper fetches the instance from a view model store tied to a fragment's arguments.
 */
package talnolor

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import de.talnolor.app.MainConfig
import de.talnolor.data.GeoPoint
import de.talnolor.data.Journey
import de.talnolor.data.Location
import de.talnolor.positioning.GeoPositioning
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.HafaslibUtils
import de.talnolor.utils.SimpleCurrentPositionResolver
import de.talnolor.utils.StationTableOptionDescriptionProvider
import de.talnolor.utils.livedata.SharedPreferenceLiveData
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import de.talnolor.utils.viewmodel.BundledAndroidViewModelFactory
import androidx.fragment.app.FragmentActivity as BaseActivity
import talnolor.BaseFragment as ActionFragment
import androidx.lifecycle.MutableLiveData as AppMutableLiveData
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class StationTableViewModel(application: Application, bundle: Bundle) : BundledAndroidViewModel(application, bundle) {

    object ScopeHelper {

        /**
         * The scope name is read from the fragment's arguments, or created and written back into
         * them, so later calls with the same arguments reach the same store and view model. The
         * arguments also become the view model's bundle, and requireArguments throws when the
         * fragment has none.
         */
        @JvmStatic
        fun obtain(act: BaseActivity, screen: ActionFragment): StationTableViewModel =
            screen.requireArguments().run {
                (getString("ScopedViewModels.scopeName") ?: getScopeName(screen).also {
                    putString("ScopedViewModels.scopeName", it)
                }).let { screenScopeName ->
                    getScopedViewModelStore(act, screen, screenScopeName).let {
                        ViewModelProvider(it, BundledAndroidViewModelFactory(act.application, this)).get(StationTableViewModel::class.java)
                    }
                }
            }

    }

    /**
     * Unwraps a facade to its result LiveData for switchMap; any value that is not a facade fails
     * the cast.
     */
    class ModeDeparturesMapper : LiveDataFunction<Any?, Any?> {
        override fun apply(param: Any?): Any? =
            (param as StationTableFacade).stationResultsLive
    }

    class ModeJourneyMapper : LiveDataFunction<Any?, Any?> {
        override fun apply(param: Any?): Any? =
            (param as StationTableFacade).stationResultsLive
    }

    class ProductClassMapper : LiveDataFunction<Any?, Any?> {
        /**
         * Combines the productClass of all connections with bitwise or, e.g. classes 1, 4 and 4
         * give 5; a null list or null entries give 0.
         */
        override fun apply(param: Any?): Int {
            var productClass = 0
            if (param != null) {
                val entries = HafaslibUtils.entries(param as ConnectionList)
                if (entries != null) {
                    for (connection in entries) {
                        productClass = productClass or connection.productClass
                    }
                }
            }
            return productClass
        }
    }

    object StationBoardPredicate : (Int?, ConnectionList?) -> Boolean {
        /**
         * True only for a positive mask and a nonempty list: (5, three connections) gives true,
         * while a mask of 0, a negative mask, an empty list or any null gives false.
         */
        override fun invoke(first: Int?, second: ConnectionList?): Boolean =
            if (first == null || second == null) false else first > 0 && second.size() > 0
    }

    @JvmField
    val isLoading: AppMutableLiveData<Boolean> = AppMutableLiveData(false)
    /**
     * Same object as isLoading, and the facade receives isLoading, so both names show the same
     * state.
     */
    @JvmField
    val loadingLive: AppMutableLiveData<Boolean> = isLoading

    /**
     * A bundle value fixes the flag for this screen without touching preferences; otherwise it is
     * backed by the "countdownMode" preference, with the config value as its default.
     */
    @JvmField
    val countdownEnabled: MutableLiveData<Boolean> =
        if (bundle.containsKey("ARG_COUNTDOWN_ENABLED"))
            MutableLiveData(bundle.getBoolean("ARG_COUNTDOWN_ENABLED", false))
        else SharedPreferenceLiveData.getBooleanLiveData(application.getSharedPreferences(
            "stboardmodus",
            Context.MODE_PRIVATE
        ), "countdownMode", MainConfig.instance.getBoolean("COUNTDOWN_ON_BY_DEFAULT", false))
    @JvmField
    val countdownLive: MutableLiveData<Boolean> = countdownEnabled

    /**
     * Same scheme as countdownEnabled, using the "groupMode" preference and its own config
     * default.
     */
    @JvmField
    val groupedEnabled: MutableLiveData<Boolean> =
        if (bundle.containsKey("ARG_GROUPED_ENABLED"))
            MutableLiveData(bundle.getBoolean("ARG_GROUPED_ENABLED", false))
        else SharedPreferenceLiveData.getBooleanLiveData(application.getSharedPreferences(
            "stboardmodus",
            Context.MODE_PRIVATE
        ), "groupMode", MainConfig.instance.getBoolean("GROUPED_DEPARTURES_BY_DEFAULT", false))
    @JvmField
    val groupedLive: MutableLiveData<Boolean> = groupedEnabled

    @JvmField
    val offlineOnly: Boolean = bundle.getBoolean("ARG_OFFLINE_ONLY_REQUEST", false)
    /**
     * Deserialized from the bundle string; journey and the starting location below are both taken
     * from it.
     */
    @JvmField
    val requestParams: RequestOptions =
        RequestParams.deserialize(RequestOptions::class.java, bundle.getString("ARG_REQUEST_PARAMS"))
    @JvmField
    val departureModeSource = AppMutableLiveData<StationTableFacade>()
    @JvmField
    val journeyModeSource = AppMutableLiveData<StationTableFacade>()
    @JvmField
    val displayMode: AppMutableLiveData<DetailsMode?> = AppMutableLiveData()
    @JvmField
    val displayModeLive: AppMutableLiveData<DetailsMode?> = displayMode
    /**
     * A null mode or any other mode yields a LiveData holding null, so the consumers below see no
     * list.
     */
    private val journeyModeSourceLive: LiveData<ConnectionList?> =
        LiveDataMapping.switchMap(displayModeLive, LiveDataFunction<DetailsMode?, Any?> { input ->
            // mode ordinal 0 follows the journey source, ordinal 1 the departure source
            when (input?.ordinal) {
                0 -> LiveDataMapping.switchMap<StationTableFacade, ConnectionList?>(journeyModeSource, ModeDeparturesMapper())
                1 -> LiveDataMapping.switchMap<StationTableFacade, ConnectionList?>(departureModeSource, ModeJourneyMapper())
                else -> AppMutableLiveData<Any?>(null)
            }
        })
    @JvmField
    val journey: Journey? = requestParams.journey
    /**
     * stationTableData is built from this start location once, so reassigning location later does
     * not change it.
     */
    @JvmField
    var location: Location = requestParams.start
    @JvmField
    val isRefreshing = AppMutableLiveData(false)
    @JvmField
    val isRefreshingLive = isRefreshing
    /**
     * A single shared object that stationTableResult and currentPositionJob both mutate in place.
     */
    @JvmField
    val stationTableData = LocationDataViewModel(getApplication(), location)

    /**
     * With fixed filter data the mask is a constant with every bit but the sign bit set; otherwise
     * it follows the product classes of the shown list.
     */
    @JvmField
    val productFilter: LiveData<Int> = if ("FIXED" == STATION_TABLE_PRODUCT_FILTER_DATA) AppMutableLiveData(Int.MAX_VALUE) else
        LiveDataMapping.map(journeyModeSourceLive, ProductClassMapper())

    @JvmField
    val filterIndex: AppMutableLiveData<Int?> = AppMutableLiveData()
    @JvmField
    val filterIndexLive = filterIndex

    /**
     * Only with the "BAR" filter type does this track the mask and the list through
     * StationBoardPredicate; with any other type it stays false.
     */
    @JvmField
    val isBarMode: LiveData<Boolean> = if (STATION_TABLE_PRODUCT_FILTER_TYPE == "BAR")
        multiMapLiveData(productFilter, journeyModeSourceLive, StationBoardPredicate) else
        AppMutableLiveData(false)

    @JvmField
    val currentPositionJob = liveData<GeoPoint?> {
        // The last known position is asked for once; a found one is also kept as the station's
        // last point, as CurrentPositionUpdater does.
        val positioning = suspendCancellableCoroutine<GeoPositioning?> { continuation ->
            SimpleCurrentPositionResolver(getApplication()).getLastPosition { continuation.resume(it) }
        }
        // A null positioning or a null point emits null and leaves lastGeoPoint as it was.
        positioning?.point?.let { stationTableData.lastGeoPoint = it }
        emit(positioning?.point)
    }

    /**
     * Reruns when either the list or isRefreshingLive changes, and each run returns the same
     * stationTableData object, updated in place.
     */
    @JvmField
    val stationTableResult: LiveData<LocationDataViewModel> =
        multiMapLiveData(journeyModeSourceLive, isRefreshingLive) { stationTable, isRefreshing ->
            stationTableData.apply {
                // headerText is cleared in both branches; without a list the header adapter is
                // dropped as well.
                if (stationTable == null) {
                    headerText = null
                    headerInfoAdapter = null
                } else {
                    val mr = MessageMappingRegistry.getInstance(context)
                    this.headerInfoAdapter = MessageAdapter(context, mr.getContainer("StationBoardHeaderInfo"), stationTable)
                    headerText = null
                }
                // a location of type 99 takes over the location of the first stop
                if (location.type == 99 && stationTable != null && stationTable.size() > 0) {
                    // Here location is stationTableData's own, because the apply receiver takes
                    // precedence; with an empty list, locationData keeps its value.
                    locationData.value = stationTable[0].referenceStop.location
                }

                // displayMode is read here, not observed, so this flag changes only when one of
                // the two sources emits.
                showStationTable = displayMode.value !== DetailsMode.INFO
            }
        }

    /**
     * False only for a location of type 99.
     */
    @JvmField
    val showDetailsLive: LiveData<Boolean> = LiveDataMapping.map(stationTableResult, NotMinimalTypeMapper())

    /**
     * Fed by journeyModeSource alone, so a facade placed in departureModeSource leaves the option
     * description unchanged.
     */
    private val optionDescriptionProviderLive: LiveData<StationTableOptionDescriptionProvider?> =
        LiveDataMapping.map(journeyModeSource, OptionDescriptionProviderMapper(application))
    @JvmField
    val optionDescriptionLive: LiveData<CharSequence?> = LiveDataMapping.map(optionDescriptionProviderLive, OptionDescriptionTextMapper(application))
    @JvmField
    val optionEnabledLive: LiveData<Boolean> = LiveDataMapping.map(optionDescriptionProviderLive, OptionDefaultMapper())

    /**
     * Starts the search of [options] in a new facade and publishes it: departures through
     * journeyModeSource, arrivals through departureModeSource, as the result screen reads them.
     */
    fun createFacade(options: RequestOptions) {
        // Each call builds a new facade that shares productFilter, filterIndex and isLoading with
        // this view model, and setting the source's value hands observers of that source the new
        // facade.
        val facade = StationTableFacade(options, getApplication(), viewModelScope, productFilter, filterIndex, isLoading, offlineOnly)
        (if (options.isDeparture) journeyModeSource else departureModeSource).value = facade
    }

    class NotMinimalTypeMapper : LiveDataFunction<Any?, Any?> {
        override fun apply(param: Any?) = (param as LocationDataViewModel).location.type != 99
    }

    class OptionDescriptionProviderMapper(
        @JvmField val application: Application
    ) : LiveDataFunction<Any?, Any?> {

        /**
         * A null facade, or a facade without requestParams, gives a null provider.
         */
        override fun apply(param: Any?): Any? =
            (param as StationTableFacade?)?.requestParams?.let {
                StationTableOptionDescriptionProvider(application, it)
            }

    }

    class OptionDescriptionTextMapper(
        @JvmField val application: Application
    ) : LiveDataFunction<Any?, Any?> {

        override fun apply(param: Any?): Any? =
                OptionDescriptionView.getDescriptionText(param as StationTableOptionDescriptionProvider?, application.resources)

    }

    class OptionDefaultMapper : LiveDataFunction<Any?, Any?> {

        override fun apply(param: Any?) =
            OptionDescriptionView.getDescriptionVisibility(param as StationTableOptionDescriptionProvider?) == View.VISIBLE

    }

    /**
     * Both values are read once, when the class is initialized; a null value matches neither
     * "FIXED" nor "BAR".
     */
    companion object {
        @JvmField
        val STATION_TABLE_PRODUCT_FILTER_TYPE = MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_TYPE")

        @JvmField
        val STATION_TABLE_PRODUCT_FILTER_DATA = MainConfig.instance.getString("STATION_TABLE_PRODUCT_FILTER_DATA")
    }
}
