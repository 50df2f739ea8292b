/*
 * On click, passes index to the owner's viaCallback when mode is 0, else to antiViaCallback; null
 * callbacks skip it.
 */
package talnolor

import android.view.View

class ItemClickListener(
    private val owner: ViaOptionViewFactory,
    private val index: Int,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> owner.viaCallback?.accept(index)
            else -> owner.antiViaCallback?.accept(index)
        }
    }
}
