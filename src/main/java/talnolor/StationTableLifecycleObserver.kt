package talnolor

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Follows the lifecycle of a station board screen. It keeps the screen's [context] and reacts to no
 * event of its own.
 */
class StationTableLifecycleObserver(val context: Context) : DefaultLifecycleObserver
