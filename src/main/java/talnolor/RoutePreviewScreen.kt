/*
 * Screen showing one taxi booking's details. It inflates the layout and binds every text and
 * visibility to LiveData from BookingViewModel and a TaxiLabelProvider. It sends refresh, retry,
 * cancel and map taps back to the view model or to navigation. A refresh starts on activation,
 * from the menu, on swipe, on retry and after a successful cancel, and pausing cancels a running
 * refresh. Many detail views show only while usageMediator is true and their own text is
 * non-blank.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.map
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.spf.ui.BookingStatusView
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.livedata.and
import de.talnolor.utils.livedata.bindText
import de.talnolor.utils.livedata.bindVisibility
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.livedata.or
import de.talnolor.utils.millisToZonedDateTime

internal class RoutePreviewScreen : BookingDetailsFragment() {

    /**
     * The factory lambda runs only on first access to viewModel, after the fragment is attached,
     * because it needs requireActivity() and requireContext(); it builds a new SpfService from the
     * current context.
     */
    override val viewModel: BookingViewModel by viewModels {
        ServiceViewModelFactory(
            application = requireActivity().application,
            service = SpfService(requireContext())
        )
    }

    /**
     * Reloads the booking through the same launchRefresh call used by the menu action, swipe,
     * retry and cancel paths below.
     */
    override fun onScreenActive() {
        viewModel.launchRefresh()
    }

    private var bookingToolbarMenu: BookingToolbarMenu? = null
    /**
     * Holds the root view last returned by createScreenView; it is assigned just before that
     * method returns.
     */
    private var bookingView: View? = null

    /**
     * Runs at construction, before any view or context exists. The refresh action reaches
     * viewModel only inside its lambda, so the lazy view model is not created here.
     */
    init {
        defaultMenuActions = true

        addMenuAction(
            RefreshMenuAction(15) { viewModel.launchRefresh() }.setShowAsActionIfRoom(false)
        )
    }

    override fun onPause() {
        super.onPause()
        // stop a refresh that is still running
        viewModel.run {
            // The job is cancelled and then set to null, so the view model keeps no reference to
            // an interrupted refresh.
            refreshJob?.cancel()
            refreshJob = null
        }
    }

    override fun createScreenView(
        inflater: LayoutInflater,
        container: ConstraintLayout?
    ): View {
        // Inflated with attachToRoot false, so the returned view is not added to the container
        // here.
        val view = inflater.inflate(R.layout.haf_screen_taxi_booking_details, container, false)

        refreshOrder()

        // The group switches the visibility of all its referenced detail views at once.
        val bookingDetailsViews: Group = view.findViewById(R.id.group_booking_details)

        // Some ids come from the spf module's R class and others from the app's, but all are
        // looked up in this one inflated layout.
        val swipeRefreshBookingDetails: SwipeRefreshLayout = view.findViewById(de.talnolor.spf.R.id.swipe_refresh_booking_details)
        val buttonCancel: Button = view.findViewById(de.talnolor.spf.R.id.button_xbook_cancel_booking)
        val includeCancelProgress: View = view.findViewById(R.id.progress_xbook_cancel_booking)

        val customerUid: TextView = view.findViewById(R.id.text_customer_uid)
        val textXbookBookingHqAddress: TextView = view.findViewById(de.talnolor.spf.R.id.text_xbook_booking_hq_address)
        val textXbookBookingNumber: TextView = view.findViewById(de.talnolor.spf.R.id.text_xbook_booking_number)
        val bookingDate: TextView = view.findViewById(R.id.text_booking_date)
        val textXbookBookingStart: TextView = view.findViewById(de.talnolor.spf.R.id.text_start)
        val textXbookBookingTarget: TextView = view.findViewById(de.talnolor.spf.R.id.text_target)
        val textXbookBookingOptions: TextView = view.findViewById(de.talnolor.spf.R.id.text_xbook_booking_options)
        val textXbookBookingMessageHeading: TextView = view.findViewById(de.talnolor.spf.R.id.text_xbook_booking_message_header)
        val textXbookBookingMessage: TextView = view.findViewById(de.talnolor.spf.R.id.text_xbook_booking_message)

        val errorGroup: Group = view.findViewById(R.id.group_error)
        val errorButton: Button = view.findViewById(R.id.button_error_retry)

        val bookingStatusView: BookingStatusView = view.findViewById(R.id.view_booking_status)
        val priceView: TextView = view.findViewById(R.id.text_booking_price)
        // Same id as bookingDate, so both variables point at one TextView. Its text is written by
        // the orderDetailsLive observer, by errorEvent and by dateLive, and its visibility comes
        // from bookingDate's binding.
        val textXbookBookingDate: TextView = view.findViewById(R.id.text_booking_date)
        val footerContainer: View = view.findViewById(R.id.container_footer)
        val mapButton: Button = view.findViewById(de.talnolor.spf.R.id.button_map)
        bindSupportButton(view.findViewById(de.talnolor.spf.R.id.button_msp_support))


        // viewModel: text bindings
        viewModel.orderDetailsLive.observe(viewLifecycleOwner) { order ->
            setBookingDateText(textXbookBookingDate, order?.order?.items?.firstOrNull()?.bookingInformation?.bookingTime)
        }
        priceView.bindText(viewLifecycleOwner, viewModel.priceText)
        customerUid.bindText(viewLifecycleOwner, viewModel.cancelEnabled)
        viewModel.usageTypeLive.observe(viewLifecycleOwner) {
            // A new presenter is created for each emission and binds the status view to the latest
            // usage type.
            BookingStatusPresenter(bookingStatusView).bind(it)
        }
        // An error empties the price and date so that old values do not stay beside the error
        // message.
        viewModel.errorEvent.observeEvent(viewLifecycleOwner) { message ->
            priceView.text = ""
            textXbookBookingDate.text = ""
            bookingStatusView.showError(message)
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            // The swipe spinner mirrors the loading flag in both directions, so it stops when
            // loading turns false.
            swipeRefreshBookingDetails.isRefreshing = it
        }


        // viewModel: visibility bindings
        /**
         * @see errorGroup
         * @see BookingViewModel.statusMediator
         */
        errorGroup.bindVisibility(viewLifecycleOwner, viewModel.statusMediator)

        /**
         * @see bookingDetailsViews
         * @see BookingViewModel.usageMediator
         */
        bookingDetailsViews.bindVisibility(viewLifecycleOwner, viewModel.usageMediator)

        /**
         * @see bookingStatusView
         * @see BookingViewModel.usageMediator
         * @see BookingViewModel.statusMediator
         */
        bookingStatusView.bindVisibility(viewLifecycleOwner,
            viewModel.usageMediator.or(viewModel.statusMediator)
        )

        /**
         * @see customerUid
         * @see BookingViewModel.usageMediator
         * @see BookingViewModel.cancelEnabled
         */
        customerUid.bindVisibility(viewLifecycleOwner,
            viewModel.usageMediator.and(
                viewModel.cancelEnabled.map { !it.isNullOrBlank() }
            )
        )

        /**
         * @see includeCancelProgress
         * @see BookingViewModel.isRunningTLiveData
         */
        includeCancelProgress.bindVisibility(viewLifecycleOwner, viewModel.isRunningTLiveData)

        /**
         * @see buttonCancel
         * @see BookingViewModel.cancelEnabledLive
         */
        buttonCancel.bindVisibility(viewLifecycleOwner, viewModel.cancelEnabledLive)

        /**
         * @see footerContainer
         * @see BookingViewModel.isRunningLive
         */
        footerContainer.bindVisibility(viewLifecycleOwner, viewModel.isRunningLive)


        // Taxi: text bindings
        val titleProvider = TaxiLabelProvider(requireContext(), viewModel.orderDetailsLive)

        // The screen title follows orderTitle from the view model, not the label provider.
        viewModel.orderTitle.observe(viewLifecycleOwner) {
            title = it
        }
        // This observer and the orderDetailsLive observer both write the date view, so the last
        // emission wins; both pass a raw millisecond string through setBookingDateText.
        titleProvider.dateLive.observe(viewLifecycleOwner) {
            setBookingDateText(textXbookBookingDate, it)
        }

        /**
         * @see bookingDate
         * @see BookingViewModel.usageMediator
         * @see TaxiLabelProvider.dateLive
         */
        bookingDate.bindVisibility(viewLifecycleOwner, viewModel.usageMediator.and(titleProvider.dateLive.map { !it.isNullOrBlank() }))

        /**
         * @see textXbookBookingHqAddress
         * @see BookingViewModel.usageMediator
         * @see TaxiLabelProvider.addressLive
         */
        textXbookBookingHqAddress.bindVisibility(viewLifecycleOwner, viewModel.usageMediator.and(titleProvider.addressLive.map { !it.isNullOrBlank() }))

        /**
         * @see textXbookBookingNumber
         * @see BookingViewModel.usageMediator
         * @see BookingViewModel.bookingNumberText
         */
        textXbookBookingNumber.bindVisibility(viewLifecycleOwner, viewModel.usageMediator.and(viewModel.bookingNumberText.map { !it.isNullOrBlank() }))

        // Each view's visibility above depends on whether this same LiveData is non-blank. For
        // example, an empty address hides the address view even while usageMediator is true.
        textXbookBookingHqAddress.bindText(viewLifecycleOwner, titleProvider.addressLive)
        textXbookBookingNumber.bindText(viewLifecycleOwner, viewModel.bookingNumberText)
        textXbookBookingStart.bindText(viewLifecycleOwner, titleProvider.startLive)
        textXbookBookingTarget.bindText(viewLifecycleOwner, titleProvider.targetLive)
        textXbookBookingOptions.bindText(viewLifecycleOwner, titleProvider.optionsLive)
        textXbookBookingMessage.bindText(viewLifecycleOwner, titleProvider.messageLive)


        /**
         * @see textXbookBookingMessage
         * @see textXbookBookingMessageHeading
         * @see BookingViewModel.usageMediator
         * @see TaxiLabelProvider.visibleLive
         */
        val messageVisibility = titleProvider.visibleLive.and(viewModel.usageMediator)
        // One combined LiveData drives both the message and its heading, so they always show or
        // hide together.
        textXbookBookingMessage.bindVisibility(viewLifecycleOwner, messageVisibility)
        textXbookBookingMessageHeading.bindVisibility(viewLifecycleOwner, messageVisibility)


        // interaction
        swipeRefreshBookingDetails.setOnRefreshListener {
            // Swipe and the error retry button trigger the same refresh as the menu action.
            viewModel.launchRefresh()
        }

        errorButton.setOnClickListener {
            viewModel.launchRefresh()
        }

        buttonCancel.setOnClickListener {
            // Sends the CANCEL operation with no payload; the result comes back through
            // cancelEvent below.
            viewModel.executeOperation(GenericOperationDto("CANCEL", null))
        }

        // Only a true result reloads the booking; false leaves the current data on screen.
        viewModel.cancelEvent.observeEvent(viewLifecycleOwner) { cancelled ->
            if (cancelled) {
                viewModel.launchRefresh()
            }
        }

        mapButton.setOnClickListener {
            // Without an order id the tap does nothing.
            val orderId = viewModel.orderId ?: return@setOnClickListener
            startLiveTrackingWebView(orderId)
        }

        bookingView = view

        return view
    }

    /**
     * Shows a timestamp given in milliseconds as date and time, or nothing if it can't be read.
     */
    fun setBookingDateText(view: TextView, rawTimestamp: String?) {
        // Example: "12345.9" parses as a double and truncates to 12345 ms. That value becomes a
        // zoned date-time and is formatted into the date-time string resource with separate date
        // and time parts. Null or non-numeric input yields null here.
        val formatted = rawTimestamp
            ?.toDoubleOrNull()
            ?.toLong()
            ?.millisToZonedDateTime()
            ?.let {
                view.context.getString(
                    de.talnolor.spf.R.string.haf_xbook_booking_datetime,
                    it.getDateString(view.context),
                    it.getTimeString(view.context)
                )
            }
        // The view is cleared rather than left showing an earlier value when parsing fails.
        view.text = formatted ?: ""
    }

    /**
     * Shows the live tracking page of the taxi booked with [orderId] in a web view screen.
     */
    private fun startLiveTrackingWebView(orderId: String) {
        val args = Bundle()
        // The URL is a string resource with the order id inserted, and the title is passed under a
        // second key in the same bundle.
        args.putString("de.talnolor.framework.WebViewScreen.URL", getString(de.talnolor.spf.R.string.haf_xbook_taxi_livetracking_url, orderId))
        args.putString("de.talnolor.framework.WebViewScreen.TITLE", getString(de.talnolor.spf.R.string.haf_xbook_taxi_livetracking_title))
        val screen = WebViewScreenBase()
        screen.setArguments(args)
        // Shows the new screen through the navigation obtained for this fragment.
        NavigationUtils.getNavigation(this).showViewAt(screen, 7)
    }

    companion object {

        private const val REQUEST_CODE_NONE = 0

    }
}
