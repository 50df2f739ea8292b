package talnolor

/**
 * The answer to the push consent question of the line web view: on yes the user agreement is stored
 * and the line [id] is subscribed with the weekday/time [filter]; on no nothing happens.
 */
class ConsentCallback(
    private val screen: LineWebViewScreen,
    private val id: String,
    private val filter: String?,
) : YesOrNoListener {
    override fun onResult(confirmed: Boolean) {
        if (confirmed) {
            PushHelper.setBoolean(screen.requireContext(), "user_agreement", true)
            screen.presenter.subscribeLine(id, filter)
        }
    }
}
