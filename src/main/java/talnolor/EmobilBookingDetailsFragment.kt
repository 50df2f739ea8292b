/*
 * Builds the booking details screen for e-mobility bookings: it inflates the layout, finds its
 * views and binds each one to live data from an OrderViewModel. createScreenView sets up the
 * refresh handler, the support button and the status view, calls viewModel.initialize, and only
 * then attaches observers, bindings and click listeners tied to viewLifecycleOwner. Start and end
 * usage times are merged into a single time text, with formatBookingDateTime as the formatting
 * helper. The view model is created lazily on first access to viewModel, in a store chosen by
 * BookingDetailsOwnerFactory.
 */
package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.spf.ui.BookingStatusView
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.livedata.BindingUtils
import de.talnolor.utils.livedata.multiMapLiveData
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.millisToZonedDateTime

open class EmobilBookingDetailsFragment : BookingDetailsFragment() {

    /**
     * Sets the screen title once the fragment is attached.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)

        setTitle(de.talnolor.spf.R.string.haf_xbook_emobil_booking_details_title)
    }

    /**
     * Each read goes through the lazy, so the first access creates the model in the scoped store
     * and later reads return that same instance.
     */
    final override val viewModel: OrderViewModel get() = viewModelLazy.value as OrderViewModel

    @LayoutRes
    val layoutId = de.talnolor.android.R.layout.haf_screen_emobil_booking_details

    /**
     * Store and factory lambdas run only on first access, and the store lookup calls
     * requireActivity, so the fragment must be attached by then.
     */
    val viewModelLazy = ViewModelLazy(OrderViewModel::class, BookingDetailsOwnerFactory(this, this), { defaultViewModelProviderFactory })

