/*
 * Drives the detail screen of a tier ride booking by binding each view to LiveData of a view model
 * whose store key includes the booking's entitlement id. Pause and resume post selections
 * directly. Ending a ride first opens a map in finish-trip mode, and the picked point comes back
 * through the result listener registered in onAttach, which posts it as END_USAGE. A refresh
 * starts from swipe, retry or refreshOrder and is cancelled in onPause. onAttach also installs a
 * BookingFormatter as the view model's resources.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.map
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.spf.ui.BookingStatusView
import de.talnolor.utils.CurrentPositionResolver
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.livedata.and
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.millisToZonedDateTime

class TierBookingDetailsFragment : BookingDetailsFragment() {

    // The view model store is scoped to the booking's entitlement id
    override val viewModel: TierBookingDetailsViewModel by ViewModelLazy(TierBookingDetailsViewModel::class, {
        // The store key joins screenTag with the entitlement id saved in the booking navigation
        // state, so bookings with different ids get different keys.
        getScopedViewModelStore(requireActivity(), this, screenTag + bookingViewModel.savedStateHandle.get<String>("BookingNavigationViewModel.entitlementId"))
    }, { defaultViewModelProviderFactory })

    private var screenActive: Boolean = false

    /** Whether the rider asked for the current position (map button). */
    var locationRequested = false

    fun getTierViewModel(): TierBookingDetailsViewModel = viewModel

    /**
     * Kept as a named Lazy so the resolver is built only on first use. Building it needs the
     * activity and a non-null permissionsRequest, and it throws if that is still null at that
     * point.
     */
    val positionResolverDelegate = lazy {
        CurrentPositionResolver(requireActivity(), permissionsRequest!!, null, { loc, _ ->
            loc?.let {
                // With a location, opens the service-area map with that point as start, or with a
                // null start if the location has no geo point; without a location, navigates back.
                NavigationUtils.getNavigation(this).showView(BookingMapFragment.newInstance(showServiceArea = true, provider = "tier",
                    start = it.geoPoint?.let { point -> Coordinates(point.latitude, point.longitude) }), null, 7)
            } ?: NavigationUtils.getNavigation(this).goBack()
        }, 0)
    }

    private val geoLocationHelper by positionResolverDelegate

    init {
        // Set at construction, before any lifecycle callback runs.
        isExplicitPositionRequest = true
    }

    override fun onPermissionsResult(result: Map<String, Boolean>) {
        // Forwards permission results to the resolver; if nothing has used it yet, this access
        // also creates it.
        geoLocationHelper.onPermissionStateChange(result)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set on every attach, which gives the view model a formatter bound to this fragment's
        // context.
        viewModel.resources = BookingFormatter(requireContext())
        // Receives the point picked on the end-ride map that endRide opens and sends it as an
        // END_USAGE selection; a result without a geo point sends null coordinates.
        FragmentResultManager.registerListener("BookingMapScreen.fragment_result", this, BookingMapResultListener {
            viewModel.postSelection(it.geoPoint?.let { point -> GeoCoordinates(point.latitude, point.longitude) }, "END_USAGE")
        })
    }

    override fun createScreenView(inflater: LayoutInflater, container: ConstraintLayout?): View {
        val view = inflater.inflate(R.layout.haf_screen_tier_booking_details, container, false)

        viewRefreshHandler()

        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swiperefresh_tier_booking_details)
        val textScooterNo = view.findViewById<TextView>(R.id.text_tier_scooter_no)
        val textCustomerUid = view.findViewById<TextView>(R.id.text_tier_customer_uid)
        val textBatteryLevel = view.findViewById<TextView>(R.id.text_tier_battery)
        val textTariff = view.findViewById<TextView>(R.id.text_tier_tariff)
        val textPrice = view.findViewById<TextView>(R.id.text_tier_price)
        val textBegin = view.findViewById<TextView>(R.id.text_tier_time_start)
        val textDuration = view.findViewById<TextView>(R.id.text_tier_time_duration)
        val textCounter = view.findViewById<TextView>(R.id.text_tier_counter)
        val buttonContinue = view.findViewById<Button>(R.id.button_tier_continue)
        val buttonPause = view.findViewById<Button>(R.id.button_tier_pause)
        val progressBarContinue = view.findViewById<ProgressBar>(R.id.progressbar_pause_continue)
        val progressBarEnd = view.findViewById<ProgressBar>(R.id.progressbar_end_ride)
        val buttonEnd = view.findViewById<Button>(R.id.button_tier_end_ride)
        val groupError = view.findViewById<Group>(R.id.group_error)
        val buttonRetry = view.findViewById<Button>(R.id.button_error_retry)
        val footerContainer = view.findViewById<View>(R.id.container_footer)
        val mapButton = view.findViewById<Button>(de.talnolor.spf.R.id.button_map)
        val imageScooter = view.findViewById<ImageView>(R.id.image_tier_scooter)
        val lockIcon = view.findViewById<View>(R.id.group_tier_lock_hint)

        bindSupportButton(view.findViewById(de.talnolor.spf.R.id.button_msp_support))
        observeStatus(view.findViewById<BookingStatusView>(R.id.view_booking_status))
        showIf(view.findViewById(R.id.group_content), viewModel.usageMediator)
        showIf(lockIcon, viewModel.bikeIsLocked)
        // Only the exact value "BIKE" shows the bike image; any other value, including null, shows
        // the scooter image.
        viewModel.bikeInUse.observe(viewLifecycleOwner) {
            imageScooter.setImageResource(if (it == "BIKE") R.drawable.tier_bike_color else R.drawable.tier_color)
        }

        swipeRefresh.setOnRefreshListener {
            refreshOrder()
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            swipeRefresh.isRefreshing = it
        }

        // A dismiss event leaves through the app navigation, not through the nav controller used
        // for closeMapNavigation below.
        viewModel.screenDismiss.observeEvent(viewLifecycleOwner) { NavigationUtils.getNavigation(this).goBack() }

        showTextOrHideIf(textScooterNo, viewModel.scooterLabel)
        showTextOrHideIf(textCustomerUid, viewModel.customerId)
        showTextOrHideIf(textBegin, viewModel.formattedDate)
        showTextOrHideIf(textBatteryLevel, viewModel.batteryPercentText)
        showTextOrHideIf(textDuration, viewModel.duration)
        showTextOrHideIf(textTariff, viewModel.orderSummaryText)
        showTextOrHideIf(textCounter, viewModel.elapsedLabel)

        viewModel.usageElapsedTime.observe(viewLifecycleOwner) {
            textPrice.text = it
        }
        // True only while a usage status exists and the overall status is not true. A set status
        // with an overall status of null or false gives true; an overall status of true, which
        // also shows the error group below, gives false.
        val showCounters = multiMapLiveData(viewModel.usageStatusLive, viewModel.statusMediator) { status, overallStatus ->
            status != null && overallStatus != true
        }

        enableIf(textTariff, viewModel.hasCodeFlow)
        showIf(textCounter, showCounters)
        // The end button is enabled only when the counters show and isRunningTLiveData is not
        // true; that same flag shows the end progress bar.
        enableIf(buttonEnd, showCounters and viewModel.isRunningTLiveData.map { it != true })
        showIf(textCustomerUid, viewModel.showCustomerId)
        showIf(textBegin, viewModel.showBeginTime)
        showIfOrInvisible(buttonEnd, viewModel.endUsageEnabled)
        showIf(footerContainer, viewModel.showFooter)
        showIf(progressBarEnd, viewModel.isRunningTLiveData)
        showIf(textBatteryLevel, showCounters and viewModel.batteryPercentText.map { it != null })
        // Same rule as showCounters, built as a separate LiveData for price and duration.
        val showPrice = multiMapLiveData(viewModel.usageStatusLive, viewModel.statusMediator) { status, overallStatus ->
            status != null && overallStatus != true
        }
        showIf(textPrice, showPrice)
        // Duration shows only when the price may show and a duration text exists.
        showIf(textDuration, showPrice and viewModel.duration.map { it != null })

        buttonContinue.setOnClickListener {
            // Pause and resume send no coordinates; only the end action carries a location.
            viewModel.postSelection(null, "RESUME_USAGE")
        }
        buttonPause.setOnClickListener {
            viewModel.postSelection(null, "PAUSE_USAGE")
        }

        showIf(buttonPause, viewModel.pauseUsageEnabled)
        showIf(buttonContinue, viewModel.resumeUsageEnabled)
        showIf(progressBarContinue, viewModel.isRunningTLiveData)
        viewModel.closeMapNavigation.observeEvent(viewLifecycleOwner) {
            findNavController().navigateUp()
        }
        // The error group shows only for exactly true; false and null both hide it.
        viewModel.statusMediator.observe(viewLifecycleOwner) {
            groupError.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        buttonRetry.setOnClickListener {
            // Retry and swipe both go through launchRefresh.
            viewModel.launchRefresh()
        }

        buttonEnd.setOnClickListener {
            endRide()
        }

        mapButton.setOnClickListener(IndexedClickListener(18, this))
        return view
    }

    /**
     * Opens the map where the rider picks where the scooter is left; the pick comes back as the
     * "BookingMapScreen.fragment_result" registered in onAttach.
     */
    private fun endRide() {
        NavigationUtils.getNavigation(this).showView(
            BookingMapFragment.newInstance(finishTripMode = true, showServiceArea = true, provider = "tier"), null, 7
        )
    }

    override fun onPause() {
        super.onPause()
        // Stops any refresh when the screen leaves the foreground; swipe, retry or refreshOrder
        // start a new one.
        viewModel.cancelRefresh()
    }

    override fun refreshOrder() {
        viewModel.launchRefresh()
    }


    /**
     * Formats booking values for the view model, using string resources from the given context.
     */
    class BookingFormatter(context: Context) : AppContextBase(context) {
        override fun formatDateTime(millis: String?): String {
            // Expects epoch milliseconds as text; null or non-numeric input such as "abc" gives an
            // empty string.
            return millis?.let { it.toLongOrNull()?.millisToZonedDateTime() }?.let {
                context.getString(de.talnolor.spf.R.string.haf_xbook_booking_datetime, it.getDateString(context, DateFormatType.SHORT), it.getTimeString(context))
            }
                    ?: ""
        }

        override fun formatMinutes(minutes: Int?): String? {
            // Returns null for a null minute count, unlike formatDateTime, which falls back to an
            // empty string.
            return minutes?.let {
                context.getString(de.talnolor.spf.R.string.haf_xbook_booking_duration, StringUtils.formatDurationMinutes(context, minutes, StringUtils.DurationFormatType.NORMAL))
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
