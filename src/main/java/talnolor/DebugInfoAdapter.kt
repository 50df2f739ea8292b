/*
 * Adds two row kinds to InfoListAdapter's view-holder creation. View type 3 inflates a switch row
 * into a SwitchViewHolder, and type 4 inflates an input row into an EditTextViewHolder. Every
 * other type falls back to the parent adapter.
 */
package talnolor

import android.view.LayoutInflater
import android.view.ViewGroup
import de.talnolor.android.R

class DebugInfoAdapter : InfoListAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListAdapter.ListViewHolder {
        val holder: ItemListAdapter.ListViewHolder = when (viewType) {
            3 -> {
                // Inflating with attachToRoot false uses the parent's layout params but leaves
                // adding the view to the list itself.
                val switchView =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.haf_debug_info_switch_item, parent, false
                    )
                SwitchViewHolder(switchView)
            }
            4 -> {
                val inputView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.haf_debug_info_input_item, parent, false)
                EditTextViewHolder(inputView)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
        return holder
    }
}
