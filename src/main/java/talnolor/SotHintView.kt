package talnolor

import android.view.View

/**
 * The search-on-trip hint of the connection details: [view] is its layout (null where the screen
 * has none), shown while the connection was searched from a running trip.
 */
class SotHintView(@JvmField val view: View?)
