/*
 * One click listener for two targets: kind 0 handles an item view, any other kind launches the
 * navigate task for a fragment's view model.
 */
package talnolor

import kotlinx.coroutines.launch
import android.view.View

import de.talnolor.ui.takemethere.view.TakeMeThereItemView

class TakeMeThereItemClickListener(val kind: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val itemView = target as TakeMeThereItemView
                // Clicks on an item with no candidate are ignored.
                val candidate = itemView.candidate ?: return

                // Complete candidates go to the plain click listener, others open editing.
                if (candidate.isComplete) {
                    itemView.clickListener?.onClick(itemView)
                } else {
                    itemView.candidate?.let { itemView.itemClickListener?.onEditItemClick(it) }
                }
            }
            else -> {
                val fragment = target as NavigateFragment
                val viewModel = fragment.viewModel
                LifecycleScopes.scopeOf(viewModel.scopeOwner).launch(block = NavigateClickTask(viewModel, null))
            }
        }
    }
}
