/*
 * Lists map networks and group headers in a RecyclerView, using one mixed items list.
 * groupPositions marks the positions bound as headers (view type 1); all other positions are bound
 * as networks. The ProviderHolder reports download progress, failures and item changes through
 * NetworkDownloadListener. That listener stores progress per network id and triggers partial
 * rebinds tagged with CHANGE_PAYLOAD, which refresh only the state and progress views. Full binds
 * also set the preview image, title, validity date and author. Clicks go to NetworkSelectHandler
 * and long clicks to secondaryListener.
 */
package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.ui.view.OnlineImageView
import de.talnolor.utils.Bindable
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.material.SnackbarUtils
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.Locale
import talnolor.ErrorCode as ErrorInfo
import talnolor.NetworkMap as Network
import talnolor.ProviderHolder as DownloadManager
import talnolor.ProviderListener as DownloadListener
import talnolor.MapGroup as NetworkGroup
import de.talnolor.utils.ErrorMessageFormatter

class NetworkListAdapter(val context: Context, val groupFilter: String?, val isSelectable: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: NetworkSelectListener? = null
    var secondaryListener: NetworkSelectListener? = null
    var callback: NetworkListCallback? = null
    val downloadManager: DownloadManager = DownloadManager(NetworkDownloadListener())
    /**
     * Holds NetworkMap and MapGroup objects; each position's type must match groupPositions, or
     * the casts in bind throw ClassCastException.
     */
    var items = LinkedList<Any>()

    /**
     * Positions bound as group headers; contains on a LinkedList scans it for every view type
     * lookup.
     */
    var groupPositions = LinkedList<Int>()
    /**
     * Progress per network id, replaced as a whole on each progress report; an id without an entry
     * means no download is running.
     */
    private var downloadProgress: Map<String, Int?> = emptyMap()

    init {
        // Item ids are the positions themselves (see getItemId).
        setHasStableIds(true)
    }

    /**
     * Scans every item and notifies each network whose id matches, so duplicates are all
     * refreshed; a null id matches only networks whose id is null.
     */
    fun refreshItemsFor(cityId: String?) {
        for (i in 0 until itemCount) {
            val item = items[i]
            if (item is Network && item.id == cityId) {
                notifyItemChanged(i)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (groupPositions.contains(position)) 1 else 0
    }

    /**
     * Binds one network row. It keeps the last bound network so click handlers and the cancel
     * button act on the row's current network, which is null before the first bind.
     */
    inner class NetworkViewHolder(itemView: View, manager: DownloadManager, listener: (Network?) -> Unit, secondaryListener: (Network?) -> Unit) : GroupViewHolder(itemView) {
        private var network: Network? = null
        private val previewImage: OnlineImageView? = itemView.findViewById(R.id.image_network_preview)
        private val stateText: TextView? = itemView.findViewById(R.id.text_network_state)
        private val validityText: TextView? = itemView.findViewById(R.id.text_network_validation)
        private val authorText: TextView? = itemView.findViewById(R.id.text_network_author)
        private val progressBar: ProgressBar? = itemView.findViewById(R.id.progress_network_loading)
        private val cancelButton: View? = itemView.findViewById(R.id.progress_network_cancel)
        val downloadManager: DownloadManager? = manager

        init {
            itemView.setOnClickListener { listener.invoke(network) }
            // Returning true consumes the long click.
            itemView.setOnLongClickListener { secondaryListener.invoke(network); true }
        }

        /**
         * An empty payload list means a full bind; a list containing CHANGE_PAYLOAD refreshes only
         * progress; any other payload changes nothing.
         */
        override fun bind(item: Pair<Any, List<Any?>>) {
            val network = item.first as Network
            val payloads = item.second
            if (payloads.isEmpty()) {
                val progress = downloadProgress[network.id]
                val context = itemView.context
                val previous = this.network
                updateProgress(network, progress)
                if (previewImage != null) {
                    previewImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // Resets to the placeholder when the holder is reused for another network or
                    // there is no cached zip; the comparison uses the network held before
                    // updateProgress stored the new one.
                    if (previous !== network || !network.isDownloadable() || !network.isAvailable()) {
                        previewImage.setImageResource(R.drawable.haf_netzplan_preview)
                    }
                    // Loads the thumbnail URL and also passes a lambda that yields the tile
                    // drawable for the network's file base name.
                    previewImage.setImageUrl(network.thumbnailUrl) { Network.getTileDrawable(context, network.getFileBaseName()) }
                }
                ViewUtils.setText(titleView, network.description)
                if (validityText != null) {
                    val validFrom = network.getValidFromDate()
                    if (validFrom != null) {
                        validityText.text = context.getString(R.string.haf_network_valid_since, validFrom.formatString("d. MMM yyyy", Locale.getDefault()))
                    }
                    // Set for both cases, so a reused holder shows or hides it for its new network.
                    ViewUtils.setVisible(validityText, validFrom != null)
                }
                if (authorText != null) {
                    val creator = network.creator
                    if (creator != null) {
                        authorText.text = context.getString(R.string.haf_network_author, creator)
                    }
                    ViewUtils.setVisible(authorText, creator != null)
                }
            } else if (payloads.contains(CHANGE_PAYLOAD)) {
                updateProgress(network, downloadProgress[network.id])
            }
        }

        /**
         * Chooses one of three states, only when stateText exists and the expected zip size is
         * positive. Inactive applies when the network is unavailable and has no progress or 100.
         * Downloading applies when progress is known. Active covers the rest. Sizes are divided by
         * 1024 twice, so 3145728 shows as 3.0.
         */
        private fun updateProgress(network: Network, progress: Int?) {
            this.network = network
            val context = itemView.context
            if (stateText != null && network.getExpectedZipSize() > 0) {
                if (!network.isAvailable() && (progress == null || progress == 100)) {
                    stateText.text = stateText.resources.getString(R.string.haf_network_state_inactive, network.getExpectedZipSize() / 1024.0 / 1024.0)
                    stateText.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_available))
                } else if (progress != null) {
                    // Throws if the layout has no progress bar while progress is known.
                    progressBar!!.progress = progress
                    stateText.text = stateText.resources.getString(R.string.haf_network_downloading_item, progress)
                    stateText.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_complete))
                } else {
                    stateText.text = stateText.resources.getString(R.string.haf_network_state_active, network.getExpectedZipSize() / 1024.0 / 1024.0)
                    stateText.setTextColor(ContextCompat.getColor(context, R.color.haf_map_download_complete))
                }
            }
            // The bar and cancel button are toggled on every call, so a reused holder hides them
            // when its new network has no progress.
            ViewUtils.setVisible(progressBar, progress != null)
            ViewUtils.setVisible(cancelButton, progress != null)
            // Cancelling stops the network's download at the download provider.
            cancelButton!!.setOnClickListener(RssChannelClickListener(1, this, network))
        }
    }

    /**
     * Full bind: an empty payload list makes bind redraw every view.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GroupViewHolder).bind(Pair(items.get(position), emptyList()))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.haf_view_network_group, parent, false))
        } else NetworkViewHolder(LayoutInflater.from(context).inflate(R.layout.haf_view_network_line, parent, false), downloadManager, { NetworkSelectHandler(this).onNetworkSelected(it) }, { secondaryListener!!.onNetworkSelected(it) })
    }

    /**
     * Partial bind: RecyclerView passes the payloads given to notifyItemRangeChanged, such as
     * CHANGE_PAYLOAD.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>) {
        (holder as GroupViewHolder).bind(Pair(items.get(position), payloads))
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an id follows the position, not the item, when items are
        // inserted or moved.
        return position.toLong()
    }

    interface NetworkListCallback

    /**
     * Binds a header row and is the base of NetworkViewHolder; its own bind casts the item to
     * MapGroup and hides the title when the name is null or empty.
     */
    open class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), Bindable<Pair<Any, List<Any?>>> {
        val titleView: TextView? = itemView.findViewById(R.id.text_network_title)
        override fun bind(item: Pair<Any, List<Any?>>) {
            val network = item.first as NetworkGroup
            if (titleView != null) {
                titleView.text = network.name ?: ""
                ViewUtils.setVisible(titleView, !TextUtils.isEmpty(network.name))
            }
        }
    }

    interface NetworkSelectListener {
        fun onNetworkSelected(network: Network?)
    }

    inner class NetworkDownloadListener : DownloadListener {
        @SuppressLint("NotifyDataSetChanged")
        override fun onDownloadFailed(fl: ErrorInfo?) {
            // Redraws all rows first, so states are reset even when no message is shown.
            notifyDataSetChanged()
            val callback = callback
            if (callback != null) {
                // Assumes the callback is always a MultiCallback that wraps a
                // NetworkOverviewFragment; any other callback makes this cast throw.
                val networkListFragment = (callback as MultiCallback).target as NetworkOverviewFragment
                // fl must not be null here; cancelled downloads show no snackbar.
                if (fl!!.code !== ErrorInfo.Kind.CANCELLED) {
                    val view = networkListFragment.view
                    if (view != null) {
                        SnackbarUtils.createSnackbar(view, ErrorMessageFormatter.formatErrorForOutput(networkListFragment.requireContext(), fl), Snackbar.LENGTH_LONG).show()
                    }
                }
            }
        }

        override fun onProgressChanged(progress: LinkedHashMap<String, Int?>?) {
            // Replaces the whole map; a null report throws.
            downloadProgress = progress!!
            // Rebinds every row with the payload, so only state and progress views are redrawn.
            notifyItemRangeChanged(0, itemCount, CHANGE_PAYLOAD)
        }

        override fun onItemChanged(id: String) {
            refreshItemsFor(id)
        }
    }

    companion object {
        /**
         * A fresh object matched by identity, since Any.equals compares references.
         */
        private val CHANGE_PAYLOAD = Any()
    }
}
