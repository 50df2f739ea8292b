package talnolor

import androidx.fragment.app.Fragment

/**
 * Reported when the target request code of [fragment] is requested.
 */
class FragmentTargetRequestCodeException(fragment: Fragment) :
    FragmentViolation(
        1,
        fragment,
        "Attempting to get target request code from fragment $fragment"
    )
