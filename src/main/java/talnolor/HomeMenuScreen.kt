package talnolor

import android.view.MenuItem
import androidx.lifecycle.LiveData

/**
 * A screen that can leave itself through its home (up) menu item: when asked to, the item is
 * handed to the activity as if it had been selected (DispatchingObserver kind 10).
 */
abstract class HomeMenuScreen : BaseFragment() {
    /** The home item of the screen's menu, once the menu exists. */
    abstract val backMenuItem: LiveData<MenuItem?>
}
