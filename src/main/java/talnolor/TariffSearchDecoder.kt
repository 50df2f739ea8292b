package talnolor

import android.view.ViewStub

/**
 * The header of the tariff list of a tariff search: the search has no header of its own, so the stub
 * stays empty (a stub not inflated takes no space).
 */
class TariffSearchDecoder : TariffHeaderAdapter() {

    override fun attachStub(stub: ViewStub) {
    }
}
