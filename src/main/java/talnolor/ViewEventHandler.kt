package talnolor

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

/**
 * Handles an event a view model sends to a screen's [view]; [kind] selects what is done with it.
 * Kind 16 (and any other kind) shows the event's dialog from the fragment that holds [view].
 */
class ViewEventHandler(private val kind: Int, private val view: View) : Observer<DialogFragment> {
    override fun onChanged(value: DialogFragment) {
        when (kind) {
            else -> value.show(FragmentManager.findFragment<androidx.fragment.app.Fragment>(view).childFragmentManager, null)
        }
    }
}
