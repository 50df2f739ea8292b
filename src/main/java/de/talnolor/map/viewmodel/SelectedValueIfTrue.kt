package de.talnolor.map.viewmodel

import talnolor.SelectableItem

/**
 * Passes the item through only when selected is true; false or null gives null.
 */
object SelectedValueIfTrue : Function2<SelectableItem<*>?, Boolean?, SelectableItem<*>?> {
    override fun invoke(value: SelectableItem<*>?, selected: Boolean?): SelectableItem<*>? {
        return if (selected == true) value else null
    }
}
