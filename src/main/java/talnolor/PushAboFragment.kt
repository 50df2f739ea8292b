package talnolor

import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.utils.PushUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference

/**
 * Details of one push subscription: its route, monitored events and additional info, and the
 * messages received for it. The edit button opens the editor that fits the kind of subscription;
 * the subscription is shared with the editors through the scoped [PushAboViewModel].
 */
class PushAboFragment : BaseFragment() {

    companion object {
        private const val ARG_ABO_ID = "de.talnolor.arguments.details.aboId"

        @JvmStatic
        fun newInstance(abo: PushAbo): PushAboFragment {
            val fragment = PushAboFragment()
            val arguments = Bundle()
            arguments.putString(ARG_ABO_ID, abo.id)
            fragment.arguments = arguments
            return fragment
        }
    }

    /** Runs the follow-up actions of the screen on the main thread. */
    val handler = Handler(Looper.getMainLooper())

    /** The shown subscription; null until it is loaded or when it no longer exists. */
    val currentAbo = AtomicReference<PushAbo?>()

    /** Asks for the notification permission before a subscription. */
    val permissionRequester = NotificationPermissionRequester(this)

    /** Actions on the shown subscription; set once it is loaded. */
    lateinit var subscriptionHandler: PushAboActions

    private val scopeName: String?
        get() = ViewModelScopes.scopeNameOf(this)

    private var titleText: TextView? = null
    private var infoText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(de.talnolor.spf.R.string.haf_pushsubs_cap)
        val aboId = requireArguments().getString(ARG_ABO_ID) ?: return
        lifecycleScope.launch {
            val abo = withContext(Dispatchers.IO) { PushRepository.instance.getAboById(aboId) }
            if (abo == null) {
                // The subscription was deleted meanwhile.
                NavigationUtils.getNavigation(this@PushAboFragment).goBack()
                return@launch
            }
            showAbo(abo)
        }
    }

    private fun showAbo(abo: PushAbo) {
        currentAbo.set(abo)
        subscriptionHandler = PushAboActions(abo, scopeName)
        ViewModelProvider(ViewModelScopes.viewModelStoreOwnerOf(requireActivity(), this, scopeName))
            .get(PushAboViewModel::class.java)
            .loadAbo(abo, true)
        titleText?.text = abo.startLocationName + " - " + abo.destinationLocationName
        infoText?.text = listOf(PushAboViews.describeMonitorFlags(requireContext(), abo), PushUtils.getAddInfo(requireContext(), abo))
            .filter { it.isNotEmpty() }.joinToString("\n")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(de.talnolor.android.R.layout.haf_screen_push_abo, container, false)
        titleText = view.findViewById(de.talnolor.android.R.id.text_push_abo_title)
        infoText = view.findViewById(de.talnolor.android.R.id.text_push_abo_info)
        currentAbo.get()?.let { showAbo(it) }

        // The editor depends on the kind of subscription, see DeferredActionRunnable kind 22.
        view.findViewById<View>(de.talnolor.android.R.id.button_push_abo_edit).setOnClickListener {
            currentAbo.get()?.let { DeferredActionRunnable(22, this, it).run() }
        }

        val emptyText = view.findViewById<View>(de.talnolor.android.R.id.text_push_history_empty)
        val list = view.findViewById<RecyclerView>(de.talnolor.android.R.id.list_push_history)
        // A message opens the details of its subscription, as in the message history.
        val adapter = PushMessageAdapter(PushMessageAdapter.OnItemClickListener {
            subscriptionHandler.openDetails(requireActivity(), NavigationUtils.getNavigation(this))
        })
        list.adapter = adapter
        val application = requireActivity().application
        PushRepository.instance.dao.allAboUpdates.asLiveData().observe(viewLifecycleOwner) { sources ->
            val messages = messagesOf(application, sources.firstOrNull { it.getSubscription().id == requireArguments().getString(ARG_ABO_ID) })
            emptyText.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(messages)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleText = null
        infoText = null
    }

    /** The messages of [source], newest first. */
    private fun messagesOf(application: Application, source: PushEventSource?): List<TimedItem<*>> =
        source?.getEvents()?.map { event ->
            TimedItem(application, source, null, event.message, event.received, event.isNew, null)
        }?.sorted() ?: emptyList()
}
