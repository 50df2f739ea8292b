package talnolor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A dialog that lets the user pick one entry of a list (see [DispatchingClickListener2] kind 17).
 */
interface SelectionDialog {

    /** The entries of the dialog; a click on a row hands its position to [onItemClick]. */
    interface ItemAdapter {
        val onItemClick: ((Int) -> Unit)?

        /** A row of the dialog's list. */
        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
