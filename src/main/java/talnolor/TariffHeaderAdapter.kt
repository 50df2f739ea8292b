package talnolor

import android.view.ViewStub

/**
 * The header of the tariff list screen: each kind of tariff screen (connection, location, info box,
 * search) fills the screen's header stub in its own way.
 */
abstract class TariffHeaderAdapter {
    abstract fun attachStub(stub: ViewStub)
}
