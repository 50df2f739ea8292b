package talnolor

/**
 * The push settings screen; [accountHandler] keeps the push account of the device up to date when the
 * settings are done.
 */
open class PushSettingsFragment : BaseFragment() {
    val accountHandler = PushAccountHandler()

    companion object {
        /** Request code of the screen's permission request. */
        const val REQUEST_CODE = 0
    }
}
