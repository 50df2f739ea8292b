package de.talnolor.app.menu.navigationactions

import talnolor.EventsListFragment
import talnolor.Navigation

object InitialScreenSupplier : () -> Any {
    override fun invoke(): Any {
        // Each call creates a new events list fragment as the initial view.
        return Navigation.ScreenChange.ShowView(EventsListFragment())
    }
}
