package talnolor

/**
 * A settings row that runs [action] through its [actionListener] when clicked (DispatchingClickListener
 * case 22); without a listener the click does nothing.
 */
class ActionSettingsItem(val action: String, var actionListener: ActionListener? = null) {

    fun interface ActionListener {
        fun onActionClicked(action: String)
    }
}
