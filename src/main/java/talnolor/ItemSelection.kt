package talnolor

import androidx.lifecycle.LiveData

/**
 * A picked list item; [data] holds the value the item stands for (for the navigation map, the
 * connection to show).
 */
class ItemSelection(val data: LiveData<*>)
