package talnolor

import androidx.fragment.app.Fragment

/**
 * Keeps the screen a dialog or an overview was opened from.
 */
class ScreenHolder(@JvmField val screen: Fragment)
