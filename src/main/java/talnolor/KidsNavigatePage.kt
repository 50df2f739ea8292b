package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Product

/**
 * One page of the kids navigation: what to do at one station of the connection. Collapsed the page
 * shows its instruction, expanded ([isExpanded]) the stops or the walk instructions.
 */
class KidsNavigatePage(
    val instruction: CharSequence?,
    val stationName: CharSequence?,
    val additionalStationInfo: CharSequence?,
    val icon: Drawable?,
    val product: Product?,
    val duration: CharSequence?,
    val signetText: CharSequence?,
    val additionalInfos: CharSequence?,
    /** The button text of the stops, null without stops. */
    val stopsLiveData: LiveData<CharSequence?>,
    /** The button text of the walk instructions, null without them. */
    val walkInstructions: LiveData<CharSequence?>,
    val messageAdapter: MessageAdapter<*>?,
    private val alternatives: List<Connection>,
    private val stopAdapterFactory: (Context) -> RecyclerView.Adapter<*>?,
    /** Set on the stops and alternatives views, so their click handlers find the section. */
    val tag: Any?,
) : TransitionState() {
    var hasPrevious = false
    var hasNext = false
    var isLast = false

    val isExpanded: Boolean get() = layoutShown

    fun hasAlternatives(): Boolean = alternatives.isNotEmpty()

    fun createStopAdapter(context: Context): RecyclerView.Adapter<*>? = stopAdapterFactory(context)
}
