package talnolor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel

/**
 * One page of an onboarding screen: builds its view into the screen's page container and gets the
 * screen's permission results.
 */
abstract class OnboardingView(val onboardingScreen: BaseFragment) {

    /** The screen's context; only valid while the screen is attached. */
    val context: Context
        get() = onboardingScreen.requireContext()

    /** The view model that holds the page's input. */
    abstract val liveDataOwner: ViewModel

    /** The results of a permission request the page started. */
    open fun onPermissionsResult(result: Map<String, Boolean>) {}

    /** Builds (or returns the already built) view of the page. */
    abstract fun createView(container: ViewGroup): View

    /** Tells the user that the page's input could not be taken. */
    fun showErrorDialog(message: CharSequence?) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(de.talnolor.spf.R.string.haf_ok, null)
            .show()
    }
}
