package talnolor

import android.view.View
import de.talnolor.data.request.options.ui.OptionUiGroup

/** Opens the subscreen of an option group through the builder's group listener. */
class GroupClickListener(
    private val listener: OptionUiBuilder.GroupListener,
    private val uiGroup: OptionUiGroup,
    private val builder: OptionUiBuilder<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        builder.showTooltip(uiGroup)
        listener.onGroupClicked(uiGroup)
    }
}
