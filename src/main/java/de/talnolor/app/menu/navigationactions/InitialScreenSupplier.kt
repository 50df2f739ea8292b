/*
 * Supplies the start screen: each call builds a new EventsListFragment and wraps it in a ShowView
 * transition.
 */
package de.talnolor.app.menu.navigationactions

import talnolor.EventsListFragment
import talnolor.Navigation

object InitialScreenSupplier : () -> Navigation.ViewTransition {
    override fun invoke(): Navigation.ViewTransition {
        return Navigation.ViewTransition.ShowView(EventsListFragment())
    }
}
