package talnolor

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R

/**
 * Adapter of the home screen editor: a header, the visible modules, a second header and the
 * hidden modules. Dragging a module over the second header moves it between the two groups.
 */
class HomeModuleState(
    private val context: Context,
    private val touchHelper: ItemTouchHelper,
    private val recyclerView: RecyclerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows: null stands for the header of the hidden modules, which splits the two groups. */
    private val rows = ArrayList<HomeModule?>()

    val visibleModules: List<HomeModule>
        get() = rows.subList(0, hiddenHeaderIndex()).filterNotNull()

    val invisibleModules: List<HomeModule>
        get() = rows.subList(hiddenHeaderIndex() + 1, rows.size).filterNotNull()

    init {
        rows.add(null)
    }

    private fun hiddenHeaderIndex(): Int = rows.indexOf(null)

    /**
     * Takes the hidden modules; the visible ones are the saved configuration's modules that are
     * not hidden, in their saved order.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateModules(invisible: List<HomeModule>) {
        val visible = HomeModuleConfig(context).readModules()
            .filter { it.state == HomeModule.HomeModuleState.VISIBLE }
            .map { it.module }
            .filterNot { it in invisible }
        rows.clear()
        rows.addAll(visible)
        rows.add(null)
        rows.addAll(invisible)
        notifyDataSetChanged()
    }

    /** Whether the row at [position] is a module and can be dragged. */
    fun isModule(position: Int): Boolean = position in rows.indices && rows[position] != null

    /**
     * Moves the row at [from] to [to]; moving a module past the header changes its group.
     */
    fun moveItem(from: Int, to: Int): Boolean {
        if (!isModule(from) || to !in rows.indices) {
            return false
        }
        val module = rows.removeAt(from)
        rows.add(to, module)
        notifyItemMoved(from + 1, to + 1)
        recyclerView.announceForAccessibility(module!!.caption.get(context))
        return true
    }

    override fun getItemCount(): Int = rows.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0 || rows[position - 1] == null) TYPE_HEADER else TYPE_MODULE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderHolder(inflater.inflate(de.talnolor.android.R.layout.haf_view_home_module_editor_header, parent, false))
        } else {
            ModuleHolder(inflater.inflate(de.talnolor.android.R.layout.haf_view_home_module_editor_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderHolder -> holder.text.setText(
                if (position == 0) R.string.haf_home_module_editor_visible else R.string.haf_home_module_editor_invisible
            )
            is ModuleHolder -> holder.bind(rows[position - 1]!!)
        }
    }

    /** Adapter positions count the first header, rows do not. */
    fun rowOf(adapterPosition: Int): Int = adapterPosition - 1

    class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text_home_module_editor_header)
    }

    inner class ModuleHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.text_home_module_editor_title)
        private val dragHandle: ImageView? = view.findViewById(R.id.image_home_module_editor_drag)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(module: HomeModule) {
            title.text = module.caption.get(itemView.context)
            // Touching the handle starts the drag at once, without the long press.
            dragHandle?.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(this)
                }
                false
            }
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_MODULE = 1
    }
}
