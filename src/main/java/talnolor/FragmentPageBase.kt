package talnolor

import androidx.fragment.app.Fragment

// legIndex does not change how the base page is set up
abstract class FragmentPageBase(
    legIndex: Int,
    fragment: Fragment,
    contextString: String?
) : FragmentPage(fragment, contextString)
