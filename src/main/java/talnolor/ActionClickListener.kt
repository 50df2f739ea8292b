/*
 * Handles a click by the kind fixed at construction: 0 opens the location editor on an empty
 * candidate for a MyAddressesScreen target, and any other kind marks an ErasableEditText target
 * cleared and empties its text.
 */
package talnolor

import android.view.View

import de.talnolor.data.history.SmartLocationCandidate
import de.talnolor.ui.view.ErasableEditText

class ActionClickListener(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val screen = target as MyAddressesScreen
                SmartLocationUi.showEditor(SmartLocationCandidate.empty, screen.requireContext(), true)
            }
            else -> {
                val erasable = target as ErasableEditText
                erasable.cleared = true
                erasable.editText.setText(null)
            }
        }
    }
}
