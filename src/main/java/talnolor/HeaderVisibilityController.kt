/*
 * Keeps the tariff header hidden by making its stub invisible when attached.
 */
package talnolor

import android.view.ViewStub
import de.talnolor.utils.ViewUtils

class HeaderVisibilityController : TariffHeaderAdapter() {
    override fun attachStub(headerStub: ViewStub) {
        ViewUtils.setVisible(headerStub, false)
    }
}
