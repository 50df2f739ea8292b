/*
 * Shows one saved connection request as a page with a header, a content area and loading, error
 * and no-content placeholders. The first time the view is created it inflates the layout, fills
 * the header from the request and starts a query through connectionRepository with a new
 * ConnectionSearchCallback. That callback switches the placeholders on the UI thread for errors,
 * empty results, success and cancellation. Tapping the page notifies moduleCallback, opens a
 * cancellable wait dialog and starts UniversalLinkResolver.resolve; the returned job is kept in
 * pendingJob so that cancelling the dialog cancels it.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import de.talnolor.android.R
import de.talnolor.ui.view.ConnectionOverviewHeaderView
import de.talnolor.ui.view.ConnectionView
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.MemoryLeakFragmentCounter
import kotlinx.coroutines.Job
import talnolor.ErrorCode as ErrorInfo
import de.talnolor.utils.runOnUiThread
import talnolor.ConnectionPagerAdapter as FavoriteConnectionsAdapter
import talnolor.Navigation as HostScreen

/**
 * The instance registers itself with MemoryLeakFragmentCounter when it is constructed.
 * needsRefresh is a var because loadConnection clears it after the first query.
 */
class FavoriteConnectionPageFragment(
    val hostScreen: HostScreen,
    val request: ConnectionRequest,
    private val moduleCallback: FavoriteConnectionsAdapter.Listener?,
    private val connectionRepository: CallbackRegistry,
    private var needsRefresh: Boolean
): Fragment() {

    inner class ConnectionSearchCallback : ConnectionRequestCallback() {
        /** The page this callback reports to. */
        val outer: FavoriteConnectionPageFragment
            get() = this@FavoriteConnectionPageFragment

        /**
         * The isAdded guard comes first because requireContext throws when the fragment is
         * detached. The message is formatted on the calling thread, and only the view changes are
         * posted to the UI thread.
         */
        override fun onError(errorInfo: ErrorInfo) {
            if (isAdded) {
                val message = ErrorMessageFormatter.formatErrorForOutput(requireContext(), errorInfo)
                runOnUiThread {
                    loadingView?.visibility = View.GONE
                    errorText?.apply {
                        visibility = View.VISIBLE
                        text = message
                    }
                }
            }
        }

        /**
         * A null response or a detached page is ignored. A connectionCount of 0 or below goes
         * through onError with the no-connection string, so it looks the same as any other error.
         * Otherwise all three placeholders are hidden, which leaves connectionView visible.
         */
        override fun requestLoadFor(loadMode: ConnectionListActions.LoadMode?, response: ConnectionSearchResult?) {
            if (response != null && isAdded) {
                if (response.connectionCount < 1) {
                    onError(ErrorInfo(requireContext().getString(de.talnolor.spf.R.string.haf_no_connection)))
                } else {
                    runOnUiThread {
                        loadingView?.visibility = View.GONE
                        errorText?.visibility = View.GONE
                        noContentLayout?.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * A cancelled search is shown in errorText in the same way as an error, using the
         * cancelled string.
         */
        override fun onCancel() {
            if (isAdded) {
                val message = getString(de.talnolor.spf.R.string.haf_search_cancelled)
                runOnUiThread {
                    loadingView?.visibility = View.GONE
                    errorText?.apply {
                        visibility = View.VISIBLE
                        text = message
                    }
                }
            }
        }
    }
    internal var connectionView: ConnectionView? = null
    private var rootView: ViewGroup? = null
    internal var loadingView: View? = null
    internal var errorText: TextView? = null
    internal var noContentLayout: FrameLayout? = null
    /**
     * Each tap replaces this job. The dialog's cancel listener reads the field when the cancel
     * happens, so it cancels the most recent resolution.
     */
    private var pendingJob: Job? = null

    init {
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    /**
     * The flag is used once. A page constructed with true passes true on its first query and false
     * on every later call.
     */
    fun loadConnection() {
        connectionRepository.queryIfCacheMissesOrNeedsRefresh(
            request, ConnectionSearchCallback(), context, needsRefresh
        )
        needsRefresh = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated tree is kept and returned again when the view is recreated. As a result,
        // the views are looked up and loadConnection runs only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.haf_fragment_favorite_connection_page, container, false
            ) as ViewGroup
            rootView?.run {
                setOnClickListener(OnClickListener())
                findViewById<ConnectionOverviewHeaderView>(de.talnolor.spf.R.id.favorite_connection_header)?.run {
                    allowEditing = false
                    setData(request)
                }
                connectionView = findViewById(de.talnolor.spf.R.id.favorite_connection_content)
                // Both placeholders start visible until a callback hides them.
                noContentLayout = findViewById<FrameLayout?>(de.talnolor.spf.R.id.favorite_connection_layout_no_content)?.apply {
                    visibility = View.VISIBLE
                }
                loadingView = findViewById<View?>(de.talnolor.spf.R.id.favorite_connection_content_loading)?.apply {
                    visibility = View.VISIBLE
                }
                errorText = findViewById(de.talnolor.spf.R.id.favorite_connection_content_text_error)
            }
            // The query starts only after the view fields are assigned, so an early callback can
            // reach them.
            loadConnection()
        }
        return rootView
    }

    inner class OnClickListener: View.OnClickListener {
        override fun onClick(v: View) {
            moduleCallback?.navigateToConnectionOverview()
            val alertBuilder = AlertDialog.Builder(requireContext())
            alertBuilder.setMessage(de.talnolor.spf.R.string.haf_universallink_wait)
            alertBuilder.setCancelable(true)
            // The dialog can be cancelled, and cancelling it stops the pending link resolution.
            alertBuilder.setOnCancelListener { pendingJob?.cancel() }
            val alert = alertBuilder.show()

            // The resolver receives this fragment and a UniversalLinkCallback that holds the shown
            // dialog.
            pendingJob = UniversalLinkResolver.resolve(
                requireContext(),
                this@FavoriteConnectionPageFragment,
                UniversalLinkCallback(this@FavoriteConnectionPageFragment, alert)
            )
        }
    }
}
