package talnolor

import androidx.lifecycle.Observer

/**
 * Applies a picked list item to the screen as its connection.
 */
class ConnectionSelectHandler(val screen: NavigationMapScreen) : Observer<Any?> {
   override fun onChanged(value: Any?) {
      val selection = value as ItemSelection?
      if (selection != null) {
         val connection = selection.data.value as Connection
         val defaultIndex = NavigationMapScreen.DEFAULT_INDEX
         screen.setConnection(connection)
      }
   }

   /**
    * A location picked for the screen: shown on its map (the map view model zooms to it); null
    * picks nothing.
    */
   fun onLocation(location: de.talnolor.data.Location?) {
      if (location != null) {
         screen.viewModel.zoom(location)
      }
   }
}
