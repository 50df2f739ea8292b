/*
 * Pairs two untyped values, content and holder, each set by one of three constructors: holder plus
 * dialog, map screen plus view model, or an empty list plus flags.
 */
package talnolor

import android.app.AlertDialog
import de.talnolor.map.screen.MapScreen as MapHostScreen
import de.talnolor.map.viewmodel.MapViewModel

class MapScreenState {
    val content: Any
    val holder: Any

    constructor(holder: ScreenHolder, content: AlertDialog) {
        this.holder = holder
        this.content = content
    }

    constructor(mapScreen: MapHostScreen, mapViewModel: MapViewModel) {
        content = mapScreen
        holder = mapViewModel
    }

    // Empty list with three unset flags.
    constructor() {
        content = ArrayList<Any?>()
        holder = arrayOf(false, false, false)
    }
}
