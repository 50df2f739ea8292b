package talnolor

/**
 * A screen that asks for permissions before it takes input for the history; once all are granted it
 * continues in [onPermissionsGranted], otherwise it goes back (DispatchingListener.onBackPressed2).
 */
abstract class HistoryInputScreenFragment : BaseFragment() {

    /** Continues once every requested permission is granted. */
    abstract fun onPermissionsGranted()

    companion object {
        @JvmStatic
        fun onPermissionsGranted(fragment: HistoryInputScreenFragment) {
            fragment.onPermissionsGranted()
        }
    }
}
