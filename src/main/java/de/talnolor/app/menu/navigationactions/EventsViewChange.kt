/*
 * A function object that records InitialScreenSupplier as the main action of the container it
 * receives.
 */
package de.talnolor.app.menu.navigationactions

import talnolor.MainContainerActions

object EventsViewChange : (MainContainerActions) -> Unit {
    override fun invoke(manActions: MainContainerActions) {
        manActions.recordMainAction(InitialScreenSupplier)
    }
}
