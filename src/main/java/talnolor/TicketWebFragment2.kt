/*
 * Shows the ticket list from an activity-scoped view model in a recycler view, with an empty-state
 * text, an optional footer and an optional sticky button that opens a configured URL in a browser.
 * The fragment observes the view model's live data for tickets, footer text, loading state and
 * error events. It starts loads from the reload menu action, from swipe refresh and on every
 * resume. Swipe refresh is active only when the view model uses remote storage.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.spf.R
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils

class TicketWebFragment2 : BaseFragment() {
    private val viewModel: TicketOverviewViewModel by activityViewModels()

    init {
        defaultMenuActions = true
        // The setting is read once when the fragment is constructed, and the reload action is
        // added only when it holds a non-empty URL.
        val reloadTicketsUrl = AppSettings.instance.getString("TICKETING_WEB_LOAD_TICKETS_URL")
        if (!reloadTicketsUrl.isNullOrEmpty()) {
            addSimpleMenuAction(
                R.string.haf_ticket_reload, de.talnolor.android.R.drawable.haf_action_ticket_reload, 0,
                UiTask {
                    viewModel.loadTickets(reloadTicketsUrl)
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The resolved URL decides below whether the sticky button container is shown; an empty
        // result hides it and sets no click listener.
        val url = TicketingUrlUtils.resolveUrl(AppSettings.instance.context, AppSettings.instance.getStringOrDefault("TICKETING_WEB_ENTITLEMENT_STICKY_BUTTON", ""))

        val content = inflater.inflate(de.talnolor.android.R.layout.haf_screen_ticket_web_overview, container, false)
        // The adapter gets the same activity-scoped view model that the fragment observes.
        val adapter = TicketAdapter(requireActivity(), NavigationUtils.getNavigation(this), viewModel)
        val noTicketsText = content.findViewById<TextView>(R.id.ticketweb_no_tickets_text)
        viewModel.tickets.observe(viewLifecycleOwner) { tickets ->
            adapter.updateTickets(tickets)
            // The empty-state text is visible only while the ticket list is empty.
            ViewUtils.setVisible(noTicketsText, tickets.isEmpty())
        }
        val recyclerView = content.findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // The footer view is looked up with a safe call, so a layout without it skips the footer
        // observer.
        content.findViewById<TextView>(R.id.ticketweb_footer_text)?.let { footerTextView ->
            viewModel.footerText.observe(viewLifecycleOwner) { footerText -> ViewUtils.setTextAndVisibility(footerTextView, footerText?.get(
                requireContext()
            )) }
        }
        val refreshLayout = content.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // With local storage the refresh gesture is disabled and the loading state is never
        // observed.
        if (!viewModel.useRemoteStorage) {
            refreshLayout.isEnabled = false
        } else {
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(refreshLayout)
            refreshLayout.setOnRefreshListener {
                viewModel.forceUpdate()
            }
            // A null loading value counts as not refreshing because of the comparison with true.
            viewModel.isLoading.observe(viewLifecycleOwner) { refreshing ->
                refreshLayout.isRefreshing = refreshing == true
            }
        }
        val stickyButtonContainer = content.findViewById<View>(R.id.ticketweb_sticky_button_container)
        ViewUtils.setVisible(stickyButtonContainer, url.isNotEmpty())
        if (url.isNotEmpty()) {
            // The click does nothing if the hosting activity is not a RequestLauncher.
            stickyButtonContainer.findViewById<Button>(R.id.ticketweb_sticky_button).setOnClickListener {
                (activity as? RequestLauncher)?.openInBrowser(url)
            }
        }
        // A dialog is shown only when none with this tag is present, so errors that arrive while
        // one is open are dropped.
        viewModel.errors.observeEvent(viewLifecycleOwner) { error ->
            error?.takeIf { requireFragmentManager().findFragmentByTag("TicketErrorDialog") == null }
                ?.run {
                    TicketErrorDialog.newInstance(this).show(requireFragmentManager(), "TicketErrorDialog")
                }
        }
        return content
    }

    override fun onResume() {
        super.onResume()
        // This forces an update each time the fragment resumes, including its first display.
        viewModel.forceUpdate()
    }

    private companion object {
        const val INITIAL_VALUE = 0
    }
}
