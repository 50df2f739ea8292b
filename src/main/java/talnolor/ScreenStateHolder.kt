package talnolor

import android.os.Bundle

/**
 * Keeps the saved state of a screen while its view is re-created.
 */
class ScreenStateHolder(val state: Bundle?)
