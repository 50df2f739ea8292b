package talnolor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import de.talnolor.spf.ui.BookingStatusView

abstract class BookingDetailsFragment : BookingScreen() {
    /**
     * Return instance of the fragment's ViewModel.
     */
    abstract val viewModel: BookingDetailsViewModel

    var actionButton: Button? = null

    /**
     * Whether this screen asks for the current position only when the user explicitly requests it
     * (a button), never on its own.
     */
    var isExplicitPositionRequest: Boolean = false

    /**
     * Lazy, so screenTag is read on first access rather than at construction.
     */
    val bookingKey: String by lazy { screenTag + "_BookingDetails" }

    open fun refreshOrder() {
        val order: TicketRecord? = bookingViewModel.order
        if (order != null) {
            val vm = viewModel
            vm.orderDetailsLive.value = order
            // A refresh is relaunched only when one was already set up.
            if (vm.refreshJob != null) {
                vm.launchRefresh()
            }
        } else {
            // only the entitlement ID is known, request the details by it
            val savedState: SavedStateHandle = bookingViewModel.savedStateHandle
            val entitlementId =
                savedState.get<String>("BookingNavigationViewModel.entitlementId")
            if (entitlementId != null) {
                val vm = viewModel
                // Skips the request when this entitlement ID is already the loaded one, so
                // repeated refreshes don't request it again.
                if (vm.orderId != entitlementId || vm.orderDetailsLive.value == null) {
                    vm.orderId = entitlementId
                    vm.requestDetails()
                }
            }
        }
    }

    /**
     * Stops the periodic refresh of the booking when the screen's view is destroyed, so no polling
     * runs for a view that is gone; the next view starts it again.
     */
    fun viewRefreshHandler() {
        viewLifecycleOwner.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                viewModel.refreshJob?.cancel()
                viewModel.refreshJob = null
            }
        })
    }

    fun addCallHqAction(msp: String?) {
        if (!msp.isNullOrEmpty()) {
            addSimpleMenuAction(
                de.talnolor.spf.R.string.haf_xbook_booking_call_hq,
                de.talnolor.android.R.drawable.haf_action_phone,
                5,
                Runnable { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$msp"))) }
            )
        }
    }

    fun observeStatus(view: BookingStatusView?) {
        // observe the status and update BookingStatusView accordingly
        viewModel.usageTypeLive.observe(
            getViewLifecycleOwner(),
            Observer { usageType: BookingStatusData ->
                if (view != null) {
                    // A new presenter is built for every change. A null view ignores all updates.
                    BookingStatusPresenter(view).bind(usageType)
                }
            })
    }

    /**
     * @param button Button to show and link to the support page
     */
    fun bindSupportButton(button: Button) {
        actionButton = button
        val vm = viewModel
        vm.operationsMediator.observe(
            getViewLifecycleOwner(),
            object : Observer<Pair<String?, UsageStatus?>> {
                override fun onChanged(operationsAndState: Pair<String?, UsageStatus?>) {
                    val personalizedOperations = operationsAndState.first
                    val state = operationsAndState.second
                    // Reads actionButton on each change, so reassigning it redirects later
                    // updates.
                    val button = actionButton
                    if (button != null) {
                        val context: Context = requireContext()
                        if (personalizedOperations != null && state != null && AppSettings.instance.getString(
                                "URL_SUPPORT",
                                null
                            ) != null
                        ) {
                            button.visibility = View.VISIBLE
                            // IN_USE maps to DURING_USAGE, and every other state maps to
                            // AFTER_USAGE.
                            val statusForUrl =
                                if (state == UsageStatus.USED) "DURING_USAGE" else "AFTER_USAGE"
                            // With operations "A,B" and state IN_USE, the support URL gets
                            // "&msp-list=A,B&view=DURING_USAGE" appended.
                            val url: String = buildUrl(
                                context,
                                (AppSettings.instance.getString("URL_SUPPORT", "")
                                        + "&msp-list=" + personalizedOperations
                                        + "&view=" + statusForUrl)
                            )

                            // The URL is fixed when the listener is set, and each later change
                            // replaces the listener.
                            button.setOnClickListener { view ->
                                dispatch(
                                    url, button, this@BookingDetailsFragment
                                )
                            }
                        } else {
                            // hide button while operations, state or support URL are missing
                            button.visibility = View.GONE
                        }
                    }
                }
            })
    }
}
