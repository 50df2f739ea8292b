/*
 * Mirrors one connection request into LiveData fields that the request screen observes. Every read
 * and write goes through requestParams, which is the ConnectionRequestHolder object, so all
 * instances of this view model see the same request. Each setter changes the request and then
 * refreshes only the fields that depend on that change. refresh() recomputes every field and runs
 * once from init. All fields are set with postValue, so the updates may run off the main thread
 * and reach observers asynchronously.
 */
package talnolor

import android.content.Context
import androidx.lifecycle.MutableLiveData
import de.talnolor.app.permission.LocationPermissionChecker
import de.talnolor.data.history.asSmart
import de.talnolor.spf.R
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.LocationUtils
import de.talnolor.utils.Text

class ConnectionRequestViewModel(val context: Context) : ConnectionRequestListener,
    Resettable {
    val requestParams: Mapper<ConnectionRequest> = ConnectionRequestHolder
    val isLoading = MutableLiveData<Boolean>(false)
    val startName = MutableLiveData<CharSequence?>()
    val startDragData = MutableLiveData<Pair<Int, Any?>>()
    val startDescription = MutableLiveData<Text?>()
    val startEnabled = MutableLiveData<Boolean>(true)
    val startSelected = MutableLiveData<Boolean>()
    val targetName = MutableLiveData<CharSequence?>()
    val targetDragData = MutableLiveData<Pair<Int, Any?>>()
    val targetDescription = MutableLiveData<Text?>()
    val targetEnabled = MutableLiveData<Boolean>(false)
    val targetSelected = MutableLiveData<Boolean>()
    val currentPositionDragData = MutableLiveData<Pair<Int, Any?>>()
    val noVia = MutableLiveData<Boolean>()
    val showNowButton = MutableLiveData<Boolean>()
    val optionsVisible = MutableLiveData<Boolean>()
    val optionsSet = MutableLiveData<Boolean>()
    val optionsButtonDescription = MutableLiveData<Text?>()
    val optionsHighlighted = MutableLiveData<Boolean>()
    val showOptionDescription = MutableLiveData<Boolean>()
    val optionDescription = MutableLiveData<CharSequence?>()
    val optionsDeletable = MutableLiveData<Boolean>()
    /**
     * Built on first access, which is the refresh() call made from init.
     */
    val permissionChecker: kotlin.Lazy<LocationPermissionChecker> = lazy(PermissionCheckerFactory(this))

    /**
     * This block must stay below the field declarations, because refresh() reads permissionChecker
     * and posts to the LiveData fields.
     */
    init {
        refresh()
    }

    override fun setRequestTime(time: TalnolorDateTime?) {
        requestParams.modify { setRequestTime(time, false) }
        // Only the now button depends on the request time, so it is the only field refreshed here.
        updateNowButton()
    }

    override fun getRequestTime(): TalnolorDateTime? {
        return currentRequest().requestTime
    }

    override fun setDeparture(departure: Boolean) {
        // No LiveData field depends on direction, so nothing is refreshed after this change.
        requestParams.modify { isDeparture = departure }
    }

    override fun isDeparture(): Boolean {
        return currentRequest().isDeparture
    }

    fun currentRequest(): ConnectionRequest {
        return requestParams.get()
    }

    override fun refresh() {
        updateStart()
        updateTarget()
        val areAllPermissionsGranted = permissionChecker.value.areAllPermissionsGranted()
        // The drag payload carries the current position only when all location permissions are
        // granted; otherwise it is null.
        currentPositionDragData.postValue(
            Pair(
                R.id.tag_drag_and_drop,
                if (areAllPermissionsGranted) LocationUtils.createCurrentPosition(context) else null
            )
        )
        // An empty vias list also yields true, because all() on an empty collection is true.
        noVia.postValue(currentRequest().vias.all { it == null })
        updateNowButton()
        updateOptions()
    }

    fun updateNowButton() {
        val showButton = AppConfig.instance.getBoolean("REQUEST_NOW_BUTTON_SHOW", true)
        // For example, with the config flag at its default of true but no request time set, the
        // button stays hidden.
        showNowButton.postValue(showButton && currentRequest().requestTime != null)
    }

    fun updateOptions() {
        // The description text is read before setAlwaysShowProducts(false), so the shown text may
        // still include products while hasOptions excludes them.
        val provider = ConnectionOptionDescriptionProvider(context, currentRequest())
        val sequence = OptionDescriptionView.getDescriptionText(provider, context.resources)
        optionDescription.postValue(sequence)
        val config = AppConfig.instance
        // When this flag is off, showOptionDescription is never posted and keeps its earlier
        // value, which starts unset.
        if (config.getBoolean("REQUEST_SHOW_OPTION_DESCRIPTION", false)) {
            showOptionDescription.postValue(provider.optionsDescription.length > 0)
        }
        // Products alone do not count as changed options
        provider.setAlwaysShowProducts(false)
        val hasOptions = provider.optionsDescription.length > 0
        optionsSet.postValue(hasOptions)
        if (hasOptions) {
            optionsButtonDescription.postValue(Text.FromResource(R.string.haf_descr_options_extended_search_options_checked))
        } else {
            optionsButtonDescription.postValue(Text.FromResource(R.string.haf_descr_options_extended_search_options))
        }
        val swipeToDelete = AppConfig.instance.getBoolean("REQUEST_OPTION_SWIPE_TO_DELETE", false)
        // Swipe-to-delete is offered only when real options are set and the config enables it.
        optionsDeletable.postValue(hasOptions && swipeToDelete)
    }

    fun updateStart() {
        // An explicit start name takes priority over the title of the start location. If both are
        // null, the description is also null.
        var name: String? = currentRequest().getStartName()
        if (name == null) {
            name = currentRequest().start?.asSmart()?.title
        }
        startName.postValue(name)
        startDragData.postValue(Pair(R.id.tag_drag_and_drop, currentRequest().start))
        startDescription.postValue(
            if (name != null) Text.FromResource(R.string.haf_descr_connectionrequestscreen_trip_from, name) else null
        )
    }

    fun updateTarget() {
        // The target has no explicit name override, unlike the start, so only the location title
        // is used.
        val title: String? = currentRequest().target?.asSmart()?.title
        targetName.postValue(title)
        targetDragData.postValue(Pair(R.id.tag_drag_and_drop, currentRequest().target))
        targetDescription.postValue(
            if (title != null) Text.FromResource(R.string.haf_descr_connectionrequestscreen_trip_to, title) else null
        )
    }

}
