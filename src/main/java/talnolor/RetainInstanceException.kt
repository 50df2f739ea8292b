/*
 * Fragment state exception whose message names the fragment whose retain instance was requested.
 */
package talnolor

import androidx.fragment.app.Fragment

class RetainInstanceException(fragment: Fragment) :
    FragmentStateException(0, fragment, "Attempting to get retain instance for fragment $fragment")