    final override fun createScreenView(inflater: LayoutInflater, container: ConstraintLayout?): View {
        viewRefreshHandler()

        // inflate the view
        val view = inflater.inflate(layoutId, container, false)

        // prepare view elements
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(de.talnolor.android.R.id.swiperefresh_nextbike_booking_details)
        val vehicleNumberView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_vehicle_number)
        val customerIdView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_customer_id)
        val timeView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_time)
        val distanceView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_distance)
        val stationView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_station)
        val stationTextView = view.findViewById<TextView>(de.talnolor.android.R.id.text_xbook_booking_station_box)
        val tariffView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_tariff)
        val priceView = view.findViewById<TextView>(de.talnolor.spf.R.id.text_xbook_booking_price)
        val iconView = view.findViewById<ImageView>(de.talnolor.spf.R.id.image_xbook_vehicle)
        val endRideButton: View = view.findViewById<Button>(de.talnolor.spf.R.id.button_xbook_end_ride)
        val startRideButton = view.findViewById<Button>(de.talnolor.spf.R.id.button_xbook_start_ride)
        // Nullable, so a layout without the reopen button still works; its listener and visibility
        // binding then have no view to act on.
        val reopenRideButton: View? = view.findViewById<Button>(de.talnolor.android.R.id.button_xbook_reopen)
        val errorGroup = view.findViewById<Group>(de.talnolor.android.R.id.group_error)
        val errorRetryButton: View = view.findViewById<Button>(de.talnolor.android.R.id.button_error_retry)
        val bookingHintGroup = view.findViewById<LinearLayout>(de.talnolor.android.R.id.group_booking_hint)
        val progressView = view.findViewById<ProgressBar>(de.talnolor.spf.R.id.progress_booking)
        val footerContainer = view.findViewById<LinearLayout>(de.talnolor.android.R.id.footer_button_container)

        // prepare support button and status view
        bindSupportButton(view.findViewById<Button>(de.talnolor.spf.R.id.button_msp_support))
        observeStatus(view.findViewById<BookingStatusView>(de.talnolor.spf.R.id.text_xbook_booking_status))

        // Initialization runs before any observer below is attached.
        viewModel.initialize()

        // handle booking data
        viewModel.order.observe(viewLifecycleOwner, IndicatorObserver(1, BookingUpdater(this)))

        // register listeners
        swipeRefresh.setOnRefreshListener { refreshOrder() }
        viewModel.loading.observe(viewLifecycleOwner, IndicatorObserver(27, RefreshingStateUpdater(swipeRefresh)))
        viewModel.message.observeEvent(viewLifecycleOwner, observer = DispatchingObserver(12, this)::onChanged)
        bindText(customerIdView, viewModel.cancelEnabled)
        bindText(vehicleNumberView, viewModel.vehicleNameLiveData)
        viewModel.orderSummaryText.observe(viewLifecycleOwner, IndicatorObserver(2, TariffUpdater(tariffView)))
        bindText(startRideButton, viewModel.openBoxTextLiveData)
        endRideButton.setOnClickListener(IndexedClickListener(16, this))
        startRideButton?.setOnClickListener(DispatchingClickListener(13, this))
        // The same listener class handles retry (0) and reopen (1), chosen by the second argument.
        reopenRideButton?.setOnClickListener(EmobilBookingDetailsClickListener(this, 1))

        bindVisibility(endRideButton, viewModel.canReturnLiveData)
        bindVisibility(bookingHintGroup, viewModel.bookingHintVisible)
        bindVisibility(startRideButton, viewModel.isCarUsageLiveData)
        bindVisibility(reopenRideButton, viewModel.reopenEnabledLive)
        bindVisibility(footerContainer, viewModel.isRunningLive)
        bindVisibility(progressView, viewModel.isRunningTLiveData)

        viewModel.vehicleIconLiveData.observe(viewLifecycleOwner, IndicatorObserver(3, VehicleImageUpdater(iconView)))

        bindText(stationView, viewModel.stationTextLiveData)
        bindVisibility(stationView, viewModel.hasStationLiveData)
        bindText(stationTextView, viewModel.boxTextLiveData)
        bindVisibility(stationTextView, viewModel.hasBoxLiveData)
        viewModel.boxNumberLiveData.observe(viewLifecycleOwner, IndicatorObserver(27, DistanceUpdater(distanceView, this)))
        bindVisibility(distanceView, viewModel.canOpenBoxLiveData)
        viewModel.usageElapsedTime.observe(viewLifecycleOwner, IndicatorObserver(26, PriceUpdater(priceView)))
        viewModel.statusMediator.observe(viewLifecycleOwner, IndicatorObserver(26, ErrorGroupUpdater(errorGroup)))

        // Combines the start and end usage millis into one text through BookingTimeFormatter.
        val resultLiveData = multiMapLiveData(
            viewModel.startUsageMillis, viewModel.endUsageMillis,
            BookingTimeFormatter(this)
        )

        // Skipped when the layout has no time view.
        if (timeView != null) {
            BindingUtils.bindText(timeView, viewLifecycleOwner, resultLiveData)
        }

        // Hides the time view whenever the combined text is empty.
        if (timeView != null) {
            BindingUtils.bindVisibleOrGoneOnEmpty(timeView, viewLifecycleOwner, resultLiveData)
        }

        // set error button listener
        errorRetryButton.setOnClickListener(EmobilBookingDetailsClickListener(this, 0))

        // Dialog events are handled against the root view.
        viewModel.dialogEvent.observeEvent(viewLifecycleOwner, observer = ViewEventHandler(16, view))

        // return the inflated view
        return view
    }

    /**
     * A null timestamp gives null; otherwise the date (extras not suppressed) and the time fill
     * the two slots of haf_xbook_booking_datetime. requireContext throws if the fragment is
     * detached.
     */
    fun formatBookingDateTime(timestampInMillis: Long?): String? {
        return timestampInMillis?.millisToZonedDateTime()?.let {
            getString(de.talnolor.spf.R.string.haf_xbook_booking_datetime,
                it.getDateString(requireContext(), suppressExtras = false),
                it.getTimeString(requireContext()))
        }
    }

    /**
     * Supplies the ViewModelStore for the scope named after the fragment, tied to the activity and
     * screen; if scopeNameOf returns null, the String cast throws.
     */
    class BookingDetailsOwnerFactory(private val screen: BookingScreen, private val fragment: EmobilBookingDetailsFragment) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ViewModelScopes.viewModelStoreOwnerOf(screen.requireActivity(), screen, ViewModelScopes.scopeNameOf(fragment) as String).viewModelStore
        }
    }
}
