package talnolor

import androidx.lifecycle.Observer
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.UiUtils

/**
 * Observers of a [NewProfileFragment]; kind 0 shows the description of the profile's options,
 * kind 1 reports an error of the profile store.
 */
class NewProfileObservers<T>(private val fragment: NewProfileFragment, private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) {
        when (kind) {
            0 -> fragment.optionDescriptionText?.text = value as CharSequence?
            else -> (value as ErrorCode?)?.let {
                UiUtils.showToast(fragment.requireContext(), ErrorMessageFormatter.formatErrorForOutput(fragment.requireContext(), it))
            }
        }
    }
}
