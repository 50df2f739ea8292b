/*
 * Exception whose message names the fragment, the requested target fragment and the request code,
 * built on SuperNotCalledException.
 */
package talnolor

import androidx.fragment.app.Fragment
import androidx.fragment.app.SuperNotCalledException

class TargetFragmentRequestException(fragment: Fragment, targetFragment: Fragment, requestCode: Int) :
    SuperNotCalledException(
        1,
        fragment,
        "Attempting to set target fragment $targetFragment with request code " +
            "$requestCode for fragment $fragment"
    )
