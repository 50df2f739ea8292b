package talnolor

import android.content.Context
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag handling of the home screen editor: modules are dragged up and down, headers stay; a
 * dragged row is lifted while it moves.
 */
class HomeModuleTouchCallback(private val context: Context) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    /** Set once the adapter exists, which itself needs the touch helper built on this callback. */
    var adapter: HomeModuleState? = null

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapter = adapter ?: return 0
        return if (adapter.isModule(adapter.rowOf(viewHolder.bindingAdapterPosition))) super.getDragDirs(recyclerView, viewHolder) else 0
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val adapter = adapter ?: return false
        // The first header stays on top: nothing is dropped above it.
        if (target.bindingAdapterPosition < 1) {
            return false
        }
        return adapter.moveItem(adapter.rowOf(viewHolder.bindingAdapterPosition), adapter.rowOf(target.bindingAdapterPosition))
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swiping is not enabled.
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            ViewCompat.setElevation(viewHolder.itemView, DRAG_ELEVATION_DP * context.resources.displayMetrics.density)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        ViewCompat.setElevation(viewHolder.itemView, 0f)
    }

    companion object {
        const val DRAG_ELEVATION_DP = 8f
    }
}
