/*
 * Base runtime exception that carries the fragment it concerns along with its message.
 */
package talnolor

import androidx.fragment.app.Fragment

abstract class FragmentException(val fragment: Fragment, msg: String) : RuntimeException(msg)
