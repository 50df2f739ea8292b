package talnolor

/**
 * Work the main activity posts to its UI thread: 0 brings the layout and menu up to date with the
 * current stack, 1 shows the tutorial.
 */
class ActivityTask(private val activity: TalnolorBaseActivity, private val task: Int) : Runnable {
    override fun run() {
        when (task) {
            0 -> {
                // The layout is set up again after a configuration change reset layoutApplied.
                if (!activity.layoutApplied) {
                    activity.setupLayout()
                }
                activity.invalidateOptionsMenu()
            }
            1 -> TutorialDialog(activity).show()
        }
    }
}
